/*
 * Shows a preview of one image. onCreate reads the IMG extra, shows a loading dialog and starts a
 * BitmapLoadTask that draws into image_view from that path. dismissLoadingDialog closes that
 * dialog afterwards and works through the activity field, which only onCreate sets.
 */
package com.example.wf_help.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.task.BitmapLoadTask;

public class Show_Activity extends Activity{
	public LoadingDialog loadingDialog;
	TextView titleView;
	BitmapLoadTask loadTask;
	ImageView imageView;
	String imagePath;
	
	String imageUrl;
    private Button returnButton;
	
    Show_Activity activity;
    
    /**
     * Does nothing when the dialog is already gone, and clears the field, so a second call does
     * nothing. It depends on activity, which is set only in onCreate.
     */
    public final void dismissLoadingDialog() {
        if (activity.loadingDialog != null) {
        	activity.loadingDialog.dismiss();
        	activity.loadingDialog = null;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        activity = this;   
        
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.activity_yilan);        
        titleView = (TextView)this.findViewById(R.id.title);
        titleView.setText("图片预览");
        
        returnButton = (Button) this.findViewById(R.id.returns);
        returnButton.setText("返回");
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new ShowFinishClickListener(this));        
      
        Intent intent = this.getIntent();
        imageUrl = intent.getStringExtra("IMG");
        
        this.loadingDialog = new LoadingDialog(activity); 
		this.loadingDialog.show(); 

		 // imagePath holds the same IMG extra as imageUrl; only imagePath is handed to the task.
		 imagePath = intent.getStringExtra("IMG");
		 imageView = (ImageView)this.findViewById(R.id.image_view); 
		 imageView.setVisibility(View.VISIBLE);  
		 loadTask = new BitmapLoadTask(this, imageView);
 		 loadTask.execute(new String[] {imagePath});
 		 
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
 

    @Override
    protected void onResume() {
        super.onResume();
    
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
