/*
 * Shows the user's orders as six swipeable pages, one fragment per order state, with a sliding tab
 * strip bound to the pager. The views found in initFindViewById are used by initData, which builds
 * the fragment list, attaches the adapter and then picks the starting tab from the launching
 * intent. The adapter and the tab listener both index the same mFragments list, so a tab position,
 * a pager position and a list index always refer to the same fragment.
 */
package com.pritaza.speedhelper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.fragment.AllOrderFragment;
import com.pritaza.speedhelper.fragment.CompleteOrderFragment;
import com.pritaza.speedhelper.fragment.DeliverGoodsFragment;
import com.pritaza.speedhelper.fragment.WaitPayFragment;
import com.pritaza.speedhelper.fragment.WaitPickGoodsFragment;
import com.pritaza.speedhelper.fragment.WaitSeizeOrderFragment;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ViewFindUtils;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity implements OnTabSelectListener {
    private TextView mTv_alltitle;
    private ImageView mBack;
    private ViewPager vp;
    private SlidingTabLayout mTabLayout_2;
    private String[] mTitles;
    /**
     * Built once in initData; its order fixes tab order, so index 2 is WaitSeizeOrderFragment, 4
     * is DeliverGoodsFragment and 5 is CompleteOrderFragment.
     */
    private ArrayList<Fragment> mFragments;
    private FragmentAdapter mAdapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
    }

    @Override
    protected void initFindViewById() {

        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mBack = (ImageView) findViewById(R.id.iv_all_back);
        View decorView = getWindow().getDecorView();
        vp = ViewFindUtils.find(decorView, R.id.vp);
        mTabLayout_2 = ViewFindUtils.find(decorView, R.id.tl_2);
    }

    @Override
    protected void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing, which falls through to the "code" checks below.
        int waitinglist = getIntent().getIntExtra("waitinglist", 0);
        mTv_alltitle.setText(R.string.myorder);
        // Gives the tab titles, read by position in getPageTitle, so the array needs at least as
        // many entries as there are fragments (six).
        mTitles = getResources().getStringArray(R.array.toptitle_array);
        mFragments = new ArrayList<>();
        mFragments.add(new AllOrderFragment());
        mFragments.add(new WaitPayFragment());
        mFragments.add(new WaitSeizeOrderFragment());
        mFragments.add(new WaitPickGoodsFragment());
        mFragments.add(new DeliverGoodsFragment());
        mFragments.add(new CompleteOrderFragment());

        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        // The tab strip is bound only after the pager has its adapter, since it takes its titles
        // and count from that adapter.
        mTabLayout_2.setViewPager(vp);
        // Either waitinglist 2 (sent by PaySuccessActivity) or code 1 opens the third tab and puts
        // a "refresh" marker into that fragment's arguments.
        if (waitinglist == 2 || getIntent().getIntExtra("code", -1) == 1) { // 旧版侧滑菜单的待抢单同样刷新
            vp.setCurrentItem(2);
            Bundle bundle = new Bundle();
            bundle.putString("refresh", "refresh");
            mFragments.get(2).setArguments(bundle);
        } else if (getIntent().hasExtra("code")) { // 旧版侧滑菜单：0 待支付，1 待抢单，2 待送达，3 已完成
            // Maps a code to a tab index through the array, for example code 2 gives index 4 and
            // code 3 gives index 5; the code must be within 0 to 3.
            vp.setCurrentItem(new int[]{1, 2, 4, 5}[getIntent().getIntExtra("code", 0)]);
        }
        // Registered last, so the setCurrentItem calls above are not reported through this
        // listener.
        mTabLayout_2.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelect(int position) {
        LogUtils.i(position + "");
        // Marks the fragment from the list as visible; the adapter hands out these same instances,
        // so this reaches the page that is shown.
        mFragments.get(position).setUserVisibleHint(true);
    }

    @Override
    public void onTabReselect(int position) {
        LogUtils.i(position + "");
    }

    /**
     * Returns the prebuilt fragments instead of creating new ones, so every page position keeps
     * one fixed fragment instance.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
