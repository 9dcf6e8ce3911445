/*
 * Handles the update confirmation: after closing the dialog, it looks at every network
 * ConnectivityManager reports and either starts the download (message 4) or first asks about
 * mobile data (message 3).
 */
package com.example.wf_help.bitmapcache;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class UpdateConfirmListener implements DialogInterface.OnClickListener{
    final UpdateChecker checker;

    UpdateConfirmListener(UpdateChecker checker)
    {
        super();
         this.checker = checker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        boolean downloadNow = true;
        ConnectivityManager mgr = (ConnectivityManager)checker.activity.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo[] info = mgr.getAllNetworkInfo();
        // The last connected network in the array decides: mobile then Wi-Fi gives true, Wi-Fi
        // then mobile gives false, and with none connected it stays true.
        for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                    downloadNow = false;
                }
                if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    downloadNow = true;
                }
            }
        }

        if (downloadNow) {
            checker.uiHandler.sendEmptyMessage(4);
        } else {
           checker.uiHandler.sendEmptyMessage(3);
        }
    }
}
