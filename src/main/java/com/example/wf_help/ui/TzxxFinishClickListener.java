/*
 * Click handler that finishes the Tzxx_Activity passed to its constructor; Tzxx_Activity attaches
 * it to its return button.
 */
package com.example.wf_help.ui;

import android.view.View;

final class TzxxFinishClickListener implements View.OnClickListener
{
	final Tzxx_Activity tzxxActivity;

	TzxxFinishClickListener(Tzxx_Activity tzxxactivity)
	{
		this.tzxxActivity = tzxxactivity;
	}

	public final void onClick(View view)
	{
		tzxxActivity.finish();
	}
}
