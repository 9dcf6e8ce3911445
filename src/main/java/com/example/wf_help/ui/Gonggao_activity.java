/*
 * Loads one notice into a WebView: onCreate reads the "ID" extra, shows a loading dialog and
 * starts an AnnouncementTask given this activity and that id. showNotice takes a result code and
 * the notice text and closes the dialog. Only for result "1" does it turn the escaped text back
 * into HTML and display it; any other result leaves the page empty.
 */
package com.example.wf_help.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.AnnouncementTask;

public class Gonggao_activity extends Activity {
	TextView titleView;
	WebView webView;
	Button returnButton;
	public LoadingDialog loadingDialog;
	public AnnouncementTask noticeTask;
	String noticeId;

	public final void showNotice(String result, String message) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// result must not be null here, or equals throws; the message is only read on this branch.
		if (result.equals("1")) {
			String strs = "";
			// The notice arrives XML-escaped, so "&amp;" and the angle brackets are restored to
			// markup and "&nbsp;" entities are dropped before loading as HTML.
			strs = message.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
					.replace("&nbsp;", "");
			WebSettings webSettings = webView.getSettings();
			webSettings.setDefaultTextEncodingName("UTF-8");
			// The unescaped string is passed directly as the page data with the text/html type and
			// utf-8 encoding, and the base and history URLs are left null.
			webView.loadDataWithBaseURL(null, strs, "text/html", "utf-8", null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gg);
		Intent intent = getIntent();
		noticeId = intent.getStringExtra("ID");
		titleView = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.activity_site);
		titleView.setText("精准扶贫");
		returnButton = (Button) findViewById(R.id.returns);
		returnButton.setText("返回");
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new FinishNoticeListener(this));
		// The dialog is shown before the task starts and is dismissed in showNotice, which also
		// nulls the field so a repeated call does not dismiss it twice.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		noticeTask = new AnnouncementTask(this, noticeId);
		// The task gets the id through its constructor, so it is executed with an empty argument
		// array.
		noticeTask.execute(new String[0]);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
