/*
 * Change-password screen: onCreate reads the user's ID and phone from preferences and BFtype from
 * the intent, then wires the return and submit buttons to their listener objects.
 * showResultAndFinish shows resultText in a toast and closes the screen.
 */
package com.example.wf_help.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wf_help.R;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.BfListTask;

public class Set_Activity extends Activity {
	TextView titleView;
	private Button returnButton;
	String phone, userId, BFtype;

	SharedPreferences idPrefs, phonePrefs;
	EditText newPassword1, newPassword2;

	public LoadingDialog loadingDialog;

	BfListTask passwordTask;
	public boolean changed = false;
	public String status = "";

	private Button submitButton;
	/**
	 * resultText is read when this runs, so it has to be assigned first.
	 */
	public final void showResultAndFinish() {
		Toast.makeText(this, resultText, Toast.LENGTH_SHORT).show();
		finish();
	}

	public String passwordHash, resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题
		setContentView(R.layout.activity_set);

		// ID and phone default to empty strings when the login screen has not saved them.
		idPrefs = getSharedPreferences("ID", Context.MODE_PRIVATE);
		userId = idPrefs.getString("ID", "");

		phonePrefs = getSharedPreferences("phone", Context.MODE_PRIVATE);
		phone = phonePrefs.getString("phone", "");

		Intent intent = getIntent();
		// The BFtype extra must be present, because Log.i below rejects a null message.
		BFtype = intent.getStringExtra("BFtype");
		// 日志记录
		Log.i("str_BFtype", BFtype);

		newPassword1 = (EditText) findViewById(R.id.edit_npassword1);
		newPassword2 = (EditText) findViewById(R.id.edit_npassword2);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("修改密码");

		returnButton = (Button) findViewById(R.id.returns);
		returnButton.setText("返回");
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new SetFinishClickListener(this));

		submitButton = (Button) findViewById(R.id.btn_submit);

		submitButton.setOnClickListener(new SetPasswordClickListener(this));

	}

}
