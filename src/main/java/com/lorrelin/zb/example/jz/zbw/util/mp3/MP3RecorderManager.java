/*
 * Records 16-bit mono microphone audio at 44.1 kHz and encodes it to MP3 in a file while it
 * arrives. startRecorder opens the AudioRecord and starts a worker thread that runs encode.
 * pauseRecorder and resumeRecorder stop and restart capture while the worker waits on this
 * object's monitor. stopRecorder clears the flag, wakes and joins the worker so the final flush is
 * written, then releases the recorder. start must come before the other calls, since they use
 * audioRecord and thread.
 */
package com.lorrelin.zb.example.jz.zbw.util.mp3;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;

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
    /**
     * The caller's thread writes these flags and the worker reads them, hence volatile; the pause
     * wait also uses this object's monitor.
     */
    private volatile boolean paused;

    public MP3RecorderManager(Context context, File file) {
        this.file = file;
    }

    // Starts a new recording that overwrites the file.
    public void startRecorder() {
        // The minimum buffer size also fixes the chunk length: for example, 3584 bytes would give
        // 1792 samples per read.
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

    /**
     * paused is set before capture stops, so the worker blocks at the top of its next loop instead
     * of reading again.
     */
    public synchronized void pauseRecorder() {
        paused = true;
        audioRecord.stop();
    }

    /**
     * Capture restarts before the worker is woken, so its first read after the pause finds a
     * running recorder.
     */
    public synchronized void resumeRecorder() {
        audioRecord.startRecording();
        paused = false;
        notifyAll();
    }

    // Returns once the MP3 file is complete.
    public void stopRecorder() {
        // Clearing the flag under the monitor and notifying wakes a paused worker, and its wait
        // loop then ends because recording is false.
        synchronized (this) {
            recording = false;
            notifyAll();
        }
        try {
            // Joining first keeps the recorder alive until the worker's last read and the flush
            // are done.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioRecord.stop();
        audioRecord.release();
    }

    private void encode(byte[] pcm) {
        // jump3r's LameEncoder needs javax.sound (absent on Android): wire its mp3 modules directly.
        // Replay gain, ID3 tags and decoding stay off, so their modules are left null.
        Lame lame = new Lame();
        BitStream bs = new BitStream();
        Presets presets = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        lame.setModules(null, bs, presets, qupvt, qu, vbr, ver, null, null);
        bs.setModules(null, null, ver, vbr);
        presets.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        // The flags set mono 44.1 kHz input, 64 kbps, quality 5 and no automatic ID3 tag.
        // lame_init_params must run after they are set, since it builds the encoder state from
        // them.
        LameGlobalFlags flags = lame.lame_init();
        flags.num_channels = 1;
        flags.in_samplerate = SAMPLE_RATE;
        flags.mode = MPEGMode.MONO;
        flags.brate = 64;
        flags.quality = 5;
        flags.write_id3tag_automatic = false;
        lame.lame_init_params(flags);
        // Each 16-bit sample takes two bytes, so this array holds one full chunk.
        int[] samples = new int[pcm.length / 2];
        // The encoder may need 1.25 times the sample count plus 7200 bytes. pcm.length is twice
        // the sample count, so this buffer is always larger than that bound.
        byte[] mp3 = new byte[pcm.length + 7200];
        try (FileOutputStream out = new FileOutputStream(file)) {
            while (recording) {
                synchronized (this) {
                    // The check on recording lets stop end a pause, and the loop waits again after
                    // a wake-up that changed nothing.
                    while (paused && recording) {
                        wait();
                    }
                }
                // A negative error code from read gives n of zero or less, and that chunk is
                // skipped.
                int n = audioRecord.read(pcm, 0, pcm.length) / 2;
                if (n > 0) {
                    for (int i = 0; i < n; i++) {
                        // Joins a little-endian byte pair into a signed 16-bit value and moves it
                        // into the top of a 32-bit int. Example: bytes 0x34, 0x12 give 0x1234,
                        // then 0x12340000. The high byte keeps its sign, so 0x00, 0x80 gives
                        // -32768.
                        samples[i] = (pcm[2 * i] & 0xff | pcm[2 * i + 1] << 8) << 16;
                    }
                    // The same array is passed for left and right; with one channel set, the
                    // encoder reads the first.
                    out.write(mp3, 0, lame.lame_encode_buffer_int(flags, samples, samples, n, mp3, 0, mp3.length));
                }
            }
            // Once the loop ends, flush writes the frames still buffered in the encoder; without
            // it the end of the recording would be lost.
            out.write(mp3, 0, lame.lame_encode_flush(flags, mp3, 0, mp3.length));
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        // This runs even when writing failed, because the exceptions are caught above.
        lame.lame_close(flags);
    }
}
