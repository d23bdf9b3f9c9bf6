/*
 * Launch screen that picks the next screen after a one second delay. onCreate asks for the phone
 * call, contacts and phone state permissions unless call permission is already granted; setAction
 * then runs either directly or from the permission result callback. setAction sends a first launch
 * to SplashActivity, a device that is not paired to ScanActivity, and a paired one to AcMain,
 * finishing this activity in each case.
 */
package com.prileren.android.tsport3.presentation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;
import com.prileren.android.tsport3.presentation.splash.SplashActivity;

/**
 * 快要显示主页界面
 */
public class AcLogo extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only CALL_PHONE is checked, so the request is skipped whenever that one is granted, even
        // if the other two are not.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE)!=
                PackageManager.PERMISSION_GRANTED){
            //申请三个权限
           ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE,Manifest.permission.READ_CONTACTS,Manifest.permission.READ_PHONE_STATE},1);
        }else{
            setAction();
        }
        super.onCreate(savedInstanceState);
    }
    void setAction(){
        // The callback runs on the creating thread's looper after 1000 ms; this activity finishes
        // only inside it.
        new Handler().postDelayed(() -> {

            if (!LovewinConfiguration.getIsFirst(this)) {//Check is first time open application.
                //Without a paired device go to ScanActivity, otherwise to AcMain.
                if (!LovewinApplication.getConfiguration().getIsPaired(AcLogo.this)) {
                    // Pairing data is blanked before scanning so no earlier address or device is
                    // kept.
                    LovewinApplication.getConfiguration().setPairedAddress(AcLogo.this, "");
                    LovewinApplication.getConfiguration().setPairedDevice(AcLogo.this, "");
                    startActivity(new Intent(AcLogo.this, ScanActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(AcLogo.this, AcMain.class));
                    finish();
                }
            } else {  //If is first time open application. Navigating to SplashActivity.
                startActivity(new Intent(AcLogo.this, SplashActivity.class));
                finish();
            }
        }, 1000);
    }

    /**
     * 权限申请结果回调，无论结果如何都继续跳转
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 is the request made in onCreate; grantResults is never read.
        if(requestCode==1){
            setAction();
        }
    }
}
