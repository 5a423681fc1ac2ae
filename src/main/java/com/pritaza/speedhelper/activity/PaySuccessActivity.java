/*
 * Shows the payment result after a successful payment, with two ways forward. "Check order" opens
 * MyOrderActivity on its pending-grab tab, and "again order" reopens PlaceOrderActivity using the
 * order type, address and coordinates stored in UserSpBusiness. Every action finishes this
 * activity, so it does not stay on the back stack.
 */
package com.pritaza.speedhelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIv_all_back;
    private TextView mTv_alltitle;
    private Button mBt_check_order;
    private Button mBt_again_order;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.pay_success);
    }

    @Override
    protected void initFindViewById() {
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mBt_check_order = (Button) findViewById(R.id.bt_check_order);
        mBt_again_order = (Button) findViewById(R.id.bt_again_order);
    }

    @Override
    protected void initEvent() {
        mIv_all_back.setOnClickListener(this);
        mBt_check_order.setOnClickListener(this);
        mBt_again_order.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTv_alltitle.setText(R.string.pay_results);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.bt_check_order:  //查看订单,/ MyOrderActivity/跳转页
                Intent intent_order = new Intent(this, MyOrderActivity.class);
                // waitinglist 2 makes MyOrderActivity open the third tab and mark that fragment
                // for a refresh.
                intent_order.putExtra("waitinglist", 2);
                startActivity(intent_order);
                finish();
                break;
            case R.id.bt_again_order: //再次下单
                // The stored order state is passed on as the order type for the new order.
                String orderidstate = UserSpBusiness.getInstance().getOrderidstate();
                LogUtils.e(orderidstate);
                Intent intent = new Intent(this, PlaceOrderActivity.class);
                intent.putExtra("orderType", orderidstate);
                intent.putExtra("name", UserSpBusiness.getInstance().getAddress());
                // Latitude and longitude pass through Double.valueOf, so they travel as boxed
                // Double values, and a stored value that cannot be parsed as a number would throw
                // here.
                intent.putExtra("mLatitude", Double.valueOf(UserSpBusiness.getInstance().getLatitude()));
                intent.putExtra("mLongitude", Double.valueOf(UserSpBusiness.getInstance().getLongitude()));
                startActivity(intent);
                finish();
                break;
        }
    }
}
