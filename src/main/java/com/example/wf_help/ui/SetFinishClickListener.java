/*
 * Click handler that finishes the Set_Activity passed to its constructor, closing that screen.
 */
package com.example.wf_help.ui;

import android.view.View;

final class SetFinishClickListener implements View.OnClickListener
{
	final Set_Activity setActivity;

	SetFinishClickListener(Set_Activity setactivity)
	{
		this.setActivity = setactivity;
	}

	public final void onClick(View view)
	{
		this.setActivity.finish();
	}
}
