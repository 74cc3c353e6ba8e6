/*
 * Thin wrapper around one MediaPlayer that plays a URL asynchronously. setUrl stores the source,
 * play() resets the player and starts preparation, and the prepared listener set in the
 * constructor starts playback. Callers may replace that listener or add a completion listener
 * through the public mediaPlayer field.
 */
package com.sybelia.student_eng.english.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 音频播放：setUrl + play 异步准备，准备好即播放 (调用者可换自己的 OnPreparedListener)
 */
public class Player {
    public MediaPlayer mediaPlayer;
    private String url;

    public Player() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void play() {
        try {
            // Reset first so setDataSource is accepted whatever state the previous track left the
            // player in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Returns at once; audio starts later from the prepared listener.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // An IOException from the data source is only logged, and nothing plays.
            e.printStackTrace();
        }
    }

    /** 停止并回到初始状态，之后可再 setUrl + play */
    public void stop() {
        mediaPlayer.reset();
    }
}
