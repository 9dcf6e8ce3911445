/*
 * Starts the picture upload for Insert_pic_Activity. It shows a loading dialog and runs an
 * InsertPicSoapTask built from the activity's userId, description and type, and stores both the
 * dialog and the task on the activity so other code there can reach them.
 */
package com.example.wf_help.ui;

import android.view.View;

import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.dialog.MessageDialog;
import com.example.wf_help.task.InsertPicSoapTask;

final class InsertPicUploadClickListener implements View.OnClickListener
{
	final Insert_pic_Activity insertPicActivity;

	InsertPicUploadClickListener(Insert_pic_Activity insertpicactivity)
	{
		this.insertPicActivity = insertpicactivity;
	}

	public final void onClick(View view)
	{
		// An empty description means no picture has been chosen yet, so a prompt is shown and
		// nothing is uploaded.
		if (this.insertPicActivity.description.equals(""))
    	{
    		new MessageDialog(this.insertPicActivity, "系统提示", "请选择要上传的图片!").show();
    		return;
    	}
		this.insertPicActivity.loadingDialog = new LoadingDialog(this.insertPicActivity.self);
		this.insertPicActivity.loadingDialog.show();
		this.insertPicActivity.uploader = new InsertPicSoapTask(this.insertPicActivity, this.insertPicActivity.userId, this.insertPicActivity.description, this.insertPicActivity.type);
		this.insertPicActivity.uploader.execute(new String[0]);
	}
}
