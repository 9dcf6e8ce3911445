/*
 * Fetches a detail list for a query and a date range on a worker thread, then parses the XML reply
 * on the UI thread and tells BFDetail_Activity what to do next. requestData returns the response
 * body, or an empty string on failure. onPostExecute feeds that text to a FollowUpDetailHandler
 * built with the activity, and branches on the handler's result.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.ui.BFDetail_Activity;
import com.example.wf_help.xml.FollowUpDetailHandler;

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

public final class BFDetailTask extends AsyncTask {
	/**
	 * A single client per class, shared by every BFDetailTask instance.
	 */
	public static HttpClient httpClient = new DefaultHttpClient();

	BFDetail_Activity activity;

	String query;

	String startDate;

	String endDate;

	public BFDetailTask(BFDetail_Activity activity, String query,
			String startDate, String endDate) {
		this.activity = activity;
		this.query = query;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	private String requestData() {
		// The query and the two dates are appended without URL-encoding, so callers must pass text
		// that is already valid in a URL.
		String url = ApiUrls.helpDetailListUrl + query;
		url += "&start=" + startDate;
		url += "&end=" + endDate;
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(get);
			int status = response.getStatusLine().getStatusCode();
			if (status == 200) {
				return EntityUtils.toString(response.getEntity());
			}
			// The body of a non-200 response is drained, which releases the shared client's
			// connection before its next request.
			response.getEntity().consumeContent();
		} catch (Exception e) {
		}
		// A non-200 status and an exception both end here, so the caller gets an empty string,
		// never null.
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
			// 取得SAXParserFactory实例
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser;
			try {
				// 从factory获取SAXParser实例
				parser = factory.newSAXParser();
				// 创建一个自己重写过HandleXml类
				XMLReader xmlReader = parser.getXMLReader();
				FollowUpDetailHandler handler = new FollowUpDetailHandler(
						activity);

				xmlReader.setContentHandler(handler);
				parser.parse(new InputSource(new StringReader(content)),
						handler);
				content = handler.getResult();

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();

			}

		}

		// Only "0" just closes the loading dialog. Any other value takes the loadItemDetails
		// branch, including an empty string that the parser could not turn into a result. append
		// is set to true in both branches.
		if (content.equals("0")) {
			activity.append = true;
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
		} else {
			activity.append = true;
			activity.loadItemDetails();
		}
		super.onPostExecute(content);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
