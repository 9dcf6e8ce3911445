package com.example.wf_help.ui;

import android.view.View;

/**
 * Closes the notice screen and takes no other action.
 */
final class FinishNoticeListener
  implements View.OnClickListener
{
  final Gonggao_activity activity;

  FinishNoticeListener(Gonggao_activity paramGonggao_activity)
  {
    this.activity = paramGonggao_activity;
  }

  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
