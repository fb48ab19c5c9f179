/*
 * Robolectric tests of the ringtone home (category grid and search tab), the category ring list
 * and both ringtone search flows, run against StubServer. setUp fixes every clip's length and
 * makes each MediaPlayer fail on calls its state forbids, so a wrong order of play calls fails the
 * test. Helpers read adapter rows and every text on a window, start a bottom pull through the
 * activity's own refresh listener, find a tab's fragment view, and read or write private fields by
 * reflection so tests can change records the server sent. The tests cover paging, playing,
 * download requests, the no-match fallback feed, the last page, a proxy setting and a record
 * without a URL.
 */
package com.app.tpdd;

import static com.app.tpdd.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.activity.SearchRingActivityItem;
import com.app.tpdd.ringxx.activity.FenLeiDetailRingXXActivity;
import com.app.tpdd.ringxx.activity.MainRingXXActivity;
import com.app.tpdd.ringxx.activity.RingXXBannerHomeActivity;
import com.app.tpdd.ringxx.activity.SearchRingXXActivityItem;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The ringtone home (categories, search tab) and the ringtone search against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RingTest {

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        // every clip plays for 20 s; a player refuses calls that its state does not allow, as a device's does
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Because ASSERT throws, a tap that plays while another clip is still preparing fails the
        // test unless the screen handles that order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
    }

    private static AdapterView<?> list(Activity a) {
        // Every ring list screen tested here uses left_listview as its list.
        return a.findViewById(R.id.left_listview);
    }

    private static String rowText(AdapterView<?> lv, int pos, int id) {
        // The adapter builds a fresh view for pos with no view to reuse, so rows off screen can be
        // read too.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that adds the text of every TextView under v in child order; TextView
     * subclasses such as buttons are included.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Collects from the decor view, so a check can find a label anywhere on the window, such as
     * the now-playing line.
     */
    private static List<String> screen(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void pullUp(Activity a) {
        ((SwipyRefreshLayout.OnRefreshListener) a).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    /** The one tab fragment's view of the ringtone home. */
    private static View tab(Activity home, String tag) {
        // The home hosts its tabs inside one fragment, taken as index 0, whose child manager finds
        // them by tag; getView is null until that tab has been created.
        return ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void categoryTabOpensItsRingsWhichPagePlayAndDownload() throws Exception {
        Activity home = Robolectric.buildActivity(RingXXBannerHomeActivity.class).setup().get();
        // Idling creates the default category tab.
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> grid = tab(home, "fenlei").findViewById(R.id.fl_gld);
        // Nine categories are shown, the first being the one opened below.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("抖音热歌", rowText(grid, 0, R.id.tv_title));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent it = shadowOf(home).getNextStartedActivity();
        assertEquals(FenLeiDetailRingXXActivity.class.getName(), it.getComponent().getClassName());

        Activity rings = Robolectric.buildActivity(FenLeiDetailRingXXActivity.class, it).setup().get();
        AdapterView<?> lv = list(rings);
        waitFor(() -> lv.getAdapter().getCount() == 20);
        assertEquals("抖音热歌1", rowText(lv, 0, R.id.tv_title));
        // The category name also appears on the ring list screen.
        assertTrue(screen(rings).contains("抖音热歌"));
        pullUp(rings);
        waitFor(() -> lv.getAdapter().getCount() == 40);
        // The second page starts at ring 21, in row 20.
        assertEquals("抖音热歌21", rowText(lv, 20, R.id.tv_title));

        // a tap plays the ring and shows what is playing, also when it follows a tap on another still preparing
        lv.performItemClick(null, 1, 0);
        lv.performItemClick(null, 0, 0);
        waitFor(() -> screen(rings).contains("正在播放--抖音热歌1"));

        // a long press offers the download (and plays nothing), which goes to the public Music folder as title.mp3
        String url = "http://img.example/audio/xx-317133-0.mp3";
        // onItemLongClick returns true when the press is consumed.
        assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download goes through the system DownloadManager, whose shadow records each enqueued
        // request.
        ShadowDownloadManager dm = shadowOf((DownloadManager) rings.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        DownloadManager.Request request = dm.getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        // The destination is the public Music folder with the ring's title as the file name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Music/抖音热歌1.mp3"));

        // a clip that fails while playing says so; the screen closes cleanly then, and when nothing played
        shadowOf((MediaPlayer) field(rings, "mediaPlayer")).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("抱歉!该歌曲播放失败！", ShadowToast.getTextOfLatestToast());
        rings.finish();
        // A second screen from the same intent is destroyed without any tap, the case where
        // nothing played.
        Robolectric.buildActivity(FenLeiDetailRingXXActivity.class, it).setup().pause().stop().destroy();
    }

    @Test
    public void searchTabListsAHotWordsRingsAndFallsBackWhenNothingMatches() throws Exception {
        Activity home = Robolectric.buildActivity(RingXXBannerHomeActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("search");
        // Idling creates the search tab after the switch.
        shadowOf(Looper.getMainLooper()).idle();
        View search = tab(home, "search");
        AdapterView<?> words = search.findViewById(R.id.gride);
        waitFor(() -> words.getAdapter().getCount() == 8);
        // A hot-word row shows its 1-based rank, three spaces and the word, so position 5 reads as
        // rank 6.
        assertEquals("6   抖音热歌", rowText(words, 5, R.id.title));
        words.performItemClick(null, 5, 0);
        Intent hit = shadowOf(home).getNextStartedActivity();
        // The word travels in the "position" extra.
        assertEquals("抖音热歌", hit.getStringExtra("position"));
        ActivityController<SearchRingXXActivityItem> hits = Robolectric.buildActivity(SearchRingXXActivityItem.class, hit).setup();
        AdapterView<?> found = list(hits.get());
        waitFor(() -> found.getAdapter().getCount() == 20);
        assertEquals("抖音热歌1", rowText(found, 0, R.id.tv_title));
        pullUp(hits.get());
        waitFor(() -> found.getAdapter().getCount() == 40);
        assertEquals("抖音热歌21", rowText(found, 20, R.id.tv_title));
        // a long press is only the download; a record without a listen count still shows; leaving is clean
        assertTrue(found.getOnItemLongClickListener().onItemLongClick(found, null, 0, 0));
        set(((List<?>) field(hits.get(), "mlist")).get(0), "listencount", null);
        // listencount was cleared on the first record above; rendering row 0 again checks that a
        // null count shows as zero.
        assertTrue(rowText(found, 0, R.id.tv_time).endsWith("人气0w次"));
        hits.pause().stop().destroy();

        ((EditText) search.findViewById(R.id.editText)).setText("没有这首铃声");
        // tv_share is the button that starts a search with the typed word.
        search.findViewById(R.id.tv_share).performClick();
        Intent it = shadowOf(home).getNextStartedActivity();
        assertEquals("没有这首铃声", it.getStringExtra("position"));

        Activity result = Robolectric.buildActivity(SearchRingXXActivityItem.class, it).setup().get();
        AdapterView<?> lv = list(result);
        // Nothing matches, so the screen fills with 30 recommended rings and shows the fallback
        // toast.
        waitFor(() -> lv.getAdapter().getCount() == 30);
        assertEquals("搜索无数据,已为你推荐其他热门铃声", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 30; i++) assertTrue(rowText(lv, i, R.id.tv_title).startsWith("热门推荐"));
    }

    @Test
    public void searchOpensResultsThatPage() throws Exception {
        Activity main = Robolectric.buildActivity(MainRingXXActivity.class).setup().get();
        AdapterView<?> words = main.findViewById(R.id.gride);
        waitFor(() -> words.getAdapter().getCount() == 8);
        EditText box = main.findViewById(R.id.editText);
        box.setText("烟花");
        // Moving the main-looper clock on by 300 ms runs the suggestion work posted after typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView tips = main.findViewById(R.id.listview);
        waitFor(() -> tips.getAdapter().getItemCount() == 5);
        // While suggestions are shown, the hot-word grid's container is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.view_gridview).getVisibility());
        // RecyclerView creates no view holders until measured and laid out; an exact 480 by 800
        // pass makes position 0 available.
        tips.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tips.layout(0, 0, 480, 800);
        View first = tips.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("烟花与星辰", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        assertEquals("烟花与星辰", shadowOf(main).getNextStartedActivity().getStringExtra("position"));
        // a word that suggests nothing empties the list, and the list is told
        int[] told = {0};
        // A one-element array lets the anonymous observer count notifications, since an empty list
        // alone would not show the adapter was told.
        tips.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }
        });
        box.setText("没有这首铃声");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> told[0] > 0);
        assertEquals(0, tips.getAdapter().getItemCount());

        box.setText("周杰伦");
        main.findViewById(R.id.tv_share).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        // This screen's search opens SearchRingActivityItem, not the XX variant.
        assertEquals(SearchRingActivityItem.class.getName(), it.getComponent().getClassName());
        assertEquals("周杰伦", it.getStringExtra("position"));
        // The back button finishes the search screen.
        main.findViewById(R.id.iv_back).performClick();
        assertTrue(main.isFinishing());

        Activity result = Robolectric.buildActivity(SearchRingActivityItem.class, it).setup().get();
        AdapterView<?> lv = list(result);
        // The first page holds 30 rings; the pull adds 10 more, so row 39 is the 40th.
        waitFor(() -> lv.getAdapter().getCount() == 30);
        assertEquals("周杰伦 1", rowText(lv, 0, R.id.tv_title));
        pullUp(result);
        waitFor(() -> lv.getAdapter().getCount() == 40);
        assertEquals("周杰伦 40", rowText(lv, 39, R.id.tv_title));

        // a tap plays, also after a tap on another still preparing; a long press is only the download
        lv.performItemClick(null, 0, 0);
        lv.performItemClick(null, 1, 0);
        // The second tap comes while the first clip may still be preparing; the player set in
        // setUp throws if the screen calls it in the wrong state.
        waitFor(() -> screen(result).contains("正在播放--周杰伦 2"));
        assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0));
    }

    @Test
    public void searchEmptyBoxToastsAndOpensNothing() throws Exception {
        Activity main = Robolectric.buildActivity(MainRingXXActivity.class).setup().get();
        // Idling lets the screen finish its startup work before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_share).performClick();
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());
        // An empty box opens no screen, so nothing was recorded.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static ActivityController<SearchRingActivityItem> results(String word) {
        // The word goes in the "position" extra, and setup() starts the first load.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SearchRingActivityItem.class).putExtra("position", word);
        return Robolectric.buildActivity(SearchRingActivityItem.class, it).setup();
    }

    @Test
    public void searchLastPageSaysNoMoreAndLeavingWithoutPlayingIsClean() throws Exception {
        ActivityController<SearchRingActivityItem> screen = results("烟花与星辰");
        Activity result = screen.get();
        AdapterView<?> lv = list(result);
        // Only four results exist, so the first page is also the last.
        waitFor(() -> lv.getAdapter().getCount() == 4);
        pullUp(result);
        shadowOf(Looper.getMainLooper()).idle();
        // A pull past the end only shows the no-more toast; the count stays at 4.
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(4, lv.getAdapter().getCount());
        // Leaving without any tap runs the destroy path with nothing played.
        screen.pause().stop().destroy();
    }

    /** On a device with a Wi-Fi proxy the results screen says the network is off and leaves no loading dialog. */
    @Test
    public void searchBehindAProxyNoLoadingDialogStays() throws Exception {
        // System properties outlive the test, so the proxy host is set only here and cleared in
        // finally.
        System.setProperty("http.proxyHost", "proxy.example");
        try {
            results("周杰伦");
            assertEquals("当前网络异常！请检查网络！", ShadowToast.getTextOfLatestToast());
            // The loading dialog must have been dismissed after the network error.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }

    @Test
    public void searchNoMatchShowsTheFallbackFeedAndAnItemWithoutUrlDoesNotPlay() throws Exception {
        Activity result = results("没有这首铃声").get();
        AdapterView<?> lv = list(result);
        // The fallback feed gives ten rings.
        waitFor(() -> lv.getAdapter().getCount() == 10);
        assertEquals("热门铃声 1", rowText(lv, 0, R.id.tv_title));

        // a record the server sends without a url
        set(((List<?>) field(result, "mlist")).get(0), "url", "");
        // With the first record's url blanked above, a tap and a long press must only toast.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals("抱歉该歌曲暂不支持播放", ShadowToast.getTextOfLatestToast());
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        assertEquals("抱歉该歌曲暂不支持下载", ShadowToast.getTextOfLatestToast());
        Dialog shown = ShadowDialog.getLatestDialog();
        // null when no dialog was ever created, which also passes.
        assertTrue(shown == null || !shown.isShowing());
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField only sees fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        // Same lookup as field(), but writes value, which may be null, into the field.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
