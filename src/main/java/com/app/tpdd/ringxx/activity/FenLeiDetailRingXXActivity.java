/*
 * Shows a paged list of ringtones for one category given by the launching intent, plays a row on
 * tap and offers a download on long press or from the "now playing" bar. onCreate reads the
 * category id and title, builds the toolbar and list, and requests page 0; each pull-up gesture
 * requests the next page, and each successful response is appended to mlist, which the adapter,
 * both click handlers and the prepared-playback callback all read by position. A single
 * MediaPlayer is reused across taps, with isPreparing and isPlaying tracking its state so that
 * PlayMusic1, stopMusic, onStop and onDestroy only issue calls that suit that state. Interstitial
 * ads are loaded on entry, on each play and on each page load when TimeControlUtils allows it.
 */
package com.app.tpdd.ringxx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.ringxx.model.RingXXFenLeiDetailModel;
import com.app.tpdd.ringxx.ringutil.DownloadManagerMusciUtil;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.google.android.material.snackbar.BaseTransientBottomBar;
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

public class FenLeiDetailRingXXActivity extends AppCompatActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Only passed to the first request in onCreate and never changed afterwards; later pages are
     * counted by pager instead.
     */
    int page = 0;
    private myadapter myadapter;
    private RingXXFenLeiDetailModel searchModle;
    private SwipyRefreshLayout srlForum;
    /**
     * Category id from the TAGID extra, appended to the request URL for the first page and every
     * later page.
     */
    private String ctid = "";
    private String title = "";
    /**
     * Read from the MYURL extra and handed to MyData on every path where the list request yields
     * no usable rows.
     */
    private String myurl ;
    /**
     * Created here in onCreate, reset before each new track, and released and set to null in
     * onDestroy; PlayMusic1 builds a fresh one if it finds null.
     */
    MediaPlayer mediaPlayer;
    //这里存了当前正在播放的Snackbar
    private Snackbar currentSnackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_tab_search2);
        BarUtils.setStatusBar(FenLeiDetailRingXXActivity.this);
        if (TimeControlUtils.LunchNumAD(FenLeiDetailRingXXActivity.this)) {
            // 插屏广告
            TTInsertAD.loadInsertAD(FenLeiDetailRingXXActivity.this);
        }
        // All three extras are read before iniTitle and iniUI run, because the toolbar shows title
        // and the first request needs ctid.
        ctid = getIntent().getStringExtra("TAGID");
        title = getIntent().getStringExtra("TITLE");
        myurl = getIntent().getStringExtra("MYURL");
        mediaPlayer = new MediaPlayer();
        iniTitle();
        iniUI();
        SearchData(ctid, page);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    private void iniTitle() {
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        TextView toolbarTitle = findViewById(R.id.tool_bar_title);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(title);
        View back = findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FenLeiDetailRingXXActivity.this.finish();
            }
        });
    }

    /**
     * Rows are only appended and nothing clears the list, so a position from the list view or one
     * captured for a later callback still points at the same entry.
     */
    List<RingXXFenLeiDetailModel.DataDTO> mlist = new ArrayList<>();
    private void iniUI() {
        // 下拉刷新
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        //设置手势下拉刷新监听
        srlForum.setOnRefreshListener(this);

        //提醒一下用户
        if (!SharedPreUtils.getBoolean("longpress")) {
            // The hint stays up until dismissed, and only tapping its action stores the flag, so
            // it comes back on every visit until that action is used.
            Snackbar.make(srlForum, "长按选择下载铃声", BaseTransientBottomBar.LENGTH_INDEFINITE)
                    .setAction("知道了,不再提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //记录下来，以后不再弹出提示
                            SharedPreUtils.putBoolean("longpress", true);
                        }
                    }).show();
        }

        ListView lv = findViewById(R.id.left_listview);
        lv.setAdapter(myadapter = new myadapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with a null or empty audio URL gets a toast instead of playback, so
                // PlayMusic1 is never called with an empty source.
                String audioUrl = mlist.get(position).getAudiourl();
                if (audioUrl == null || audioUrl.isEmpty()) {
                    Toast.makeText(FenLeiDetailRingXXActivity.this, "抱歉该歌曲暂不支持播放", Toast.LENGTH_SHORT).show();
                } else {
                    PlayMusic1(mlist.get(position).getAudiourl(), position);
                }
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String audioUrl = mlist.get(position).getAudiourl();
                if (audioUrl == null || audioUrl.isEmpty()) {
                    Toast.makeText(FenLeiDetailRingXXActivity.this, "抱歉该歌曲暂不支持下载", Toast.LENGTH_SHORT).show();
                } else {
                    Down(mlist.get(position).getAudiourl(),mlist.get(position).getTitle());
                }
                // Consumed, so lifting the finger does not also play the row.
                return true;
            }
        });
    }

    /**
     * Asks for confirmation first; only the positive button passes the music directory, the ring
     * title, the URL and "mp3" to the download helper, while the negative button just cancels the
     * dialog.
     */
    private void Down(String url, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载铃声")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DownloadManagerMusciUtil.DownloadManager(FenLeiDetailRingXXActivity.this, Environment.DIRECTORY_MUSIC, title, url, "mp3");
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons are only available once the dialog has been shown, so the colours must be
        // set after show() and not on the builder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                getResources().getColor(R.color.colorPrimary1));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(
                getResources().getColor(R.color.colorPrimary1));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                getResources().getColor(R.color.colorPrimary1));
    }

    /**
     * isPreparing covers the time between prepareAsync and onPrepared; isPlaying is set only in
     * onPrepared and cleared by stopMusic and the error listener.
     */
    private boolean isPreparing = false;
    private boolean isPlaying = false;

    /**
     * Plays one row: stops any current track and its bar, shows the progress dialog, moves the
     * player back to Idle, sets the new source and prepares asynchronously; the progress dialog is
     * hidden again in onPrepared, the error listener or the IOException branch.
     */
    private void PlayMusic1(String url, int musicPosition) {
        if (TimeControlUtils.LunchNumAD(this)) {
            // 插屏广告
            TTInsertAD.loadInsertAD(this);
        }
        if (isPlaying) {
            stopMusic();
        }
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
        MyProgressDialog.dialogShow(FenLeiDetailRingXXActivity.this);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // setDataSource is only accepted in the Idle state, so a reused player has to be reset
            // first, or an IllegalStateException is thrown. reset also cancels a preparation
            // still under way, so this one has to prepare.
            mediaPlayer.reset();
            isPreparing = false;
        }
        try {
            mediaPlayer.setDataSource(url);
            // The flag clears in onPrepared, stopMusic or the reset above.
            if (!isPreparing) {
                isPreparing = true;
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        MyProgressDialog.dialogHide();
                        // The title is looked up when preparation finishes, using the position
                        // captured at tap time, so the bar names the row that was tapped.
                        final String ringName = mlist.get(musicPosition).getTitle();
                        currentSnackbar = Snackbar.make(srlForum, "正在播放--" + ringName, BaseTransientBottomBar.LENGTH_INDEFINITE)
                                .setAction("下载", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The bar's download action reuses the same url and title
                                        // that are playing, so it downloads exactly the current
                                        // track.
                                        DownloadManagerMusciUtil.DownloadManager(FenLeiDetailRingXXActivity.this, Environment.DIRECTORY_MUSIC, ringName, url, "mp3");
                                    }
                                });
                        currentSnackbar.show();
                        // Playback starts only after the bar is shown, and the flags change after
                        // start so that a later tap sees isPlaying and stops this track first.
                        mp.start();
                        isPlaying = true;
                        isPreparing = false;
                    }
                });
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // 播放错误
                        MyProgressDialog.dialogHide();
                        Toast.makeText(FenLeiDetailRingXXActivity.this, "抱歉!该歌曲播放失败！", Toast.LENGTH_SHORT).show();
                        // A player in the Error state can only be reset, not stopped.
                        isPlaying = false;
                        // stopMusic skips stop() because isPlaying was just cleared, then resets
                        // the player and dismisses any bar.
                        stopMusic();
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

    private void stopMusic() {
        if (mediaPlayer != null) {
            // Stop followed by reset puts the player back in Idle, so the next PlayMusic1 can set
            // a new source. Only a started player can be stopped.
            if (isPlaying) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            isPlaying = false;
            isPreparing = false;
        }
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        // 对MediaPlayer做释放资源操作
        if (mediaPlayer != null) {
            // stop() is only issued for a track that reached onPrepared; release() then frees the
            // native player in every case, and nulling it lets any later PlayMusic1 create a new
            // one.
            if (isPlaying) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Audio is halted as soon as the screen is no longer visible, and the indefinite "now
        // playing" bar is removed with it.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.stop();
        }
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Base query; SearchData appends the category id, a token and the page number px to it.
     */
    String url = "https://api.kuyinyun.com/p/q_colres?a=YOUR_APP_ID&ps=20&id=";

    private void SearchData(String id, int px) {
        MyProgressDialog.dialogShow(FenLeiDetailRingXXActivity.this);
        RequestParams params = new RequestParams();
        // When TimeControlUtils reports a Wi-Fi proxy, the request is dropped and the progress
        // dialog shown just above is hidden again, so no spinner is left behind.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            MyProgressDialog.dialogHide();
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example for category id 5 and page 2: the base URL followed by "5&tc=YOUR_TOKEN&px=2".
        AsyncHttpClientUtil.getInstance().get(url + id + "&tc=YOUR_TOKEN&px=" + px, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            srlForum.setRefreshing(false);
                            MyProgressDialog.dialogHide();
                            // The body is decoded with the platform default charset; an empty body
                            // goes to MyData without a toast.
                            String json = new String(responseBody);
                            if (json.isEmpty()) {
                                MyData(myurl);
                                return;
                            }
                            if (GsonUtil.isJsonString(json)) {
                                // Only a body that GsonUtil accepts as JSON is parsed; any other
                                // text goes to MyData without a message.
                                searchModle = GsonUtil.buildGson().fromJson(json, RingXXFenLeiDetailModel.class);
                                if (searchModle == null) {
                                    MyData(myurl);
                                    return;
                                }
                                if (searchModle.getData() == null || searchModle.getData().isEmpty()) {
                                    MyData(myurl);
                                    Toast.makeText(FenLeiDetailRingXXActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // New rows are appended after the existing ones, so page 1 appears
                                // below page 0, and the adapter is notified so the list redraws.
                                mlist.addAll(searchModle.getData());
                                myadapter.notifyDataSetChanged();
                            } else {
                                MyData(myurl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(FenLeiDetailRingXXActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        srlForum.setRefreshing(false);
                        MyProgressDialog.dialogHide();
                        // On a network or HTTP failure the spinner and progress dialog are cleared
                        // first, then the MyData path runs and a toast is shown.
                        MyData(myurl);
                        Toast.makeText(FenLeiDetailRingXXActivity.this, "抱歉！onFailure", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 备用数据处理，目前不做任何操作
    private void MyData(String downUrl) {
    }

    /**
     * Binds each row straight from mlist; the count follows mlist.size(), so notifyDataSetChanged
     * after an append is enough to show new rows.
     */
    private class myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            // The click handlers read mlist directly, so neither getItem nor getItemId is used for
            // lookups in this class.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Row views are inflated only when the list has no recycled view to offer; a recycled
            // view brings its ViewHolder in the tag, which avoids repeating findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_ring_search,
                        null);
                mViewHolder = new ViewHolder();

                mViewHolder.tv_title = convertView
                        .findViewById(R.id.tv_title);
                mViewHolder.tv_time = convertView
                        .findViewById(R.id.tv_time);
                mViewHolder.tv_time1 = convertView
                        .findViewById(R.id.tv_time1);
                mViewHolder.img = convertView.findViewById(R.id.img);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            mViewHolder.tv_title.setText(mlist.get(position).getTitle());
            mViewHolder.tv_time1.setText(mlist.get(position).getAword());
            // 123456 listens shows as 12w.
            int listenWan = mlist.get(position).getListenWan();
            // Example: singer "A", duration 30 and a listen count of 12 give "A | 30秒 | 人气12w次".
            mViewHolder.tv_time.setText(mlist.get(position).getSinger() + " | " + mlist.get(position).getDuration() + "秒 | " + "人气" + listenWan + "w次");

            // The cover is requested again on every bind, so a recycled row gets the image of its
            // new position.
            ImageLoader.LoaderNet(FenLeiDetailRingXXActivity.this, mlist.get(position).getImgurl(), mViewHolder.img);

            return convertView;
        }
    }

    /**
     * Counts load-more requests; it starts at 0 and only rises, and a top pull does not reset it.
     */
    int pager = 0;
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull reloads nothing: it only clears the spinner, and the rows already loaded
        // stay.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            //刷新
            srlForum.setRefreshing(false);
        } else {
            // 加载
            if (TimeControlUtils.LunchNumAD(FenLeiDetailRingXXActivity.this)) {
                // 插屏广告
                TTInsertAD.loadInsertAD(FenLeiDetailRingXXActivity.this);
            }
            // Incremented before each load-more request, so after px 0 from onCreate the first one
            // asks for px 1, the next for px 2.
            pager += 1;
            SearchData(ctid, pager);
            // The spinner is cleared at once instead of waiting for the reply; the progress dialog
            // that SearchData shows covers the wait.
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Math.random() is below 1, so the product is below 6 and the cast gives an index from 0 to 5;
     * for example 0.999 gives 5.994 and index 5, the last colour.
     */
    public static int randomColor() {
        int[] colors = {0xff3DDC84, 0xffEF5353, 0xff36ACEF, 0xffF8C327, 0xff405EFF, 0xff924E7E};
        int index = (int) (Math.random() * 6);
        return colors[index];
    }

    /**
     * Holds the three text views and the image of one row so getView can reach them again through
     * the row's tag.
     */
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_time, tv_time1;
        private ImageView img;
    }
}
