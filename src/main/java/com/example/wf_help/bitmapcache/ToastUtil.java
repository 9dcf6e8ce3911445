/*
 * Shows short toasts at the center with a y offset of -150, reusing one static Toast so repeated
 * calls change its text and reshow it instead of creating new toasts.
 */
package com.example.wf_help.bitmapcache;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil {
	protected static Toast toast=null;
	private static long lastTime=0;
	private static long nowTime=0;
	private static String lastMessage; 
	public static void show(Context context,String message){
		//复用同一个Toast显示消息
		if(toast==null){
			toast=Toast.makeText(context, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, -150);
			toast.show();
			lastTime=System.currentTimeMillis();
		}else{
			nowTime=System.currentTimeMillis();
			// A changed message updates the text and is shown at once; a repeated one is reshown
			// only when nowTime is later than lastTime.
			if(!message.equals(lastMessage)){
				lastMessage=message;
				toast.setText(message);
				toast.setGravity(Gravity.CENTER, 0, -150);
				toast.show();
			}else if(nowTime-lastTime>0){
				toast.setGravity(Gravity.CENTER, 0, -150);
				toast.show();
			}
		}
		lastTime=nowTime;
	}
}
