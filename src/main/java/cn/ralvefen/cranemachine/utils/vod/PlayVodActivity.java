/*
 * Full-screen player for a video URL passed through newIntent, using a VideoView with a
 * MediaController. The back button closes the screen, and playback errors show a toast instead of
 * the player's own error handling.
 */
package cn.ralvefen.cranemachine.utils.vod;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;

/**
 * 播放抓中记录的视频
 */
public class PlayVodActivity extends BaseActivity {

    private static final String VIDEO_URL = "video_url";

    /**
     * The intent from this method is the way to pass the URL; onCreate reads it back under
     * VIDEO_URL.
     */
    public static Intent newIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, PlayVodActivity.class);
        intent.putExtra(VIDEO_URL, videoUrl);
        return intent;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_play_vod;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        // The MediaController adds play, pause and seek controls over the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showOneToast(R.string.play_video_failed);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own; the toast is the only feedback.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(VIDEO_URL)));
        // start is called right after setting the URI; VideoView begins playback once the media is
        // prepared.
        videoView.start();
    }
}
