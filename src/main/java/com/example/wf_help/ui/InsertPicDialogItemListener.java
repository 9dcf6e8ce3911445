/*
 * Handles a choice in the picture-source dialog of Insert_pic_Activity.
 */
package com.example.wf_help.ui;

import android.content.DialogInterface;

final class InsertPicDialogItemListener implements DialogInterface.OnClickListener
{
	final Insert_pic_Activity insertPicActivity;

	InsertPicDialogItemListener(Insert_pic_Activity insertpicactivity)
	{
		this.insertPicActivity = insertpicactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// which indexes pickOptions. Only the option whose text is exactly 打开相册 opens the gallery;
		// every other option opens the camera.
		if (this.insertPicActivity.pickOptions[which].equals("打开相册"))
    	{
    		insertPicActivity.openGallery();
    	}
    	else
    	{
    		insertPicActivity.openCamera();
    	}
	}
}
