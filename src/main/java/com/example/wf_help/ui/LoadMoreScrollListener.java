package com.example.wf_help.ui;

import android.util.Log;
import android.widget.AbsListView;

import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.BFDetailTask;

/**
 * Loads the next page when the list is scrolled to its last item.
 */
final class LoadMoreScrollListener
  implements AbsListView.OnScrollListener
{
  final BFDetail_Activity activity;

  private LoadMoreScrollListener(BFDetail_Activity paramBFDetail_Activity)
  {
    this.activity = paramBFDetail_Activity;
  }

  /**
   * Only delegates to the private constructor; the byte argument is ignored.
   */
  LoadMoreScrollListener(BFDetail_Activity paramBFDetail_Activity, byte paramByte)
  {
    this(paramBFDetail_Activity);
  }

  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    Log.i("counte", new StringBuilder(String.valueOf(this.activity.loadCount)).toString());
    // A load runs only if none is in progress and the last load filled a whole page. A partial
    // page or zero results means nothing more is fetched.
    if ((paramInt1 + paramInt2 == paramInt3) && (this.activity.listView.getLastVisiblePosition() == -1 + this.activity.listView.getCount()) && (!this.activity.loading) && (this.activity.loadCount % this.activity.pageSize == 0) && (this.activity.loadCount > 0))
    {
      // The flag is set first so repeated scroll callbacks do not start duplicate loads.
      this.activity.loading = true;
      this.activity.page = (1 + this.activity.page);
      this.activity.hasMore = false;
      this.activity.loadingDialog = new LoadingDialog(this.activity.self);
      this.activity.loadingDialog.show();
      // This requests rows page*pageSize+1 to page*pageSize+pageSize. For example, with pageSize
      // 10 and page now 1, it requests "11" to "20".
      this.activity.loadTask = new BFDetailTask(this.activity, this.activity.recordId, new StringBuilder(String.valueOf(1 + this.activity.page * this.activity.pageSize)).toString(), new StringBuilder(String.valueOf(this.activity.page * this.activity.pageSize + this.activity.pageSize)).toString());
      this.activity.loadTask.execute(new String[0]);
    }
  }

  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }
}
