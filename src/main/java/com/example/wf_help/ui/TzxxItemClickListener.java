/*
 * Opens Gonggao_activity for the tapped notice, passing its id under the key ID. The notice is
 * read from tzxxActivity.items by position, because TzxxListAdapter.getItem returns null.
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.wf_help.model.NoticeInfo;

final class TzxxItemClickListener implements AdapterView.OnItemClickListener
{
	final Tzxx_Activity tzxxActivity;

	TzxxItemClickListener(Tzxx_Activity tzxxactivity)
	{
		this.tzxxActivity = tzxxactivity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
      Intent intent = new Intent(this.tzxxActivity, Gonggao_activity.class);
      Bundle bundle = new Bundle();
      bundle.putString("ID", ((NoticeInfo)this.tzxxActivity.items.get(position)).id);
      intent.putExtras(bundle);
      tzxxActivity.startActivity(intent);
	}
}
