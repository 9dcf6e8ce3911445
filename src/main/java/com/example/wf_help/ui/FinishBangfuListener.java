package com.example.wf_help.ui;

import android.view.View;

/**
 * Closes Bangfu_Activity and takes no other action.
 */
final class FinishBangfuListener
  implements View.OnClickListener
{
  final Bangfu_Activity activity;

  FinishBangfuListener(Bangfu_Activity paramBangfu_Activity)
  {
    this.activity = paramBangfu_Activity;
  }

  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
