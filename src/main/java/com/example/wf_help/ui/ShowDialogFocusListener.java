package com.example.wf_help.ui;

import android.view.View;

/**
 * Opens dialog 2 when the field gains focus.
 */
final class ShowDialogFocusListener
  implements View.OnFocusChangeListener
{
  final Insert_Activity activity;

  ShowDialogFocusListener(Insert_Activity paramInsert_Activity)
  {
    this.activity = paramInsert_Activity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    // Losing focus does nothing.
    if (paramBoolean)
      this.activity.showDialog(2);
  }
}
