/*
 * Shows Insert_Activity's managed dialog 2 when the watched view gains focus. Losing focus does
 * nothing.
 */
package com.example.wf_help.ui;

import android.view.View;

final class ShowDialogFocusListener
  implements View.OnFocusChangeListener
{
  final Insert_Activity activity;

  ShowDialogFocusListener(Insert_Activity activity)
  {
    this.activity = activity;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      this.activity.showDialog(2);
  }
}
