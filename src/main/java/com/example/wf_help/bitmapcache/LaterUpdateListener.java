package com.example.wf_help.bitmapcache;

import android.content.DialogInterface;

final class LaterUpdateListener implements DialogInterface.OnClickListener{
    final UpdateChecker outer;

    LaterUpdateListener(UpdateChecker checker)
    {
        super();
         outer = checker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        outer.uiHandler.sendEmptyMessage(5);
    }
}
