/*
 * Checks the feedback screen's input rules. Text of only spaces is refused and the screen stays
 * open. Input over 500 characters is cut to 500 with a warning. The counter follows the typed
 * length, and a valid text submits and closes the screen.
 */
package com.pritaza.speedhelper.account;

import android.widget.EditText;
import android.widget.TextView;

import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback. */
public class FeedbackActivityTest extends AppTest {

    @Test
    public void emptyFeedbackIsRefusedTextIsSubmitted() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = a.findViewById(R.id.et_content);
        TextView count = a.findViewById(R.id.tv_left_num);
        content.setText("   ");
        a.findViewById(R.id.iv_all_right).performClick();
        assertEquals("请输入意见信息", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // new char[501] is 501 NUL characters, each replaced with 好, so one character over the
        // limit is set in a single call. The field keeps 500 of them.
        content.setText(new String(new char[501]).replace('\0', '好'));
        assertEquals(500, content.length());
        assertEquals("500", count.getText().toString());
        assertEquals("意见在500字范围内", ShadowToast.getTextOfLatestToast());
        content.setText("送得很快");
        // The counter shows the typed length, not what is left: 4 for the four characters of 送得很快.
        assertEquals("4", count.getText().toString());
        a.findViewById(R.id.iv_all_right).performClick();
        assertTrue(a.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
