/*
 * Package-private view fields, set by code in the ui package, plus the MainActivity passed in at
 * construction, which is the only field this class fixes.
 */
package com.example.wf_help.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one household row of MainListAdapter.
 */
public final class BangfuViewHolder
{
	TextView address;
	TextView name;
	TextView tel;
	TextView num;
	TextView money;
	TextView date;
	TextView gridName;
	TextView gridTel;
	TextView state;
	TextView sex;
	TextView age;
	Button bfButton;
	Button rzButton;
	ImageView img1;
	ImageView imgPic;
	final MainActivity mainActivity;

	public BangfuViewHolder(MainActivity mainactivity)
	{
		this.mainActivity = mainactivity;
	}
}
