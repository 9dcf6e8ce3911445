/*
 * Closes DownLoad_Fujian_Activity when clicked, the same as CloseDownloadListener does.
 */
package com.example.wf_help.ui;

import android.view.View;

final class FinishDownloadListener
  implements View.OnClickListener
{
  final DownLoad_Fujian_Activity activity;

  FinishDownloadListener(DownLoad_Fujian_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
