/*
 * Shows Insert_Activity's dialog 1 while fewer than 8 images are attached. At 8 or more it shows
 * the "at most 8 images" message instead.
 */
package com.example.wf_help.ui;

import android.view.View;

import com.example.wf_help.dialog.MessageDialog;

final class PhotoAddListener
  implements View.OnClickListener
{
  final Insert_Activity activity;

  PhotoAddListener(Insert_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    if (this.activity.imageCount < 8)
    {
      this.activity.onCreateDialog(1).show();
      return;
    }
    new MessageDialog(this.activity, "系统提示", "最多只能上传8张图片!").show();
  }
}
