/*
 * Handler that calls MainActivity.resetExitPressed for any message, whatever its what code; the
 * message content is never read.
 */
package com.example.wf_help.ui;

import android.os.Handler;
import android.os.Message;

final class MainRefreshHandler extends Handler
{
	final MainActivity mainActivity;

	MainRefreshHandler(MainActivity mainactivity)
	{
		this.mainActivity = mainactivity;
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		MainActivity.resetExitPressed();
	}
}
