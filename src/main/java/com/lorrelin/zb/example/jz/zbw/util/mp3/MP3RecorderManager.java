package com.lorrelin.zb.example.jz.zbw.util.mp3;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// 录音并编码为MP3（16位单声道PCM → jump3r）
public class MP3RecorderManager {

    private static final int SAMPLE_RATE = 44100;

    private final File file;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;
    private volatile boolean paused;

    public MP3RecorderManager(Context context, File file) {
        this.file = file;
    }

    // Starts a new recording that overwrites the file.
    public void startRecorder() {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        final byte[] pcm = new byte[size];
        recording = true;
        paused = false;
        audioRecord.startRecording();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                encode(pcm);
            }
        });
        thread.start();
    }

    public synchronized void pauseRecorder() {
        paused = true;
        audioRecord.stop();
    }

    public synchronized void resumeRecorder() {
        audioRecord.startRecording();
        paused = false;
        notifyAll();
    }

    // Returns once the MP3 file is complete.
    public void stopRecorder() {
        synchronized (this) {
            recording = false;
            notifyAll();
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioRecord.stop();
        audioRecord.release();
    }

    private void encode(byte[] pcm) {
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                64, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] mp3 = new byte[pcm.length + 7200];
        try (FileOutputStream out = new FileOutputStream(file)) {
            while (recording) {
                synchronized (this) {
                    while (paused && recording) {
                        wait();
                    }
                }
                int n = audioRecord.read(pcm, 0, pcm.length);
                if (n > 0) {
                    out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n, mp3));
                }
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        encoder.close();
    }
}
