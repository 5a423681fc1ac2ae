/*
 * Concrete BaseActivity subclass whose four setup hooks (content view, view lookup, events and
 * data) all do nothing.
 */
package com.pritaza.speedhelper.base;

import android.os.Bundle;

public class BaseBaiduMapActivity extends BaseActivity{
	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}

	@Override
	protected void initFindViewById() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {

	}

}
