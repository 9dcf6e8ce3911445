/*
 * Handler whose messages drive login and app-update state on Login_activity's views. Download
 * progress and the saved file path are read from static fields of UpdateChecker.
 */
package com.example.wf_help.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.wf_help.bitmapcache.UpdateChecker;

final class LoginUpdateHandler extends Handler
{
	final Login_activity loginActivity;

	LoginUpdateHandler(Login_activity loginactivity)
	{
		this.loginActivity = loginactivity;
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		// Case 5 dismisses and clears the loading dialog, then falls through into default and
		// returns.
		case 5:
	    	if (loginActivity.loadingDialog != null)
            {
	    		loginActivity.loadingDialog.dismiss();
	    		loginActivity.loadingDialog = null;
            }
			default:
			  return;
			case 1:
		  		loginActivity.loginDone = true;
				return;
			case 3:
				if (loginActivity.updateLayout.getVisibility() != View.VISIBLE){
					loginActivity.updateLayout.setVisibility(View.VISIBLE);
				}
				// The bar follows UpdateChecker.progress. At 50, updateNeeded stays true; from 99
				// on, it is reset to false and the done text is shown.
				loginActivity.updateProgress.setProgress(UpdateChecker.progress);
				loginActivity.updateNeeded = true;
				if (UpdateChecker.progress >= 99)
				{
					loginActivity.updateNeeded = false;
					loginActivity.updateContent.setText("下载完成,马上更新...");
				}
			    return;
		    case 4:
			    if (loginActivity.updateLayout.getVisibility() != View.VISIBLE)
				    loginActivity.updateLayout.setVisibility(View.VISIBLE);
				loginActivity.updateContent.setText("下载完成,马上更新...");
				Login_activity.installApk(loginActivity, UpdateChecker.savedApkPath);
			    return;
		}
	}
}
