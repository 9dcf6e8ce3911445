/*
 * Handles the postpone-update button: it closes the dialog, then posts message 5 to uiHandler,
 * which UpdateHandler forwards as message 6 to the checker's resultHandler.
 */
package com.example.wf_help.bitmapcache;

import android.content.DialogInterface;

final class LaterUpdateListener implements DialogInterface.OnClickListener{
    final UpdateChecker checker;

    LaterUpdateListener(UpdateChecker checker)
    {
        super();
         this.checker = checker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        checker.uiHandler.sendEmptyMessage(5);
    }
}
