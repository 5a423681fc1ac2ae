/*
 * Shows the installed version name of this package and closes when the back image is tapped. Views
 * are bound in onContentChanged, which setContentView fires, so onCreate installs the layout
 * before these lookups can run.
 */
package com.pritaza.speedhelper.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.speedhelper.R;

public class AboutUsActivity extends Activity {

	ImageView mImageViewBack;
	TextView mTextViewCodeName;
	
	@Override
	public void onContentChanged() {
		mTextViewCodeName = (TextView)findViewById(R.id.tv_aboutus_versionnum);
		mImageViewBack = (ImageView)findViewById(R.id.iv_all_back);
		mImageViewBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		PackageManager pck = this.getPackageManager();
		PackageInfo info;
		try {
			// Flags 0 ask for no extra package details; if the lookup fails, the version text
			// keeps whatever the layout gives it.
			info = pck.getPackageInfo(getPackageName(), 0);
			mTextViewCodeName.setText("当前版本号："+info.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		
		super.onContentChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_aboutus);
		super.onCreate(savedInstanceState);
	}
}
