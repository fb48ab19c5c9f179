/*
 * Exercises the wallpaper screens against the stub server under Robolectric, each test waiting on
 * asynchronous answers through waitFor, which keeps idling the main looper. setUp starts the
 * server and saves SplashActivity.istime, and tearDown restores it, because the home test changes
 * it. Small helpers pop the next started intent and check its class, build activities through
 * setup, fetch the latest popup, simulate a held press, read the system wallpaper bitmap, search a
 * view tree for text and find a topic page fragment. Tests then follow a screen from its feed into
 * the picture viewers and check wallpapers, downloads and toasts.
 */
package com.app.tpdd;

import static com.app.tpdd.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.activity.MeiZuZhuanTiActivityAD;
import com.app.tpdd.activity.MeizuZhuanTiDetailActivity;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.TXPicActivity;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.androidbizhi.activity.AndroidZuiXinActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.androidbizhi.fragment.AndroidHomeFragment2;
import com.app.tpdd.pictureview.ImageDetailFragment;
import com.app.tpdd.ringxx.activity.MainRingXXActivity;
import com.app.tpdd.utils.SharedPreUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The wallpaper screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Used as the category key; the server returns 35 items named wp-0-N for it, so a list shows
     * 30 first and 35 after one pull.
     */
    static final String CAT_SCENERY = "4e4d610cdf714d2966000000"; // 风景, 35 wallpapers wp-0-N
    static final String PIC = "http://img.example/pic/";

    /**
     * Holds the value found before the test so tearDown can put it back, whatever it was.
     */
    private boolean istime;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        istime = SplashActivity.istime;
    }

    @After
    public void tearDown() {
        SplashActivity.istime = istime;
    }

    static int count(View adapterView) {
        return ((AdapterView<?>) adapterView).getAdapter().getCount();
    }

    static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so consecutive calls walk
        // through the started activities in order.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views are laid out before the test touches them.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static PopupWindow popup() {
        // The latest popup created in the application, so after a second long press this returns
        // the newer window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Presses v at its centre, holds past the long-press timeout, then lifts the finger. */
    static void longPress(View v) {
        // Both events use the same down time t; idleFor advances the looper clock past the
        // long-press timeout with a 100 ms margin so the pending long-press callback fires while
        // the finger is still down.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static android.graphics.Bitmap wallpaper(Context c) {
        // Reads the bitmap recorded for the system wallpaper; the failure test expects null when
        // nothing was set.
        return shadowOf(WallpaperManager.getInstance(c)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** Tab a loads the newest feed, pages on a pull up, opens a picture; the banner turns and opens its topic. */
    @Test
    public void homeGridPagesOpensPictureAndBannerOpensTopic() throws Exception {
        SplashActivity.istime = true;
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The home tab fragment is registered under tag a by MainActivity.
        AndroidHomeFragment2 home = (AndroidHomeFragment2) main.getSupportFragmentManager().findFragmentByTag("a");
        View grid = home.getView().findViewById(R.id.gride1);
        waitFor(() -> count(grid) == 30);
        home.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // 30 items after the first load, 60 after one bottom pull; position 45 below therefore
        // lies in the second page.
        waitFor(() -> count(grid) == 60);
        ((AdapterView<?>) grid).performItemClick(null, 45, 0);
        String url = next(main, PicActivity.class).getStringExtra("picurl");
        // The opened URL must start with the wp- prefix and must not end in -s.png.
        assertTrue(url, url.startsWith(PIC + "wp-") && !url.endsWith("-s.png"));

        // The banner's first child is its ViewPager, which must hold four pages.
        ViewPager pages = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.banner)).getChildAt(0);
        assertEquals(4, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        // The first banner page opens the topic detail with id 3083.
        assertEquals("3083", next(main, MeizuZhuanTiDetailActivity.class).getStringExtra("id"));
        assertEquals(0, pages.getCurrentItem());
        // Advancing the clock by 3 seconds lets the banner's automatic turn move it from page 0 to
        // page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pages.getCurrentItem());

        // Buttons and screens pair by index; zuixin and zuire both open AndroidZuiXinActivity, and
        // fenlei and phb both open AndroidFenleiActivity.
        int[] buttons = {R.id.zuixin, R.id.zuire, R.id.zhuanti, R.id.fenlei, R.id.search_view1, R.id.touxiang, R.id.phb, R.id.meinv};
        Class<?>[] screens = {AndroidZuiXinActivity.class, AndroidZuiXinActivity.class, MeiZuZhuanTiActivityAD.class,
                AndroidFenleiActivity.class, SearchAndroidSPBZActivityNative.class, AndroidTouXiangActivity.class,
                AndroidFenleiActivity.class, MainRingXXActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.getView().findViewById(buttons[i]).performClick();
            next(main, screens[i]);
        }

        // 最热 lists the most viewed first (明星1), not the newest
        home.getView().findViewById(R.id.zuire).performClick();
        // Started from the intent the button produced, so the list receives whatever extras zuire
        // set.
        AndroidZuiXinActivity hot = start(AndroidZuiXinActivity.class, next(main, AndroidZuiXinActivity.class));
        View hotGrid = hot.findViewById(R.id.zuixin_grid);
        waitFor(() -> count(hotGrid) == 30);
        ((AdapterView<?>) hotGrid).performItemClick(null, 0, 0);
        // The first cell of this list is wp-2-0.png, not the first newest item.
        assertEquals(PIC + "wp-2-0.png", next(hot, PicActivity.class).getStringExtra("picurl"));
    }

    /** The image arrives; long press popup sets it as wallpaper and downloads it into Pictures; a tap closes. */
    @Test
    public void pictureViewerSetsWallpaperSavesAndCloses() throws Exception {
        PicActivity pic = start(PicActivity.class, intent(PicActivity.class).putExtra("picurl", PIC + "wp-0-0.png"));
        View progress = pic.findViewById(R.id.progress);
        // The spinner is hidden once loading ends, which is the signal to check the drawable.
        waitFor(() -> progress.getVisibility() == View.GONE);
        ImageView img = pic.findViewById(R.id.pic_img);
        assertNotNull(img.getDrawable());
        assertNotNull(text(pic.getWindow().getDecorView(), "长按选择"));
        // Tapping the hint's dismiss text stores the Snackbar preference as true.
        text(pic.getWindow().getDecorView(), "知道了,不再提示").performClick();
        assertTrue(SharedPreUtils.getBoolean("Snackbar"));

        // The first popup is opened by a real touch sequence and the second by performLongClick,
        // so both routes to the popup are covered.
        longPress(img);
        assertFalse(pic.isFinishing());
        // tv_pick_zone sets the loaded picture as the system wallpaper, so the bitmap read
        // afterwards is non-null.
        popup().getContentView().findViewById(R.id.tv_pick_zone).performClick();
        assertNotNull(wallpaper(pic));

        img.performLongClick();
        // tv_pick_phone enqueues one download into Pictures as a .jpg and dismisses the popup.
        popup().getContentView().findViewById(R.id.tv_pick_phone).performClick();
        assertTrue(!popup().isShowing());
        DownloadManager dm = (DownloadManager) pic.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        String dest = shadowOf(shadowOf(dm).getRequest(0)).getDestination().getPath();
        assertTrue(dest, dest.contains("/" + Environment.DIRECTORY_PICTURES + "/") && dest.endsWith(".jpg"));

        img.performClick();
        // A plain tap on the image finishes the viewer.
        assertTrue(pic.isFinishing());
    }

    /** Set wallpaper when the image failed to load: the spinner stops, a toast, nothing set, the popup stays; so in TXPicActivity. */
    @Test
    public void wallpaperWithoutTheImageOnlyToasts() throws Exception {
        // missing.gif is not served, so loading fails; the spinner must still reach GONE.
        PicActivity pic = start(PicActivity.class, intent(PicActivity.class).putExtra("picurl", PIC + "missing.gif"));
        waitFor(() -> pic.findViewById(R.id.progress).getVisibility() == View.GONE);
        pic.findViewById(R.id.pic_img).performLongClick();
        popup().getContentView().findViewById(R.id.tv_pick_zone).performClick();
        assertEquals("资源正在加载中 请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(wallpaper(pic));
        // The popup stays open after the refused request, unlike the download path.
        assertTrue(popup().isShowing());

        // TXPicActivity shows an AlertDialog instead of a popup; its positive button asks for the
        // wallpaper and the idle runs what the click posted.
        TXPicActivity tx = start(TXPicActivity.class, intent(TXPicActivity.class).putExtra("picurl", PIC + "missing.gif"));
        longPress(tx.findViewById(R.id.pic_img));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("资源正在加载中 请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(wallpaper(tx));
    }

    /** Avatars page to the end; a cell opens TXPicActivity, whose dialog saves the avatar into Pictures. */
    @Test
    public void avatarsPageToTheEndAndSaveFromTheViewer() throws Exception {
        AndroidTouXiangActivity tx = start(AndroidTouXiangActivity.class, intent(AndroidTouXiangActivity.class));
        View grid = tx.findViewById(R.id.touxiang_grid);
        waitFor(() -> count(grid) == 30);
        tx.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // 30 avatars first, 40 after one pull, then a further pull only toasts and the count stays
        // at 40.
        waitFor(() -> count(grid) == 40);
        tx.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, count(grid));

        ((AdapterView<?>) grid).performItemClick(null, 39, 0);
        // Position 39 is the last avatar, tx-39.png.
        Intent open = next(tx, TXPicActivity.class);
        assertEquals(PIC + "tx-39.png", open.getStringExtra("picurl"));
        TXPicActivity viewer = start(TXPicActivity.class, open);
        ImageView img = viewer.findViewById(R.id.pic_img);
        waitFor(() -> img.getDrawable() != null);
        longPress(img);
        assertFalse(viewer.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button saves the picture; it must end up as tx-39.jpg with content in the
        // public Pictures folder.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tx-39.jpg");
        assertTrue(saved.length() > 0);
    }

    /** AndroidFenleiActivity shows the categories; a cell opens that category's list. */
    @Test
    public void categoriesOpenTheirList() throws Exception {
        AndroidFenleiActivity fl = start(AndroidFenleiActivity.class, intent(AndroidFenleiActivity.class));
        View grid = fl.findViewById(R.id.fenlei_grid);
        // The server lists five categories; the first carries CAT_SCENERY as key and 风景 as title.
        waitFor(() -> count(grid) == 5);
        ((AdapterView<?>) grid).performItemClick(null, 0, 0);
        Intent open = next(fl, AndroidZuiXinActivity.class);
        assertEquals(CAT_SCENERY, open.getStringExtra("key"));
        assertEquals("风景", open.getStringExtra("title"));
    }

    /** A category's list pages on a pull up and a cell opens its picture. */
    @Test
    public void categoryListPagesAndOpensPicture() throws Exception {
        AndroidZuiXinActivity list = start(AndroidZuiXinActivity.class,
                intent(AndroidZuiXinActivity.class).putExtra("key", CAT_SCENERY).putExtra("title", "风景"));
        // The title extra is shown in the toolbar.
        assertEquals("风景", ((TextView) list.findViewById(R.id.tool_bar_title)).getText().toString());
        View grid = list.findViewById(R.id.zuixin_grid);
        waitFor(() -> count(grid) == 30);
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> count(grid) == 35);
        ((AdapterView<?>) grid).performItemClick(null, 34, 0);
        // Position 34 is the last of the 35 items, wp-0-34.png.
        assertEquals(PIC + "wp-0-34.png", next(list, PicActivity.class).getStringExtra("picurl"));
    }

    /** An unknown category gives an empty feed, a broken address a failed one: a toast each, an empty grid. */
    @Test
    public void emptyAndFailedFeedsToast() throws Exception {
        AndroidZuiXinActivity empty = start(AndroidZuiXinActivity.class, intent(AndroidZuiXinActivity.class).putExtra("key", "nope"));
        // Key nope gives an empty feed and the 暂无数据 toast; the grid stays empty.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(empty.findViewById(R.id.zuixin_grid)));
        // The server answers key a/b with a failure, so the failed-load toast shows and the grid
        // stays empty.
        AndroidZuiXinActivity failed = start(AndroidZuiXinActivity.class, intent(AndroidZuiXinActivity.class).putExtra("key", "a/b"));
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(failed.findViewById(R.id.zuixin_grid)));
    }

    /** An empty field toasts and sends nothing; a word fills the grid and a cell opens its picture. */
    @Test
    public void searchNeedsAWordThenOpensAResult() throws Exception {
        SearchAndroidSPBZActivityNative search = start(SearchAndroidSPBZActivityNative.class, intent(SearchAndroidSPBZActivityNative.class));
        View grid = search.findViewById(R.id.search_grid);
        // With an empty field the click only toasts; no dialog appears, showing that no search was
        // started.
        search.findViewById(R.id.tv_share).performClick();
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) search.findViewById(R.id.editText)).setText("汽车");
        search.findViewById(R.id.tv_share).performClick();
        // The search for 汽车 returns 8 results; position 7 is wp-3-7.png.
        waitFor(() -> count(grid) == 8);
        ((AdapterView<?>) grid).performItemClick(null, 7, 0);
        assertEquals(PIC + "wp-3-7.png", next(search, PicActivity.class).getStringExtra("picurl"));
    }

    /** The topic list opens a topic; its pages show the images; long press sets one as wallpaper, a tap closes. */
    @Test
    public void topicOpensImagePagesThatSetWallpaper() throws Exception {
        MeiZuZhuanTiActivityAD topics = start(MeiZuZhuanTiActivityAD.class, intent(MeiZuZhuanTiActivityAD.class));
        View list = topics.findViewById(R.id.zhuanti_list);
        // Five topics load; position 1 opens topic 2558, whose pager holds six images.
        waitFor(() -> count(list) == 5);
        ((AdapterView<?>) list).performItemClick(null, 1, 0);
        Intent open = next(topics, MeizuZhuanTiDetailActivity.class);
        assertEquals("2558", open.getStringExtra("id"));

        MeizuZhuanTiDetailActivity detail = start(MeizuZhuanTiDetailActivity.class, open);
        ViewPager pager = detail.findViewById(R.id.zhuanti_pager);
        waitFor(() -> pager.getAdapter().getCount() == 6);
        // page returns null until the pager has created page 0, so both its existence and its
        // stopped spinner are awaited.
        waitFor(() -> page(detail, 0) != null && page(detail, 0).getView().findViewById(R.id.progress).getVisibility() == View.GONE);
        ImageView image = page(detail, 0).getView().findViewById(R.id.image);
        // The centre is taken once here and reused for the single tap further down.
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;

        longPress(image);
        popup().getContentView().findViewById(R.id.tv_pick_zone).performClick();
        assertNotNull(wallpaper(detail));

        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 50 ms tap followed by idling past the double-tap timeout, so the gesture is confirmed
        // as a single tap and the detail screen finishes.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        assertTrue(detail.isFinishing());
    }

    /** A topic image that fails to load: the spinner stops and the error image shows. */
    @Test
    public void topicImageThatFailsShowsTheErrorImage() throws Exception {
        // mImageLoading is static and must be set before the fragment is created; missing.gif then
        // fails to load.
        ImageDetailFragment.mImageLoading = R.mipmap.wp_loading;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ImageDetailFragment.newInstance(PIC + "missing.gif")).commitNow();
        // The fragment just added is the only one in the manager, so index 0 is it.
        View page = host.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE);
        // After the failure the image still has a drawable, the error image.
        assertNotNull(((ImageView) page.findViewById(R.id.image)).getDrawable());
    }

    static View text(View v, String text) {
        // Depth-first search returning the first TextView whose whole text equals the given one,
        // or null when none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page fragment showing the topic's image number n. */
    static Fragment page(FragmentActivity a, int n) {
        // Matches on the URL suffix -n.png among fragments that have a view; the dash keeps n = 0
        // from matching -10.png.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageDetailFragment && f.getView() != null
                    && f.getArguments().getString("url").endsWith("-" + n + ".png")) return f;
        }
        return null;
    }
}
