/*
 * Validates the login form of Login_activity, then starts a LoginTask with the trimmed user name
 * and a hashed password. The hash, the task and the loading dialog are all stored on the activity,
 * and the task is started before the dialog is shown.
 */
package com.example.wf_help.ui;

import android.util.Base64;
import android.view.View;

import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.dialog.MessageDialog;
import com.example.wf_help.task.LoginTask;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class LoginSubmitClickListener implements View.OnClickListener
{
	final Login_activity loginActivity;

	LoginSubmitClickListener(Login_activity loginactivity)
	{
		this.loginActivity = loginactivity;
	}

	public final void onClick(View view)
	{
		 // Both fields are checked after trimming, so input made only of spaces counts as empty
		 // and brings up the matching prompt instead of a login.
		 if (loginActivity.usernameEdit.getText().toString().trim().equals(""))
         {
		   new MessageDialog(this.loginActivity, "系统提示", "请输入用户名!").show();
          }
		 else if (loginActivity.passwordEdit.getText().toString().trim().equals(""))
		 {
		    new MessageDialog(this.loginActivity, "系统提示", "请输入密码!").show();
		 }
		 else
		 {
			try
			{							
			   // The trimmed password is hashed with SHA-1 and Base64-encoded with Base64.DEFAULT,
			   // which appends a line break. The 20-byte digest therefore becomes 28 characters
			   // plus a newline.
			   MessageDigest md = MessageDigest.getInstance("SHA-1");
			   md.update(loginActivity.passwordEdit.getText().toString().trim().getBytes());
			   byte[] output=md.digest();			
			   loginActivity.passwordHash = (new String(Base64.encode(output, Base64.DEFAULT)));
		    }catch (NoSuchAlgorithmException e) {
			   // If SHA-1 is unavailable, the hash becomes empty and the login request is still
			   // sent.
			   loginActivity.passwordHash = ""; 
		    }
			loginActivity.loginTask = new LoginTask(loginActivity, loginActivity.usernameEdit.getText().toString().trim(), loginActivity.passwordHash);
			loginActivity.loginTask.execute(new String[0]);	
			loginActivity.loadingDialog = new LoadingDialog(this.loginActivity);
		    loginActivity.loadingDialog.show();
		 }
	}
}
