/*
 * Records audio through MP3RecorderManager into test.mp3 under the app's external music directory,
 * times it with a Chronometer, and lets the user play it back before returning. ivPlay runs a
 * state machine keyed on tvText's label: 录音 starts, 暂停 pauses, 继续 resumes, 已完成 only warns. A pause
 * or stop sets have, which gates playback and finishing. stopRecord saves the chronometer text as
 * durationText and prepares a player. The result (code 222, extras have and time) is sent by the
 * title's right button, or by a tvFinish press after stopRecord has run; a five-minute cap stops
 * recording by itself.
 */
package com.lorrelin.zb.example.jz.zbw.activity;

import android.Manifest.permission;
import android.annotation.SuppressLint;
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

public class AddRecordingNewActivity extends BaseActivity {

    /**
     * Chronometer milliseconds reached at the last pause; resuming moves the base back by this
     * amount so the count continues instead of restarting.
     */
    private long recordingTime = 0;
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    private boolean isPause = false;
    /**
     * True while playback is paused, so the next tvPlay press resumes instead of pausing; onPause
     * also sets it.
     */
    private boolean isPausePlay = false;
    private ArrayList<String> mList = new ArrayList<>();
    private ArrayList<String> list = new ArrayList<>();
    private long limitTime = 0;
    /**
     * Set by any pause or stop; until then playback and finishing only show a toast.
     */
    private boolean have = false;
    /**
     * True from the tvPlay press that starts playback until playback completes, fails or
     * stopRecord ends it; while true, tvPlay toggles pause instead of starting over.
     */
    private boolean bf = false;
    /**
     * Chronometer text saved by stopRecord, such as "02:15", and sent back as the time extra.
     */
    private String durationText = "0";
    private boolean hadBF = false;
    /**
     * Set once stopRecord has run for this recording; the next tvFinish press then returns the
     * result.
     */
    private boolean hadFinish = false;

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.chronometer)
    Chronometer timer;
    @BindView(R.id.tvPlay)
    TextView tvPlay;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.llB)
    RelativeLayout llB;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.gif)
    GifImageView gif;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_recording_new);
        // Binding must come before initView, which reads headTitle, timer and the other bound
        // views.
        ButterKnife.bind(this);
        initView();

    }

    @Override
    protected void onResume() {
        // Permissions are checked on every resume, so a refused request is asked again when the
        // user returns; both requests use code 1001.
        super.onResume();
        // 检查权限
        if (ContextCompat.checkSelfPermission(this, permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            ActivityCompat.requestPermissions(this, new String[]{permission.RECORD_AUDIO}, 1001);
        }

        // 检查权限
        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }


    }


    private void initView() {
        headTitle.getRightTextView().setText("完成");
        headTitle.getRightTextView().setTextColor(getResources().getColor(R.color.blue));
        // Unlike tvFinish, this button can stop and return in a single press.
        headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns only after at least one pause or stop has set have, stopping a recording
                // not stopped yet.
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

                    // Result code 222 with string extras have="true" and time=durationText is what
                    // the caller receives; tvFinish sends the same.
                    Intent intent = new Intent();
                    intent.putExtra("have", "true");
                    intent.putExtra("time", durationText);
                    setResult(222, intent);
                    finish();
                } else {
                    Toast.makeText(AddRecordingNewActivity.this, "你还未录制音频或未暂停录制", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The directory is created if missing; startPlay and stopRecord later open the same
        // test.mp3 by path.
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdir();
        }

        mp3RecorderManager = new MP3RecorderManager(this, new File(externalFilesDir,"test.mp3"));
        // Watching the chronometer's text enforces the five-minute cap, since the check runs each
        // time the display changes.
        timer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The check compares formatted text, so it fires when the display first reads
                // 05:00, that is after 300 seconds of recorded time, with paused spans left out
                // because resuming shifts the base.
                if (timer.getText().toString().equals("05:00")) {
                    //到达5分钟上限，停止计时
                    timer.stop();
                    recordingTime = SystemClock.elapsedRealtime() - timer.getBase();
                    Toast.makeText(AddRecordingNewActivity.this, "最多录制5分钟", Toast.LENGTH_SHORT).show();
                    tvText.setText("已完成");
                    tvFinish.setText("完成");
                    ivVoice.setVisibility(View.VISIBLE);
                    gif.setVisibility(View.GONE);
                    // With both have and hadFinish true, the next tvFinish or title press returns
                    // the result with no further stop.
                    have = true;
                    hadFinish = true;
                    tvText.setText("已完成");
                    timer.stop();
                    recordingTime = SystemClock.elapsedRealtime() - timer.getBase();
                    try {
                        // Same pause-then-stop sequence as tvFinish, so durationText is captured and a
                        // player is prepared.
                        pauseRecord();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    stopRecord();
                    ivVoice.setVisibility(View.VISIBLE);
                    gif.setVisibility(View.GONE);

                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.ivPlay, R.id.tvPlay, R.id.tvFinish})
    public void onViewClicked(View view) {
        // A press for which MyUtil.isFastClick returns true is ignored.
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvPlay:
                if (have){
                    // The first press opens a fresh player on the file; later presses toggle pause
                    // and resume on it until completion clears bf.
                    if (!bf) {
                        hadBF = true;
                        tvText.setText("已完成");
                        bf = true;
                        startPlay();
                        tvPlay.setText("暂停");
                    }else{
                        if (isPausePlay){
                            tvPlay.setText("暂停");
                            isPausePlay = false;
                            mPlayer.start();
                        }else{
                            if (mPlayer!=null){
                                mPlayer.pause();
                            }
                            tvPlay.setText("播放");
                            isPausePlay = true;
                        }
                    }

                } else{
                    Toast.makeText(this,"当前未录音",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ivPlay:
                // Each branch moves tvText to the next label: 录音 to 暂停, 暂停 to 继续, 继续 back to 暂停,
                // while 已完成 ends the cycle.
                if (tvText.getText().toString().equals("录音")){
                    tvText.setText("暂停");
                    // Starting the base at now makes the chronometer show 00:00 at the start of a
                    // recording.
                    timer.setBase(SystemClock.elapsedRealtime());
                    timer.start();
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        startRecord();
                        ivVoice.setVisibility(View.GONE);
                        gif.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "SD卡状态异常，请检查后重试！", Toast.LENGTH_SHORT).show();
                    }

                } else
                    if(tvText.getText().toString().equals("暂停")) {
                    ivVoice.setVisibility(View.VISIBLE);
                    gif.setVisibility(View.GONE);
                    //暂停播报计时器
                        have = true;
                    tvText.setText("继续");
                    timer.stop();
                    // Elapsed milliseconds so far, for example 12000 after twelve seconds, kept
                    // for resume.
                    recordingTime = SystemClock.elapsedRealtime() - timer.getBase();
                    try {
                        pauseRecord();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else if (tvText.getText().toString().equals("继续")){
                    ivVoice.setVisibility(View.GONE);
                    gif.setVisibility(View.VISIBLE);
                    tvText.setText("暂停");
                    // Example: with recordingTime 12000 and elapsedRealtime 500000 on resume, the
                    // base becomes 488000 and the display goes on from 00:12.
                    timer.setBase(SystemClock.elapsedRealtime() - recordingTime);
                    timer.start();
                    resumeRecord();
                } else if (tvText.getText().toString().equals("已完成")){
                    Toast.makeText(this,"本次录音已完成",Toast.LENGTH_SHORT).show();
                }
                break;

            // A press while recording first pauses, so have becomes true and this same press can
            // also stop the recording below.
            case R.id.tvFinish:
                //完成播报操作
                if (tvText.getText().toString().equals("暂停")) {
                    ivVoice.setVisibility(View.VISIBLE);
                    gif.setVisibility(View.GONE);
                    //暂停播报计时器
                    have = true;
                    tvText.setText("继续");
                    timer.stop();
                    recordingTime = SystemClock.elapsedRealtime() - timer.getBase();
                    try {
                        pauseRecord();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

                // hadFinish means stopRecord already ran, so this press returns the result;
                // otherwise it only stops the recording and waits for another press.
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
                        Toast.makeText(AddRecordingNewActivity.this, "你还未录制音频或未暂停录制", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (have) {
                        // Set only once the recording stops, so a press before recording leaves
                        // the next press to stop it.
                        hadFinish = true;
                        tvText.setText("已完成");
                        stopRecord();
                        ivVoice.setVisibility(View.VISIBLE);
                        gif.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(AddRecordingNewActivity.this, "你还未录制音频或未暂停录制", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Uses the manager created in initView, which writes to test.mp3.
     */
    private void startRecord() {
    	mp3RecorderManager.startRecorder();
    }

    /**
     * Declared to throw InterruptedException, so each caller wraps it and only prints the trace.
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

    private MP3RecorderManager mp3RecorderManager;
    /**
     * Any player left by stopRecord or an earlier playback is released first, so at most one
     * MediaPlayer is held.
     */
    private void startPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        // Completion releases the player and clears bf, so the next tvPlay press starts playback
        // from the beginning.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                    bf = false;
                    tvPlay.setText("播放");
                }
            }
        });

        try {
            File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            // Same path that was given to MP3RecorderManager in initView; prepare is synchronous,
            // so start can follow at once.
            mPlayer.setDataSource(externalFilesDir+ "/test.mp3");
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            Log.e("异常===", String.valueOf(e));
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            bf = false;
            Toast.makeText(AddRecordingNewActivity.this, "播放失败,可返回重试！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops the manager, saves the chronometer text, sets have, and leaves a prepared, unstarted
     * MediaPlayer on the file.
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
        // This player is never started here; after a stop bf is false, so tvPlay's next press goes
        // through startPlay, which replaces it.
        mPlayer = new MediaPlayer();
        try {
            File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            mPlayer.reset();
            mPlayer.setDataSource(externalFilesDir+ "/test.mp3");
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A recording left running or paused is stopped, and both media objects are released,
        // before super.onDestroy.
        if (!hadFinish && !tvText.getText().toString().equals("录音")) {
            // A label other than 录音 means a recording was started, and hadFinish false means
            // stopRecord never ran for it.
            mp3RecorderManager.stopRecorder();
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
        // Playback is paused when the screen is left, and isPausePlay is set so that, while bf
        // holds, the next tvPlay press resumes it.
        if (mPlayer != null) {
            mPlayer.pause();
            isPausePlay = true;

        }
        super.onPause();
    }

}
