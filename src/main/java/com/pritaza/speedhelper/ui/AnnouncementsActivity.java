/*
 * Lists announcements supplied by AnnouncementAdapter and closes when the layout
 * rl_announcements_vv is tapped. Views are wired in onContentChanged, which setContentView in
 * onCreate fires.
 */
package com.pritaza.speedhelper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.adapter.AnnouncementAdapter;

public class AnnouncementsActivity extends Activity {
	ListView mListView;
	RelativeLayout mRelativeLayout;
	ImageView mImageViewBack;
	AnnouncementAdapter mAnnouncementAdapter;

	@Override
	public void onContentChanged() {
		// The adapter gets only the context, so the announcement data comes from the adapter
		// itself.
		mAnnouncementAdapter = new AnnouncementAdapter(this);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_announcements_vv);
		mImageViewBack = (ImageView) findViewById(R.id.back);
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mAnnouncementAdapter);
		// The whole layout, not the back image, carries the close listener.
		mRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		super.onContentChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_announcements);
		super.onCreate(savedInstanceState);
	}

}
