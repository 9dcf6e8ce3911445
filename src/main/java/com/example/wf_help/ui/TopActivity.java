/*
 * Base Activity that holds paging state: a current page starting at 1 and an isLoading flag. It
 * also has an updateList hook that does nothing here.
 */
package com.example.wf_help.ui;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TopActivity extends Activity {

	public int currentPage = 1;
	public boolean isLoading = false;
    private Queue pendingTasks = new LinkedList();	
	private boolean busy = false;
	public void updateList(List items, int currentPage) 
	{
		
	}

}
