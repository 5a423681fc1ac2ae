/*
 * Date-and-time dialog built from pickerview_time. setTime preloads the DatePicker and the 24-hour
 * TimePicker, and the confirm button combines both into a Date for the registered listener. The
 * dialog stays open unless the listener closes it.
 */
package com.pritaza.speedhelper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.pritaza.speedhelper.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器（年月日时分），点击确定把选中的时间交给OnTimeSelectListener，由调用者决定是否关闭
 */
public class TimePickerView extends Dialog {
    /**
     * ALL is the only value, and the constructor never reads the type it is given.
     */
    public enum Type {
        ALL // 年月日时分
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        setTitle("选取时间");
        setContentView(R.layout.pickerview_time);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        // 24-hour mode makes getHour return 0 to 23, which fits HOUR_OF_DAY in the Calendar set
        // below.
        timePicker.setIs24HourView(true);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // DatePicker months are 0-based like Calendar's, so they pass straight through.
                // Seconds are set to 0, but the milliseconds of the current moment remain from
                // getInstance.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute(), 0);
                // setOnTimeSelectListener must be called before the user can press confirm;
                // otherwise this call fails on a null listener.
                timeSelectListener.onTimeSelect(calendar.getTime());
            }
        });
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is already 0-based, matching what updateDate expects.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // setHour and setMinute require API level 23 or higher.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * 滚轮是否循环：系统的选择器滚轮本身就循环滚动
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }
}
