/*
 * Submits a follow-up record as a single GET request. The text fields are URL-encoded into query
 * parameters, and the reply is handed to Insert_Activity. submit returns the response body or "0",
 * and onPostExecute treats "0" as a failed save and any other text as the server's answer.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.ui.Insert_Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class InsertTask extends AsyncTask {
	public static HttpClient httpClient = new DefaultHttpClient();

	Insert_Activity activity;

	String name;

	String tel;

	String date;

	String unit;

	String content;

	String recordId;

	public InsertTask(Insert_Activity activity, String recordId,
			String content, String name, String tel, String date,
			String unit) {
		this.activity = activity;
		this.content = content;
		this.name = name;
		this.tel = tel;
		this.date = date;
		this.unit = unit;
		this.recordId = recordId;
	}

	/**
	 * The encoded values overwrite the fields. Because an AsyncTask instance can be executed only
	 * once, they are encoded exactly once.
	 */
	private String submit() {
		try {
			// Spaces become "+" and non-ASCII characters become percent-escaped UTF-8 bytes, so "a
			// b" turns into "a+b".
			content = URLEncoder.encode(content, "UTF-8");
			name = URLEncoder.encode(name, "UTF-8");
			tel = URLEncoder.encode(tel, "UTF-8");
			date = URLEncoder.encode(date, "UTF-8");
			unit = URLEncoder.encode(unit, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			content = "";
		}
		// recordId is appended without encoding.
		String url = ApiUrls.insertDetailUrl + recordId;
		url += "&content=" + content;
		url += "&name=" + name;
		url += "&tel=" + tel;
		url += "&riqi=" + this.date;
		url += "&danwei=" + unit;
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
		// "0" doubles as the failure marker, so a server reply of exactly "0" also counts as a
		// failed save.
		return "0";
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return submit();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String content = (String) result;
		if (!content.equals("0")) {
			// The raw response body, not a parsed value, is passed on.
			this.activity.onUploadResult(content);
		} else {
			this.activity.saveFailed();
		}

		super.onPostExecute(content);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
