/*
 * Plays one video wallpaper: StartActivity passes the URL and title as extras, onCreate wires the
 * toolbar and download button and hands the URL to the VideoView, and the prepared callback turns
 * on looping and starts playback. The lifecycle callbacks pause on leaving, start again on return
 * and release the player on destroy. The download button queues the same URL as an .mp4 in the
 * public Movies folder through DownloadManagerUtil.
 */
package com.app.tpdd.videowallper.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.utils.DownloadManagerUtil;

/**
 * Plays the video wallpaper given by "videourl" over and over, and downloads it into Movies.
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference key set once the user has gone to rate the app in the store.
     */
    public static final String DOWN = "down";

    private VideoView videoView;
    private String videoUrl;

    public static void StartActivity(Context context, String videoUrl, String title) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("videourl", videoUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoUrl = getIntent().getStringExtra("videourl");
        TextView tvTitle = findViewById(R.id.tool_bar_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_down).setOnClickListener(this);

        videoView = findViewById(R.id.video_view);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set on the MediaPlayer here because VideoView itself has no looping
                // setter.
                mp.setLooping(true);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(VideoPlayActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so VideoView shows no system error
                // dialog of its own.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_down) {
            Toast.makeText(this, "视频下载中~", Toast.LENGTH_SHORT).show();
            DownloadManagerUtil.DownloadManager(this, Environment.DIRECTORY_MOVIES, videoUrl, "mp4");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, before the video is prepared; VideoView then holds
        // the start until preparation ends.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stopping before super releases the MediaPlayer while the view still exists.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
