/*
 * Loads the next page of records into BFDetail_Activity once the list is scrolled to its end. It
 * does this by starting a BFDetailTask for the next row range and showing a loading dialog.
 */
package com.example.wf_help.ui;

import android.util.Log;
import android.widget.AbsListView;

import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.BFDetailTask;

final class LoadMoreScrollListener
  implements AbsListView.OnScrollListener
{
  final BFDetail_Activity activity;

  LoadMoreScrollListener(BFDetail_Activity activity)
  {
    this.activity = activity;
  }

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    Log.i("counte", String.valueOf(this.activity.loadCount));
    // All five conditions must hold: the last row is visible, no load is running, and loadCount is
    // a positive multiple of pageSize. A short or empty last page therefore stops further
    // requests.
    if ((firstVisibleItem + visibleItemCount == totalItemCount) && (this.activity.listView.getLastVisiblePosition() == this.activity.listView.getCount() - 1) && (!this.activity.loading) && (this.activity.loadCount % this.activity.pageSize == 0) && (this.activity.loadCount > 0))
    {
      // loading is set first so that repeated onScroll calls during the task do not start a second
      // request.
      this.activity.loading = true;
      this.activity.page = this.activity.page + 1;
      this.activity.hasMore = false;
      this.activity.loadingDialog = new LoadingDialog(this.activity.self);
      this.activity.loadingDialog.show();
      // The range is 1-based and inclusive. With pageSize 10 and page just raised from 0 to 1,
      // rows 11 to 20 are requested.
      this.activity.loadTask = new BFDetailTask(this.activity, this.activity.recordId, String.valueOf(this.activity.page * this.activity.pageSize + 1), String.valueOf(this.activity.page * this.activity.pageSize + this.activity.pageSize));
      this.activity.loadTask.execute(new String[0]);
    }
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
