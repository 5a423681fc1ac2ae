package com.pritaza.speedhelper.account;

import android.widget.TextView;

import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.DistributionRuleActivity;
import com.pritaza.speedhelper.activity.MyRedpacketsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The delivery rules and the red packets screen (issue 4, job 7). */
public class DistributionRuleActivityTest extends AppTest {

    @Test
    public void deliveryRulesShowAndRedPacketsScreenOpens() {
        DistributionRuleActivity a = Robolectric.buildActivity(DistributionRuleActivity.class).setup().get();
        String rules = ((TextView) a.findViewById(R.id.webview_distributionrule)).getText().toString();
        assertTrue(rules.startsWith("配送规则") && rules.contains("配送费按"));
        a.findViewById(R.id.iv_all_back).performClick();
        assertTrue(a.isFinishing());
        assertFalse(Robolectric.buildActivity(MyRedpacketsActivity.class).setup().get().isFinishing());
    }
}
