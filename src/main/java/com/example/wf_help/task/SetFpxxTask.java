/*
 * Submits a record to the Set_FPXX SOAP operation for Add_BF_activity through ksoap2 and reports
 * the outcome by toast. sendFpxx builds a SOAP 1.2 envelope in .NET mode and calls serviceUrl. It
 * returns the response text, "-1" for a null response, or an empty string after an exception.
 * onPostExecute treats exactly "1" as success; either outcome sets toastMessage and calls
 * showToastAndFinish.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;
import android.util.Log;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.ui.Add_BF_activity;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 异步后台执行发布信息
 *
 */
public final class SetFpxxTask extends AsyncTask{
	public static HttpClient httpClient=new DefaultHttpClient();
	Add_BF_activity activity;
	String recordNo;
	String invoiceOid;
	String invoiceName;
	String content;
	String type;
	public SetFpxxTask(Add_BF_activity activity,String recordNo,String invoiceOid,String invoiceName,String content,String type){
		this.activity=activity;
		this.recordNo=recordNo;
		// trim throws NullPointerException on null, so these four arguments must be non-null;
		// recordNo is stored untrimmed.
		this.invoiceOid=invoiceOid.trim();
		this.invoiceName=invoiceName.trim();
		this.content=content.trim();
		this.type=type.trim();
	}
	//Set_FPXX 发布信息
	private String sendFpxx() {
		String result="";
		String serviceUri = ApiUrls.serviceUrl;
		String nameSpace = "http://webservice.example/";
		String methodName = "Set_FPXX";
		SoapObject rpc = new SoapObject(nameSpace, methodName);
		// Property names are the parameter names written into the SOAP body.
		rpc.addProperty("name", this.invoiceName);
		rpc.addProperty("jlbh", recordNo);
		rpc.addProperty("FP_JZFPOID", this.invoiceOid);
		rpc.addProperty("content", this.content);
		rpc.addProperty("type", this.type);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		envelope.bodyOut = rpc;
		// Tells ksoap2 to encode the body in the style .NET web services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(serviceUri);
		try {
			// Passed as the SOAP action of the call; the request itself goes to serviceUri.
			String soapAction = "http://203.0.113.10:9081/wfbf/service.asmx/Set_FPXX";
			se.call(soapAction, envelope);

			envelope.dotNet = true;
			Object response = envelope.getResponse();

			// A null response maps to "-1", which onPostExecute reports as failure.
			if (response == null) {
				return "-1";
			} else {				
				result=response.toString();
			}



		} catch (Exception e) {
			// Exceptions are logged and leave result empty, which onPostExecute reports as
			// failure.
			Log.i("string1", e.toString());
		}
		Log.i("string1", result);
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String result=sendFpxx();
		return result;
	}
	@Override
	protected void onPostExecute(Object result) {
		String resultStr=(String)result;
		// Any value other than "1", including "-1" and the empty string, shows the failure
		// message.
		if(resultStr.equals("1")){
			activity.toastMessage="信息发布成功!";
			activity.showToastAndFinish();
		}else{
			activity.toastMessage="信息发布失败!";
			activity.showToastAndFinish();
		}
		super.onPostExecute(result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
