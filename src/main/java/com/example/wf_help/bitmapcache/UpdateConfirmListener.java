package com.example.wf_help.bitmapcache;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class UpdateConfirmListener implements DialogInterface.OnClickListener{
    final UpdateChecker outer;

    UpdateConfirmListener(UpdateChecker checker)
    {
        super();
         outer = checker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        boolean bool = true;
        ConnectivityManager mgr = (ConnectivityManager)outer.activity.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo[] info = mgr.getAllNetworkInfo();
        for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                if (info[i].getType() == 0) {
                    bool = false;
                }
                if (info[i].getType() == 1) {
                    bool = true;
                }
            }
        }

        if (bool) {
            outer.uiHandler.sendEmptyMessage(4);
        } else {
           outer.uiHandler.sendEmptyMessage(3);
        }
    }
}
