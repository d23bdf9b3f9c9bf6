package com.prileren.android.tsport3.presentation.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.utils.ActivityUtils;

/**
 * Base for screens that host one fragment (V) wired to one presenter (P).
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter> extends AppCompatActivity {

    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    protected V mView;
    protected P mPresenter;

    protected static final int REQUEST_ENABLE_BT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureBLESupported();

        try {
            // Subclasses must set the layout here, before the fragment is added, so
            // R.id.contentFrame exists.
            onCreateView(savedInstanceState);

            // Both classes need public no-arg constructors; otherwise the reflective failure is
            // rethrown as a RuntimeException.
            mPresenter = getPresenterClass().newInstance();
            mView = getViewClass().newInstance();

            // On recreation the fragment manager restores the earlier fragment, so only the first
            // creation adds one and a recreation wires the restored one. V must be a Fragment or
            // this cast throws.
            if (savedInstanceState == null) {
                addFragment(R.id.contentFrame, (Fragment) mView);
            } else {
                mView = (V) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            }
            // commit only schedules the transaction, so the wiring here runs before the fragment's
            // own lifecycle callbacks.
            mPresenter.setView(mView);
            mView.setPresenter(mPresenter);
        } catch (java.lang.InstantiationException e) {
            throw new RuntimeException("create fragment or presenter error: " + e.getMessage());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("create fragment or presenter error: " + e.getMessage());
        }
        ActivityUtils.getManager().addActivity(this);
    }

    protected void addFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerViewId, fragment);
        fragmentTransaction.commit();
    }

    protected abstract void onCreateView(Bundle savedInstanceState);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(int layoutId) {

        // These flags let content draw under a status bar that uses dark icons, without the decor
        // view adding padding for it.
        Window window = this.getWindow();
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setFitsSystemWindows(false);


        // This calls the View overload, not this method, so there is no recursion.
        setContentView(View.inflate(this, layoutId, null));
        // Binding must follow the inflate so the toolbar views can be found.
        ButterKnife.bind(this);
        if(mToolbar != null) {
            setSupportActionBar(mToolbar);
            // The framework title is hidden; mTitle shows getToolbarTitle() instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mTitle.setText(getToolbarTitle());
        }
    }

    protected abstract String getToolbarTitle();

    public V getmView() {
        return mView;
    }

    /**
     * Ensure BLE is supported on the device.  If BLE is not supported then an error is
     * displayed.
     */
    protected void ensureBLESupported() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.no_ble, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.getManager().finishActivity(this);
    }

    protected abstract Class<V> getViewClass();

    protected abstract Class<P> getPresenterClass();
}
