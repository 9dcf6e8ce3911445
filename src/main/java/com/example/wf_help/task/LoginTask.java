/*
 * Checks a user name and password against the login URL on a worker thread, then parses the XML
 * reply with LoginHandler on the UI thread. The handler gets the activity and produces a result
 * string. The loading dialog is always closed, and saveAndEnter runs only when that result is
 * non-null and not "0".
 */
package com.example.wf_help.task;

import android.os.AsyncTask;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.ui.Login_activity;
import com.example.wf_help.xml.LoginHandler;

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

public final class LoginTask extends AsyncTask {
	public static HttpClient httpClient = new DefaultHttpClient();

	Login_activity activity;

	String userName;

	String password;

	public LoginTask(Login_activity activity, String userName,
			String password) {
		this.activity = activity;
		this.password = password;
		this.userName = userName;
	}

	private String requestData() {
		try {
			// The credentials are replaced by their URL-encoded forms, so characters such as "&"
			// or "=" cannot split the query.
			this.password = URLEncoder.encode(this.password, "UTF-8");
			this.userName = URLEncoder.encode(this.userName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			this.password = "";
		}
		String url = ApiUrls.loginUrl + userName;
		url += "&pwd=" + password;
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(get);
			int status = response.getStatusLine().getStatusCode();
			if (status == 200) {
				return EntityUtils.toString(response.getEntity());
			}
			response.getEntity().consumeContent();
		} catch (Exception e) {
		}
		// Unlike the other tasks here, failure returns null, which makes onPostExecute skip
		// parsing and stay on the login screen.
		return null;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return requestData();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String content = (String) result;
		if (content != null) {
			// 取得SAXParserFactory实例
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser;
			try {
				// 从factory获取SAXParser实例
				parser = factory.newSAXParser();
				// 创建一个自己重写过HandleXml类
				XMLReader xmlReader = parser.getXMLReader();
				LoginHandler handler = new LoginHandler(activity);
				xmlReader.setContentHandler(handler);
				parser.parse(new InputSource(new StringReader(content)),
						handler);
				// 取出分析的结果
				content = handler.getResult();

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
				// Malformed XML is treated the same as a rejected login.
				content = "0";
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Closed before the result is checked, so the dialog never outlives the request.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		// A null from the handler or from a failed request, and "0", both keep the user on the
		// login screen.
		if (content != null && !content.equals("0")) {
			activity.saveAndEnter();
		}
		super.onPostExecute(content);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
