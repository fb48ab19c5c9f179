/*
 * Robolectric tests for the personal centre fragment, the camera live wallpaper, the feedback
 * screen, the games grid, the notices list and the games and welfare tabs of Home_Tab_Fragment.
 * Each test builds real activities and fragments through open(), which records their controllers
 * so tearDown can destroy them afterwards. Network answers come from StubServer, which setUp
 * starts, and asynchronous loads are awaited with waitFor. Static state shared by tests
 * (SplashActivity.istime, the SplashModle time-control value and the Glide singleton) is reset
 * before or after each test so one test's changes do not reach the next.
 */
package com.app.tpdd;

import static com.app.tpdd.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.app.tpdd.activity.CameraLiveWallpaperService;
import com.app.tpdd.activity.CameraWallpaperActivity;
import com.app.tpdd.activity.FaTeiActivity;
import com.app.tpdd.activity.MyADWebActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.XXActivity;
import com.app.tpdd.activity.XXActivity1;
import com.app.tpdd.activity.XiaoYouXiActivity;
import com.app.tpdd.fragment.PersonalCenteFragment1;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.htpp.PathInfo;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    /**
     * Application of the current sandbox, used for file paths, recorded activity starts and
     * permission grants.
     */
    private Application app;
    /**
     * Controllers of every activity built through open() in the current test; tearDown walks this
     * list to close each screen.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        // SharedPreUtils is initialised with this test's application before any screen reads or
        // writes its stored values, such as the "closead" flag checked below.
        SharedPreUtils.init(app);
        // istime is static, so without this reset the true value set by gamesAndWelfareTabs would
        // carry into whichever test runs next.
        SplashActivity.istime = false;
        // a fresh Glide per test: the sandbox keeps the previous test's one, with its old cache dir
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // Glide's tearDown is not public, so it is reached by reflection and invoked with a null
        // target because it is static.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @After
    public void tearDown() {
        // close the screens this test opened (and their image loads)
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Puts back the time-control value after noticesListedAndShown sets it to "0", so
        // noticesHiddenBeforeTimeControlOpens sees the list hidden whatever ran before it.
        SplashModle.getSplashModle().setTimectl("600000");
        SplashActivity.istime = false;
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the controller is
     * recorded for tearDown and the instance returned, and a null intent gives a default one.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * commitNow attaches the fragment synchronously, so getView() is non-null on return; every
     * call makes a new host and fragment, which is how the tests reopen the screen.
     */
    private View personalCentre() {
        FragmentActivity host = open(FragmentActivity.class, null);
        Fragment f = new PersonalCenteFragment1();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    /**
     * The application shadow hands out recorded activity starts oldest first and removes each one
     * it returns, giving null once none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    // The QR image loads and a tap saves it; the cache button asks, then empties the app's
    // caches; the notice centre opens the feedback screen before the time control opens.
    @Test
    public void personalCentreLoadsQrAndClearsCache() throws Exception {
        // One file each in the app cache, the external cache, the external Downloads folder and
        // the PathInfo root; the cache button must remove all four.
        File[] junk = {new File(app.getCacheDir(), "a.tmp"), new File(app.getExternalCacheDir(), "b.tmp"),
                new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "c.tmp"),
                new File(PathInfo.getRootPath(), "d.tmp")};
        for (File f : junk) {
            // Parent folders may not exist yet in a fresh sandbox, and createNewFile fails without
            // them.
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        View v = personalCentre();
        ImageView qr = v.findViewById(R.id.erweima);
        // The QR image arrives asynchronously through Glide, so the tap waits until a drawable is
        // set.
        waitFor(() -> qr.getDrawable() != null);
        qr.performClick();
        // The tap saves the image under a fixed name in the public Pictures folder.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tpdqtabweb.jpg").exists());

        v.findViewById(R.id.view_qchc).performClick();
        // The cache button only opens a confirmation; nothing is deleted until its positive button
        // is pressed.
        for (File f : junk) assertTrue(f.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the work already posted, then idleFor moves the main-looper clock on by a
        // second so delayed callbacks run before waiting for the expected toast.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> "清除緩存成功".equals(ShadowToast.getTextOfLatestToast()));
        for (File f : junk) assertFalse(f.getPath(), f.exists());
        // The root folder itself must survive, since only its contents are cleared.
        assertTrue(new File(PathInfo.getRootPath()).isDirectory());
        // pictures still load in the same run once the caches are gone
        ImageView again = personalCentre().findViewById(R.id.erweima);
        waitFor(() -> again.getDrawable() != null);

        // v still belongs to the first fragment, whose rows stay clickable after a second one was
        // opened.
        v.findViewById(R.id.tv_fragment_mine_notice_center).performClick();
        assertEquals(FaTeiActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // The ad switch turns on and off, and its state is kept over a restart.
    @Test
    public void adSwitchTogglesAndPersists() {
        // anniug and anniuk are the two drawables the switch swaps; getCreatedFromResId tells
        // which resource the current drawable came from.
        ImageView sw = personalCentre().findViewById(R.id.img_adclose);
        assertEquals(R.drawable.anniug, shadowOf(sw.getDrawable()).getCreatedFromResId());
        sw.performClick();
        assertTrue(SharedPreUtils.getBoolean("closead"));
        assertEquals(R.drawable.anniuk, shadowOf(sw.getDrawable()).getCreatedFromResId());

        // A new fragment must read the stored flag and start on anniuk, which shows the state
        // comes from storage rather than from the old view.
        ImageView again = personalCentre().findViewById(R.id.img_adclose);
        assertEquals(R.drawable.anniuk, shadowOf(again.getDrawable()).getCreatedFromResId());
        again.performClick();
        assertFalse(SharedPreUtils.getBoolean("closead"));
        assertEquals(R.drawable.anniug, shadowOf(again.getDrawable()).getCreatedFromResId());
    }

    // The screen hands this app's live wallpaper to the system chooser; its engine previews
    // the camera into the wallpaper surface.
    @Test
    public void cameraWallpaperPreviewsCamera() throws Exception {
        // Robolectric denies permissions unless granted, so the grant puts the screen and the
        // engine on the path that uses the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraWallpaperActivity a = open(CameraWallpaperActivity.class, null);
        Intent chooser = nextStarted();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app, CameraLiveWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // After handing off to the chooser the activity finishes itself.
        assertTrue(a.isFinishing());

        // setupService creates the service; the engine is taken straight from onCreateEngine and
        // its surface callbacks are called by hand.
        WallpaperService.Engine engine = Robolectric.setupService(CameraLiveWallpaperService.class).onCreateEngine();
        SurfaceHolder holder = new SurfaceView(app).getHolder();
        engine.onSurfaceCreated(holder);
        // The engine keeps its camera in a private field named camera, read by reflection so its
        // shadow can be inspected.
        Field f = engine.getClass().getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(engine);
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
        // Destroying the surface must release the camera.
        engine.onSurfaceDestroyed(holder);
        assertTrue(shadowOf(camera).isReleased());
    }

    // The feedback is posted and the server's answer is shown.
    @Test
    public void feedbackIsSent() throws Exception {
        FaTeiActivity a = open(FaTeiActivity.class, null);
        ((EditText) a.findViewById(R.id.et_fatei)).setText("壁纸很好看");
        a.findViewById(R.id.btn_fatei_send).performClick();
        // Sending is asynchronous, so the test waits for the server's expected toast.
        waitFor(() -> "反馈成功，感谢您的支持".equals(ShadowToast.getTextOfLatestToast()));
    }

    // An empty field only warns; nothing reaches the server.
    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FaTeiActivity a = open(FaTeiActivity.class, null);
        a.findViewById(R.id.btn_fatei_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any stray network reply time to arrive and post a toast; a count
        // of one shows only the warning appeared.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // A game tile opens the web screen, which shows the game's page and title.
    @Test
    public void gameTileOpensWebPage() {
        XiaoYouXiActivity games = open(XiaoYouXiActivity.class, null);
        GridView grid = games.findViewById(R.id.gride);
        // Four games are listed; position 1 is the one whose title and URL are checked below.
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        Intent web = nextStarted();
        assertEquals(MyADWebActivity.class.getName(), web.getComponent().getClassName());

        // The started intent is fed back in, so the web screen gets the extras its title and URL
        // come from.
        MyADWebActivity page = open(MyADWebActivity.class, web);
        assertEquals("挑战古诗词", ((TextView) page.findViewById(R.id.tool_bar_title)).getText().toString());
        // getLastLoadedUrl reports the address loadUrl was last given.
        assertEquals("http://app.dict.baidu.com/dictapp/game/game3",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // Once the time control opens, the notices are listed; a tap shows the notice.
    @Test
    public void noticesListedAndShown() throws Exception {
        // "0" opens the time control at once; tearDown puts the value back.
        SplashModle.getSplashModle().setTimectl("0");
        XXActivity1 a = open(XXActivity1.class, null);
        ListView list = a.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The three notices arrive asynchronously.
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0);
        // The intent from the row tap opens the detail screen so its content text can be checked.
        XXActivity detail = open(XXActivity.class, nextStarted());
        assertEquals("新增铃声分类与视频壁纸", ((TextView) detail.findViewById(R.id.tv_xx_content)).getText().toString());
    }

    // Before the time control opens the list stays hidden behind the empty notice.
    @Test
    public void noticesHiddenBeforeTimeControlOpens() {
        // Relies on the time-control value restored by tearDown and on istime being false.
        XXActivity1 a = open(XXActivity1.class, null);
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.zwxx).getVisibility());
    }

    // The games and welfare tabs of Home_Tab_Fragment once the time control opens: the games tab opens
    // a game in the web screen, the welfare tab shows getAdurlbb().
    @Test
    public void gamesAndWelfareTabs() {
        // istime marks the time control as open for Home_Tab_Fragment.
        SplashActivity.istime = true;
        FragmentActivity host = open(FragmentActivity.class, null);
        Home_Tab_Fragment tabs = new Home_Tab_Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        FragmentTabHost tabHost = tabs.getView().findViewById(android.R.id.tabhost);

        // Switching tabs creates the tab's fragment through posted work, so the main looper is
        // idled before the child fragment is looked up by tag.
        tabHost.setCurrentTabByTag("f");
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = tabs.getChildFragmentManager().findFragmentByTag("f").getView().findViewById(R.id.gride);
        // Position 3 is the game whose title extra is checked.
        grid.performItemClick(null, 3, 0);
        Intent web = nextStarted();
        assertEquals(MyADWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("看图猜成语", web.getStringExtra("title"));

        tabHost.setCurrentTabByTag("c");
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = tabs.getChildFragmentManager().findFragmentByTag("c").getView().findViewById(R.id.webview);
        assertNotNull(page);
        // The welfare tab must load exactly the address SplashModle holds.
        assertEquals(SplashModle.getSplashModle().getAdurlbb(), shadowOf(page).getLastLoadedUrl());
    }
}
