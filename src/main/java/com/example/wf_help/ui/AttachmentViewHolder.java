/*
 * Holds the ImageView of one attachment cell built by RecordListAdapter, along with its
 * BFDetail_Activity.
 */
package com.example.wf_help.ui;

import android.widget.ImageView;

 public final class AttachmentViewHolder
{
  ImageView image;
  final BFDetail_Activity activity;

  public AttachmentViewHolder(BFDetail_Activity activitya)
  {
    this.activity = activitya;
  }
}
