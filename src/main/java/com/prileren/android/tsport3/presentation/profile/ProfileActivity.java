/*
 * Hosts the profile screen and asks for storage access. The base activity is given a fragment
 * class and a presenter class through getViewClass and getPresenterClass. From API 23 on,
 * onCreateView asks for read and write storage permission when write is not yet granted. When
 * every requested permission comes back granted and the launching intent carried isFirst set to
 * true, onRequestPermissionsResult clears the fit files through CommonUtils. Both the back key and
 * a tap on left_layout finish the activity.
 */
package com.prileren.android.tsport3.presentation.profile;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity;
import com.prileren.android.tsport3.utils.CommonUtils;

public class ProfileActivity extends BaseActivity<ProfileFragment, ProfilePresenter> {

    @BindView(R.id.left_image)
    public ImageView mLeftImage;

    /**
     * The two storage permissions are asked for together, but only the write permission is checked
     * before asking.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base);

        // Runtime permission requests exist only from API 23 (M); on older versions permissions
        // are granted at install, so this block is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // The request code 119 has to match the case in onRequestPermissionsResult, or the
                // result is ignored.
                requestPermissions(permissions, 119);
            }
        }

        mLeftImage.setImageResource(R.mipmap.left_arrow);
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_profile);
    }

    @Override
    protected Class<ProfileFragment> getViewClass() {
        return ProfileFragment.class;
    }

    @Override
    protected Class<ProfilePresenter> getPresenterClass() {
        return ProfilePresenter.class;
    }

    /**
     * OnClick also binds this to the left_layout toolbar area, so that tap and the system back key
     * both simply finish the activity.
     */
    @Override
    @OnClick(R.id.left_layout)
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 119:
                boolean allGranted = true;

                // An empty grantResults array skips the loop and leaves allGranted true, so the
                // outcome then depends only on isFirst.
                int count = grantResults.length;
                for (int i = 0; i < count; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }

                // The extra defaults to false when it is missing, so the fit files are cleared
                // only when the launcher set isFirst explicitly.
                boolean isfirst = getIntent().getBooleanExtra("isFirst", false);
                if (allGranted && isfirst) {
                    CommonUtils.clearFitFile();
                }

                break;
            default:
                break;
        }
    }
}
