/*
 * Insert_Activity uses this listener. The result Intent names BFDetail_Activity but carries no
 * extras, so the caller receives only the result code.
 */
package com.example.wf_help.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns RESULT_OK to the caller and closes the screen.
 */
final class SaveResultListener
  implements View.OnClickListener
{
  final Insert_Activity activity;

  SaveResultListener(Insert_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity, BFDetail_Activity.class);
    // setResult is called before finish so that the code reaches the caller.
    this.activity.setResult(Activity.RESULT_OK, localIntent);
    this.activity.finish();
  }
}
