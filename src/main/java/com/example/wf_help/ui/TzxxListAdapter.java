/*
 * Supplies the rows of Tzxx_Activity's notice list from the NoticeInfo objects in its items list,
 * showing only each title. A TzxxViewHolder stored as the view tag keeps the title TextView, so
 * recycled rows skip the lookup.
 */
package com.example.wf_help.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.model.NoticeInfo;

final class TzxxListAdapter extends BaseAdapter
{
	final Tzxx_Activity tzxxActivity;

	TzxxListAdapter(Tzxx_Activity tzxxActivity)
	{
		this.tzxxActivity = tzxxActivity;
	}

	public final int getCount()
	{
		return this.tzxxActivity.items.size();
	}

	/**
	 * Always null; item lookups go through tzxxActivity.items instead.
	 */
	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		TzxxViewHolder tzxxviewholder;
		NoticeInfo item = (NoticeInfo)this.tzxxActivity.items.get(position);
		try
		{
			 
			if (convertView == null)
			{
				convertView = LayoutInflater.from(tzxxActivity).inflate(R.layout.list_item, null);
				tzxxviewholder = new TzxxViewHolder(this.tzxxActivity);
				tzxxviewholder.titleView = ((TextView)convertView.findViewById(R.id.title));
				convertView.setTag(tzxxviewholder);
			}
			else
			{
				tzxxviewholder = (TzxxViewHolder)convertView.getTag();
			}

			 // A failure while setting the title is caught here, so the row is still returned,
			 // possibly showing the title of the notice it held before.
			 try {
				 tzxxviewholder.titleView.setText(item.title);
			    }catch(Exception e) {}
		}
		catch (Exception e) {}
		return convertView;
	}
}
