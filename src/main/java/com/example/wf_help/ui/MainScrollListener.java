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

	public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
	{
		if ((paramInt1 + paramInt2 == paramInt3) && (this.mainActivity.listView.getLastVisiblePosition() == -1 + this.mainActivity.listView.getCount()) && (!this.mainActivity.loading) && ((this.mainActivity.pageCount % 5 == 0) && (this.mainActivity.pageCount > 0)))
		{
			this.mainActivity.loading = true;
			this.mainActivity.page = (1 + this.mainActivity.page);
			this.mainActivity.loadingDialog = new LoadingDialog(this.mainActivity.self);
			this.mainActivity.loadingDialog.show();
			this.mainActivity.listTask = new MainListTask(this.mainActivity, this.mainActivity.phone, this.mainActivity.BFtype);
			this.mainActivity.listTask.execute(new String[0]);
		}
	}

	public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
	{
	}
}
