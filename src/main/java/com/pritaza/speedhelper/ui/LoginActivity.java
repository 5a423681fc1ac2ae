/*
 * Bare activity: onCreate only calls the superclass and sets no layout.
 */
package com.pritaza.speedhelper.ui;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
	}
}
