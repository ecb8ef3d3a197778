package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alnoria.toefl.view.activities.personalcenter.RegulationsActivity;
import com.alnoria.toefl.view.activities.personalcenter.UanmeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job: after buying a service, "our services" (the paid course, listed once with how many were
 * bought) and its regulations. The purchase that opens it stays unpaid from a user's start (billing
 * stand-ins): the test pays it on the server and starts the screen as the payment result starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void ourServicesOpensTheRegulations() throws Exception {
        Shopper.boughtListeningCourse("13700000027");

        UanmeActivity services = ToeflApp.launch(UanmeActivity.class, new Intent());
        final ListView list = services.findViewById(R.id.lv);
        ToeflApp.waitUntil("my services", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        List<String> row = ToeflApp.texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.toString(), row.contains("托福听力在线辅课") && row.contains("x1"));
        ToeflApp.tap(services.findViewById(R.id.tv_right));
        RegulationsActivity rules = ToeflApp.launch(RegulationsActivity.class, shadowOf(services).getNextStartedActivity());
        assertTrue(ToeflApp.texts(rules.getWindow().getDecorView()).contains(rules.getString(R.string.hub_regulations_text)));
        ToeflApp.tap(rules.findViewById(R.id.xm_pg_rl_iv_back));
        assertEquals(true, rules.isFinishing());
    }
}
