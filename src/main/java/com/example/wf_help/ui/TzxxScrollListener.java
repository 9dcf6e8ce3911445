/*
 * Loads the next page of notices when Tzxx_Activity's list is scrolled to its last row. It starts
 * a NoticeListTask with a one-based start and end position.
 */
package com.example.wf_help.ui;

import android.widget.AbsListView;

import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.NoticeListTask;

final class TzxxScrollListener implements AbsListView.OnScrollListener
{
	final Tzxx_Activity tzxxActivity;

	TzxxScrollListener(Tzxx_Activity tzxxactivity)
	{
		this.tzxxActivity = tzxxactivity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// More notices are requested only when itemTotal is a positive multiple of pageSize, so a
		// short last page stops paging. With pageSize 10, 20 items load more but 15 do not.
		if ((firstVisibleItem + visibleItemCount == totalItemCount) && (this.tzxxActivity.listView.getLastVisiblePosition() == this.tzxxActivity.listView.getCount() - 1) && (!this.tzxxActivity.isLoading) && ((this.tzxxActivity.itemTotal % this.tzxxActivity.pageSize == 0) && (this.tzxxActivity.itemTotal > 0)))
		{
			this.tzxxActivity.isLoading = true;
			this.tzxxActivity.pageNum += 1;
			this.tzxxActivity.loadingDialog = new LoadingDialog(this.tzxxActivity.activity);
		    this.tzxxActivity.loadingDialog.show();
			// With pageSize 10, pageNum going from 1 to 2 requests positions 21 through 30.
			this.tzxxActivity.listTask = new NoticeListTask(this.tzxxActivity, String.valueOf(this.tzxxActivity.pageNum * this.tzxxActivity.pageSize + 1), String.valueOf(this.tzxxActivity.pageNum * this.tzxxActivity.pageSize + this.tzxxActivity.pageSize));
	        this.tzxxActivity.listTask.execute(new String[] {});
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
