/*
 * Caches the views of one list_jilu row for RecordListAdapter: four text fields, the button, the
 * attachment container and its 12 slot layouts.
 */
package com.example.wf_help.ui;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

 public final class RecordViewHolder
{
  Button deleteButton;
  TextView nameText;
  TextView telText;
  TextView dateText;
  TextView situationText;
  LinearLayout attachmentList;
  LinearLayout[] attachmentLayouts;
  final BFDetail_Activity activity;

  public RecordViewHolder(BFDetail_Activity activitya)
  {
    this.activity = activitya;
    // The array is sized to the 12 slots the adapter fills, so only indexes 0 to 11 are valid.
    attachmentLayouts = new LinearLayout[12];
  }
}
