/*
 * On click, asks Insert_pic_Activity to build its dialog with id 1 and shows that dialog directly,
 * so a fresh dialog is created on every tap.
 */
package com.example.wf_help.ui;

import android.view.View;

final class InsertPicDialogClickListener implements View.OnClickListener
{
	final Insert_pic_Activity insertPicActivity;

	InsertPicDialogClickListener(Insert_pic_Activity insertpicactivity)
	{
		this.insertPicActivity = insertpicactivity;
	}

	public final void onClick(View view)
	{
		this.insertPicActivity.onCreateDialog(1).show();
	}
}
