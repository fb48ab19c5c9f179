/*
 * Runs Home_Tab_Fragment inside a bare FragmentActivity under Robolectric, with the stub server
 * started before each test. host assigns SplashActivity.istime, builds the activity, attaches the
 * fragment and drains the main looper; open switches the TabHost to a tag and returns the child
 * fragment registered under it; tags reports which of six fixed tags have a tab spec. The first
 * test compares the tab set and the fragment each tab opens across both istime modes. The second
 * test pages the video grid through waitFor, then plays and downloads one video in
 * VideoPlayActivity.
 */
package com.app.tpdd;

import static com.app.tpdd.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.fragment.AndroidHomeFragment2;
import com.app.tpdd.fragment.MyADWebFragment1;
import com.app.tpdd.fragment.PersonalCenteFragment1;
import com.app.tpdd.fragment.XiaoYouXiFragment;
import com.app.tpdd.ringxx.fragment.RingXXBannerHomeFragment;
import com.app.tpdd.videowallper.activity.VideoPlayActivity;
import com.app.tpdd.videowallper.fragment.VedioTabFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Home_Tab_Fragment in a plain FragmentActivity, and its video tab to VideoPlayActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabsVideoTest {

    @Before
    public void setUp() throws Exception {
        // ensureRunning returns at once after the first start in this JVM, so calling it before
        // every test costs only a property lookup.
        StubServer.ensureRunning();
    }

    @After
    public void tearDown() {
        // istime is static and host() may set it to true, so resetting it keeps the next test from
        // inheriting the open mode.
        SplashActivity.istime = false;
    }

    static Home_Tab_Fragment host(boolean istime) {
        // Assigned before the activity and fragment are built, so the tab set created with the
        // fragment follows the requested mode.
        SplashActivity.istime = istime;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Home_Tab_Fragment tabs = new Home_Tab_Fragment();
        // commitNow attaches the fragment synchronously; the idle that follows runs whatever the
        // tab setup posted to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    static Fragment open(Home_Tab_Fragment tabs, String tag) {
        ((TabHost) tabs.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        shadowOf(Looper.getMainLooper()).idle();
        return tabs.getChildFragmentManager().findFragmentByTag(tag);
    }

    static List<String> tags(Home_Tab_Fragment tabs) {
        TabHost host = tabs.getView().findViewById(android.R.id.tabhost);
        List<String> out = new ArrayList<>();
        // Tags are checked in the fixed order a to f, so the list comes out sorted whatever order
        // the tabs were added in.
        for (String tag : new String[]{"a", "b", "c", "d", "e", "f"}) {
            if (shadowOf(host).getSpecByTag(tag) != null) out.add(tag);
        }
        return out;
    }

    @Test
    public void tabsAsWrittenInBothModesEachOpeningItsFragment() throws Exception {
        Map<String, Class<?>> open = new LinkedHashMap<>();
        open.put("a", AndroidHomeFragment2.class);
        open.put("b", VedioTabFragment.class);
        open.put("c", MyADWebFragment1.class);
        open.put("f", XiaoYouXiFragment.class);
        open.put("e", PersonalCenteFragment1.class);
        Map<String, Class<?>> closed = new LinkedHashMap<>();
        closed.put("a", AndroidHomeFragment2.class);
        closed.put("b", VedioTabFragment.class);
        closed.put("d", RingXXBannerHomeFragment.class);
        closed.put("e", PersonalCenteFragment1.class);
        for (Map<String, Class<?>> mode : List.of(open, closed)) {
            // An identity comparison: true for the first map only, so the open mode runs first and
            // the closed one second.
            Home_Tab_Fragment tabs = host(mode == open);
            // its start helper opens an activity that the manifest holds
            Home_Tab_Fragment.start(tabs.getActivity());
            // resolveActivity yields null for an intent whose component is missing from the
            // manifest, which is what the assertion guards against.
            assertNotNull(tabs.getActivity().getPackageManager().resolveActivity(shadowOf(tabs.getActivity()).getNextStartedActivity(), 0));
            assertEquals(List.of("a", "b", "c", "d", "e", "f").stream().filter(mode::containsKey).toList(), tags(tabs));
            for (Map.Entry<String, Class<?>> tab : mode.entrySet()) {
                Fragment shown = open(tabs, tab.getKey());
                assertEquals(tab.getValue(), shown.getClass());
                assertTrue(shown.isVisible());
            }
        }
    }

    @Test
    public void videoTabPagesTheFeedAndACellPlaysAndDownloadsItsVideo() throws Exception {
        VedioTabFragment videos = (VedioTabFragment) open(host(true), "b");
        GridView grid = videos.getView().findViewById(R.id.gride);
        // The first feed page holds 30 items; one bottom pull adds 5 more for 35, and the next
        // pull only shows the end-of-data toast, leaving the count unchanged.
        waitFor(() -> grid.getAdapter().getCount() == 30);
        videos.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> grid.getAdapter().getCount() == 35);
        videos.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(35, grid.getAdapter().getCount());

        // The listener gets a null view, position 2 and id 2; the started intent must carry that
        // item's video URL.
        grid.performItemClick(null, 2, 2);
        Intent play = shadowOf(videos.getActivity()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        String url = play.getStringExtra("videourl");
        assertTrue(url, url.startsWith("http://img.example/video/") && url.endsWith(".mp4"));

        // Building the player from the captured intent hands it the videourl extra the grid set.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        // The shadow VideoView records the URI it was given, so the player must pass the extra
        // through unchanged.
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        player.findViewById(R.id.btn_down).performClick();
        DownloadManager dm = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request proves a single tap enqueues one download; its URI must be
        // the played URL and its destination a Movies folder.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertNotNull(request);
        assertEquals(url, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().contains("/Movies/"));
    }
}
