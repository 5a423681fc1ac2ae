/*
 * Activity that only shows the red packets layout; it wires no views, events or data.
 */
package com.pritaza.speedhelper.activity;

import android.os.Bundle;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;

public class MyRedpacketsActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_redpackets);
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
