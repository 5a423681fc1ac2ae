/*
 * Centered rating prompt with a yes and a no button that reports clicks through the nested
 * DialogInterface. The themed constructor sets gravity, the window animation and cancel on outside
 * touch. setMode has to be called before the first show, because onCreate sets dialog_rating and
 * initView reads mCurrentMode only then. Clicks reach the listener given to
 * setRatingDialogListener.
 */
package com.pritaza.speedhelper.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pritaza.speedhelper.R;

public class RatingDialog extends Dialog{

	/**
	 * Two buttons mode
	 */
	public static final int MODE_TWO_BUTTON= 0;

	/**
	 * One button mode
	 */
	public static final int MODE_ONE_BUTTON= 1;

 
	/**
	 * Current button mode
	 */
	private int mCurrentMode = MODE_TWO_BUTTON;


	private RelativeLayout rlYes;
	private RelativeLayout rlNo;
	private DialogInterface interfaceDialog;
	/**
	 * 构造方法
	 *
	 * @param context 上下文对象，可以是当前的activity,也可以是fragmentactivity
	 */
	public RatingDialog(Context context) {
		super(context);
	}

	/**
	 * 构造方法
	 *
	 * @param context 上下文对象，可以是当前的activity,也可以是fragmentactivity
	 * @param themeResId 显示的样式
	 */
	public RatingDialog(Context context, int themeResId) {
		super(context, themeResId);


		// These window settings apply only with this constructor; the one-argument form keeps the
		// default gravity and animation.
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DataSheetAnimation);  //添加动画
		setCanceledOnTouchOutside(true);
	}


	/**
	 * Set mode
	 * @param mode
	 */
	public void setMode(int mode) {
		mCurrentMode = mode;

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//默认调用软键盘是非正常显示,无法获得交点
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    //这里是重要代码

		setContentView(R.layout.dialog_rating);
		initView();
	}

	private void initView() {
		rlYes = (RelativeLayout) findViewById(R.id.rlYes);
		rlNo = (RelativeLayout) findViewById(R.id.rlNo);

		// A mode other than the two constants leaves both buttons as the layout defines them.
		switch (mCurrentMode) {
			case MODE_TWO_BUTTON:
				rlYes.setVisibility(View.VISIBLE);
				rlNo.setVisibility(View.VISIBLE);
				break;

			case MODE_ONE_BUTTON:
				// Only the no button is hidden; the yes button keeps whatever visibility the
				// layout gives it.
				rlNo.setVisibility(View.GONE);

				break;

			default:
				break;
		}

		rlYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Neither handler dismisses the dialog, so the listener has to close it if needed;
				// with no listener set a click does nothing.
				if(interfaceDialog != null){
					interfaceDialog.OnOkClickListener();
				}
			}
		});

		rlNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(interfaceDialog != null){
					interfaceDialog.OnCancelClickListener();
				}
			}
		});

	}

	public void setRatingDialogListener(DialogInterface dialogInterface){
		this.interfaceDialog = dialogInterface;
	}

	public interface DialogInterface{
		public void OnOkClickListener();
		public void OnCancelClickListener();
	}
}
