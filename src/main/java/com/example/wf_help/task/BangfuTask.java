/*
 * Loads one record by id and fills a DictItem by cutting tag contents out of the raw response
 * text, with no XML parser. The result goes back through Bangfu_Activity.onDetailLoaded: "0" with
 * null when the success flag is missing or not "1", otherwise "1" with the filled item.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.model.DictItem;
import com.example.wf_help.ui.Bangfu_Activity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class BangfuTask extends AsyncTask {
	public static HttpClient httpClient = new DefaultHttpClient();

	Bangfu_Activity activity;

	public BangfuTask(Bangfu_Activity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	String id;

	/**
	 * One item per task instance, filled in onPostExecute and handed to the activity.
	 */
	private DictItem info = new DictItem();

	private String requestData() {
		String url = ApiUrls.invoiceInfoUrl + id;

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
		// A failed request gives an empty string, never null, so onPostExecute always runs its
		// parsing branch.
		return "";
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return requestData();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String content = (String) result;
		if (content != null) {
			// Only the first occurrence of each tag counts. For "<SucessFlag>1</SucessFlag>",
			// start plus the tag length points just past the opening tag, and temp becomes "1".
			int start = content.indexOf("<SucessFlag>");
			int end = content.indexOf("</SucessFlag>");
			String temp = start < 0 || end < 0 ? "" : content.substring(
					start + "<SucessFlag>".length(), end);

			// A missing tag, including the empty string from a failed request, leaves temp empty,
			// which reports "0" with no item.
			if (!temp.equals("1")) {
				activity.onDetailLoaded("0", null);
			} else {

				start = content.indexOf("<SSMPJLBH>");
				end = content.indexOf("</SSMPJLBH>");
				temp = content.substring(start + "<SSMPJLBH>".length(), end);
				info.code = temp;

				start = content.indexOf("<FP_JZFPOID>");
				end = content.indexOf("</FP_JZFPOID>");
				temp = content.substring(start + "<FP_JZFPOID>".length(), end);
				info.name = temp;

				// BFJH and BFXQ may be absent. When a closing tag is missing, end is -1, substring
				// throws, and the catch sets the field to null.
				try {
					start = content.indexOf("<BFJH>");
					end = content.indexOf("</BFJH>");
					temp = content.substring(start + "<BFJH>".length(), end);
					info.value = temp;
				} catch (Exception e) {
					info.value = null;
				}

				try {
					start = content.indexOf("<BFXQ>");
					end = content.indexOf("</BFXQ>");
					temp = content.substring(start + "<BFXQ>".length(), end);
					info.remark = temp;
				} catch (Exception e) {
					info.remark = null;
				}

				activity.onDetailLoaded("1", info);
			}

		}
		super.onPostExecute(content);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
