/*
 * Requests a list for Set_Activity. The background step URL-encodes the credentials, sends a GET
 * to updatePwdUrl with the user, password and bfType as query parameters, and returns the body or
 * an empty string. onPostExecute parses the body with a namespace-aware SAX parser and
 * PasswordHandler, closes the activity's loading dialog, and, unless the parsed value is "0",
 * stores it in resultText and calls showResultAndFinish.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.xml.PasswordHandler;
import com.example.wf_help.ui.Set_Activity;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
 * 异步后台执行获取报废清单
 *
 */
public final class BfListTask extends AsyncTask{
	public static HttpClient httpClient=new DefaultHttpClient();
	Set_Activity activity;
	String username;
	String password;
	String bfType;
	public BfListTask(Set_Activity activity,String username,String password,String bfType){
		this.activity=activity;
		this.username=username;
		this.password=password;
		this.bfType=bfType;
	}

	//获取报废清单
	private String requestBfList() {
		try{
			// Overwrites the fields with their encoded form, so the stored values are encoded
			// after this runs.
			password =URLEncoder.encode(password,"UTF-8");
			username = URLEncoder.encode(username, "UTF-8");
		}catch(UnsupportedEncodingException e){
			// Only the password is blanked on failure; Java guarantees UTF-8 support, so this
			// branch is not expected to run.
			password="";
		}
		// bfType is appended as given, without encoding.
		String url = ApiUrls.updatePwdUrl+username+"&pwd="+password+"&BFtype="+bfType;
		HttpGet getRequest = new HttpGet(url);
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
		String result=requestBfList();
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
				PasswordHandler passwordHandler=new PasswordHandler(activity);
				xmlReader.setContentHandler(passwordHandler);
				InputSource is=new InputSource(new StringReader(value));
				// parse installs the handler it receives as the content handler; its getResult
				// supplies the value checked below.
				parser.parse(is, passwordHandler);
				value=passwordHandler.getResult();
			}catch(ParserConfigurationException e){
				e.printStackTrace();
			}catch (SAXException e){
				e.printStackTrace();
				// Malformed XML counts as "0", so nothing is shown. An empty body, for example,
				// raises SAXException and takes this path.
				value="0";
			}catch(IOException e){
				// The other parser failures keep the raw response text in value.
				e.printStackTrace();
			}
		}
		// Closed in every outcome and set to null, so later checks on the activity see no open
		// dialog.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}

		// "0" means nothing to show: the activity stays open with its dialog closed.
		if(!value.equals("0")){
			activity.resultText=value;
			activity.showResultAndFinish();
		}
		super.onPostExecute(value);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
