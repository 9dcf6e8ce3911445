package com.example.wf_help.ui;

import android.content.DialogInterface;

/**
 * Chooses the photo source from the option that was picked.
 */
final class PhotoSourceDialogListener
  implements DialogInterface.OnClickListener
{
  final Insert_Activity activity;

  PhotoSourceDialogListener(Insert_Activity paramInsert_Activity)
  {
    this.activity = paramInsert_Activity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The match is on the label text. Any option other than that label opens the camera.
    if (this.activity.pickOptions[paramInt].equals("打开相册"))
    {
      this.activity.pickImage();
      return;
    }
    this.activity.takePhoto();
  }
}
