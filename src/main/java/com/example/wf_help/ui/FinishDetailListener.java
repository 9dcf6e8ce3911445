package com.example.wf_help.ui;

import android.view.View;

/**
 * Closes the detail screen and takes no other action.
 */
final class FinishDetailListener
  implements View.OnClickListener
{
  final BFDetail_Activity activity;

  FinishDetailListener(BFDetail_Activity paramBFDetail_Activity)
  {
    this.activity = paramBFDetail_Activity;
  }

  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
