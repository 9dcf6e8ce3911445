/*
 * Dialog button handler that closes the dialog, then posts message 4 to the checker's uiHandler,
 * which UpdateHandler answers by starting ApkDownloadThread.
 */
package com.example.wf_help.bitmapcache;

import android.content.DialogInterface;

final class ConfigUpdateListener implements DialogInterface.OnClickListener
{
	final UpdateChecker checker;

	ConfigUpdateListener(UpdateChecker checker)
	{
		super();
		this.checker = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		checker.uiHandler.sendEmptyMessage(4);
	}
}
