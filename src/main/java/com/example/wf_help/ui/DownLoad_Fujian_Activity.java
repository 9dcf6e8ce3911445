/*
 * Shows the attachment named by the "File" intent extra in a read-only field and wires the return,
 * exit and submit buttons to listeners that each receive this activity. showDownloadDone closes
 * any open loading dialog and then reports in a message dialog that the file was saved under the
 * wfbf/ directory.
 */
package com.example.wf_help.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.bitmapcache.StringUtil;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.dialog.MessageDialog;
import com.example.wf_help.task.DownloadFujianTask;

public class DownLoad_Fujian_Activity extends Activity {
	EditText bianhaoEdit;
	private Button returnButton;
	private Button submitButton;
	private Button exitButton;
	TextView titleView;
	/**
	 * Set to this instance in onCreate; showDownloadDone reaches the loading dialog through it, so
	 * calling that method before onCreate would throw a NullPointerException.
	 */
	DownLoad_Fujian_Activity activity;
	public LoadingDialog loadingDialog;
	DownloadFujianTask downloadTask;
	String fileName;
	String baseUrl = ApiUrls.baseUrl;

	public final void showDownloadDone() {
		// Clearing the field after dismissing means a second call skips the dismiss and only shows
		// the message again.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		new MessageDialog(this, "系统提示", "文件已经下载到wfbf/目录下!").show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_downloadfujian);
		activity = this;
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("附件下载");
		bianhaoEdit = (EditText) findViewById(R.id.edit_bianhao);
		// With no key listener the field cannot be typed into, so it only displays the name.
		bianhaoEdit.setKeyListener(null);
		returnButton = (Button) findViewById(R.id.returns);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new FinishDownloadListener(this));

		exitButton = (Button) findViewById(R.id.btn_exit);
		exitButton.setVisibility(View.VISIBLE);
		exitButton.setOnClickListener(new CloseDownloadListener(this));

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(new StartDownloadListener(this));
		Intent intent = getIntent();
		// The full name from the extra stays in fileName, while the field shows only what
		// StringUtil.getFileName derives from it.
		fileName = intent.getStringExtra("File");
		bianhaoEdit.setText(StringUtil.getFileName(fileName));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
