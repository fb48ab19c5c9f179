/*
 * Robolectric tests of the quotes tab of MainActivity and of the PinglunActivity comment screen,
 * run against StubServer. The first test pages the feed with bottom pulls, opens an entry's
 * comments and posts one; the second checks an entry with no comments, the refusal of a blank
 * comment and the scroll that keeps the input above the keyboard. row() renders a single adapter
 * row off screen to read one of its text views, and comments() opens the comment screen for a
 * given entry id with classid "1".
 */
package com.app.tpdd;

import static com.app.tpdd.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.tpdd.activity.PinglunActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.fragment.ArticalFragment_WZ;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;


/** The quotes tab of MainActivity, an entry's comments in PinglunActivity, posting one. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        // istime is static and may be left true by another test class.
        SplashActivity.istime = false;
    }

    static String row(ListView list, int position, int id) {
        // The adapter builds a fresh view for position with no view to reuse, so rows that are not
        // on screen can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static PinglunActivity comments(String id) throws Exception {
        Intent intent = new Intent().putExtra("id", id).putExtra("classid", "1");
        // setup() runs the activity up to resumed, which is when its comment load starts.
        return Robolectric.buildActivity(PinglunActivity.class, intent).setup().get();
    }

    @Test
    public void quotesTabPagesEntriesAndATapOpensItsCommentsWhereOneIsPosted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("b");
        // The tab change creates the fragment through posted work; idling the main looper attaches
        // it before findFragmentByTag looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        ArticalFragment_WZ quotes = (ArticalFragment_WZ) main.getSupportFragmentManager().findFragmentByTag("b");
        ListView entries = quotes.getView().findViewById(R.id.listview);
        // The first page holds 20 entries.
        waitFor(() -> entries.getAdapter().getCount() == 20);
        assertEquals("每日一句 1", row(entries, 0, R.id.title));
        // pulls up to the feed's end (45 entries), then one more past it
        quotes.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The second pull gives 40, the third only the five left, for 45.
        waitFor(() -> entries.getAdapter().getCount() == 40);
        quotes.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> entries.getAdapter().getCount() == 45);
        // A pull past the end only shows the end-of-feed toast; the count stays at 45.
        quotes.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(45, entries.getAdapter().getCount());

        // Row 0 is the entry with id "1", which is passed on together with classid "1".
        entries.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PinglunActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("1", open.getStringExtra("classid"));

        // The started intent is replayed so the comment screen gets the same extras.
        PinglunActivity pl = Robolectric.buildActivity(PinglunActivity.class, open).setup().get();
        ListView list = pl.findViewById(R.id.listview1);
        waitFor(() -> list.getAdapter().getCount() >= 2);
        // The existing count is recorded rather than assumed, and only its growth by one is
        // checked.
        int before = list.getAdapter().getCount();
        EditText box = pl.findViewById(R.id.edt_fatie_content);
        Button send = pl.findViewById(R.id.btn_send);
        // The send button stays disabled while the box is empty and is enabled once text is typed.
        assertFalse(send.isEnabled());
        // nanoTime makes the text unique, so the row checked is this post and no earlier one.
        String text = "好句子 " + System.nanoTime();
        box.setText(text);
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> list.getAdapter().getCount() == before + 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment is shown at the top, with a time text that begins with the expected
        // label and a year starting with 20.
        assertEquals(text, row(list, 0, R.id.title));
        assertTrue(row(list, 0, R.id.time).startsWith("发表时间：20"));
        // After a post the box is emptied and the button disabled again.
        assertEquals("", box.getText().toString());
        assertFalse(send.isEnabled());
    }

    @Test
    public void entryWithoutCommentsListsNoneABlankCommentIsRefusedAndTheInputStaysAboveTheKeyboard() throws Exception {
        // Entry "45" has no comments, so the screen toasts and lists nothing.
        PinglunActivity pl = comments("45");
        ListView list = pl.findViewById(R.id.listview1);
        waitFor(() -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());

        EditText box = pl.findViewById(R.id.edt_fatie_content);
        box.setText("   ");
        pl.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // A refused blank comment stays in the box unchanged.
        assertEquals("   ", box.getText().toString());
        assertEquals(0, list.getAdapter().getCount());

        // the keyboard takes 200 px: the input scrolls above it and stays there on the next layout pass
        View root = pl.findViewById(R.id.rootView);
        // Shrinking the default display by 200 px makes the keyboard's space; dispatching a global
        // layout runs the screen's listener, which scrolls rootView up.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(root.getRootView().getHeight() - 200);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        int scroll = root.getScrollY();
        assertTrue(scroll > 0);
        // A second pass with the same display must keep the same scroll rather than add to it.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(scroll, root.getScrollY());
    }
}
