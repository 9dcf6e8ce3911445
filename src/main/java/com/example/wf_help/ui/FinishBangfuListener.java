/*
 * Closes Bangfu_Activity when clicked, with no result and no extra work.
 */
package com.example.wf_help.ui;

import android.view.View;

final class FinishBangfuListener
  implements View.OnClickListener
{
  final Bangfu_Activity activity;

  FinishBangfuListener(Bangfu_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
