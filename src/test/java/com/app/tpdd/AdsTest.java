/*
 * Robolectric tests of the interstitial rhythm and of PicActivity's ads. The first test drives
 * TimeControlUtils.LunchNumAD with interidnum 3 and the two block flags; the second opens
 * PicActivity repeatedly and reads TTInsertAD's log. tearDown sets interidnum back to 10 because
 * SplashModle is a shared singleton.
 */
package com.app.tpdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The ad rhythm of LunchNumAD, and PicActivity's ads running to the stand-ins' "no ad". */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
    }

    @After
    public void tearDown() {
        SplashModle.getSplashModle().setInteridnum("10");
    }

    /**
     * Makes n calls in a row and records each answer; the call counter persists in preferences
     * from one call to the next.
     */
    private List<Boolean> calls(int n) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < n; i++) out.add(TimeControlUtils.LunchNumAD(context));
        return out;
    }

    @Test
    public void everyThirdCallShowsAnAdButNeverWhileCanceladOrClosead() {
        SplashModle.getSplashModle().setInteridnum("3");
        // With interidnum 3 the stored count goes from 1 to 6, and only 3 and 6 divide evenly, so
        // calls three and six are true.
        assertEquals(List.of(false, false, true, false, false, true), calls(6));
        SharedPreUtils.putBoolean("closead", true);
        // Blocked calls return before counting, so the count stays at 6 through both blocked
        // rounds.
        assertFalse(calls(6).contains(true));
        SharedPreUtils.putBoolean("closead", false);
        SharedPreUtils.putBoolean("cancelad", true);
        assertFalse(calls(6).contains(true));
        SharedPreUtils.putBoolean("cancelad", false);
        // Counting resumes at 7, and 9 falls within the next three calls.
        assertTrue(calls(3).contains(true));
    }

    @Test
    public void picActivityFallsBackToTTInsertADWhenTheTencentInterstitialHasNoAd() throws Exception {
        SplashModle.getSplashModle().setInteridnum("1");
        Field iad = PicActivity.class.getDeclaredField("iad");
        iad.setAccessible(true);
        Intent intent = new Intent(context, PicActivity.class).putExtra("picurl", "http://img.example/pic/ad.png");
        // the screen picks the Tencent interstitial or TTInsertAD at random: open it until the
        // Tencent one was asked
        for (int i = 0; i < 40; i++) {
            ShadowLog.clear();
            PicActivity pic = Robolectric.buildActivity(PicActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Each opening logs exactly one TTInsertAD line, showing that its load ended in
            // onError.
            assertEquals(1, ShadowLog.getLogsForTag(TTInsertAD.TAG).size());
            assertTrue(ShadowLog.getLogsForTag(TTInsertAD.TAG).get(0).msg.startsWith("onError"));
            // A non-null iad means the other interstitial was created in that run; the loop stops
            // there, after the log check has passed.
            if (iad.get(pic) != null) return;
        }
        throw new AssertionError("the Tencent interstitial was never asked");
    }
}
