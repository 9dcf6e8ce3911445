/*
 * Starts a DownloadFujianTask for the activity's fileName, then shows a loading dialog on the
 * activity's activity context. The task is kept in downloadTask.
 */
package com.example.wf_help.ui;

import android.view.View;

import com.example.wf_help.bitmapcache.StringUtil;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.DownloadFujianTask;

final class StartDownloadListener
  implements View.OnClickListener
{
  final DownLoad_Fujian_Activity activity;

  StartDownloadListener(DownLoad_Fujian_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // The task receives two values: the bare name from StringUtil.getFileName and the full
    // fileName value.
    this.activity.downloadTask = new DownloadFujianTask(this.activity, StringUtil.getFileName(this.activity.fileName), this.activity.fileName);
    this.activity.downloadTask.execute(new String[0]);
    this.activity.loadingDialog = new LoadingDialog(this.activity.activity);
    this.activity.loadingDialog.show();
  }
}
