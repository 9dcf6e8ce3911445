/*
 * Reports whether the device's active network is both connected and available.
 */
package com.example.wf_help.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
	//当前用户是否联网
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager != null){
			// The array always holds one element, the active network, which is null when there is
			// none; that null falls through to false.
			NetworkInfo[] infos=new NetworkInfo[]{manager.getActiveNetworkInfo()};
            if(infos != null){
            for (NetworkInfo net : infos)
                if (net != null && net.getState() == NetworkInfo.State.CONNECTED && net.isAvailable())
                    return true;
            }
		}
        return false;
    }
}
