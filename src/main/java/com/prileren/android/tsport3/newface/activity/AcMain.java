/*
 * Runs the app's main screen: a five-page pager tied to a bottom navigation bar, a header with the
 * user's avatar, name, last login and watch connection state, and a pull-to-refresh that connects
 * to or syncs the wearable. Shortly after creation it runs one chained load of user, steps, heart
 * rate, sleep and sport data through UseCaseHandler and passes each result to the home page.
 * EventBus events then drive it. Connection changes repaint the state indicator, sync progress and
 * sync end update the pull header and close the refresh, and a DataChangedEvent reloads only the
 * kind of data that changed. Saving a new goal or new device info posts a DataChangedEvent back to
 * this class, so stored changes reach the screen through that same reload path.
 */
package com.prileren.android.tsport3.newface.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prileren.android.bluetooth.common.profile.LwBleState;
import com.prileren.android.bluetooth.event.CommonInfo;
import com.prileren.android.bluetooth.event.ConnectEvent;
import com.prileren.android.bluetooth.event.WearableEvent;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.data.repository.HeartrateRepository;
import com.prileren.android.tsport3.data.repository.SleepRepository;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.StepsRepository;
import com.prileren.android.tsport3.data.repository.UserRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.GetAllSport;
import com.prileren.android.tsport3.domain.usecase.GetHeartrate;
import com.prileren.android.tsport3.domain.usecase.GetSleepByDate;
import com.prileren.android.tsport3.domain.usecase.GetStepsByDate;
import com.prileren.android.tsport3.domain.usecase.GetUserInfo;
import com.prileren.android.tsport3.domain.usecase.SaveDeviceInfo;
import com.prileren.android.tsport3.domain.usecase.SaveUserInfo;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.newface.adapter.ViewPagerAdapter;
import com.prileren.android.tsport3.newface.fragment.DeviceFragment;
import com.prileren.android.tsport3.newface.fragment.HomeFragment1;
import com.prileren.android.tsport3.newface.fragment.MineFragment;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.event.DataChangedEvent;
import com.prileren.android.tsport3.presentation.event.MessageEvent;
import com.prileren.android.tsport3.presentation.heartrate.HeartrateFragment;
import com.prileren.android.tsport3.presentation.heartrate.HeartratePresenter;
import com.prileren.android.tsport3.presentation.me.MeFragment;
import com.prileren.android.tsport3.presentation.me.MePresenter;
import com.prileren.android.tsport3.presentation.model.DeviceInfo;
import com.prileren.android.tsport3.presentation.model.FitFileProgress;
import com.prileren.android.tsport3.presentation.model.SleepInfo;
import com.prileren.android.tsport3.presentation.model.SportGroupInfo;
import com.prileren.android.tsport3.presentation.model.SportInfo;
import com.prileren.android.tsport3.presentation.model.StepsInfo;
import com.prileren.android.tsport3.presentation.model.UserInfo;
import com.prileren.android.tsport3.presentation.notification.NotificationCollectorService;
import com.prileren.android.tsport3.presentation.profile.ProfileActivity;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;
import com.prileren.android.tsport3.presentation.widget.CubeOutTransformer;
import com.prileren.android.tsport3.presentation.widget.PullHeaderView;
import com.prileren.android.tsport3.presentation.widget.ViewPagerCompat;
import com.prileren.android.tsport3.utils.CommonUtils;
import com.prileren.android.tsport3.utils.WeatherUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;

import timber.log.Timber;

/**
 * Listens to both the bottom bar's tabs and the refresh layout. The homeFragment, deviceFragment
 * and mineFragment fields hold the same instances the pager shows, so the methods here push data
 * into those pages directly.
 */
public class AcMain extends NoActionBarBaseActivity implements BottomNavigationBar.OnTabSelectedListener, OnRefreshListener {
    public static final String TAG = "AcMain";
    /**
     * Request codes for the storage and location permission requests made in onCreate.
     */
    private static final int REQUEST_WRITE_STORAGE = 36;
    private static final int REQUEST_LOCATION = 37;
    /**
     * Null until loadUserData succeeds. onUserAttributeChange ignores goal changes while it is
     * null.
     */
    UserInfo userInfo;
    /**
     * The order of this list is the tab order, and it is also the position that setTitleStyle
     * receives.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    @BindView(R.id.bottom_navigation)
    protected
    BottomNavigationBar mBottomNavigation;
    @BindView(R.id.maincontent_viewPager)
    protected
    ViewPagerCompat mViewPager;
    @BindView(R.id.rl_title)
    protected
    RelativeLayout rl_title;
    @BindView(R.id.ll_user_state)
    protected
    RelativeLayout ll_user_state;
    @BindView(R.id.ll_device_state)
    protected
    LinearLayout ll_device_state;
    @BindView(R.id.pull_head_view)
    protected
    PullHeaderView pull_head_view;
    @BindView(R.id.tv_home_title)
    protected
    TextView tv_home_title;
    @BindView(R.id.home_person_img)
    protected
    ImageView home_person_img;
    @BindView(R.id.home_user_name)
    protected
    TextView home_user_name;
    @BindView(R.id.home_user_last_login)
    protected
    TextView home_user_last_login;
    @BindView(R.id.home_online_img)
    protected
    ImageView home_online_img;
    @BindView(R.id.home_online_txt)
    protected
    TextView home_online_txt;
    @BindView(R.id.refreshLayout)
    protected
    SmartRefreshLayout smartRefreshLayout;
    /**
     * True for one second after the first back press. A second press inside that window finishes
     * the activity.
     */
    protected boolean isExit;
    private ViewPagerAdapter mAdapter;
    HomeFragment1 homeFragment;
    DeviceFragment deviceFragment;
    MineFragment mineFragment;
    IWearable mWearableHelper;
    /**
     * These use cases are created on first use and reused by later calls.
     */
    private GetAllSport mGetAllSport;
    private GetHeartrate mGetHeartrate;
    private GetStepsByDate mGetStepsByDate;
    private SaveDeviceInfo mSaveDeviceInfo;
    private GetUserInfo mGetUserInfo;
    /**
     * Overwritten by each CommonInfo that carries a device name in handleCommonInfo.
     */
    private DeviceInfo mDeviceInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.ac_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments saved with the screen are not restored: setupView makes them anew with
        // their presenters, and the pager must show those.
        super.onCreate(null);
        // The helper is obtained and initialised before setupView and before the delayed block,
        // which reads its connection state in setConnectState.
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
        mWearableHelper.init(LovewinApplication.getContext());//连接服务

        setupView();

        // The secure setting holds the enabled notification listeners as one string of component
        // names. If this app's service class name is absent, the listener settings screen is
        // opened. A null setting opens nothing.
        String enabled_notification_listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (enabled_notification_listeners != null && !enabled_notification_listeners.contains(NotificationCollectorService.class.getName())) {
            Log.d("enabled_notification", enabled_notification_listeners + "");
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }

        //订阅SD卡读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asked only while not yet granted, so once the user allows it, later launches skip
            // this request.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Both location permissions are asked in one request whenever coarse location is
            // missing.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION);
        }

        // Runs 200 ms later on this thread's looper. The listener is attached before autoRefresh
        // so that the automatic refresh reaches onRefresh. loadUserData(true) starts the user,
        // steps, heart rate, sleep and sport chain.
        new Handler().postDelayed(() -> {
            smartRefreshLayout.setOnRefreshListener(this);
            smartRefreshLayout.autoRefresh();
            loadUserData(true);
            setConnectState();
        }, 200);

        // The stored time is shown before it is overwritten below, so the label shows the previous
        // launch rather than this one. A value of 0 means no time was stored, and the label keeps
        // its layout text.
        long last_time = LovewinApplication.getConfiguration().getLastLogin(this);
        if (last_time != 0) {
            String pattern = "MM-dd HH:mm";
            // Formatted as month-day hour:minute in the default locale, then placed into the
            // last_login string.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            String date = format.format(new Date(last_time));
            String lastLogin = getString(R.string.last_login, date);
            home_user_last_login.setText(lastLogin);
        }
        // Stored only after the read above. Swapping the two steps would show the current launch
        // time.
        LovewinApplication.getConfiguration().setLastLogin(this, System.currentTimeMillis());

        // Registered last, so the @Subscribe methods receive no events posted before this point.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void setupView() {
        mBottomNavigation.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavigation.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // Tab taps reach onTabSelected, which moves the pager without animation.
        mBottomNavigation.setTabSelectedListener(this);

        //homeFragment
        homeFragment = new HomeFragment1();
        // Each fragment goes into mFragments in the same order as its navigation item, so the tab
        // index and the page index always match.
        mFragments.add(homeFragment);
        mBottomNavigation.addItem(new BottomNavigationItem(R.drawable.menu_home_daily_h, getString(R.string.menu_home_daily))
                .setInactiveIconResource(R.drawable.menu_home_daily)
                .setActiveColorResource(R.color.font_color_00)
                .setInActiveColorResource(R.color.font_color_9a));

        //deviceFragment
        deviceFragment = new DeviceFragment();
        // The device page receives the shared refresh layout and the pager so it can act on them
        // itself.
        deviceFragment.setRefreshLayout(smartRefreshLayout);
        deviceFragment.setViewPager(mViewPager);
        mFragments.add(deviceFragment);
        mBottomNavigation.addItem(new BottomNavigationItem(R.drawable.menu_home_device_h, getString(R.string.menu_home_device))
                .setInactiveIconResource(R.drawable.menu_home_device)
                .setActiveColorResource(R.color.font_color_00)
                .setInActiveColorResource(R.color.font_color_9a));
        //mineFragment
        mineFragment = new MineFragment();
        mFragments.add(mineFragment);
        mBottomNavigation.addItem(new BottomNavigationItem(R.drawable.menu_home_mine_h, getString(R.string.menu_home_mine))
                .setInactiveIconResource(R.drawable.menu_home_mine)
                .setActiveColorResource(R.color.font_color_00)
                .setInActiveColorResource(R.color.font_color_9a));
        //heartrateFragment
        HeartrateFragment heartrateFragment = new HeartrateFragment();
        // The heart rate and me pages are wired to their presenters in both directions here.
        // Afterwards they are reachable only through mFragments and the adapter.
        HeartratePresenter heartratePresenter = new HeartratePresenter();
        heartratePresenter.setView(heartrateFragment);
        heartrateFragment.setPresenter(heartratePresenter);
        mFragments.add(heartrateFragment);
        // The labels for these two tabs come from the fragments' getTitle resources rather than
        // from fixed strings.
        mBottomNavigation.addItem(new BottomNavigationItem(R.drawable.menu_home_heartrate_h, getString(heartrateFragment.getTitle()))
                .setInactiveIconResource(R.drawable.menu_home_heartrate)
                .setActiveColorResource(R.color.font_color_00)
                .setInActiveColorResource(R.color.font_color_9a));
        //meFragment
        MeFragment meFragment = MeFragment.newInstance();
        MePresenter mePresenter = new MePresenter();
        mePresenter.setView(meFragment);
        meFragment.setPresenter(mePresenter);
        mFragments.add(meFragment);
        mBottomNavigation.addItem(new BottomNavigationItem(R.drawable.menu_home_me_h, getString(meFragment.getTitle()))
                .setInactiveIconResource(R.drawable.menu_home_me)
                .setActiveColorResource(R.color.font_color_00)
                .setInActiveColorResource(R.color.font_color_9a));


        // The first selection is set before initialise, which builds the bar from the items added
        // above.
        mBottomNavigation.setFirstSelectedPosition(0);
        mBottomNavigation.initialise();

        FragmentManager fragmentManager = getSupportFragmentManager();
        mAdapter = new ViewPagerAdapter(this, mFragments, fragmentManager);
        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count (5), so all five fragments stay alive while their
        // neighbours are shown. The direct references kept above stay usable that way.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setPageTransformer(false,new CubeOutTransformer());

        // onPageSelected mirrors swipes onto the bar. If selectTab in turn reaches onTabSelected,
        // setCurrentItem targets the page already shown, and ViewPager fires no second
        // onPageSelected, so the two listeners do not loop.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mBottomNavigation.selectTab(position);
                setTitleStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
        // Shows the avatar file from external storage at once. loadUserData later replaces it with
        // the stored avatar path, when that path is not null.
        setAvatar(LovewinApplication.EXTERNAL_STORAGE_PATH + "avatar.png");
    }

    /**
     * Positions follow the order the fragments were added in setupView: 0 home, 1 device, 2 mine,
     * 3 heart rate, 4 me. Any other position changes nothing.
     */
    public void setTitleStyle(int position) {
        if (position == 0) {
            ll_user_state.setVisibility(View.VISIBLE);
            ll_device_state.setVisibility(View.VISIBLE);
            tv_home_title.setText("");
        } else if (position == 1) {
            ll_user_state.setVisibility(View.GONE);
            ll_device_state.setVisibility(View.GONE);
            tv_home_title.setText(getString(R.string.menu_home_device));
        } else if (position == 2) {
            ll_user_state.setVisibility(View.GONE);
            ll_device_state.setVisibility(View.GONE);
            tv_home_title.setText(getString(R.string.menu_home_mine));
        } else if (position == 3 || position == 4) {
            ll_user_state.setVisibility(View.GONE);
            ll_device_state.setVisibility(View.GONE);
            // Pages 3 and 4 take their title from the adapter rather than from a string resource.
            tv_home_title.setText(mAdapter.getPageTitle(position));
        }
    }
    /**
     * Loads the user and shows the goal, avatar and name, and also passes the raw user entity to
     * the wearable helper. With isLoadStep true it continues the start-up chain into
     * loadStepsData(true) on both success and error, so one failed load does not stop the later
     * ones.
     */
    public void loadUserData(boolean isLoadStep) {

        // Made once and reused by later reloads, such as those triggered by DATA_TYPE_USER or by a
        // profile result.
        if (mGetUserInfo == null) {
            mGetUserInfo = new GetUserInfo(UserRepository.getInstance());
        }

        UseCaseHandler.getInstance().execute(mGetUserInfo, new GetUserInfo.RequestValues(),
                new UseCase.UseCaseCallback<GetUserInfo.ResponseValue>() {
                    @Override
                    public void onSuccess(GetUserInfo.ResponseValue response) {
                        UserInfo userInfo = UserInfo.fromEntity(LovewinApplication.getContext(), response.getData());
                        AcMain.this.userInfo = userInfo;
                        // The goal becomes the home page's maximum progress. A goal saved in
                        // onUserAttributeChange arrives here through DATA_TYPE_USER.
                        homeFragment.setMaxProgress(userInfo.getGoal());
                        setAvatar(userInfo.getAvatar());
                        mWearableHelper.setUserInfo(response.getData());
                        setUserName(userInfo.getName());
                        if (isLoadStep) {
                            loadStepsData(true);

                        }
                    }
                    @Override
                    public void onError() {
                        Timber.e("Get the user info failed.");
                        if (isLoadStep) {
                            loadStepsData(true);
                        }
                    }
                });
    }
    /**
     * Loads heart rate records starting at today's local midnight, with type 0, and shows them on
     * the home page. With isLoadSleep true it then starts loadSleepData(true), whether the load
     * succeeded or failed.
     */
    public void loadHeartrateData(boolean isLoadSleep) {

        if (mGetHeartrate == null) {
            mGetHeartrate = new GetHeartrate(HeartrateRepository.getInstance());
        }

        // LocalDate.now().toDate() is local midnight at the start of today, and the query starts
        // at that millisecond.
        long startDate = LocalDate.now().toDate().getTime();
        UseCaseHandler.getInstance().execute(mGetHeartrate, new GetHeartrate.RequestValues().setStart(startDate).setType(0),
                new UseCase.UseCaseCallback<GetHeartrate.ResponseValue>() {
                    @Override
                    public void onSuccess(GetHeartrate.ResponseValue response) {
                        // Steps, heart rate, sleep and sport results all go to
                        // homeFragment.showData, and the argument type picks the overload.
                        if (homeFragment != null)
                            homeFragment.showData(response.getData());

                        if (isLoadSleep) {
                            loadSleepData(true);
                        }
                    }

                    @Override
                    public void onError() {
                        if (isLoadSleep) {
                            loadSleepData(true);
                        }
                        Timber.e("Get the heartrate info failed.");
                    }
                });
    }

    /**
     * Builds a new GetSleepByDate on each call, unlike the other loaders. It passes today's and
     * yesterday's local midnight to both the request and SleepInfo.fromEntity.
     */
    public void loadSleepData(boolean isLoadSport) {
        final long mCurrentDate = LocalDate.now().toDate().getTime();
        final long mYesterdayDate = LocalDate.now().minusDays(1).toDate().getTime();

        final GetSleepByDate mGetSleepByDate = new GetSleepByDate(SleepRepository.getInstance());
        UseCaseHandler.getInstance()
                .execute(mGetSleepByDate, new GetSleepByDate.RequestValues(mCurrentDate, mYesterdayDate),
                        new UseCase.UseCaseCallback<GetSleepByDate.ResponseValue>() {
                            @Override
                            public void onSuccess(GetSleepByDate.ResponseValue response) {
                                final SleepInfo sleepInfo = SleepInfo.fromEntity(LovewinApplication.getContext(), mCurrentDate,
                                        mYesterdayDate, response.getData());
                                if (homeFragment != null) {
                                    homeFragment.showData(sleepInfo);
                                    // On success the sport load runs only when homeFragment is
                                    // set, while the error path starts it unconditionally.
                                    if (isLoadSport) {
                                        loadSportData();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                Timber.e("Get the sleep list failed.");
                                if (isLoadSport) {
                                    loadSportData();
                                }
                            }
                        });
    }

    /**
     * Ends the start-up chain. It loads all sport records, groups them with
     * SportInfo.fromEntityToSportGroupInfo and shows the group on the home page. It starts no
     * further load, and a failure is only logged.
     */
    public void loadSportData() {
        if (mGetAllSport == null) {
            mGetAllSport = new GetAllSport(SportRepository.getInstance());
        }

        UseCaseHandler.getInstance().execute(mGetAllSport, new GetAllSport.RequestValues(),
                new UseCase.UseCaseCallback<GetAllSport.ResponseValue>() {
                    @Override
                    public void onSuccess(GetAllSport.ResponseValue response) {
                        SportGroupInfo sportGroupInfo = SportInfo.fromEntityToSportGroupInfo(LovewinApplication.getContext(), response.getData());
                        if (homeFragment != null) {
                            homeFragment.showData(sportGroupInfo);
                        }
                    }

                    @Override
                    public void onError() {
                        Timber.e("Get sport list failed.");
                    }
                });
    }
    /**
     * Loads today's steps, starting at local midnight, and shows them. With isLoadHeartrate true
     * it continues to loadHeartrateData(true) on either outcome.
     */
    public void loadStepsData(boolean isLoadHeartrate) {
        if (mGetStepsByDate == null) {
            mGetStepsByDate = new GetStepsByDate(StepsRepository.getInstance());
        }

        long currDate = LocalDate.now().toDate().getTime();
        UseCaseHandler.getInstance().execute(mGetStepsByDate, new GetStepsByDate.RequestValues(currDate),
                new UseCase.UseCaseCallback<GetStepsByDate.ResponseValue>() {
                    @Override
                    public void onSuccess(GetStepsByDate.ResponseValue response) {

                        StepsInfo stepInfo = StepsInfo.fromEntity(LovewinApplication.getContext(), response.getData());
                        if (homeFragment != null)
                            homeFragment.showData(stepInfo);

                        if (isLoadHeartrate) {
                            loadHeartrateData(true);
                        }
                    }

                    @Override
                    public void onError() {

                        Timber.e("Get the steps list failed.");
                        if (isLoadHeartrate) {
                            loadHeartrateData(true);
                        }
                    }
                });
    }
    public void setAvatar(String path) {
        // A null path leaves both the header image and the mine page unchanged.
        if (path != null) {
            // A signature built from the current time, together with no disk cache, makes Glide
            // decode the file again on every call. An avatar overwritten at the same path
            // therefore shows its new content. A missing or unreadable file shows home_head.
            Glide.with(this)
                    .load(Uri.fromFile(new File(path)))
                    .bitmapTransform(new CropCircleTransformation(this))
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.home_head)
                    .into(home_person_img);

            if (mineFragment != null) {
                mineFragment.showUserHead(path);
            }
        }
    }
    public void setUserName(String userName) {
        // Keeps the header name and the mine page's name in step.
        home_user_name.setText(userName);
        if (mineFragment != null) {
            mineFragment.showUserName(userName);
        }
    }
    @Override
    public void onTabSelected(int position) {
        // Passing false turns off the smooth scroll, so a tap jumps straight to the page. The page
        // change listener then updates the title.
        mViewPager.setCurrentItem(position, false);
    }
    @Override
    public void onTabUnselected(int position) {

    }
    @Override
    public void onTabReselected(int position) {

    }
    /**
     * Runs when the user pulls or when autoRefresh fires. With Bluetooth off the header says so,
     * and the refresh closes as failed one second later. While a sync runs nothing starts, and the
     * refresh stays open. Otherwise it connects or syncs. In this class only SYNC_END closes the
     * refresh as successful.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!CommonUtils.isBLEEnabled(LovewinApplication.getContext())) {
            pull_head_view.updateText(getString(R.string.bluetooth_off));
            pull_head_view.postDelayed(() -> refreshLayout.finishRefresh(false), 1000);
        } else if (LwBleState.mIsSyncing) {
            Log.e("triggerSync", " LwBleState == IsSyncing");
        } else {
            Bundle bundle = getIntent().getExtras();
            // A device passed in this activity's launch extras under bluetooth_device is tried
            // first, but only while no connection exists.
            if (bundle != null && !mWearableHelper.isConnected()) {
                Log.i(TAG, "connect bluetooth device..");
                BluetoothDevice mBluetoothDevice = (BluetoothDevice) bundle.get("bluetooth_device");
                mWearableHelper.connect(mBluetoothDevice);
            } else if (mWearableHelper.isConnected()) {
                // The flag is set before sync so that a second pull during the sync falls into the
                // branch above. SYNC_END clears it.
                LwBleState.mIsSyncing = true;
                mWearableHelper.sync();
            } else {
                // Reconnect to the stored paired address. With no stored address nothing is
                // started, and the refresh is closed as failed.
                String devAddress = LovewinApplication.getConfiguration().getPairedAddress(this);
                if (!TextUtils.isEmpty(devAddress)) {
                    // getRemoteDevice builds a device object from the stored address without a
                    // scan.
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    BluetoothDevice mBluetoothDevice = bluetoothAdapter.getRemoteDevice(devAddress);
                    mWearableHelper.connect(mBluetoothDevice);
                } else {
                    refreshLayout.finishRefresh(false);
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectChangeEvent(ConnectEvent event) {
        //控制连接状态的小灯
        Log.e("onConnectChangeEvent", "getConnectState==" + event.getConnectState());
        // The event's state is only logged. setConnectState reads the current state from the
        // helper itself.
        setConnectState();
    }
    private void setConnectState() {
        // Paints the header's watch icon and text from mWearableHelper.isConnected(), then passes
        // the same value to the device page.
        boolean isConnected = mWearableHelper.isConnected();
        //home连接控制
        home_online_img.setBackgroundResource(isConnected ? R.drawable.watch_online : R.drawable.watch_offline);
        home_online_txt.setText(getString(isConnected ? R.string.connected : R.string.disconnect));
        //设备页控制
        if (deviceFragment != null) {
            deviceFragment.showDeviceState(isConnected);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(WearableEvent event) {
        // Events without a sync state are ignored. Only SYNC_COMMON_INFO and SYNC_END act here,
        // and the other states change nothing in this class.
        if (event.getSyncState() != null) {
            if (WearableEvent.SyncState.SYNC_COMMON_INFO == event.getSyncState()) {
                handleCommonInfo((CommonInfo) event.getData());
            } else if (WearableEvent.SyncState.SYNC_TOTAL_STEPS == event.getSyncState()) {
            } else if (WearableEvent.SyncState.SYNC_DETAIL_STEPS == event.getSyncState()) {
            } else if (WearableEvent.SyncState.SYNC_SLEEP == event.getSyncState()) {
            } else if (WearableEvent.SyncState.SYNC_HEARTRATE == event.getSyncState()) {
            } else if (WearableEvent.SyncState.SYNC_SPORT == event.getSyncState()) {
            } else if (WearableEvent.SyncState.SYNC_END == event.getSyncState()) {
                // Ending the sync clears the flag that onRefresh checks, then closes the refresh
                // as successful.
                LwBleState.mIsSyncing = false;
                smartRefreshLayout.finishRefresh(true);
                // The flag is set only in the innermost weather callback, whatever isSuccess is.
                // Until that first callback returns, each SYNC_END starts another city and weather
                // lookup.
                if (!isSendWeather) {
                    WeatherUtils.getCityName(this, detailAddress -> {
                        WeatherUtils.getLocalWeather(detailAddress, isSuccess -> {
                            isSendWeather = true;
                        });
                    });
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent event) {
        // Each data type reloads only its own kind, with the chain flag false, so no further loads
        // follow. Realtime heart rate is pushed straight to the home page without a load.
        if (DataChangedEvent.DataType.DATA_TYPE_STEPS == event.getDataType()) {
            loadStepsData(false);
        } else if (DataChangedEvent.DataType.DATA_TYPE_USER == event.getDataType()) {
            loadUserData(false);
        } else if (DataChangedEvent.DataType.DATA_TYPE_DEVICE == event.getDataType()) {
            if (deviceFragment != null)
                deviceFragment.loadDeviceInfo();
        } else if (DataChangedEvent.DataType.DATA_TYPE_HEARTRATE == event.getDataType()) {
            loadHeartrateData(false);
        } else if (DataChangedEvent.DataType.DATA_TYPE_HEARTRATE_REALTIME == event.getDataType()) {
            if (homeFragment != null)
                homeFragment.showRealHeartRate(event.realData);
        } else if (DataChangedEvent.DataType.DATA_TYPE_SPORT == event.getDataType()) {
            loadSportData();
        } else if (DataChangedEvent.DataType.DATA_TYPE_SLEEP == event.getDataType()) {
            loadSleepData(false);
        }
    }
    /**
     * Starts false for each activity instance and is set once the weather callback in
     * onSyncStateChange returns.
     */
    boolean isSendWeather = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncProgress(FitFileProgress event) {
        // event.type picks the label resource: sync_gps for 1, sync_steps for 2, sync_sleep for 3.
        // The progress and a percent sign follow. For example, type 2 at 40 shows the sync_steps
        // text followed by 40%. Any other type leaves the text as it is.
        if (event.type == 1) {
            pull_head_view.updateText(getString(R.string.sync_gps) + event.getCurrentProgress() + "%");
        } else if (event.type == 2) {
            pull_head_view.updateText(getString(R.string.sync_steps) + event.getCurrentProgress() + "%");
        } else if (event.type == 3) {
            pull_head_view.updateText(getString(R.string.sync_sleep) + event.getCurrentProgress() + "%");
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAttributeChange(MessageEvent messageEvent) {
        // Acts only on messages whose text equals TAG, and only after a user has loaded. The
        // loaded user is turned back into an entity with the message's value as the new goal, then
        // saved. On success, DATA_TYPE_USER is posted, and onDataChanged turns it into
        // loadUserData(false), so the new goal reaches the home page's maximum progress. A failed
        // save is silent.
        if (userInfo != null && AcMain.TAG.equals(messageEvent.getMessage())) {
            User mSaveUser = UserInfo.toEntity(userInfo);
            mSaveUser.setGoal(messageEvent.getValue());

            SaveUserInfo mSaveUserInfo = new SaveUserInfo(UserRepository.getInstance());
            UseCaseHandler.getInstance().execute(mSaveUserInfo, new SaveUserInfo.RequestValues(mSaveUser),
                    new UseCase.UseCaseCallback<SaveUserInfo.ResponseValue>() {
                        @Override
                        public void onSuccess(SaveUserInfo.ResponseValue response) {
                            Timber.d("SaveUserInfo saved successfully!");
                            EventBus.getDefault().post(new DataChangedEvent(DataChangedEvent.DataType.DATA_TYPE_USER));
                        }

                        @Override
                        public void onError() {
                        }
                    });

        }
    }
    public void handleCommonInfo(CommonInfo info) {
        // Device info arriving without a name is not stored. A saved record posts
        // DATA_TYPE_DEVICE, which sends onDataChanged to deviceFragment.loadDeviceInfo() and MePresenter.start().
        if (!TextUtils.isEmpty(info.deviceName)) {
            mDeviceInfo = new DeviceInfo();
            mDeviceInfo.setChipType(info.chipType);
            mDeviceInfo.setName(info.deviceName);
            mDeviceInfo.setFirmwareVersion(info.firmwareVersion);
            mDeviceInfo.setAddress(info.address);

            // Made on the first named CommonInfo and reused on later syncs.
            if (mSaveDeviceInfo == null) {
                mSaveDeviceInfo = new SaveDeviceInfo(DevicesRepository.getInstance());
            }
            UseCaseHandler.getInstance().execute(mSaveDeviceInfo, new SaveDeviceInfo.RequestValues(DeviceInfo.toEntity(mDeviceInfo)),
                    new UseCase.UseCaseCallback<SaveDeviceInfo.ResponseValue>() {
                        @Override
                        public void onSuccess(SaveDeviceInfo.ResponseValue response) {
                            EventBus.getDefault().post(new DataChangedEvent(DataChangedEvent.DataType.DATA_TYPE_DEVICE));
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity once it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.home_person_img)
    public void home_person_img() {
        // Request code 1 is what onActivityResult checks to reload the user when the profile
        // screen returns RESULT_OK.
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("fromSettings", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it goes to exit(true) and returns false, so the default back handling
        // never runs. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isNeedExit = true;
            exit(isNeedExit);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public void exit(boolean isExitApp) {
        // Implements a double-press exit. The first call with true shows the exit toast and sets
        // isExit for 1000 ms, and a second call inside that window finishes. Presses at 0 ms and
        // 600 ms finish the activity, while presses at 0 ms and 1200 ms each show the toast. A
        // call with false finishes at once.
        if (!isExit && isExitApp) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 1000);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //更新用户信息
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from the profile screen opened from the avatar. The user is reloaded
        // without continuing the chain.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadUserData(false);
        } else if (requestCode == 18 && resultCode == RESULT_OK) {
            // For request code 18 with RESULT_OK, the stored pairing is cleared, the scan screen
            // opens, the helper unpairs and this activity closes. A later refresh then finds no
            // paired address.
            LovewinApplication.getConfiguration().setPairedAddress(this, "");
            LovewinApplication.getConfiguration().setPairedDevice(this, "");
            LovewinApplication.getConfiguration().setIsPaired(this, false);
            startActivity(new Intent(this, ScanActivity.class));
            mWearableHelper.unpair();
            finish();
        }
    }
}
