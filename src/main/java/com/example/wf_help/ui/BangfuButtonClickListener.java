/*
 * Opens Bangfu_Activity for one household row of MainListAdapter, copying the row's BangfuRecord
 * fields into the launch extras under short keys such as JLBH, RJSR and JHTPSJ. The record is
 * captured when getView creates the listener, so each button carries the record of the row it was
 * last bound to. The adapter's mainActivity serves as both the Intent context and the activity
 * that starts the screen.
 */
package com.example.wf_help.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.wf_help.model.BangfuRecord;

final class BangfuButtonClickListener implements View.OnClickListener
{
	final MainListAdapter adapter;
	private final BangfuRecord bangfuRecord;

	BangfuButtonClickListener(MainListAdapter maadapter, BangfuRecord bangfuRecord)
	{
		this.adapter = maadapter;
		this.bangfuRecord = bangfuRecord;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent(this.adapter.mainActivity, Bangfu_Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("JLBH", this.bangfuRecord.recordNo);
		bundle.putString("RJSR", this.bangfuRecord.perCapitaIncome);
		bundle.putString("WF", this.bangfuRecord.sfwf);
		bundle.putString("SZ", this.bangfuRecord.sfzsh);
		bundle.putString("CJ", this.bangfuRecord.familyDisabled);
		bundle.putString("JB", this.bangfuRecord.familySeriousIllness);
		bundle.putString("NL", this.bangfuRecord.sfwldnl);
		bundle.putString("ZPYY", this.bangfuRecord.zyzpyy);
		bundle.putString("JHTPSJ", this.bangfuRecord.plannedDate);
		
		String type = "";
		 // Maps bfTypeCode to the label sent as bftype. A null code or "01" gives 开发扶持, and "02"
		 // through "06" each give their own label, so "03" gives 低保兜底. Any other code, such as
		 // "07", leaves type as the empty string.
		 if ((this.bangfuRecord.bfTypeCode != null) && (!this.bangfuRecord.bfTypeCode.equals("01")))
         {
              	if (this.bangfuRecord.bfTypeCode.equals("02"))
              		type = "助学扶智";
             	else
                	if (this.bangfuRecord.bfTypeCode.equals("03"))
                 	  type = "低保兜底";
                	 else
                		if (this.bangfuRecord.bfTypeCode.equals("04"))
                	      type = "移民搬迁";
                		 else
                			if (this.bangfuRecord.bfTypeCode.equals("05"))
                 	           type = "医疗救助";
                			else
                				 if (this.bangfuRecord.bfTypeCode.equals("06"))
                						type = "生态补偿";
         }
         else
             type = "开发扶持";
		
		bundle.putString("bftype", type);
		intent.putExtras(bundle);
		adapter.mainActivity.startActivity(intent);
	}
}
