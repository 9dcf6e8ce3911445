/*
 * Screen for entering the text of a plan or a need for one record. onCreate reads the record id,
 * type, invoice id and previous content from the intent, plus the stored user id and name. It then
 * sets the page title by type and hands this activity to the back-button and submit-button
 * listeners. showToastAndFinish shows the text in toastMessage and then closes the screen.
 */
package com.example.wf_help.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wf_help.R;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.SetFpxxTask;

public class Add_BF_activity extends Activity {
	/**
	 * These fields are public, so code outside this class can read and set them directly.
	 */
	public String recordId;
	private Button backButton;
	private Button submitButton;
	public String oldContent;
	EditText contentEdit;
	public String invoiceId;
	SharedPreferences idPrefs;
	String userId;
	String userName = "";
	SharedPreferences namePrefs;
	public String type;
	TextView titleView;
	public LoadingDialog progressDialog;
	SetFpxxTask submitTask;
	public boolean busy = false;
	public String pendingText = "";
	public String toastMessage;

	public final void showToastAndFinish() {
		// The toast stays on screen after finish() closes the activity.
		Toast.makeText(this, this.toastMessage, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bfxx);

		Intent localIntent = getIntent();
		this.recordId = localIntent.getStringExtra("JLBH");
		this.type = localIntent.getStringExtra("type");
		this.invoiceId = localIntent.getStringExtra("FP_JZFPOID");
		this.oldContent = localIntent.getStringExtra("oldcontent");
		this.idPrefs = getSharedPreferences("ID", Context.MODE_PRIVATE);
		// If nothing is stored, both the id and the name default to an empty string.
		this.userId = this.idPrefs.getString("ID", "");
		this.namePrefs = getSharedPreferences("name", Context.MODE_PRIVATE);
		this.userName = this.namePrefs.getString("name", "");
		this.contentEdit = ((EditText) findViewById(R.id.edit_content));
		this.titleView = ((TextView) findViewById(R.id.title));
		// The "type" extra must be present, because calling equals on a missing extra throws a
		// NullPointerException. A value of "1" gives the add-plan title, and any other value gives
		// the add-need title.
		if (this.type.equals("1")) {
			this.titleView.setText("增加扶贫计划");
		} else {
			this.titleView.setText("增加扶贫需求");
		}
		this.backButton = ((Button) findViewById(R.id.returns));
		this.backButton.setText("返回");
		this.backButton.setVisibility(View.VISIBLE);
		// Each listener receives this activity, so its click handling can use this activity's
		// fields.
		this.backButton.setOnClickListener(new AddBfFinishClickListener(this));
		this.submitButton = ((Button) findViewById(R.id.btn_submit));
		this.submitButton.setOnClickListener(new AddBfSubmitListener(this));
	}

}
