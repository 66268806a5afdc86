/*
 * Wires the bound control buttons to sound playback: the four direction buttons play a short
 * button sound through SoundPoolPlayer, the go button streams background music from url through
 * BgmPlayer, and the rotate button stops it. onCreate binds views, sets up an input dialog whose
 * sent text is shown as a toast, and creates both players; onDestroy releases both.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;
import cn.ralvefen.cranemachine.home.widget.longclick.LongClickImageView;
import cn.ralvefen.cranemachine.sound.BgmPlayer;
import cn.ralvefen.cranemachine.sound.SoundPoolPlayer;

public class TestActivity extends AppCompatActivity {
    @BindView(R.id.btn_up)
    LongClickImageView mBtnUp;
    @BindView(R.id.btn_down)
    LongClickImageView mBtnDown;
    @BindView(R.id.btn_left)
    LongClickImageView mBtnLeft;
    @BindView(R.id.btn_right)
    LongClickImageView mBtnRight;
    @BindView(R.id.btn_go)
    ImageView mBtnGo;
    @BindView(R.id.layout_playing)
    FrameLayout mLayoutPlaying;
    @BindView(R.id.btn_rotate)
    ImageView mBtnRotate;

    private InputMethodDialog mImeDialog;
    private SoundPoolPlayer mSoundPoolPlayer;
    private SoundPool mSoundPool;
    private BgmPlayer mBgmPlayer;

    /**
     * The stream that the go button plays through BgmPlayer.
     */
    private String url = "http://cdn.example/01.%20Sleeping%20Pretend%20-%20%E7%9C%9F%E9%87%8C%E6%AD%8C.mp3";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);

        mImeDialog = new InputMethodDialog(this);
        mImeDialog.setOnTextSendListener(new InputMethodDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                ToastUtil.showOne(TestActivity.this, msg);
            }
        });

        // load returns the player, so sounds can be loaded in a chain.
        mSoundPoolPlayer = new SoundPoolPlayer()
                .load(this, R.raw.sound_button)
                .load(this, R.raw.sound_grab);
        mSoundPoolPlayer.load(this, R.raw.sound_button);

        mBgmPlayer = new BgmPlayer(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players are released here, after which they are not used again.
        mBgmPlayer.release();
        mSoundPoolPlayer.release();
    }

    @OnClick({R.id.btn_up, R.id.btn_down, R.id.btn_left, R.id.btn_right, R.id.btn_go, R.id.btn_rotate, R.id.layout_playing})
    public void onViewClicked(View view) {
        // layout_playing is registered for clicks but has no case here, so tapping it does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_up:
            case R.id.btn_down:
            case R.id.btn_left:
            case R.id.btn_right:
                mSoundPoolPlayer.play(this, R.raw.sound_button);
                break;
            case R.id.btn_go:
                mBgmPlayer.play(url);
                break;
            case R.id.btn_rotate:
                mBgmPlayer.stop();
                break;
        }
    }
}
