/*
 * Cancel button of the mobile-data confirmation: posts message 5, which UpdateHandler turns into
 * message 6 on resultHandler, then closes the dialog.
 */
package com.example.wf_help.bitmapcache;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener{
	final UpdateChecker checker;
	UpdateCancelListener(UpdateChecker checker)
	{
		super();
		this.checker = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		checker.uiHandler.sendEmptyMessage(5);
		dialog.dismiss();			
	}
}
