/*
 * Shows ringtone search results for a keyword passed in the starting intent and lets the user play
 * or download them. Each search page is appended to the shared list mlist, and the list adapter
 * and both click handlers read from it. When a search fails or returns nothing usable, MyData
 * loads a fixed recommendation query, shuffles it and appends it to the same list. Playback goes
 * through the single MediaPlayer that onCreate creates, which the lifecycle methods stop and
 * release. Bottom pulls on the refresh layout request the next search page.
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
import java.util.Collections;
import java.util.List;

/**
 * Registered as the refresh layout's listener in iniUI, so onRefresh receives both top and bottom
 * pulls.
 */
public class SearchRingXXActivityItem extends AppCompatActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout srlForum;
    /**
     * Read only by the first request in onCreate; pages after that are numbered by pager.
     */
    int page = 0;
    /**
     * Holds the last parsed response; the search callback and the fallback callback both overwrite
     * it.
     */
    private RingXXFenLeiDetailModel searchModle;
    private String title = "";
    MediaPlayer mediaPlayer;
    /**
     * SearchData appends its tc value and the px page index to this base, and sends the keyword as
     * a separate parameter.
     */
    String url = "https://api.kuyinyun.com/p/search?a=YOUR_APP_ID&ps=20";
    /**
     * The fixed query that MyData requests for its recommendation list.
     */
    String getMyurl="https://api.kuyinyun.com/p/q_colres?a=YOUR_APP_ID&ps=30&px=0&id=315497&tc=YOUR_COLRES_TC";
    private myadapter myadapter;
    /**
     * Read from the MYURL intent extra and handed to MyData on every fallback.
     */
    private String myurl;
    /**
     * Backs the adapter, the row click handlers and the playing Snackbar; rows are only added with
     * addAll and never removed here.
     */
    List<RingXXFenLeiDetailModel.DataDTO> mlist = new ArrayList<>();

    @Override
    public void onDestroy() {
        // The player is created in onCreate, so it exists here; releasing it frees its native
        // resources before the activity goes away.
        this.mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stopping here ends playback once the screen is hidden; onPrepared can still start it
        // again later if a prepare is in progress. Only a playing clip can be stopped.
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_tab_search2);
        BarUtils.setStatusBar(this);
        //展示插屏广告
        if (TimeControlUtils.LunchNumAD(this)) {
            TTInsertAD.loadInsertAD(this);
        }
        // The position extra is both the toolbar title and the search keyword sent by SearchData.
        title = getIntent().getStringExtra("position");
        myurl = getIntent().getStringExtra("MYURL");
        // Created before iniUI wires the row handlers that call PlayMusic, so a tap always finds a
        // player.
        mediaPlayer = new MediaPlayer();
        iniTitle();
        iniUI();
        // The first request uses page, which is 0, so it asks for px=0.
        SearchData(title, page);

    }

    private void iniTitle() {
        View view = findViewById(R.id.tool_bar);
        view.setVisibility(View.VISIBLE);
        TextView toolbarTitle = findViewById(R.id.tool_bar_title);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(title);
        View back = findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void iniUI() {
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        // The hint keeps appearing on every visit until its action button is tapped, which stores
        // the longpress flag as true.
        if (!SharedPreUtils.getBoolean("longpress")) {
            Snackbar.make(srlForum, "长按选择下载铃声", Snackbar.LENGTH_INDEFINITE)
                    .setAction("知道了,不再提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreUtils.putBoolean("longpress", true);
                        }
                    })
                    .show();
        }
        ListView lv = this.findViewById(R.id.left_listview);
        // The field is assigned inline so the network callbacks can call notifyDataSetChanged on
        // it later.
        lv.setAdapter(myadapter = new myadapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mlist directly, the same list getView draws from, so
                // the clicked row and its data match.
                String audiourl = mlist.get(position).getAudiourl();
                if (audiourl==null||audiourl.isEmpty()){
                    Toast.makeText(SearchRingXXActivityItem.this, "抱歉该歌曲暂不支持播放", Toast.LENGTH_SHORT).show();
                }else {
                    PlayMusic(mlist.get(position).getAudiourl(), position);
                }
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String audiourl = mlist.get(position).getAudiourl();
                if (audiourl==null||audiourl.isEmpty()){
                    Toast.makeText(SearchRingXXActivityItem.this, "抱歉该歌曲暂不支持下载", Toast.LENGTH_SHORT).show();
                }else {
                    Down(mlist.get(position).getAudiourl(), mlist.get(position).getTitle());
                }
                // Consumed, so lifting the finger does not also play the row.
                return true;
            }
        });
    }

    /**
     * Asks for confirmation, then hands the title, the URL, the mp3 extension and the public music
     * directory to DownloadManagerMusciUtil.
     */
    private void Down(String url, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载铃声")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadManagerMusciUtil.DownloadManager(SearchRingXXActivityItem.this
                        , Environment.DIRECTORY_MUSIC, title, url, "mp3");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button views only after show() has built the dialog, which is why
        // the colours are set after the show call.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorPrimary1));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));

    }

    private void PlayMusic(String musicUrl, int position) {
        // The dialog is hidden by onPrepared, onError, or the IOException branch below, whichever
        // happens first.
        MyProgressDialog.dialogShow(this);
        try {
            // reset returns the player to the idle state, so setDataSource is accepted even when a
            // clip is playing or stopped; without it the second tap would throw
            // IllegalStateException.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(musicUrl);
        } catch (IOException e) {
            e.printStackTrace();
            MyProgressDialog.dialogHide();
            Toast.makeText(this, "无法加载音频文件", Toast.LENGTH_SHORT).show();
            return;
        }
        // Preparation runs in the background; start is called only from onPrepared, once the
        // stream is ready.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                MyProgressDialog.dialogHide();
                mediaPlayer.start();
                // The position captured from the tap picks the title shown in the Snackbar.
                Snackbar.make(srlForum, "正在播放--" + mlist.get(position).getTitle(), Snackbar.LENGTH_INDEFINITE)
                        .setAction("暂停", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // stop leaves the player in the stopped state; the next row tap
                                // resets it before loading new audio.
                                mediaPlayer.stop();
                            }
                        })
                        .show();
            }
        });
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MyProgressDialog.dialogHide();
                Toast.makeText(SearchRingXXActivityItem.this, "抱歉!该歌曲播放失败！", Toast.LENGTH_SHORT).show();
                // Returning false marks the error as unhandled, so MediaPlayer would go on to call
                // a completion listener; none is set here.
                return false;
            }
        });
    }

    /**
     * Shows the progress dialog, requests page px for the keyword, and on success appends the
     * rows; on any failure or empty result it starts the fallback in MyData.
     */
    private void SearchData(String title, int px) {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        if (TimeControlUtils.isSetWifiProxy(this)) {
            // With a Wi-Fi proxy set, no request is sent, so neither callback runs to clear the
            // refresh spinner; the dialog is closed here.
            MyProgressDialog.dialogHide();
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            // The keyword goes encoded as w, and px carries the page index.
            params.put("w", title);
            // The page index goes into the URL string itself, while the keyword travels in params.
            AsyncHttpClientUtil.getInstance().get(url + "&tc=YOUR_SEARCH_TC&px=" + px, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            // Both callbacks clear the refresh spinner and the progress dialog, so
                            // neither stays up once a reply arrives.
                            srlForum.setRefreshing(false);
                            MyProgressDialog.dialogHide();
                            // The body is decoded with the platform's default charset.
                            String json = new String(bytes);
                            // An empty body, non-JSON text, a null parse result or an empty data
                            // array all take the same path: start MyData and show the
                            // recommendation toast. For example, a page past the last result that
                            // returns an empty data array ends at the fourth check.
                            if (json.isEmpty()) {
                                MyData(myurl);
                                Toast.makeText(SearchRingXXActivityItem.this, "搜索无数据,已为你推荐其他热门铃声", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!GsonUtil.isJsonString(json)) {
                                MyData(myurl);
                                Toast.makeText(SearchRingXXActivityItem.this, "搜索无数据,已为你推荐其他热门铃声", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            searchModle = GsonUtil.buildGson().fromJson(json, RingXXFenLeiDetailModel.class);
                            if (searchModle == null) {
                                MyData(myurl);
                                Toast.makeText(SearchRingXXActivityItem.this, "搜索无数据,已为你推荐其他热门铃声", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            List<RingXXFenLeiDetailModel.DataDTO> data = searchModle.getData();
                            if (data == null || data.isEmpty()) {
                                MyData(myurl);
                                Toast.makeText(SearchRingXXActivityItem.this, "搜索无数据,已为你推荐其他热门铃声", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Results are appended rather than replacing the list, so each bottom
                            // pull extends the rows already shown.
                            mlist.addAll(data);
                            myadapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            srlForum.setRefreshing(false);
                            MyProgressDialog.dialogHide();
                            MyData(myurl);
                            Toast.makeText(SearchRingXXActivityItem.this, "搜索无数据,已为你推荐其他热门铃声", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * Requests getMyurl, and on a usable reply appends the shuffled rows to mlist; unusable
     * replies are dropped without any message.
     */
    private void MyData(String url) {
        RequestParams params = new RequestParams();
        // With a Wi-Fi proxy set, only a toast is shown and no request is sent.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            AsyncHttpClientUtil.getInstance().get(getMyurl, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            // No progress dialog is handled here because SearchData has already
                            // hidden it before calling this method.
                            srlForum.setRefreshing(false);
                            String json = new String(bytes);
                            if (json.isEmpty()) {
                                return;
                            }
                            if (!GsonUtil.isJsonString(json)) {
                                return;
                            }
                            searchModle = GsonUtil.buildGson().fromJson(json, RingXXFenLeiDetailModel.class);
                            if (searchModle == null) {
                                return;
                            }
                            List<RingXXFenLeiDetailModel.DataDTO> data = searchModle.getData();
                            if (data == null || data.isEmpty()) {
                                return;
                            }
                            // Shuffling changes the order of the recommendations on each fallback
                            // load.
                            Collections.shuffle(data);
                            // Recommendations are added after any search rows already present, so
                            // they can sit below earlier pages.
                            mlist.addAll(data);
                            myadapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            srlForum.setRefreshing(false);
                            Toast.makeText(SearchRingXXActivityItem.this, "抱歉！暂无数据~", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Picks one of six fixed colour ints at random. Math.random lies in [0, 1), so for example
     * 0.99 × 6 = 5.94 truncates to index 5, and the index never reaches 6.
     */
    public static int randomColor() {
        //定义一个数组，数组中保存了6种颜色
        int[] arr = {-12723068, -1092781, -13194001, -474329, -12558593, -7188866};
        int index = (int) (Math.random() * 6); //index值介于0到5之间
        return arr[index];
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top only clears the spinner; nothing is reloaded and the list is left as
        // it is.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {
            //展示插屏广告
            if (TimeControlUtils.LunchNumAD(this)) {
                TTInsertAD.loadInsertAD(this);
            }
            // pager starts at 0 and is incremented before the request, so after the first load in
            // onCreate (page, which is 0) the first bottom pull asks for px=1.
            pager++;
            SearchData(title, pager);
            // The spinner is cleared as soon as the request has been sent; the callbacks clear it
            // again when the reply arrives.
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Page counter for bottom pulls, separate from page, which serves only the first load.
     */
    int pager = 0;

    /**
     * Draws its rows straight from mlist, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows mlist, so after addAll and notifyDataSetChanged the new rows
            // appear at the end.
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder stored in their tag and skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.layout_ring_search, null);
                holder.tv_title = convertView.findViewById(R.id.tv_title);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.tv_time1 = convertView.findViewById(R.id.tv_time1);
                holder.img = convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText(mlist.get(position).getTitle());
            holder.tv_time1.setText(mlist.get(position).getAword());
            // 125000 listens shows as "人气12w次".
            int listenWan = mlist.get(position).getListenWan();
            // The second line joins singer, duration in seconds and popularity; a singer A with
            // duration 30 and listenWan 12 shows as "A | 30秒 | 人气12w次".
            holder.tv_time.setText(mlist.get(position).getSinger() + " | " + mlist.get(position).getDuration() + "秒 | " + "人气" + listenWan + "w次");
            // The cover image is loaded from its URL into this row's ImageView on every bind, so
            // recycled rows get the new image.
            ImageLoader.LoaderNet(SearchRingXXActivityItem.this, mlist.get(position).getImgurl(), holder.img);
            return convertView;
        }
    }

    /**
     * Caches a row's four views so that getView can rebind recycled rows without looking them up
     * again.
     */
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_time1;
        private ImageView img;
    }
}
