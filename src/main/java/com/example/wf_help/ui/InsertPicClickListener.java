/*
 * RecordListAdapter binds this listener to each row's button. A click sets resumeReload on
 * BFDetail_Activity and opens Insert_pic_Activity with the row's bfId as ID and type "1".
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.wf_help.model.BFItem;

final class InsertPicClickListener
  implements View.OnClickListener
{
  final RecordListAdapter adapter;
  /**
   * The row item is captured when the row is bound, so each button sends its own record's id.
   */
  private final BFItem item;

  InsertPicClickListener(RecordListAdapter adapter, BFItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  public final void onClick(View view)
  {
    Intent localIntent = new Intent(this.adapter.activity, Insert_pic_Activity.class);
    Bundle localBundle = new Bundle();
    localBundle.putString("ID", this.item.bfId);
    localBundle.putString("type", "1");
    localIntent.putExtras(localBundle);
    this.adapter.activity.resumeReload = true;
    this.adapter.activity.startActivity(localIntent);
  }
}
