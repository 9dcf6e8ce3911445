/*
 * Uploads one picture to the Insert_FJ SOAP operation with ksoap2. The id, pic and type fields are
 * sent as properties, and the reply is reduced to a status string. Insert_pic_Activity then hears
 * finishUpload only for "1", and uploadFailed for anything else.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;
import android.util.Log;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.ui.Insert_pic_Activity;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public final class InsertPicSoapTask extends AsyncTask {
	public static HttpClient httpClient = new DefaultHttpClient();

	Insert_pic_Activity activity;

	String id;

	String pic;

	String type;

	public InsertPicSoapTask(Insert_pic_Activity activity, String id,
			String pic, String type) {
		this.activity = activity;
		this.id = id;
		this.pic = pic;
		this.type = type;
		// Logs the record id and type on creation, but not the picture data.
		Log.i("get", this.id + "|" + this.type);
	}

	/**
	 * The result follows a fixed mapping: the response's text on success, "-1" when the call
	 * returns no response object, and an empty string when the call throws.
	 */
	private String insertViaSoap() {
		String result = "";

		String url = ApiUrls.serviceUrl;

		String methodName = "Insert_FJ";

		// 命名空间
		String namespace = "http://service.example/";
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);

		// 调用的方法参数
		soapObject.addProperty("id", this.id);

		soapObject.addProperty("pic", pic);
		soapObject.addProperty("type", this.type);

		// 获得序列化的Envelope
		// 版本可以是 VER10 VER11 VER12。
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		// setOutputSoapObject below assigns the same object as the outgoing body.
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		// 设置bodyOut属性
		envelope.setOutputSoapObject(soapObject);

		HttpTransportSE transport = new HttpTransportSE(url);
		try {
			// 调用WebService
			transport
					.call(
							"http://203.0.113.1:9081/wfbf/service.asmx/Insert_FJ",
							envelope);
			envelope.dotNet = true;

			// 获取返回的结果
			Object object = envelope.getResponse();
			if (object == null) {
				// "-1" is distinct from the exception case, yet both are treated as failures
				// downstream.
				result = "-1";
			} else {
				result = object.toString();
			}

		} catch (Exception e) {
			result = "";
		}

		return result;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return insertViaSoap();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String content = (String) result;
		// Only the exact string "1" counts as success, so "-1", an empty string or any other reply
		// calls uploadFailed.
		if (content.equals("1")) {
			this.activity.finishUpload();
		} else {
			this.activity.uploadFailed();
		}
		super.onPostExecute(content);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
