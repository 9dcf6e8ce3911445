/*
 * Sets needsRefresh on Bangfu_Activity and opens Add_BF_activity with the current detail's code,
 * name and value as JLBH, FP_JZFPOID and oldcontent, plus type "1".
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class AddRecordListener
  implements View.OnClickListener
{
  final Bangfu_Activity activity;

  AddRecordListener(Bangfu_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Intent localIntent = new Intent(this.activity, Add_BF_activity.class);
    Bundle localBundle = new Bundle();
    localBundle.putString("JLBH", this.activity.detail.code);
    localBundle.putString("FP_JZFPOID", this.activity.detail.name);
    localBundle.putString("oldcontent", this.activity.detail.value);
    // EditRecordListener sends the same keys with type "2".
    localBundle.putString("type", "1");
    localIntent.putExtras(localBundle);
    this.activity.needsRefresh = true;
    this.activity.startActivity(localIntent);
  }
}
