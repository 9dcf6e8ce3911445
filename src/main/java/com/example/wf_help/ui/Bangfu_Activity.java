/*
 * Detail screen for one help record. onCreate copies intent extras into text views, including the
 * income with a yuan suffix, yes/no flags, a planned year counted from 2014 and the help type. It
 * shows or hides buttons by the stored BFtype and then calls loadData. loadData clears both image
 * tables, shows a loading dialog and starts a BangfuTask for the record id. onDetailLoaded renders
 * the item's value and remark as HTML in two WebViews and then starts a TopListTask for
 * detail.name. updateList adds one image row per attachment of category "2" or "3" and dismisses
 * the dialog. onResume repeats loadData when needsRefresh is set.
 */
package com.example.wf_help.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.image.ImageLoader;
import com.example.wf_help.model.AttachmentInfo;
import com.example.wf_help.model.DictItem;
import com.example.wf_help.task.BangfuTask;
import com.example.wf_help.task.TopListTask;

import java.util.List;

public class Bangfu_Activity extends TopActivity {
	Button backButton;
	Button addPlanButton;
	Button addRequestButton;
	Button img1Button;
	Button img2Button;
	TextView titleView;
	TextView incomeView;
	String bfTypeExtra;
	TextView weifangView;
	TextView disasterView;
	TextView disabledView;
	TextView diseaseView;
	TextView abilityView;
	TextView reasonView;
	TextView yearView;
	TextView typeView;
	String recordId;
	String income;
	String wfStatus;
	String disasterFlag;
	String disabledFlag;
	String illnessFlag;
	String abilityFlag;
	String reason;
	String plannedYear;
	String bfType;
	public LoadingDialog loadingDialog;
	BangfuTask loadTask;
	public TopListTask itemTask;
	SharedPreferences namePrefs;
	SharedPreferences bfTypePrefs;
	String userName;
	Bangfu_Activity self;
	private ImageLoader imageLoader;
	private WebView contentWeb;
	private WebView extraWeb;
	private TableLayout leftTable;
	private TableLayout rightTable;
	/**
	 * Starts as an empty DictItem, so the finally block in onDetailLoaded has an item to read even
	 * when the first status is "0".
	 */
	public DictItem detail = new DictItem();
	/**
	 * onResume reads this flag and clears it before reloading.
	 */
	public boolean needsRefresh = false;

	/**
	 * The tables are emptied first so that a refresh does not add a second copy of every image
	 * row. The dialog is shown before the task starts and is dismissed in updateList.
	 */
	private void loadData() {
		leftTable.removeAllViews();
		rightTable.removeAllViews();
		loadingDialog = new LoadingDialog(self);
		loadingDialog.show();
		this.loadTask = new BangfuTask(this, recordId);
		this.loadTask.execute(new String[0]);
	}

	/**
	 * Each row holds one inflated list_detail view whose ImageView is tagged with the image path
	 * and loaded through imageLoader. Category "2" goes to the left table and any other value goes
	 * to the right table; updateList passes only "2" or "3".
	 */
	private void addImageRow(String path, final String category) {
		TableRow localTableRow = new TableRow(this);
		View localView = LayoutInflater.from(this).inflate(R.layout.list_detail, null);
		ImageView localImageView = (ImageView) localView.findViewById(R.id.img_pic);
		localImageView.setTag(path);
		localImageView.setOnClickListener(new ShowImageListener(this));
		// The tag was set just above, so this holds whenever path is non-null.
		if (localImageView.getTag() != null)
			this.imageLoader.displayImage(path, localImageView);
		localTableRow.addView(localView);
		if (category.equals("2")) {
			this.leftTable.addView(localTableRow);
			return;
		}
		this.rightTable.addView(localTableRow);
	}

	/**
	 * A status of "0" skips rendering and leaves detail as it was. The finally block still starts
	 * the attachment task for whichever detail is current.
	 */
	public final void onDetailLoaded(String status, DictItem item) {
		try {
			if (!status.equals("0")) {
				this.detail = item;
				this.contentWeb.getSettings().setDefaultTextEncodingName("UTF-8");
				// &amp; is replaced first, so "&amp;lt;" also ends up as "<". For example,
				// "&lt;b&gt;a&amp;b" becomes "<b>a&b". "</br>" turns into "<p>", "&nbsp;" is
				// dropped and "---" shrinks to "-".
				String plan = item.value.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("</br>", "<p>").replace("&nbsp;", "").replace("---", "-");
				// With a null base URL the string is shown as UTF-8 text/html, with no page to
				// resolve relative links against.
				this.contentWeb.loadDataWithBaseURL(null, plan, "text/html", "utf-8",
						null);
				
				this.extraWeb.getSettings().setDefaultTextEncodingName("UTF-8");
				// The remark goes through the same entity decoding as the value above.
				String needs = item.remark.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("</br>", "<p>").replace("&nbsp;", "").replace("---", "-");
				this.extraWeb.loadDataWithBaseURL(null, needs, "text/html",
						"utf-8", null);
			}

		} catch (Exception e) {
			// Returning here does not skip the finally block, so the attachment task is started
			// even after an exception.
			return;
		} finally {
			// Index 0 is passed because this screen has only one detail item.
			this.itemTask = new TopListTask(this, this.detail.name, 0);
			this.itemTask.execute(new String[0]);
		}
	}

	@Override
	public final void updateList(List attachments, int index) {
		// The loop ends when i reaches the list size, so an empty list dismisses the dialog at
		// once. Attachments of any category other than "2" or "3" are skipped by the continue.
		for (int i = 0;; i++) {
			if (i >= attachments.size()) {
				if (this.loadingDialog != null) {
					this.loadingDialog.dismiss();
					this.loadingDialog = null;
				}
				return;
			}

			AttachmentInfo attachment = (AttachmentInfo) attachments.get(i);
			if (attachment.category.equals("2")) {
				addImageRow(attachment.path, "2");
			} else {
				if (!attachment.category.equals("3"))
					continue;
				addImageRow(attachment.path, "3");
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bangfu);
		Intent localIntent = getIntent();
		this.recordId = localIntent.getStringExtra("JLBH");
		this.income = localIntent.getStringExtra("RJSR");
		this.wfStatus = localIntent.getStringExtra("WF");
		this.disasterFlag = localIntent.getStringExtra("SZ");
		this.disabledFlag = localIntent.getStringExtra("CJ");
		this.illnessFlag = localIntent.getStringExtra("JB");
		this.abilityFlag = localIntent.getStringExtra("NL");
		this.plannedYear = localIntent.getStringExtra("JHTPSJ");
		this.reason = localIntent.getStringExtra("ZPYY");
		this.bfTypeExtra = localIntent.getStringExtra("bftype");
		this.namePrefs = getSharedPreferences("name", Context.MODE_PRIVATE);
		this.userName = this.namePrefs.getString("name", "");
		this.bfTypePrefs = getSharedPreferences("BFtype", Context.MODE_PRIVATE);
		this.bfType = this.bfTypePrefs.getString("BFtype", "");

		this.self = this;
		if (this.imageLoader == null)
			this.imageLoader = new ImageLoader(getApplicationContext());

		this.contentWeb = ((WebView) findViewById(R.id.web1));
		this.extraWeb = ((WebView) findViewById(R.id.web2));
		this.leftTable = ((TableLayout) findViewById(R.id.tab1));
		this.rightTable = ((TableLayout) findViewById(R.id.tab2));
		this.titleView = ((TextView) findViewById(R.id.title));
		this.titleView.setText("帮扶情况");
		this.incomeView = ((TextView) findViewById(R.id.txt_shouru));
		// A missing RJSR extra shows as "null元", because String.valueOf turns null into "null".
		this.incomeView.setText(String.valueOf(this.income) + "元");
		this.weifangView = ((TextView) findViewById(R.id.txt_weifang));
		this.weifangView.setText(this.wfStatus);
		this.disasterView = ((TextView) findViewById(R.id.txt_shouzai));
		// The SZ and CJ extras must be present, unlike JB and NL, which are null-checked below.
		// "0" shows 否 (no), and any other value shows 是 (yes).
		if (this.disasterFlag.equals("0"))
			this.disasterView.setText("否");
		else
			this.disasterView.setText("是");

		this.disabledView = ((TextView) findViewById(R.id.txt_caiji));
		if (this.disabledFlag.equals("0"))
			this.disabledView.setText("否");
		else
			this.disabledView.setText("是");

		this.diseaseView = ((TextView) findViewById(R.id.txt_jibing));
		// When the JB extra is missing, the view keeps the text from its layout.
		if (this.illnessFlag != null) {
			if (this.illnessFlag.equals("0"))
				this.diseaseView.setText("否");
			else
				this.diseaseView.setText("是");
		}

		this.abilityView = ((TextView) findViewById(R.id.txt_nengli));
		if (this.abilityFlag != null) {
			// This flag shows 无 (none) for "0" and 有 (has) otherwise, instead of the no/yes pair
			// used above.
			if (this.abilityFlag.equals("0"))
				this.abilityView.setText("无");
			else
				this.abilityView.setText("有");
		}

		this.reasonView = ((TextView) findViewById(R.id.txt_zpyy));
		this.reasonView.setText(this.reason);
		this.yearView = ((TextView) findViewById(R.id.txt_tpsj));
		if (this.plannedYear != null)
			this.yearView.setText(String.valueOf(2014 + Integer.parseInt(this.plannedYear)) + "年");
		this.typeView = ((TextView) findViewById(R.id.txt_type));
		this.typeView.setText(this.bfTypeExtra);
		this.backButton = ((Button) findViewById(R.id.returns));
		this.backButton.setText("返回");
		this.backButton.setVisibility(View.VISIBLE);
		// Each button's listener receives this activity, so its click handling can use this
		// activity's fields.
		this.backButton.setOnClickListener(new FinishBangfuListener(this));
		this.addPlanButton = ((Button) findViewById(R.id.btn_addjh));
		this.addPlanButton.setVisibility(View.VISIBLE);
		this.addPlanButton.setOnClickListener(new AddRecordListener(this));
		this.addRequestButton = ((Button) findViewById(R.id.btn_addxq));
		this.addRequestButton.setVisibility(View.VISIBLE);
		this.addRequestButton.setOnClickListener(new EditRecordListener(this));
		this.img1Button = ((Button) findViewById(R.id.btn_img1));
		this.img1Button.setVisibility(View.VISIBLE);
		this.img1Button.setOnClickListener(new PicTypeTwoListener(this));
		this.img2Button = ((Button) findViewById(R.id.btn_img2));
		this.img2Button.setVisibility(View.VISIBLE);
		this.img2Button.setOnClickListener(new PicTypeThreeListener(this));
		// Only BFtype "1" sees the add-plan and both image buttons. The add-request button stays
		// visible for everyone.
		if (!this.bfType.equals("1")) {
			this.addPlanButton.setVisibility(View.GONE);
			this.img1Button.setVisibility(View.GONE);
			this.img2Button.setVisibility(View.GONE);
		}
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the reload, so each time it is set leads to only one reload.
		if (this.needsRefresh) {
			this.needsRefresh = false;
			loadData();
		}
	}
}
