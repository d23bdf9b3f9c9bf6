/*
 * Keeps one shared, lazily loaded list of package names whose notifications may be forwarded,
 * stored as a Java-serialized object in an app-private file. getInstance creates the single
 * instance and keeps the first context passed, which the file calls use. getAllowList reads the
 * file only on its first call and caches the result. saveAllowList writes a new list and replaces
 * the cache only when the write succeeds. A list read from the file has every excluded package
 * removed, and when nothing can be read the built-in default list is used instead.
 */
package com.prileren.android.tsport3.presentation.notification;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllowNotifyApplicationList {

    private final static String TAG = "NotifyAppList";
    private static AllowNotifyApplicationList INSTANCE;
    /**
     * Cached list, null until the first getAllowList call or a successful save; once set it is
     * returned as the same object on every call.
     */
    private List mAllowList = null;
    private Context mContext = null;
    private static final String SAVE_FILE_NAME = "allowList";
    //需要过滤掉的包列表
    public static final String EXCLUSION_LIST[] = new String[]{
            "android",
            "com.android.settings",
            "com.android.phone",
            "com.android.providers.downloads",
            "com.android.bluetooth",
            "com.mediatek.bluetooth",
            "com.htc.music",
            "com.lge.music",
            "com.sec.android.app.music",
            "com.sonyericsson.music",
            "com.ijinshan.mguard",
            "com.android.music",
            "com.android.dialer",
            "com.google.android.music",
            "com.oppo.music",
            "com.lge.music",
    };
    //默认的白名单列表
    public static final String DEFAULT_LIST[] = new String[]{
            "com.tencent.mm", //微信
            "com.tencent.mobileqq", //QQ
            "com.facebook.katana", //Facebook
            "com.twitter.android", //Twitter
            "com.linkedin.android", //领英
            "com.whatsapp", //WhatsApp
            "com.instagram.android", //照片
            "com.skype.raider", //Skype
            "com.snapchat.android", //Sanpchat
            "com.google.android.gm", //googleemail
            "jp.naver.line.android", //LINE
    };

    private AllowNotifyApplicationList(Context context) {
        mContext = context;
    }

    /**
     * The first call creates the instance with its context; every later call returns that instance
     * and ignores its own argument.
     */
    public static AllowNotifyApplicationList getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AllowNotifyApplicationList(context);
        }
        return INSTANCE;
    }

    /**
     * 得到白名单的列表
     */
    public List<String> getAllowList() {

        if (mAllowList == null) {
            mAllowList = loadAllowListFromFile();
        }

        return mAllowList;
    }

    /**
     * 从文件加载白名单列表
     */
    private List<String> loadAllowListFromFile() {
        List allowlist = new ArrayList<String>();
        // A missing or unreadable file ends in the IOException branch and yields the default
        // list. Both streams are closed on every path.
        try (FileInputStream fileInputStream = mContext.openFileInput(SAVE_FILE_NAME);
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            Object object = objectInputStream.readObject();
            if (object != null) {
                // If the stored object is null, allowlist stays the empty ArrayList, so an empty
                // list is returned rather than the defaults.
                allowlist = (List) object;
            }
        } catch (IOException e) {
            allowlist = null;
        } catch (ClassNotFoundException e) {
            allowlist = null;
        }

        // For example, a stored [com.android.settings, com.whatsapp] becomes [com.whatsapp]; a
        // null result from a failed read takes the default branch instead.
        if (null != allowlist) {
            allowlist.removeAll(Arrays.asList(EXCLUSION_LIST));
        } else {
            // The copy into an ArrayList makes the default list resizable, since Arrays.asList
            // alone is fixed-size.
            allowlist = new ArrayList<String>(Arrays.asList(DEFAULT_LIST));
        }
        return allowlist;
    }

    /**
     * 保存白名单列表
     *
     * @param list
     */
    public void saveAllowList(List list) {
        // A null list is ignored: nothing is written and the cache keeps its old value.
        if (list != null) {
            try {
                // MODE_PRIVATE replaces any earlier file content with the new list.
                FileOutputStream fileOutputStream = mContext.openFileOutput(SAVE_FILE_NAME, Context.MODE_PRIVATE);
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(list);
                objectOutputStream.close();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Returning here leaves the cache unchanged, so it never holds a list the file
                // does not have.
                return;
            }
            mAllowList = list;
        }
    }
}
