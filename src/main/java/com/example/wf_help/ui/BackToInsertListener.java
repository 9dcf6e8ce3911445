/*
 * Closes Insert_pic_Activity when clicked, which returns the user to the screen below it on the
 * back stack.
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.view.View;

final class BackToInsertListener
  implements View.OnClickListener
{
  final Insert_pic_Activity activity;

  BackToInsertListener(Insert_pic_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    new Intent().setClass(this.activity, Insert_Activity.class);
    this.activity.finish();
  }
}
