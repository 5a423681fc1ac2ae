// Stand-in for Bigkoo PickerView's OptionsPickerView: a dialog listing the options (one wheel) with a submit
// button; submitting tells the listener which option is checked.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class OptionsPickerView<T> extends Dialog {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final ListView listView;
    private final Button submit;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        submit = new Button(context);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener hears of a choice only when a row is checked, so submitting without
                // setSelectOptions or a tap just closes; the library's wheel always has a current
                // item to report.
                if (listener != null && listView.getCheckedItemPosition() != ListView.INVALID_POSITION) {
                    listener.onOptionsSelect(listView.getCheckedItemPosition(), 0, 0);
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(submit);
        setContentView(layout);
    }

    public void setPicker(ArrayList<T> options) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, options));
    }

    public void setSubmitText(String text) {
        submit.setText(text);
    }

    /** A list does not wrap around, so only false (the app's value) is honoured. */
    public void setCyclic(boolean cyclic) {
    }

    public void setSelectOptions(int option1) {
        listView.setItemChecked(option1, true);
        listView.setSelection(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }
}
