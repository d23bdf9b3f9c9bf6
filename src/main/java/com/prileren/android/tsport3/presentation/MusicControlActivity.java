/*
 * Runs one phone music command sent in its intent and then closes itself, with its window shrunk
 * to 1x1 pixel. The window may show over the lock screen and turn the screen on. control waits 100
 * ms, reads the byte extra "command" and hands the activity and the handler to the matching
 * MusicControlUtils call. A message with what == 1 on that handler finishes the activity one
 * second later. onNewIntent swaps in the new intent and runs control again.
 */
package com.prileren.android.tsport3.presentation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.WindowManager;

import com.prileren.android.tsport3.utils.MusicControlUtils;

import timber.log.Timber;

/**
 * desc：控制手机音乐播放的界面
 */

public class MusicControlActivity extends Activity {

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what == 1 act; any other message is ignored.
            if (msg.what == 1) {
                //结束自己
                handler.postDelayed(()->{
                    finish();
                }, 1000);
            }
        };
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
        Timber.i( "onCreate");
        getWindow().setLayout(1, 1);
        getWindow().setGravity(Gravity.CENTER);
        control();
    }

    public void control()
    {
        handler.postDelayed(()->{
            // The byte extra is widened to int; a missing extra means 2 (play/pause), and values
            // outside 2 to 6 do nothing.
            int command = getIntent().getByteExtra("command", (byte)2);
            if(command == 2)
            {
                //控制音乐播放暂停
                MusicControlUtils.controlMusic(MusicControlActivity.this, handler);
            }
            else if(command == 3)
            {
                //增加音量
                MusicControlUtils.controlMusicVolumeAdd(MusicControlActivity.this, handler);

            }
            else if(command == 4)
            {
                //减小音量
                MusicControlUtils.controlMusicVolumeSub(MusicControlActivity.this, handler);

            }
            else if(command == 5)
            {
                //音乐下一曲播放
                MusicControlUtils.controlMusicNext(MusicControlActivity.this, handler);
            }
            else if(command == 6)
            {
                //音乐上一曲播放
                MusicControlUtils.controlMusicLast(MusicControlActivity.this, handler);
            }
        }, 100);
    }
    @Override
    protected void onResume() {
        Timber.i( "onResume");
        super.onResume();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        Timber.i( "onNewIntent");
        // The new intent is stored before control runs, so control reads the new command rather
        // than the first one.
        setIntent(intent);
        control();
        super.onNewIntent(intent);
    }
}
