/*
 * Shows the service agreement, read as text from the asset xieyi.txt, in a self-scrolling
 * TextView, with a back image that closes the screen. setContentView in onCreate fires
 * onContentChanged, where the views are wired.
 */
package com.pritaza.speedhelper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.utils.FileUtils;

/**
 * 服务协议
 */
public class AgreementActivity extends Activity {

	private ImageView mImageViewBack;
	private TextView mTextViewContent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
	}

	/**
	 * Runs once the layout is in place, so findViewById succeeds here.
	 */
	@Override
	public void onContentChanged() {
		
		mImageViewBack = (ImageView)findViewById(R.id.iv_all_back);
		mImageViewBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTextViewContent = (TextView)this.findViewById(R.id.tv_test);
		// Lets the TextView scroll its own long text without a surrounding ScrollView.
		mTextViewContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		((TextView) findViewById(R.id.tv_test)).setText(FileUtils.readAssets(this, "xieyi.txt"));
		
		super.onContentChanged();
	}

}
