/*
 * Caches the title TextView of one notice row for TzxxListAdapter.
 */
package com.example.wf_help.ui;

import android.widget.TextView;

public final class TzxxViewHolder
{
	TextView titleView;
	final Tzxx_Activity tzxxActivity;

	public TzxxViewHolder(Tzxx_Activity tzxxactivity)
	{
		this.tzxxActivity = tzxxactivity;
	}
}
