/*
 * Validates the new-password form of Set_Activity, then starts a BfListTask that sends the hashed
 * new password. The hash, the task, the changed flag and the loading dialog are all stored on the
 * activity.
 */
package com.example.wf_help.ui;

import android.util.Base64;
import android.view.View;

import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.dialog.MessageDialog;
import com.example.wf_help.task.BfListTask;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class SetPasswordClickListener implements View.OnClickListener
{
	final Set_Activity setActivity;

	SetPasswordClickListener(Set_Activity setactivity)
	{
		this.setActivity = setactivity;
	}

	public final void onClick(View view)
	{
		// Both fields are compared after trimming, so " abc" and "abc " count as the same
		// password.
		if (setActivity.newPassword1.getText().toString().trim().equals(""))
		{
		    new MessageDialog(this.setActivity, "系统提示", "请输入新密码!").show();
		}
		else if (!setActivity.newPassword1.getText().toString().trim().equals(setActivity.newPassword2.getText().toString().trim()))
		{
	       new MessageDialog(this.setActivity, "系统提示", "两次输入的密码输入不一致!").show();
	    }
		else
		{
			try
			{
			   // Hashing matches LoginSubmitClickListener: SHA-1 over the trimmed text, then
			   // Base64 with a trailing newline, and an empty hash if SHA-1 is missing.
			   MessageDigest md = MessageDigest.getInstance("SHA-1");
			   md.update(setActivity.newPassword1.getText().toString().trim().getBytes());
			   byte[] output=md.digest();
			   setActivity.passwordHash = new String(Base64.encode(output, Base64.DEFAULT));
		    }catch (NoSuchAlgorithmException e) {
			   setActivity.passwordHash = "";
		    }
			// A BFtype of exactly "1" sends userId as the account; any other value sends phone.
			if (setActivity.BFtype.equals("1"))
			   setActivity.passwordTask = new BfListTask(this.setActivity, setActivity.userId, setActivity.passwordHash, setActivity.BFtype);
			else
			   setActivity.passwordTask = new BfListTask(this.setActivity, setActivity.phone, setActivity.passwordHash, setActivity.BFtype);
			setActivity.passwordTask.execute(new String[0]);
			// changed is set as soon as the task starts, before its result is known.
			setActivity.changed=true;
			setActivity.loadingDialog = new LoadingDialog(this.setActivity);
		    setActivity.loadingDialog.show();
		}
	}
}
