package com.sybelia.student_eng.english.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 音频播放：setUrl + play 只做异步准备，调用者在 OnPreparedListener 里 start
 */
public class Player {
    public MediaPlayer mediaPlayer;
    private String url;

    public Player() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void play() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 停止并回到初始状态，之后可再 setUrl + play */
    public void stop() {
        mediaPlayer.reset();
    }
}
