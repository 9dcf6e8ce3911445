/*
 * Fetches the server's version and login configuration for Login_activity. fetchConfig sends a GET
 * to editionUrl and returns the body, or null on a non-200 status or any exception. onPostExecute
 * parses the body with UpdateXmlHandler into the result field. When that result is non-empty, it
 * sets the activity's loginType and calls checkForUpdate. It then always dismisses the loading
 * dialog.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.xml.UpdateXmlHandler;
import com.example.wf_help.ui.Login_activity;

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
 * 异步后台检查服务器的版本信息及登录方式
 *
 */
public final class ConfigTask extends AsyncTask{
	public static HttpClient httpClient=new DefaultHttpClient();
	Login_activity activity;
	/**
	 * Parsed configuration; stays null unless parsing completes.
	 */
	String result;
	public ConfigTask(Login_activity activity){
		this.activity=activity;
	}
	//检查服务器的版本信息及登录方式
	private static String fetchConfig() {
		String url = ApiUrls.editionUrl;
		HttpGet getRequest = new HttpGet(url);
		// Starts as null, so a failed request skips the parsing below entirely.
		String result=null;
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
		String result=fetchConfig();
		return result;
	}
	@Override
	protected void onPostExecute(Object result) {
		String value = (String)result;
		if(value!=null){
			SAXParserFactory factory= SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			try{
				SAXParser parser=factory.newSAXParser();
				XMLReader xmlReader=parser.getXMLReader();
				UpdateXmlHandler updateXmlHandler=new UpdateXmlHandler(activity);
				xmlReader.setContentHandler(updateXmlHandler);
				InputSource is=new InputSource(new StringReader(value));
				parser.parse(is, updateXmlHandler);
				// Set only when parse returns normally; any parser exception leaves this.result
				// null.
				this.result=updateXmlHandler.getResult();
			}catch(ParserConfigurationException e){
				e.printStackTrace();
			}catch (SAXException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		try{
			// If parsing did not complete, this.result is null and equals throws; the catch
			// absorbs it, leaving loginType unchanged and skipping the update check.
			if(!this.result.equals("")){
				activity.loginType=this.result;
				activity.checkForUpdate();
			}
		}catch(Exception ex){

		}
		// Runs after checkForUpdate has been called, whether or not parsing succeeded.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		super.onPostExecute(result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
