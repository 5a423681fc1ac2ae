/*
 * Shows the activity_evaluate layout with no behaviour of its own; onContentChanged just defers to
 * the superclass.
 */
package com.pritaza.speedhelper.ui;

import android.app.Activity;
import android.os.Bundle;

import com.pritaza.speedhelper.R;

public class EvaluateActivity extends Activity {
   @Override
protected void onCreate(Bundle savedInstanceState) {
	setContentView(R.layout.activity_evaluate);
	super.onCreate(savedInstanceState);
}
	@Override
	public void onContentChanged() {
	
		
		super.onContentChanged();
	}
}
