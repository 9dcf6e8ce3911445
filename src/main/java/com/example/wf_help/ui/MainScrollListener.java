/*
 * Loads the next page of MainActivity's list when the user scrolls to the bottom, by starting a
 * MainListTask with the activity's phone and BFtype.
 */
package com.example.wf_help.ui;

import android.widget.AbsListView;

import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.MainListTask;

final class MainScrollListener implements AbsListView.OnScrollListener
{
	final MainActivity mainActivity;

	MainScrollListener(MainActivity mainactivity)
	{
		this.mainActivity = mainactivity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Fires only at the last row, only while no load is running, and only when pageCount is a
		// positive multiple of 5. A pageCount of 10 loads more, while 7 or 0 does not.
		if ((firstVisibleItem + visibleItemCount == totalItemCount) && (this.mainActivity.listView.getLastVisiblePosition() == this.mainActivity.listView.getCount() - 1) && (!this.mainActivity.loading) && ((this.mainActivity.pageCount % 5 == 0) && (this.mainActivity.pageCount > 0)))
		{
			// loading is set before the task starts, so repeated onScroll calls during the same
			// scroll cannot start a second task. This listener never clears loading.
			this.mainActivity.loading = true;
			this.mainActivity.page = this.mainActivity.page + 1;
			this.mainActivity.loadingDialog = new LoadingDialog(this.mainActivity.self);
			this.mainActivity.loadingDialog.show();
			this.mainActivity.listTask = new MainListTask(this.mainActivity, this.mainActivity.phone, this.mainActivity.BFtype);
			this.mainActivity.listTask.execute(new String[0]);
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
