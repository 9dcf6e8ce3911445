/*
 * Opens BFDetail_Activity for the household in one list row, passing only its record number under
 * the key JLBH. MainItemClickListener reaches the same screen with the same key when the whole row
 * is tapped.
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.wf_help.model.BangfuRecord;

final class BangfuDetailButtonClickListener implements View.OnClickListener
{
	final MainListAdapter adapter;
	private final BangfuRecord bangfuRecord;

	BangfuDetailButtonClickListener(MainListAdapter adapter, BangfuRecord bangfuRecord)
	{
		this.adapter = adapter;
		this.bangfuRecord = bangfuRecord;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent(this.adapter.mainActivity, BFDetail_Activity.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("JLBH", this.bangfuRecord.recordNo);
	    intent.putExtras(bundle);
	    adapter.mainActivity.startActivity(intent);
	}
}
