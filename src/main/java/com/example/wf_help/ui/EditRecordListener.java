/*
 * Sets needsRefresh on Bangfu_Activity and opens Add_BF_activity with type "2", passing the
 * current detail's code, name and existing value.
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class EditRecordListener
  implements View.OnClickListener
{
  final Bangfu_Activity activity;

  EditRecordListener(Bangfu_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Intent localIntent = new Intent(this.activity, Add_BF_activity.class);
    Bundle localBundle = new Bundle();
    // Bundle keys are unique, so the next put replaces this value and detail.code is the JLBH that
    // gets sent.
    localBundle.putString("JLBH", this.activity.recordId);
    localBundle.putString("JLBH", this.activity.detail.code);
    localBundle.putString("FP_JZFPOID", this.activity.detail.name);
    localBundle.putString("oldcontent", this.activity.detail.value);
    localBundle.putString("type", "2");
    localIntent.putExtras(localBundle);
    this.activity.needsRefresh = true;
    this.activity.startActivity(localIntent);
  }
}
