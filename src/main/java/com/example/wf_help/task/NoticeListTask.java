/*
 * Loads notices between two dates for Tzxx_Activity. fetchNotices sends a GET to notifyInfoUrl
 * with start and end parameters and returns the body or an empty string. onPostExecute parses the
 * body with NoticeListHandler, whose getResult replaces the text. It then closes the loading
 * dialog, sets noMoreData, and passes any result other than "0" to onTaskResult.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.xml.NoticeListHandler;
import com.example.wf_help.ui.Tzxx_Activity;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 异步后台执行获取通知列表
 *
 */
public final class NoticeListTask extends AsyncTask{
	public static HttpClient httpClient=new DefaultHttpClient();
	Tzxx_Activity activity;
	String startDate;
	String endDate;
	public NoticeListTask(Tzxx_Activity activity,String startdate,String enddate){
		this.activity=activity;
		this.startDate=startdate;
		this.endDate=enddate;
	}

	//获取通知列表
	private String fetchNotices() {
		// The dates are joined directly after notifyInfoUrl, without URL encoding.
		String url = ApiUrls.notifyInfoUrl+"start="+this.startDate+"&end="+this.endDate;
		HttpGet getRequest = new HttpGet(url);
		// Stays empty on a non-200 status or any exception.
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
		String result=fetchNotices();
		return result;
	}
	@Override
	protected void onPostExecute(Object result) {
		String value=(String)result;
		if(value!=null){
			SAXParserFactory factory= SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			try{
				SAXParser parser=factory.newSAXParser();
				XMLReader xmlReader=parser.getXMLReader();
				NoticeListHandler noticeHandler=new NoticeListHandler(activity);
				xmlReader.setContentHandler(noticeHandler);
				InputSource is=new InputSource(new StringReader(value));
				parser.parse(is, noticeHandler);
				// If the parser throws, value keeps the raw response text. An empty body, for
				// example, raises SAXException, so onTaskResult later receives an empty string.
				value=noticeHandler.getResult();
			}catch(ParserConfigurationException e){
				e.printStackTrace();
			}catch (SAXException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		//第一种情况：无数据
		if(value.equals("0")){
			activity.noMoreData=true;
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
		}else{
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
			//回传结果
			activity.noMoreData=true;
			activity.onTaskResult(value);
		}
		super.onPostExecute(value);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
