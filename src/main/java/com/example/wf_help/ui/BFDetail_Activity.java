/*
 * Paged list of help-log entries for one record. onCreate reads the record id and the stored name
 * and BFtype, builds the adapter and buttons, and calls loadPage. loadPage starts a BFDetailTask
 * for one window of rows and shows a loading dialog. loadItemDetails starts one TopListTask per
 * item, and each task reports back through updateList with its item's index. The callback for the
 * last index closes the dialog and, when loadCount is above 0, refreshes the adapter and clears
 * loading. onResume reloads from page 0 when resumeReload is set.
 */
package com.example.wf_help.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.image.ImageLoader;
import com.example.wf_help.model.BFItem;
import com.example.wf_help.task.BFDetailTask;
import com.example.wf_help.task.TopListTask;

import java.util.ArrayList;
import java.util.List;

public class BFDetail_Activity extends TopActivity {
	public LoadingDialog loadingDialog;
	Button backButton;
	Button updateButton;
	SharedPreferences namePrefs;
	SharedPreferences bfTypePrefs;
	BFDetail_Activity self;
	BFDetailTask loadTask;
	TopListTask itemTask;
	TextView titleView;
	private RecordListAdapter adapter;
	public List items;
	ListView listView;
	String recordId;
	ImageLoader imageLoader;
	public int page = 0;
	public int loadCount = 0;
	public int totalCount = 0;
	public boolean append = false;
	String userName;
	String bfType;
	boolean loading = false;
	boolean hasMore = false;
	boolean resumeReload = false;
	/**
	 * Rows requested per page; loadPage uses it to work out the start and end numbers.
	 */
	int pageSize = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail);
		Intent localIntent = getIntent();
		this.recordId = localIntent.getStringExtra("JLBH");
		this.namePrefs = getSharedPreferences("name", Context.MODE_PRIVATE);
		this.userName = this.namePrefs.getString("name", "");
		this.bfTypePrefs = getSharedPreferences("BFtype", Context.MODE_PRIVATE);
		// An empty default does not equal "1", so with nothing stored the update button is hidden.
		this.bfType = this.bfTypePrefs.getString("BFtype", "");

		this.self = this;
		if (this.imageLoader == null)
			this.imageLoader = new ImageLoader(getApplicationContext());

		this.titleView = ((TextView) findViewById(R.id.title));
		this.titleView.setText("帮扶日志");
		this.items = new ArrayList();
		this.adapter = new RecordListAdapter(this);

		this.backButton = ((Button) findViewById(R.id.returns));
		this.backButton.setText("返回");
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(new FinishDetailListener(this));

		this.updateButton = ((Button) findViewById(R.id.btn_update));
		this.updateButton.setOnClickListener(new OpenInsertListener(this));

		// Only BFtype "1" may add entries.
		if (!this.bfType.equals("1"))
			this.updateButton.setVisibility(View.GONE);

		loadPage();
	}

	private void loadPage() {
		this.loading = true;
		// The start is page*pageSize+1 and the end is (page+1)*pageSize. With pageSize 3, page 0
		// asks for "1" to "3" and page 1 asks for "4" to "6".
		this.loadTask = new BFDetailTask(this, this.recordId, String.valueOf(this.page * this.pageSize + 1), String.valueOf(this.pageSize + this.page * this.pageSize));
		this.loadTask.execute(new String[0]);
		this.listView = (ListView) findViewById(R.id.List1);
		this.listView.setAdapter(this.adapter);
		this.items.clear();
		// The adapter and the scroll listener are set on every call, and items is emptied before
		// the new page's rows arrive.
		this.listView.setOnScrollListener(new LoadMoreScrollListener(this));
		// Assigned to this field so that updateList can dismiss it and null it out.
		this.loadingDialog = new LoadingDialog(this.self);
		this.loadingDialog.show();
	}

	public final void loadItemDetails() {
		if (!this.append)
			this.items.clear();
		// Each task gets its item's bfId and index i, so updateList can write the result back into
		// the matching item.
		for (int i = 0; i < this.items.size(); i++) {
			this.itemTask = new TopListTask(this, ((BFItem) this.items.get(i)).bfId, i);
			this.itemTask.execute(new String[0]);
		}
	}

	@Override
	public final void updateList(List attachments, int index) {
		try {
			// A non-empty list sets both the count and the images. An empty list sets the count to
			// 0 and leaves any earlier images in place.
			if (attachments.size() > 0) {
				((BFItem) this.items.get(index)).imageCount = attachments.size();
				((BFItem) this.items.get(index)).images = attachments;
			} else {
				((BFItem) this.items.get(index)).imageCount = 0;
			}
			// size - 1 is the last index, so with 3 items the callback for index 2 ends the load.
			// The adapter is refreshed only when loadCount is above 0.
			if (index >= this.items.size() - 1) {
				// self is this activity, so this is the dialog created by loadPage.
				if (this.self.loadingDialog != null) {
					this.self.loadingDialog.dismiss();
					this.self.loadingDialog = null;
				}
				if (this.loadCount > 0) {
					this.adapter.notifyDataSetChanged();
					this.loading = false;
				}
			}
		} catch (Exception e) {
			((BFItem) this.items.get(index)).imageCount = 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reload happens only when items is non-empty. Otherwise resumeReload stays set and is
		// checked again on the next resume, with page and loadCount already reset.
		if (this.resumeReload) {
			this.page = 0;
			this.loadCount = 0;
			if (this.items.size() > 0) {
				this.resumeReload = false;
				loadPage();
			}
		}
	}
}
