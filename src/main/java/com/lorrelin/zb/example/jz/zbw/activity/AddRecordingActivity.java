/*
 * Records audio into test.mp3 in the app's external music folder through MP3RecorderManager, plays
 * it back and returns to the caller with result code 222. The ivPlay and tvFinish paths read the
 * label in tvText as their state: "录音" starts recording, "暂停" means recording and a tap pauses,
 * "继续" means paused and a tap resumes, "已完成" means done. A Chronometer tracks recorded time across
 * pauses and ends the recording itself when it reads 05:00. The flags have, hadFinish, bf and
 * isPausePlay are shared by the click handler, the chronometer watcher, the header button and the
 * lifecycle callbacks. Either the header's right text or a second tvFinish tap ends the screen,
 * returning "have" and "time" extras.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrelin.zb.example.jz.zbw.R;
import com.lorrelin.zb.example.jz.zbw.util.MyUtil;
import com.lorrelin.zb.example.jz.zbw.util.mp3.MP3RecorderManager;
import com.lorrelin.zb.example.jz.zbw.view.HeadTitle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Views come from ButterKnife binding, so no bound field can be used before onCreate has called
 * bind.
 */
public class AddRecordingActivity extends BaseActivity {

    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.tvPlay)
    TextView tvPlay;
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.gif)
    GifImageView gif;

    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.chronometer)
    Chronometer timer;//读秒触发器

    /**
     * Milliseconds recorded up to the last pause; resuming rebases the chronometer on it so the
     * count continues instead of restarting.
     */
    private long recordingTime = 0;//录音时长
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    @BindView(R.id.llB)
    RelativeLayout llB;

    /**     * MediaPlayer 实例。     */
    private MediaPlayer mPlayer = null;
    /**     * MediaRecorder 实例。     */
    private MediaRecorder mRecorder = null;
    private boolean isPause = false;//录制暂停
    private boolean isPausePlay = false;//播放暂停
    private ArrayList<String> mList = new ArrayList<>();
    private ArrayList<String> list = new ArrayList<String>();
    private long limitTime = 0;
    private boolean have = false; //是否录制过音频

    private boolean bf = false;   //播放中
    /**
     * Chronometer text captured by stopRecord, for example "01:23", and returned as the "time"
     * extra; it stays "0" until a stop happens.
     */
    private String durationText = "0";
    private boolean hadBF = false;
    /**
     * True once the recording has been stopped for good; it keeps stopRecord from running twice
     * through the header, tvFinish or the five-minute limit.
     */
    private boolean hadFinish = false;
    /**
     * Created in initView; the rest of the activity only starts, pauses, resumes and stops it.
     */
    private MP3RecorderManager mp3RecorderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_recording);

        // Binding must follow setContentView because it looks views up in the inflated layout, and
        // initView must follow binding because it uses those fields.
        ButterKnife.bind(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks again on every resume for as long as the permission is not granted; 1001 is the
        // request code.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
        }


    }

    /*
     * 初始化视图
     */
    private void initView() {
        // The header's right text acts as the "完成" (done) button.
        headTitle.getRightTextView().setText("完成");
        headTitle.getRightTextView().setTextColor(getResources().getColor(R.color.blue));
        // Works only once something was recorded. It stops a recording not stopped yet, releases
        // the player and returns "have"="true" and "time"=durationText with result code 222.
        headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (have) {
                    if (!hadFinish) {
                        hadFinish = true;
                        stopRecord();
                    }
                    if (mRecorder != null) {
                        mRecorder.stop();
                        mRecorder.release();
                        mRecorder = null;
                    }
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("have", "true");
                    intent.putExtra("time", durationText);
                    setResult(222, intent);
                    finish();
                } else {
                    Toast.makeText(AddRecordingActivity.this, "你还未录制音频或未暂停录制", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //存储的位置
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (!externalFilesDir.exists()) {//一定记得判断存储的文件夹是否存在，不存在就新建一个
            externalFilesDir.mkdir();
        }
        // The recorder writes this file, and startPlay and stopRecord build the same path as the
        // folder plus "/test.mp3".
        mp3RecorderManager = new MP3RecorderManager(AddRecordingActivity.this, new File(externalFilesDir, "test.mp3"));

        // The chronometer changes its text on each tick, so the watcher runs about once a second;
        // only afterTextChanged acts.
        timer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The match depends on the MM:SS display, so it fires once 300 seconds of
                // recording have accumulated, including time before pauses.
                if (AddRecordingActivity.this.timer.getText().toString().equals("05:00")) {
                    AddRecordingActivity.this.timer.stop();
                    AddRecordingActivity.this.recordingTime = SystemClock.elapsedRealtime() - AddRecordingActivity.this.timer.getBase();
                    Toast.makeText(AddRecordingActivity.this, "最多录制5分钟", Toast.LENGTH_SHORT).show();
                    tvText.setText("已完成");
                    tvFinish.setText("完成");
                    ivVoice.setVisibility(View.VISIBLE);
                    gif.setVisibility(View.GONE);
                    // Setting both flags means the next tvFinish or header tap goes straight to
                    // returning the result.
                    have = true;
                    hadFinish = true;
                    tvText.setText("已完成");
                    AddRecordingActivity.this.timer.stop();
                    AddRecordingActivity.this.recordingTime = SystemClock.elapsedRealtime() - AddRecordingActivity.this.timer.getBase();
                    try {
                        // The recording is paused before it is stopped, the same order a manual
                        // finish uses.
                        AddRecordingActivity.this.pauseRecord();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    AddRecordingActivity.this.stopRecord();
                    ivVoice.setVisibility(View.VISIBLE);
                    gif.setVisibility(View.GONE);

                }
            }
        });
    }

    @OnClick({R.id.tvPlay, R.id.ivPlay, R.id.tvFinish})
    public void onViewClicked(View view) {
        // A tap that MyUtil counts as too fast after the previous one is dropped.
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivPlay:
                if (tvText.getText().toString().equals("录音")) {
                    tvText.setText("暂停");
                    // Setting the base to now makes the display start from 00:00.
                    timer.setBase(SystemClock.elapsedRealtime());//计时器清零
                    timer.start();
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, "SD卡状态异常，请检查后重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The gif replaces the static icon only while audio is actually being
                    // captured.
                    startRecord();
                    ivVoice.setVisibility(View.GONE);
                    gif.setVisibility(View.VISIBLE);

                } else if (tvText.getText().toString().equals("暂停")) {
                    ivVoice.setVisibility(View.VISIBLE);
                    gif.setVisibility(View.GONE);
                    have = true;
                    tvText.setText("继续");
                    timer.stop();
                    // Example: paused while the display reads 00:12, recordingTime is about 12000.
                    recordingTime = SystemClock.elapsedRealtime() - timer.getBase();//保存这次记录了的时长
                    try {
                        pauseRecord();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else if (tvText.getText().toString().equals("继续")) {
                    ivVoice.setVisibility(View.GONE);
                    gif.setVisibility(View.VISIBLE);
                    tvText.setText("暂停");
                    // With recordingTime 12000, the base becomes now minus 12000, so the display
                    // resumes at 00:12.
                    timer.setBase(SystemClock.elapsedRealtime() - recordingTime);//重新开始计时
                    timer.start();
                    resumeRecord();
                } else if (tvText.getText().toString().equals("已完成")) {
                    Toast.makeText(AddRecordingActivity.this, "本次录音已完成", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvFinish:
                // A finish tap during recording first pauses, so the captured time matches the
                // audio, then continues to the checks below.
                if (tvText.getText().toString().equals("暂停")) {
                    ivVoice.setVisibility(View.VISIBLE);
                    gif.setVisibility(View.GONE);
                    have = true;
                    tvText.setText("继续");
                    timer.stop();
                    recordingTime = SystemClock.elapsedRealtime() - timer.getBase();//保存这次记录了的时长
                    try {
                        pauseRecord();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Finishing takes two taps: the first, with hadFinish false, stops the recording
                // and shows "已完成"; the second releases the players and returns the result.
                if (hadFinish) {
                    if (have) {
                        if (mRecorder != null) {
                            mRecorder.stop();
                            mRecorder.release();
                            mRecorder = null;
                        }
                        if (mPlayer != null) {
                            mPlayer.stop();
                            mPlayer.release();
                            mPlayer = null;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("have", "true");
                        intent.putExtra("time", durationText);
                        setResult(222, intent);
                        finish();
                    } else {
                        Toast.makeText(this, "你还未录制音频或未暂停录制", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (have) {
                        hadFinish = true;
                        tvText.setText("已完成");
                        stopRecord();
                        ivVoice.setVisibility(View.VISIBLE);
                        gif.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(this, "你还未录制音频或未暂停录制", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.tvPlay:
                // bf tells whether a playback session exists. While one does, taps toggle between
                // pause and start through isPausePlay instead of rebuilding the player.
                if (have) {
                    if (!bf) {
                        hadBF = true;
                        // Setting the label to "已完成" makes later ivPlay taps only show the
                        // finished toast, so recording cannot resume after playback.
                        tvText.setText("已完成");
                        bf = true;
                        startPlay();
                        tvPlay.setText("暂停");
                    } else {
                        if (isPausePlay) {
                            tvPlay.setText("暂停");
                            isPausePlay = false;
                            mPlayer.start();
                        } else {
                            if (mPlayer != null) {
                                mPlayer.pause();
                            }
                            tvPlay.setText("播放");
                            isPausePlay = true;
                        }
                    }
                } else {
                    Toast.makeText(this, "当前未录音", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 开始录音。
     */
    private void startRecord() {
        mp3RecorderManager.startRecorder();
    }

    /**
     * Delegates the pause to the manager. The toast is only a warning, because the pause has
     * already happened.
     */
    private void pauseRecord() throws InterruptedException {
        mp3RecorderManager.pauseRecorder();
        if (System.currentTimeMillis() - limitTime < 1100) {
            Toast.makeText(this, "录音时间长度不得低于1秒钟！", Toast.LENGTH_SHORT).show();
        }
    }

    public void resumeRecord() {
        mp3RecorderManager.resumeRecorder();
    }

    private void startPlay() {
        // Any earlier player is released first, so only one MediaPlayer holds the file.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        // On completion the player is released, bf is cleared and the label returns to "播放"
        // (play), so the next tap starts again through startPlay.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mPlayer != null) {
                            mPlayer.release();
                            mPlayer = null;
                            bf = false;
                            tvPlay.setText("播放");

                        }
                    }
                }
        );
        try {
            //指定音频文件的路径
            File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            mPlayer.setDataSource(externalFilesDir + "/test.mp3");
            // prepare is synchronous and blocks until the file is ready; start runs only if it
            // succeeds.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            Log.e("异常===", String.valueOf(e));
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            bf = false;
            Toast.makeText(this, "播放失败,可返回重试！", Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * 停止录音。
     */
    private void stopRecord() {

        mp3RecorderManager.stopRecorder();
        durationText = timer.getText().toString();
        have = true;
        // A playback of the paused recording started from tvPlay ends here, as on completion.
        if (mPlayer != null) {
            mPlayer.release();
            bf = false;
            tvPlay.setText("播放");
        }
        // The new player is prepared but not started; a later first tvPlay tap calls startPlay,
        // which releases it and builds a fresh one.
        mPlayer = new MediaPlayer();
        try {
            File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            // A newly constructed player is already idle, so this reset does not change its state
            // before setDataSource.
            mPlayer.reset();
            mPlayer.setDataSource(externalFilesDir + "/test.mp3");
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {

        // A recording left running or paused is stopped, so the recorder lets go of the microphone.
        if (!hadFinish && !tvText.getText().toString().equals("录音")) {
            mp3RecorderManager.stopRecorder();
        }
        // Both the recorder and the player are released before the activity goes away, so neither
        // keeps its native resources.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mRecorder != null) {
            try {
                pauseRecord();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Playback pauses when the screen leaves the foreground, and isPausePlay makes the next
        // tvPlay tap call start to resume it.
        if (mPlayer != null) {
            mPlayer.pause();
            isPausePlay = true;
        }
        super.onPause();
    }


}
