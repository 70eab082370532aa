/*
 * Plays the video at the intent's "url" extra in a VideoView with standard media controls,
 * starting as soon as the activity is created.
 */
package com.caldator.ht.and.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.caldator.ht.and.R;

/**
 * Plays the video at the extra "url".
 */
public class VideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // Uri.parse throws on null, so the "url" extra has to be present.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
