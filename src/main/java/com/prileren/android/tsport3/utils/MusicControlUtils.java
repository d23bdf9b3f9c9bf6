/*
 * Sends media and volume key events so the playing audio app reacts as if a hardware button were
 * pressed. Each public method sends one key code through the private controlMusic, then posts
 * message 0x01 to the caller's Handler. controlMusic first runs the shell input command and only
 * on an IOException broadcasts ACTION_MEDIA_BUTTON down and up events instead.
 */
package com.prileren.android.tsport3.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;

public class MusicControlUtils {

    /**
     * 控制是否播放音乐
     * @param context
     * @param eventCode
     * 85 KeyCode.KEYCODE_MEDIA_PLAY_PAUSE 播放/暂停
     * 88 KeyCode.KEYCODE_MEDIA_PREVIOUS  上一曲
     * 87 KeyCode.KEYCODE_MEDIA_NEXT 下一曲
     * 25 KeyCode.KEYCODE_VOLUME_DOWN 音量-
     * 24 KeyCode.KEYCODE_VOLUME_UP 音量+
     */
  private static void controlMusic(Context context,int eventCode){

      // eventCode is an Android KeyEvent key code, e.g. 85 for play/pause.
      Log.i("controlMusic" , "controlMusic .." + eventCode);
      try {

          // Starts a separate process and does not wait for it, so the key event may land after
          // this method returns.
          Runtime.getRuntime().exec("input keyevent " + Integer.toString(eventCode));
      } catch (IOException e) {
          e.printStackTrace();
          // Fall back to broadcasting the media button key down and up events
          String broadcastPermission = "android.permission.CALL_PRIVILEGED";
          Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra
                  (Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, eventCode));
          Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra
                  (Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, eventCode));
          // Down is sent before up so a receiver sees a full press; the permission argument
          // restricts delivery to receivers holding it.
          context.sendOrderedBroadcast(downIntent, broadcastPermission);
          context.sendOrderedBroadcast(upIntent, broadcastPermission);
      }
  }

    /**
     * If controlMusic or the Handler throws, for example on a null Handler, the exception is
     * caught and message 0x01 may not be sent.
     */
    public static void controlMusic(Context context,Handler mHandler) {
        try {
            MusicControlUtils.controlMusic(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            // Message 0x01 tells the caller a key was sent; the same code is used for every
            // action, so it does not say which one.
            mHandler.sendEmptyMessage(0x01);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制音乐上一曲
     * 88 KeyCode.KEYCODE_MEDIA_PREVIOUS  上一曲
     */
    public static void controlMusicLast(Context context,Handler mHandler) {
        try {
            MusicControlUtils.controlMusic(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            mHandler.sendEmptyMessage(0x01);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制音乐下一曲
     * 87 KeyCode.KEYCODE_MEDIA_NEXT 下一曲
     */
    public static void controlMusicNext(Context context,Handler mHandler) {
        try {
            MusicControlUtils.controlMusic(context, KeyEvent.KEYCODE_MEDIA_NEXT);
            mHandler.sendEmptyMessage(0x01);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制音量减，具体按需求自己改
     * 25 KeyCode.KEYCODE_VOLUME_DOWN 音量-
     * @param context
     */
    public static void controlMusicVolumeSub(Context context,Handler mHandler) {
        try {
            MusicControlUtils.controlMusic(context, KeyEvent.KEYCODE_VOLUME_DOWN);
            mHandler.sendEmptyMessage(0x01);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制音量加，具体按需求自己改
     * 24 KeyCode.KEYCODE_VOLUME_UP 音量+
     * @param context
     */
    public static void controlMusicVolumeAdd(Context context,Handler mHandler) {
        try {
            controlMusic(context, KeyEvent.KEYCODE_VOLUME_UP);
            mHandler.sendEmptyMessage(0x01);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
