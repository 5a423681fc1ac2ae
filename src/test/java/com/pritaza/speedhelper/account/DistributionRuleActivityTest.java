/*
 * Opens the delivery-rules screen and checks its text by the opening heading and a phrase from the
 * fee part. It then checks that the back arrow finishes the screen, and opens the red packets
 * screen to confirm it shows its empty message once.
 */
package com.pritaza.speedhelper.account;

import android.view.View;
import android.widget.TextView;

import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.DistributionRuleActivity;
import com.pritaza.speedhelper.activity.MyRedpacketsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The delivery rules and the red packets screen. */
public class DistributionRuleActivityTest extends AppTest {

    @Test
    public void deliveryRulesAndRedPacketsShow() {
        DistributionRuleActivity a = Robolectric.buildActivity(DistributionRuleActivity.class).setup().get();
        String rules = ((TextView) a.findViewById(R.id.webview_distributionrule)).getText().toString();
        assertTrue(rules.startsWith("配送规则") && rules.contains("配送费按"));
        a.findViewById(R.id.iv_all_back).performClick();
        assertTrue(a.isFinishing());
        // findViewsWithText searches the whole decor view. A count of exactly 1 therefore also
        // fails if the empty message were shown twice.
        ArrayList<View> shown = new ArrayList<>();
        Robolectric.buildActivity(MyRedpacketsActivity.class).setup().get().getWindow().getDecorView()
                .findViewsWithText(shown, "暂无红包", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
