/*
 * Sets needsRefresh on Bangfu_Activity, then opens Insert_pic_Activity with the current detail's
 * name as ID and type "3".
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class PicTypeThreeListener
  implements View.OnClickListener
{
  final Bangfu_Activity activity;

  PicTypeThreeListener(Bangfu_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Intent localIntent = new Intent(this.activity, Insert_pic_Activity.class);
    Bundle localBundle = new Bundle();
    localBundle.putString("ID", this.activity.detail.name);
    // PicTypeTwoListener does the same thing with type "2".
    localBundle.putString("type", "3");
    localIntent.putExtras(localBundle);
    this.activity.needsRefresh = true;
    this.activity.startActivity(localIntent);
  }
}
