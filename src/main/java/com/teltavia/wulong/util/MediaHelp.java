package com.teltavia.wulong.util;

import android.media.MediaPlayer;

/**
 * 全局唯一的视频播放器：列表中同一时间只播放一个视频
 */
public class MediaHelp {

    private static MediaPlayer mPlayer;

    /**
     * 共用的播放器，没有时新建
     */
    public static MediaPlayer getInstance() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        return mPlayer;
    }

    /**
     * 暂停正在播放的视频
     */
    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * 停止并释放播放器
     */
    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
