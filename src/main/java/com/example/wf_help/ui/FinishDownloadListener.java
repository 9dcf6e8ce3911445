package com.example.wf_help.ui;

import android.view.View;

/**
 * Closes the download screen and takes no other action.
 */
final class FinishDownloadListener
  implements View.OnClickListener
{
  final DownLoad_Fujian_Activity activity;

  FinishDownloadListener(DownLoad_Fujian_Activity paramDownLoad_Fujian_Activity)
  {
    this.activity = paramDownLoad_Fujian_Activity;
  }

  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
