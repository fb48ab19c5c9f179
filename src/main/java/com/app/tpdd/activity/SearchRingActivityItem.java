/*
 * A ring-tone search screen. It takes the search term from the "position" intent extra, shows it
 * as the toolbar title, and requests paged results from a remote search endpoint. If that request
 * fails or yields nothing, it falls back to a fixed remote list. Results are appended to mlist,
 * which myadapter renders, so the list only ever grows. A tap plays a row through one shared
 * MediaPlayer whose state is tracked by isPlaying and isPreparing; a long press or the now-playing
 * snackbar offers a download. Pulling up at the bottom loads the next page through pager, and the
 * player is released in onDestroy.
 */
package com.app.tpdd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import com.app.tpdd.R;
import com.app.tpdd.modle.SearchringModel;
import com.app.tpdd.ringxx.ringutil.DownloadManagerMusciUtil;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//搜索铃声
public class SearchRingActivityItem extends AppCompatActivity
        implements View.OnClickListener,
        SwipyRefreshLayout.OnRefreshListener {
    /**
     * The swipe layout does double duty: its bottom pull drives paging, and it is the anchor view
     * for every snackbar on this screen.
     */
    private SwipyRefreshLayout srlForum;
    /**
     * The search term from the intent; it is shown as the toolbar title and sent as the q
     * parameter.
     */
    private String title;
    /**
     * The row index that the popup's download action reads from mlist.
     */
    int music_position;
    /**
     * Holds the last parsed response from either request; onRefresh checks its next-page value to
     * decide whether more results exist.
     */
    private SearchringModel searchModle;
    /**
     * Used only for the first request from onCreate; later pages are counted by pager.
     */
    int page = 1;
    private myadapter myadapter;
    MediaPlayer mediaPlayer;
    /**
     * Set just before prepareAsync() and cleared when preparation ends, on reset, or in stopMusic,
     * so only one preparation is in flight.
     */
    private boolean isPreparing = false; // 是否正在准备
    /**
     * True from onPrepared until stopMusic or onError; it decides whether stop() is called before
     * reset() or release().
     */
    private boolean isPlaying = false;
    private PopupWindow popupWindow;
    private int navigationHeight;
    /**
     * The base address ends in '?', so SearchData appends the query string directly after it.
     */
    String url = "http://api.ring.kugou.com/ring/all_search?";
    /**
     * The "now playing" snackbar; it is dismissed when a new track starts, in stopMusic, and in
     * onStop.
     */
    private Snackbar currentSnackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_tab_search2);
        BarUtils.setStatusBar(this);
        title = getIntent().getStringExtra("position");
        // The player is created before iniUI so the list listeners set up there always find one to
        // reset.
        mediaPlayer = new MediaPlayer();
        iniUI();
        // Loads page 1; the results arrive asynchronously and are appended to mlist.
        SearchData(page);
        // 插屏广告
        if (TimeControlUtils.LunchNumAD(this)) {
            TTInsertAD.loadInsertAD(this);
        }
    }

    /**
     * Wires the toolbar, the swipe layout, the one-time hint and the list. It must run after
     * setContentView, because every view is looked up by id.
     */
    private void iniUI() {
        // 设置顶部栏
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        TextView toolbarTitle = findViewById(R.id.tool_bar_title);
        toolbarTitle.setText(title);
        View back = findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        // The hint stays up until its action is tapped; the action stores LONGPRESS=true, so the
        // hint is not shown on later visits.
        if (!SharedPreUtils.getBoolean("LONGPRESS")) {
            Snackbar.make(srlForum, "长按选择下载铃声", Snackbar.LENGTH_INDEFINITE)
                    .setAction("知道了,不再提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreUtils.putBoolean("LONGPRESS", true);
                        }
                    })
                    .show();
        }
        ListView lstMain = findViewById(R.id.left_listview);
        // The adapter is kept in a field so that both network callbacks can call
        // notifyDataSetChanged after appending.
        lstMain.setAdapter(myadapter = new myadapter());

        lstMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rows with no url show a toast instead of playing.
                String url = mlist.get(position).getUrl();
                if (url != null && !url.isEmpty()) {
                    PlayMusic(url, position);
                } else {
                    Toast.makeText(SearchRingActivityItem.this, "抱歉该歌曲暂不支持播放", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        lstMain.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                String url = mlist.get(position).getUrl();
                if (url != null && !url.isEmpty()) {
                    Down(url, mlist.get(position).getRingName());
                } else {
                    Toast.makeText(SearchRingActivityItem.this, "抱歉该歌曲暂不支持下载", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Consumed, so lifting the finger does not also play the row.
                return true;
            }
        });
    }

    /**
     * Asks for confirmation, then hands the url to DownloadManagerMusciUtil to save into the
     * public music directory, using the ring name as the file name and mp3 as the extension.
     */
    private void Down(final String songUrl, final String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SearchRingActivityItem.this);
        builder.setTitle("下载铃声")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DownloadManagerMusciUtil.DownloadManager(SearchRingActivityItem.this, Environment.DIRECTORY_MUSIC, title, songUrl, "mp3");
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons exist only after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorPrimary1));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
    }

    /**
     * Plays one row. It stops any current track, shows a progress dialog, resets the player to
     * Idle, sets the new source and prepares it asynchronously. onPrepared hides the dialog, shows
     * a snackbar with a download action and starts playback. The listeners are attached after
     * prepareAsync(); this still works because MediaPlayer posts its callbacks to the looper of
     * the creating thread, here the main thread, which is still inside this method.
     */
    private void PlayMusic(String url, final int position) {
        // 插屏广告
        if (TimeControlUtils.LunchNumAD(this)) {
            TTInsertAD.loadInsertAD(this);
        }
        if (isPlaying) {
            stopMusic();
        }
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
        // The dialog is hidden again in onPrepared, in onError or in the IOException catch,
        // whichever comes first.
        MyProgressDialog.dialogShow(this);
        //点击列表中的歌曲，开始播放音乐
        if (mediaPlayer == null) {
            // This branch runs only after onDestroy has released and cleared the player.
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset(); // 停止当前播放的音频
            // reset also cancels a preparation still under way, so this one has to prepare.
            isPreparing = false;
        }
        try {
            // A bad or unreachable url can throw an IOException here; that path hides the dialog
            // and shows a toast, with isPreparing left unchanged.
            mediaPlayer.setDataSource(url);
            // 准备播放
            if (!isPreparing) {
                isPreparing = true;
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MyProgressDialog.dialogHide();
                        // position is the one at tap time. mlist only grows, so that index still
                        // points to the same item when preparation finishes.
                        String ringName = mlist.get(position).getRingName();
                        currentSnackbar = Snackbar.make(srlForum, "正在播放--" + ringName, Snackbar.LENGTH_INDEFINITE)
                                .setAction("下载", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The download uses the ring name and url captured for
                                        // this track, so it keeps targeting the track that is
                                        // playing.
                                        DownloadManagerMusciUtil.DownloadManager(SearchRingActivityItem.this, Environment.DIRECTORY_MUSIC, ringName, url, "mp3");
                                    }
                                });
                        currentSnackbar.show();
                        mp.start(); // 开始播放
                        isPlaying = true;
                        isPreparing = false;
                    }
                });
                mediaPlayer.setScreenOnWhilePlaying(true);
                //设置在调用prepare()或者prepareAsync()的异步准备期间，或者播放音频期间发生的错误相关的监听器。
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        MyProgressDialog.dialogHide();
                        Toast.makeText(SearchRingActivityItem.this, "抱歉!该歌曲播放失败！", Toast.LENGTH_SHORT).show();
                        // A player in the Error state can only be reset, not stopped.
                        isPlaying = false;
                        stopMusic();
                        // Returning false tells MediaPlayer the error was not handled, so it would
                        // also notify a completion listener; none is set here.
                        return false;
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyProgressDialog.dialogHide();
            Toast.makeText(this, "无法加载音频文件", Toast.LENGTH_SHORT).show();
        }
    }

    // 停止播放并重置播放器
    private void stopMusic() {
        if (mediaPlayer != null) {
            // stop followed by reset returns the player to Idle, ready for the next setDataSource.
            // Only a started player can be stopped. Both flags are cleared so the next tap starts
            // cleanly.
            if (isPlaying) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            isPlaying = false;
            isPreparing = false;
        }
        // 隐藏当前的SnackBar
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            if (isPlaying) {
                mediaPlayer.stop();
            }
            Log.e("数据", "release");
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // The flags are left as they are, so the next PlayMusic still goes through stopMusic.
        // Calling stop() on an already stopped player is a valid transition, and reset() then
        // returns it to Idle.
        if (mediaPlayer != null && isPlaying) {
            Log.e("数据", "onStop");
            mediaPlayer.stop();
        }
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            Log.e("数据", "currentSnackbar");
            currentSnackbar.dismiss();
        }
        super.onStop();
    }


    /**
     * Fetches one page of search results. When TimeControlUtils.isSetWifiProxy reports true, no
     * request is sent and only a toast appears. Each non-empty page is appended to mlist.
     */
    private void SearchData(int page) {
        MyProgressDialog.dialogShow(this);
        final RequestParams params = new RequestParams();
        if (TimeControlUtils.isSetWifiProxy(SearchRingActivityItem.this)) {
            MyProgressDialog.dialogHide();
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            // Fixed parameters and the page, so page 2 has "p=2"; the title goes encoded as q. An
            // empty body, non-JSON text, a missing response or an empty music list all fall back
            // to MySearchData, as does a request failure.
            params.put("q", title);
            // Here page is the method parameter, which shadows the field; from onRefresh it
            // carries pager.
            AsyncHttpClientUtil.getInstance().get(url + "t=2&subtype=1&pn=30&plat=3&p=" + page, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        srlForum.setRefreshing(false);
                        MyProgressDialog.dialogHide();
                        // The body is decoded with the platform default charset.
                        String json = new String(bytes);
                        if (json.isEmpty()) {
                            MySearchData();
                            return;
                        }
                        if (!GsonUtil.isJsonString(json)) {
                            MySearchData();
                            return;
                        }
                        // Overwriting searchModle means the next bottom pull checks this page's
                        // next-page value.
                        searchModle = GsonUtil.buildGson().fromJson(json, SearchringModel.class);
                        if (searchModle == null) {
                            MySearchData();
                            return;
                        }
                        SearchringModel.ResponseDTO response = searchModle.getResponse();
                        if (response == null) {
                            MySearchData();
                            return;
                        }
                        List<SearchringModel.ResponseDTO.MusicInfoDTO> musicInfo = response.getMusicInfo();
                        if (musicInfo == null || musicInfo.isEmpty()) {
                            // Only the first page falls back; a later one would add the feed again.
                            if (page == 1) {
                                MySearchData();
                            }
                            return;
                        }
                        // Appending without clearing keeps earlier positions valid for pending
                        // onPrepared callbacks and for the listeners.
                        mlist.addAll(musicInfo);
                        myadapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // Any parse or model exception is swallowed here, leaving mlist and the
                        // adapter unchanged.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    srlForum.setRefreshing(false);
                    MyProgressDialog.dialogHide();
                    MySearchData();
                }
            });
        }
    }

    /**
     * Fallback loader for a fixed remote list, parsed the same way as the search response. It
     * shows no progress dialog of its own and toasts only on request failure. Its items are
     * appended below anything already listed.
     */
    private void MySearchData() {
        final RequestParams params = new RequestParams();
        if (TimeControlUtils.isSetWifiProxy(SearchRingActivityItem.this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            AsyncHttpClientUtil.getInstance().get("http://rings.example/myrings/sousuo.txt", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        srlForum.setRefreshing(false);
                        String json = new String(bytes);
                        if (json.isEmpty()) {
                            return;
                        }
                        if (!GsonUtil.isJsonString(json)) {
                            return;
                        }
                        // This also overwrites searchModle, so later paging depends on the
                        // next-page value in the fallback list.
                        searchModle = GsonUtil.buildGson().fromJson(json, SearchringModel.class);
                        if (searchModle == null) {
                            return;
                        }
                        SearchringModel.ResponseDTO response = searchModle.getResponse();
                        if (response == null) {
                            return;
                        }
                        List<SearchringModel.ResponseDTO.MusicInfoDTO> musicInfo = response.getMusicInfo();
                        if (musicInfo == null || musicInfo.isEmpty()) {
                            return;
                        }
                        mlist.addAll(musicInfo);
                        myadapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    srlForum.setRefreshing(false);
                    Toast.makeText(SearchRingActivityItem.this, "抱歉！暂无数据", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Splits a second count into minutes and remaining seconds with integer division. For example,
     * 125 gives 125 / 60 = 2 and 125 % 60 = 5, which formats as "2分5秒"; a negative input such as
     * -65 gives -1 and -5.
     */
    public static String formatSeconds(int seconds) {
        int minutes = seconds / 60;
        int remainderSeconds = seconds % 60;
        return String.format("%d分%d秒", minutes, remainderSeconds);
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {
            // 插屏广告
            if (TimeControlUtils.LunchNumAD(this)) {
                TTInsertAD.loadInsertAD(this);
            }
            if (searchModle == null || searchModle.getNextPage() == null || searchModle.getNextPage().isEmpty()) {
                Toast.makeText(this, "无更多数据", Toast.LENGTH_SHORT).show();
                srlForum.setRefreshing(false);
                return;
            }
            // pager starts at 1, matching the onCreate request, so the first bottom pull asks for
            // p=2.
            pager++;
            SearchData(pager);
            // The spinner is stopped at once because SearchData returns before its request
            // finishes; the callbacks stop it again.
            srlForum.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        // 弹窗点击事件
        int id = v.getId();
        if (id == R.id.tv_pick_phone) {
            String url = mlist.get(music_position).getUrl();
            if (url != null && !url.isEmpty()) {
                DownloadManagerMusciUtil.DownloadManager(this, Environment.DIRECTORY_MUSIC, mlist.get(music_position).getRingName(), mlist.get(music_position).getUrl(), "mp3");
                popupWindow.dismiss();
            } else {
                Toast.makeText(this, "抱歉该歌曲暂不支持下载", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_pick_zone) {
            ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setText("我在应用市场发现一款非常不错的图片壁纸铃声类应用 ，分享给你：http://app.mi.com/details?id=com.app.jdxsxp")
                    .startChooser();
            popupWindow.dismiss();
        } else if (id == R.id.tv_cancel) {
            popupWindow.dismiss();
        }
    }

    /**
     * Routes the popup's three buttons to this activity's onClick, which tells them apart by id.
     */
    private void setOnPopupViewClick(View view) {
        TextView tv_pick_phone = view.findViewById(R.id.tv_pick_phone);
        TextView tv_pick_zone = view.findViewById(R.id.tv_pick_zone);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_pick_phone.setOnClickListener(this);
        tv_pick_zone.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 弹出popupWindow
     */
    private void openPopupWindow(View view) {
        if (popupWindow != null && popupWindow.isShowing()) return;
        View popupView = LayoutInflater.from(this).inflate(R.layout.view_popupwindow, null);
        // 创建PopupWindow
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置空背景，使点击外部可以关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow可获取焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        //设置位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, navigationHeight);
        // 响应popupWindow消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0F);
            }
        });
        setOnPopupViewClick(popupView);
        // 弹窗弹出后背景变暗
        setBackgroundAlpha(0.5F);
    }

    /**
     * Renders mlist directly. getItem and getItemId return placeholders, so the list listeners
     * read mlist by position instead.
     */
    private class myadapter extends BaseAdapter {

        @Override
        public int getCount() {

            return mlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Standard view recycling: a new row is inflated and tagged with its holder, and a
            // recycled row reuses the tagged holder.
            ViewHolder holder = null;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_ring_search, null);
                holder = new ViewHolder();
                holder.tv_title =  view.findViewById(R.id.tv_title);
                holder.tv_time =  view.findViewById(R.id.tv_time);
                holder.tv_time1 =  view.findViewById(R.id.tv_time1);
                holder.img =  view.findViewById(R.id.img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_title.setText(mlist.get(i).getRingName());
            // With no singer name, the ring name is repeated in the second line, followed by the
            // duration in seconds; for example, a duration of 30 shows "name     30秒".
            if (mlist.get(i).getSingerName().isEmpty()) {
                holder.tv_time.setText(mlist.get(i).getRingName() + "     " + mlist.get(i).getDuration() + "秒");
            } else {
                holder.tv_time.setText(mlist.get(i).getSingerName() + "     " + mlist.get(i).getDuration() + "秒");
            }
            if (!mlist.get(i).getRingDesc().isEmpty()) {
                holder.tv_time1.setVisibility(View.VISIBLE);
                holder.tv_time1.setText(mlist.get(i).getRingDesc());
            } else {
                // GONE must be set explicitly, because a recycled row may still show the previous
                // item's description.
                holder.tv_time1.setVisibility(View.GONE);
            }
            // Loads the item's head image into the row through ImageLoader.
            ImageLoader.LoaderNet(SearchRingActivityItem.this, mlist.get(i).getImage().getHead(), holder.img);
            return view;
        }
    }

    /**
     * Caches the row's views so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_time1;
        private ImageView img;
    }

    /**
     * The shared backing list for the adapter, the click and long-click listeners, onPrepared and
     * the popup. It is only ever appended to.
     */
    List<SearchringModel.ResponseDTO.MusicInfoDTO> mlist = new ArrayList<>();
    /**
     * The last page number requested by a bottom pull; it is incremented before each request.
     */
    int pager = 1;
}
