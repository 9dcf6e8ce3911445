/*
 * Fetches an attachment list for a query, parses it with AttachmentListHandler on the UI thread,
 * and passes the list to TopActivity.updateList along with the type given at construction. Both
 * the request URL and the raw reply are logged. Any failure delivers an empty list rather than
 * null.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;
import android.util.Log;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.ui.TopActivity;
import com.example.wf_help.xml.AttachmentListHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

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

public final class TopListTask extends AsyncTask {
	public static HttpClient httpClient = new DefaultHttpClient();

	TopActivity activity;

	String query;

	/**
	 * Starts as an empty list, so updateList never receives null.
	 */
	private List results;

	/**
	 * Passed back unchanged with the list, so one activity can route results from several
	 * requests.
	 */
	int type;

	public TopListTask(TopActivity activity, String query, int type) {
		this.activity = activity;
		this.query = query;
		this.results = new ArrayList();
		this.type = type;
	}

	private String requestData() {
		String url = ApiUrls.helpFileListUrl + query;
		// Logs the full request URL, including the query.
		Log.i("getStringfj", url);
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
			// Logs the whole response body, which may be large.
			Log.i("resultfj", content);

			// 取得SAXParserFactory实例
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser;
			try {
				// 从factory获取SAXParser实例
				parser = factory.newSAXParser();
				// 创建一个自己重写过HandleXml类
				XMLReader xmlReader = parser.getXMLReader();

				AttachmentListHandler handler = new AttachmentListHandler(
						activity);
				xmlReader.setContentHandler(handler);
				parser.parse(new InputSource(new StringReader(content)),
						handler);
				// 取出分析的结果
				results = handler.getList();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs on every outcome, so a failed fetch shows as an empty list.
		activity.updateList(results, type);
		super.onPostExecute(content);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
