/*
 * Collects free-text feedback of up to MAX_NUM characters. A TextWatcher trims any excess after
 * each edit, updates a count label and keeps the cursor at the end. The right header icon acts as
 * submit. Submitting only checks that the trimmed text is non-empty, then closes the screen with a
 * success toast; otherwise it asks for input.
 */
package com.pritaza.speedhelper.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.base.BaseActivity;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.OtherUtils;
import com.pritaza.speedhelper.utils.ToastUtils;

/**
 * 描述：意见反馈界面
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Character limit enforced in afterTextChanged and quoted in the overflow toast.
     */
    private static final int MAX_NUM = 500;
    private EditText etContent;
    /**
     * Shows the current length of the text, not how many characters are left.
     */
    private TextView tvLeftNum;


    /**
     * title左边的图标
     */
    private ImageView mIv_all_back;

    private TextView mTv_alltitle;

    private ImageView mIv_all_right;

    /**
     * Overwritten from the EditText on every click, so the value the watcher stores is replaced
     * before it is checked.
     */
    private String mContent;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initFindViewById() {
        etContent = (EditText) findViewById(R.id.et_content);
        tvLeftNum = (TextView) findViewById(R.id.tv_left_num);

        mIv_all_right = (ImageView) findViewById(R.id.iv_all_right);

        mTv_alltitle = (TextView) findViewById(R.id.tv_alltitle);
        mIv_all_back = (ImageView) findViewById(R.id.iv_all_back);
    }

    @Override
    protected void initEvent() {
        mIv_all_back.setOnClickListener(this);
        mIv_all_right.setOnClickListener(this);

        etContent.addTextChangedListener(watcher);
        //禁止横向滚动
        etContent.setHorizontallyScrolling(false);
    }

    @Override
    protected void initData() {
        // The shared header's right icon is made visible and given the commit image, which turns
        // it into the submit control.
        mIv_all_right.setVisibility(View.VISIBLE);
        mIv_all_right.setImageResource(R.mipmap.commit);

        mTv_alltitle.setText(R.string.feedback);

    }

    @Override
    public void onClick(View v) {
        mContent = etContent.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.iv_all_right:
                // Whitespace-only input counts as empty because mContent was trimmed first.
                if (EmptyUtils.isNotEmpty(mContent)) {
                    finish();
                    ToastUtils.showShortToast(this, "提交成功");
                } else {
                    ToastUtils.showShortToast(this, "请输入意见信息");
                }
                break;


        }

    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int
                before, int count) {
            LogUtils.d("onTextChanged" + s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int
                count, int after) {
            LogUtils.d("beforeTextChanged" + s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("afterTextChanged", s.toString());
            // Example: pasting up to 520 characters deletes indices 500 to 519 and leaves 500.
            // That delete fires afterTextChanged again, where a length of 500 is not above
            // MAX_NUM, so the truncation does not repeat.
            if (s.length() > MAX_NUM) {
                s.delete(MAX_NUM, s.length());
                mContent = s.toString();
                ToastUtils.showLongToast(FeedbackActivity.this, "意见在" + MAX_NUM + "字范围内");
            }
            tvLeftNum.setText(String.valueOf(s.length()));
            //让光标始终定位在最后写入的位置，不调用的话每次手动定位光标
            OtherUtils.setEditTextCursorLocation(etContent);
        }
    };
}
