/*
 * Requests the resident list for a user and a help type on a worker thread, then parses the XML
 * reply on the UI thread with a ResidentListHandler that holds the activity. After parsing it
 * closes MainActivity's loading dialog, sets refreshing and calls refreshList, whether the request
 * or the parse succeeded or not.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.ui.MainActivity;
import com.example.wf_help.xml.ResidentListHandler;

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

public final class MainListTask extends AsyncTask {
	public static HttpClient httpClient = new DefaultHttpClient();

	MainActivity activity;

	String userId;

	String bfType;

	public MainListTask(MainActivity activity, String userId, String bfType) {
		this.activity = activity;

		this.userId = userId;

		this.bfType = bfType;
	}

	private String requestData() {
		// userId and bfType are concatenated without encoding. The list URL is expected to end
		// ready for the user id, with BFtype added as a second parameter.
		String url = ApiUrls.helpListUrl + userId + "&BFtype=" + bfType;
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
		// On failure an empty string is returned. The parser throws on empty input, and the
		// SAXException catch below absorbs it.
		return "";
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return requestData();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String content = (String) result;
		if (content != null) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser;
			try {
				parser = factory.newSAXParser();
				XMLReader xmlReader = parser.getXMLReader();
				ResidentListHandler handler = new ResidentListHandler(activity);
				xmlReader.setContentHandler(handler);
				parser.parse(new InputSource(new StringReader(content)),
						handler);
				// The handler's result only reaches super.onPostExecute; nothing here branches on
				// it.
				content = handler.getResult();

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		// Set just before refreshList, so the activity sees the flag during that call.
		activity.refreshing = true;
		activity.refreshList();
		super.onPostExecute(content);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
