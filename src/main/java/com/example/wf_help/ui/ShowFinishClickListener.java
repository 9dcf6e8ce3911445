/*
 * Click handler that finishes the Show_Activity passed to its constructor; Show_Activity attaches
 * it to its return button.
 */
package com.example.wf_help.ui;

import android.view.View;

final class ShowFinishClickListener implements View.OnClickListener
{
	final Show_Activity showActivity;

	ShowFinishClickListener(Show_Activity showactivity)
	{
		this.showActivity = showactivity;
	}

	public final void onClick(View view)
	{
		showActivity.finish();
	}
}
