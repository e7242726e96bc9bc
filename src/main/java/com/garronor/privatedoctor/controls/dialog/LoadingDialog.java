/*
 * A loading dialog with an optional message line. The message view is only found in onCreate.
 * show(String) forces creation first so the text can be set before the dialog appears. An empty
 * message hides the line.
 */
package com.garronor.privatedoctor.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

/**
 * 等待进度框
 * 
 */
public class LoadingDialog extends Dialog{
	/**
	 * Stays null until onCreate runs, and while it is null setMessage does nothing.
	 */
	private TextView mLoadingTextView;

    public LoadingDialog(Context context){
    	super(context,R.style.LoadingDialogStyle);    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);    
        setCanceledOnTouchOutside(false); //点击屏幕，dialog不会cancle掉
        mLoadingTextView = (TextView) findViewById(R.id.tv_loading);        	        
    }
    
    /**
     * create() runs onCreate on the first call, so setMessage finds the text view.
     */
    public void show(String message){
    	create();
    	setMessage(message);
    	show();
    }
    
    public void setMessage(String message){
        if (mLoadingTextView != null) {
        	mLoadingTextView.setText(message);
        	// A null or empty message collapses the label with GONE, so no blank line is left in
        	// the layout, for example show("") shows only the spinner area.
        	if (TextUtils.isEmpty(message)) {
        		mLoadingTextView.setVisibility(View.GONE);        	
			} else {
				mLoadingTextView.setVisibility(View.VISIBLE);        	
			}
		}
    }
}
