/*
 * Dialog button handler that only closes the dialog; UpdateChecker uses it for the no-network
 * notice, and the stored checker is not read here.
 */
package com.example.wf_help.bitmapcache;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener{
    final UpdateChecker checker;

    DismissListener(UpdateChecker checker)
    {
        super();
         this.checker = checker;
     }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
