/*
 * Plays the video whose URI string arrives in extra videoPath. A MediaController is attached for
 * on-screen playback controls, and playback starts at once in onCreate.
 */
package com.dravevel.android.emergentpro.vedio;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dravevel.android.emergentyk.R;

/**
 * 播放 extra "videoPath" 指向的视频
 */
public class VideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = (VideoView) findViewById(R.id.video_player_vv);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoPath")));
        videoView.start();
    }
}
