/*
 * Fetches one notice's content for Gonggao_activity. doInBackground sends an HTTP GET for
 * notifyDetailUrl plus the notice id on a shared static client. onPostExecute, on the UI thread,
 * extracts the SucessFlag text; when it is "1" it also cuts out the TZNR body and calls showNotice
 * with "1" and that body, otherwise showNotice with "0" and null.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.model.DictItem;
import com.example.wf_help.ui.Gonggao_activity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 异步后台执行获取公告内容
 *
 */
public final class AnnouncementTask extends AsyncTask{
	/**
	 * Static, so every instance of this task shares one DefaultHttpClient.
	 */
	public static HttpClient httpClient=new DefaultHttpClient();
	private DictItem helper=new DictItem();
	Gonggao_activity activity;
	String noticeId;
	public AnnouncementTask(Gonggao_activity activity,String noticeId){
		this.activity=activity;
		this.noticeId=noticeId;
	}

	//获取公告内容
	private String fetchAnnouncement() {
		String url = ApiUrls.notifyDetailUrl+this.noticeId;
		HttpGet getRequest = new HttpGet(url);
		// A non-200 status or any exception leaves the result empty; consumeContent releases the
		// unread body.
		String result="";
		try{
			HttpResponse response = httpClient.execute(getRequest);
			if(response.getStatusLine().getStatusCode()==200){
				result = EntityUtils.toString(response.getEntity());
			}else{
				response.getEntity().consumeContent();
			}
		}catch (Exception e) {
		}
		return result;
	}


	@Override
	protected Object doInBackground(Object... params) {
		String result=fetchAnnouncement();
		return result;
	}
	@Override
	protected void onPostExecute(Object result) {
		String value=(String)result;
		if(value!=null){
			int HeadStartIndex=value.indexOf("<SucessFlag>");
			int HeadEndIndex=value.indexOf("</SucessFlag>");
			String flag="";
			// 12 is the length of "<SucessFlag>". Example: "<SucessFlag>1</SucessFlag>" has start
			// 0 and end 13, so substring(12, 13) gives "1"; without both tags the flag stays
			// empty.
			if(HeadStartIndex>=0&&HeadEndIndex>=HeadStartIndex+12){
				flag=value.substring(HeadStartIndex+12, HeadEndIndex);
			}
			if(flag.equals("1")){
				int BodyStartIndex=value.indexOf("<TZNR>");
				int BodyEndIndex=value.indexOf("</TZNR>");
				// Expects both TZNR tags when the flag is "1"; 6 is the length of "<TZNR>".
				value=value.substring(BodyStartIndex+6,BodyEndIndex);
				activity.showNotice("1", value);
			}else{
				activity.showNotice("0", null);
			}

		}
		
		super.onPostExecute(value);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
