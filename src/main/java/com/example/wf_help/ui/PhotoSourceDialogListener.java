/*
 * Handles a choice in the photo source list, where which indexes pickOptions. The entry "打开相册"
 * (open album) calls pickImage, and any other entry calls takePhoto.
 */
package com.example.wf_help.ui;

import android.content.DialogInterface;

final class PhotoSourceDialogListener
  implements DialogInterface.OnClickListener
{
  final Insert_Activity activity;

  PhotoSourceDialogListener(Insert_Activity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.activity.pickOptions[which].equals("打开相册"))
    {
      this.activity.pickImage();
      return;
    }
    this.activity.takePhoto();
  }
}
