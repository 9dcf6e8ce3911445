package com.example.wf_help.bitmapcache;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener{
    final UpdateChecker outer;

    DismissListener(UpdateChecker checker)
    {
        super();
         outer = checker;
     }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
