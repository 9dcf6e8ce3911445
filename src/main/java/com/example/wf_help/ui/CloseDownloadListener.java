/*
 * Closes DownLoad_Fujian_Activity when clicked, without setting a result.
 */
package com.example.wf_help.ui;

import android.view.View;

final class CloseDownloadListener
  implements View.OnClickListener
{
  final DownLoad_Fujian_Activity activity;

  CloseDownloadListener(DownLoad_Fujian_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
