// Stand-in for Chivox's AIRecorder (not served by any registry): records 16 kHz mono 16-bit via AudioRecord into a WAV file.
package com.chivox;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AIRecorder {
    private static final int RATE = 16000;
    /** 最近开始的录音文件，AIEngine 把它作为 audioUrl */
    static volatile String lastWavPath;

    private volatile Rec rec;

    public interface Callback {
        void onStarted();

        void onStopped();

        void onData(byte[] data, int size);
    }

    public void start(String wavPath, Callback callback) {
        Rec prev = rec;
        if (prev != null) {
            prev.stopped = true;
        }
        rec = new Rec(wavPath, callback, prev);
        rec.start();
    }

    public void stop() {
        Rec r = rec;
        if (r != null) {
            r.stopped = true;
        }
    }

    public boolean isRunning() {
        Rec r = rec;
        return r != null && r.recording;
    }

    private static class Rec extends Thread {
        final String path;
        final Callback cb;
        final Rec prev;
        volatile boolean stopped, recording;

        Rec(String path, Callback cb, Rec prev) {
            this.path = path;
            this.cb = cb;
            this.prev = prev;
        }

        @Override
        public void run() {
            try {
                // 上一次录音的 onStopped 先走完，再开始这一次
                if (prev != null) {
                    prev.join();
                }
            } catch (InterruptedException e) {
                return;
            }
            if (stopped) {
                return;
            }
            int size = RATE * 2 / 10; // 100 ms
            AudioRecord ar = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(size, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)) * 2);
            RandomAccessFile wav = null;
            try {
                new File(path).getParentFile().mkdirs();
                wav = new RandomAccessFile(path, "rw");
                wav.setLength(0);
                wav.write(new byte[44]);
                ar.startRecording();
                recording = true;
                lastWavPath = path;
                cb.onStarted();
                byte[] buf = new byte[size];
                long total = 0, t0 = System.nanoTime();
                while (!stopped) {
                    int n = ar.read(buf, 0, size);
                    if (n <= 0) {
                        break;
                    }
                    wav.write(buf, 0, n);
                    total += n;
                    cb.onData(buf, n);
                    // 不快于实时：主机上的音源读取时可能不阻塞
                    long ahead = total * 1000 / (RATE * 2) - (System.nanoTime() - t0) / 1000000;
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                }
                ar.stop();
                wav.seek(0);
                wav.write(header((int) total));
            } catch (IOException | InterruptedException | IllegalStateException e) {
                e.printStackTrace();
            } finally {
                ar.release();
                try {
                    if (wav != null) {
                        wav.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                recording = false;
            }
            cb.onStopped();
        }
    }

    private static byte[] header(int dataLen) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        le(h, 4, 36 + dataLen, 4);
        put(h, 8, "WAVEfmt ");
        le(h, 16, 16, 4);
        le(h, 20, 1, 2);          // PCM
        le(h, 22, 1, 2);          // mono
        le(h, 24, RATE, 4);
        le(h, 28, RATE * 2, 4);   // byte rate
        le(h, 32, 2, 2);          // block align
        le(h, 34, 16, 2);         // bits
        put(h, 36, "data");
        le(h, 40, dataLen, 4);
        return h;
    }

    private static void put(byte[] h, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            h[off + i] = (byte) s.charAt(i);
        }
    }

    private static void le(byte[] h, int off, int v, int n) {
        for (int i = 0; i < n; i++) {
            h[off + i] = (byte) (v >> (8 * i));
        }
    }
}
