/*
 * Click handler that finishes the Add_BF_activity passed to its constructor, closing that screen
 * when the bound view is tapped.
 */
package com.example.wf_help.ui;

import android.view.View;

final class AddBfFinishClickListener implements View.OnClickListener
{
	final Add_BF_activity addBfActivity;

	AddBfFinishClickListener(Add_BF_activity addbfactivity)
	{
		this.addBfActivity = addbfactivity;
	}

	public final void onClick(View view)
	{
		addBfActivity.finish();
	}
}
