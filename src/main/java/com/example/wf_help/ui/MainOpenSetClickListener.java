/*
 * Opens Set_Activity from MainActivity and passes MainActivity's current BFtype as the extra named
 * BFtype.
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class MainOpenSetClickListener implements View.OnClickListener
{
	final MainActivity mainActivity;

	MainOpenSetClickListener(MainActivity mainactivity)
	{
		this.mainActivity = mainactivity;
	}

	public final void onClick(View view)
	{
    	Intent intent = new Intent(this.mainActivity, Set_Activity.class);
    	Bundle bundle = new Bundle();
        bundle.putString("BFtype", this.mainActivity.BFtype);    
    	intent.putExtras(bundle);
    	mainActivity.startActivity(intent);		
	}
}
