/*
 * Opens BFDetail_Activity with the record number under JLBH when a row of MainActivity's list is
 * tapped.
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.wf_help.model.BangfuRecord;

final class MainItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity mainActivity;

	MainItemClickListener(MainActivity mainactivity)
	{
		this.mainActivity = mainactivity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this.mainActivity, BFDetail_Activity.class);
        Bundle bundle = new Bundle();
        // The record is read from mainActivity.items by position, because MainListAdapter.getItem
        // returns null.
        bundle.putString("JLBH", ((BangfuRecord)this.mainActivity.items.get(position)).recordNo);
        intent.putExtras(bundle);
        mainActivity.startActivity(intent);
	}
}
