/*
 * Sets resumeReload on BFDetail_Activity, then opens Insert_Activity with the activity's recordId
 * passed as ID.
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenInsertListener
  implements View.OnClickListener
{
  final BFDetail_Activity activity;

  OpenInsertListener(BFDetail_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Intent localIntent = new Intent(this.activity, Insert_Activity.class);
    Bundle localBundle = new Bundle();
    localBundle.putString("ID", this.activity.recordId);
    localIntent.putExtras(localBundle);
    this.activity.resumeReload = true;
    this.activity.startActivity(localIntent);
  }
}
