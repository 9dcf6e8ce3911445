/*
 * Notice list screen. onCreate sets up the title and return button, starts a NoticeListTask for
 * positions 1 through 10, attaches a TzxxListAdapter to List1 with scroll and item listeners, and
 * shows a loading dialog. onTaskResult refreshes the list after each load. TzxxScrollListener
 * requests later pages through pageNum, pageSize, itemTotal and isLoading.
 */
package com.example.wf_help.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.NoticeListTask;

import java.util.ArrayList;
import java.util.List;

public class Tzxx_Activity extends Activity {
	TextView titleView;
    ListView listView;  
    private Button returnButton;
    Tzxx_Activity activity;
    public LoadingDialog loadingDialog; 
    private TzxxListAdapter adapter;
    
    public List items;
    public int pageNum = 0;
    public int itemTotal = 0;
    public int pageCounter = 0;
    public boolean noMoreData = false;
    
   
    
    NoticeListTask listTask;
    
	boolean isLoading = false;
 	int pageSize = 10;
 	/**
 	 * Reads only the size of items, which are filled outside this method. It copies that size into
 	 * itemTotal, which decides whether scrolling asks for another page, then redraws the list and
 	 * clears isLoading.
 	 */
 	public final void onTaskResult(String result) 
 	 {
 		Log.i("resultg", result);
 		if(items.size() >=0)
 		{
 			this.itemTotal = this.items.size();           	                
            adapter.notifyDataSetChanged();      
        	this.isLoading = false;
       }
     }    
    	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
       
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.activity_tz);      
    	activity = this;
        titleView = (TextView)this.findViewById(R.id.title);
        titleView.setText("精准扶贫");
        
        this.items = new ArrayList();
        this.adapter = new TzxxListAdapter(this);
        
        returnButton = (Button) this.findViewById(R.id.returns);
        returnButton.setText("返回");
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new TzxxFinishClickListener(this));
        // isLoading is set before the first task starts, so the scroll listener cannot start a
        // second request while the first page is loading.
        isLoading = true;
        

        //List 区域
        listTask = new NoticeListTask(this, String.valueOf(this.pageNum*this.pageSize+1), String.valueOf(this.pageNum*this.pageSize+this.pageSize));
	    listTask.execute(new String[] {});
        listView = (ListView)findViewById(R.id.List1);
    	listView.setAdapter(adapter); 
    	items.clear();
    	listView.setOnScrollListener(new TzxxScrollListener(this));
    	listView.setOnItemClickListener(new TzxxItemClickListener(this));	    
		this.loadingDialog = new LoadingDialog(activity);
    	this.loadingDialog.show();
    }    

    @Override
    protected void onResume() {
        super.onResume();
    
    }
 
}
