/*
 * Opens the notice list screen Tzxx_Activity from MainActivity with no extras. That screen
 * requests its first ten notices by itself in onCreate.
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.view.View;

final class MainOpenTzxxClickListener implements View.OnClickListener
{
	final MainActivity mainActivity;

	MainOpenTzxxClickListener(MainActivity mainactivity)
	{
		this.mainActivity = mainactivity;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent(this.mainActivity, Tzxx_Activity.class);
		mainActivity.startActivity(intent);
	}
	
}
