/*
 * Closes Gonggao_activity when clicked, with no result and no extra work.
 */
package com.example.wf_help.ui;

import android.view.View;

final class FinishNoticeListener
  implements View.OnClickListener
{
  final Gonggao_activity activity;

  FinishNoticeListener(Gonggao_activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
