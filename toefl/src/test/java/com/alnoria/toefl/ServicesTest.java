package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alnoria.toefl.view.activities.personalcenter.RegulationsActivity;
import com.alnoria.toefl.view.activities.personalcenter.UanmeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: after buying a service, "our services" and its regulations. The purchase that opens it stays
 * unpaid from a user's start (billing stand-ins), so the screen is started as the payment result starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void ourServicesOpensTheRegulations() throws Exception {
        UanmeActivity services = ToeflApp.launch(UanmeActivity.class, new Intent());
        ToeflApp.tap(services.findViewById(R.id.tv_right));
        RegulationsActivity rules = ToeflApp.launch(RegulationsActivity.class, shadowOf(services).getNextStartedActivity());
        assertTrue(ToeflApp.texts(rules.getWindow().getDecorView()).contains(rules.getString(R.string.hub_regulations_text)));
        ToeflApp.tap(rules.findViewById(R.id.xm_pg_rl_iv_back));
        assertEquals(true, rules.isFinishing());
    }
}
