package com.example.wf_help.bitmapcache;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener{
	final UpdateChecker outer;
	UpdateCancelListener(UpdateChecker checker)
	{
		super();
		outer = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		outer.uiHandler.sendEmptyMessage(5);
		dialog.dismiss();			
	}
}
