/*
 * Closes BFDetail_Activity when clicked, with no result and no extra work.
 */
package com.example.wf_help.ui;

import android.view.View;

final class FinishDetailListener
  implements View.OnClickListener
{
  final BFDetail_Activity activity;

  FinishDetailListener(BFDetail_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
