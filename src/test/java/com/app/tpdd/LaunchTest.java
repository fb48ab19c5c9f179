/*
 * Robolectric tests that start the app as the launcher would and check what MainActivity shows.
 * launch follows the launcher activity to the screen it starts, tabs lists which of the tags a to
 * f the TabHost holds, and texts gathers the text of every visible, non-empty TextView. setUp
 * starts StubServer and sets openadbb to 0 before each test; a test can then change it, and the
 * stored preferences, before it calls launch.
 */
package com.app.tpdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** From the launcher to MainActivity's tabs, the daily launch count and the double Back. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        SplashModle.getSplashModle().setOpenadbb("0");
    }

    /** Starts the manifest's launcher activity as the system would, then the screen it opens. */
    static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(first, launcher).setup().get();
        // The launcher activity must finish itself during setup, having already started the next
        // screen.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> second = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(second, next).setup().get();
        // Runs the work posted to the main thread so the screen is checked after it settles.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    static List<String> tabs(Activity activity) {
        TabHost host = activity.findViewById(android.R.id.tabhost);
        List<String> tags = new ArrayList<>();
        // Tags missing from the TabHost give a null spec and are left out, keeping the a to f
        // order.
        for (String tag : new String[]{"a", "b", "c", "d", "e", "f"}) {
            if (shadowOf(host).getSpecByTag(tag) != null) tags.add(tag);
        }
        return tags;
    }

    static void texts(View view, List<String> out) {
        // A hidden view's whole subtree is skipped, since isShown is false for it and all its
        // children.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void launcherOpensMainActivityWithTheTabsOfTheMode() throws Exception {
        Activity shown = launch();
        assertTrue(shown instanceof MainActivity);
        assertFalse(SplashActivity.istime);
        // With openadbb 0 the tab tagged c is absent.
        assertEquals(List.of("a", "b", "d", "e"), tabs(shown));
        List<String> seen = new ArrayList<>();
        texts(shown.getWindow().getDecorView(), seen);
        System.out.println("Screen: " + shown.getClass().getSimpleName() + "\nTabs: " + tabs(shown) + "\nTexts: " + seen);
        assertTrue(seen.containsAll(List.of("首页", "语录", "铃声", "我的")));
    }

    @Test
    public void openTimeControlWithWelfareOpenAddsTabC() throws Exception {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        // A first launch stored at 1 ms makes the elapsed time nearly the whole current epoch
        // time, so getOpen exceeds any usual timectl.
        SharedPreUtils.putLong("firstlaunchtime", 1);
        SplashModle.getSplashModle().setOpenadbb("open");
        Activity shown = launch();
        assertTrue(SplashActivity.istime);
        assertEquals(List.of("a", "b", "c", "d", "e"), tabs(shown));
    }

    @Test
    public void aDayIsCountedOnceAndTheFourthSetsCancelad() throws Exception {
        MainActivity main = (MainActivity) launch();
        main.updateLaunchDays();
        assertEquals(1, SharedPreUtils.getInt(Constants.LAUNCH_DAYS, 0));
        for (int day = 2; day <= 4; day++) {
            // cancelad stays unset while at most three days are counted.
            assertFalse(SharedPreUtils.getBoolean("cancelad"));
            // Moves the stored time to before today's start, as given by getTimesmorning, so the
            // next update counts a new day.
            SharedPreUtils.putLong("currentTimeKey", MainActivity.getTimesmorning() - 3600);
            main.updateLaunchDays();
            assertEquals(day, SharedPreUtils.getInt(Constants.LAUNCH_DAYS, 0));
        }
        assertTrue(SharedPreUtils.getBoolean("cancelad"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesOnceOnlyToasts() throws Exception {
        Activity main = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back is consumed: onKeyDown returns true, shows the exit_app toast and keeps
        // the activity open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes within two seconds, so it finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
