/*
 * Plays one video from the "url" extra in a VideoView with standard media controls, and titles the
 * screen with the "title" extra. An empty url shows a toast and leaves the player idle. Playback
 * is stopped in onDestroy.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.utils.Utils;

/**
 * 在线课堂视频播放
 */
public class PlayViedoActivity extends BaseActivity implements View.OnClickListener {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_viedo);
        init();
    }

    private void init() {
        setTitle(getIntent().getStringExtra("title"));
        findViewById(R.id.ivBack).setOnClickListener(this);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra("url");
        // The early return skips setVideoURI and start, so nothing loads; the back button still
        // works because its listener is set above.
        if (Utils.isEmpty(url)) {
            Utils.toastShort(mContext, "暂无视频地址");
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the superclass tears the activity down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
