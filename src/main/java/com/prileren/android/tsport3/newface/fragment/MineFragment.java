/*
 * Shows the user's profile card and a menu of settings entries, each of which opens its own screen
 * when tapped. onCreateView takes the wearable helper from the Bluetooth manager singleton,
 * inflates the layout and binds the name and avatar views. Callers outside use showUserName and
 * showUserHead, which do nothing until those views are bound.
 */
package com.prileren.android.tsport3.newface.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.NotificationSettings.NotificationSettingsActivity;
import com.prileren.android.tsport3.presentation.PrivatePolicy.PrivatePolicyActivity;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.help.AcHelp;
import com.prileren.android.tsport3.presentation.mapsettings.MapSettingActivity;
import com.prileren.android.tsport3.presentation.profile.ProfileActivity;
import com.prileren.android.tsport3.presentation.version.VersionActivity;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MineFragment extends Fragment {
    View root;

    @BindView(R.id.tv_user_name)
    protected TextView tvUserName;

    @BindView(R.id.img_head)
    protected ImageView imgHead;

    IWearable mWearableHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
        root = inflater.inflate(R.layout.fragmet_mine, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    public void showUserName(String userName) {
        if (tvUserName != null) {
            tvUserName.setText("" + userName);
        }
    }

    /**
     * Loads the avatar from a local file path, crops it to a circle, and falls back to the default
     * head drawable if loading fails. A signature built from the current time makes every call a
     * new cache key, and the disk cache is off, so a picture replaced at the same path is read
     * again rather than served from cache.
     */
    public void showUserHead(String headPath) {
        if(imgHead != null) {
            Glide.with(this).
                    load(Uri.fromFile(new File(headPath)))
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.home_head)
                    .into(imgHead);
        }
    }

    public void showNoData() {

    }

    @OnClick({R.id.me_user_info})
    public void onClickUserInfo() {
        // The extra tells ProfileActivity it was opened from this menu. Starting it through the
        // host activity with request code 1 sends the result to the activity's onActivityResult,
        // not to this fragment's.
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("fromSettings", true);
        getActivity().startActivityForResult(intent, 1);
    }

    @OnClick(R.id.me_help)
    public void onClickHelp() {
        // Also started through the host activity rather than the fragment, with no result
        // expected.
        Intent intent = new Intent(getActivity(), AcHelp.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.me_notification_setting)
    public void onClickNotification() {
        startActivity(new Intent(getActivity(), NotificationSettingsActivity.class));
    }

    @OnClick(R.id.me_version_info)
    public void onClickVersion() {
        Intent intent = new Intent(getActivity(), VersionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.me_private_policy)
    public void onClickPrivatePolicy() {
        startActivity(new Intent(getActivity(), PrivatePolicyActivity.class));
    }

    @OnClick(R.id.me_map_setting)
    public void onClickMapSettings() {
        startActivity(new Intent(getActivity(), MapSettingActivity.class));
    }
}
