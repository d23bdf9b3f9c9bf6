/*
 * Shows the paired watch's name, firmware version, picture and battery above a drag-and-drop grid
 * of settings tiles that open settings screens or start a firmware check. The tiles come from a
 * saved menu order or, when that parses to null, from every offered entry. The edit button
 * switches between the chosen tiles and the full set with the unchosen ones marked off. Device
 * info is loaded through a use case, which then asks the watch for its raise-to-wake state, while
 * EventBus delivers battery levels and sync results. A firmware check takes two steps: tapping the
 * update tile requests device info and sets a flag, and the next common-info sync event runs the
 * OTA query and offers a confirm dialog.
 */
package com.prileren.android.tsport3.newface.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.bluetooth.event.CommonInfo;
import com.prileren.android.bluetooth.event.WearableEvent;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.CheckOTAVersion;
import com.prileren.android.tsport3.domain.usecase.GetDeviceInfo;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.newface.adapter.GridViewAdapter;
import com.prileren.android.tsport3.newface.entity.GridItem;
import com.prileren.android.tsport3.newface.entity.MenuSettingItem;
import com.prileren.android.tsport3.presentation.AcAlarmClock;
import com.prileren.android.tsport3.presentation.AcLanguageSelect;
import com.prileren.android.tsport3.presentation.AcNoDisturbSettings;
import com.prileren.android.tsport3.presentation.AcSedentaryReminder;
import com.prileren.android.tsport3.presentation.AcSleepSettings;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.bluetoothmanager.DevicesConfigLoader;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.event.BatteryEvent;
import com.prileren.android.tsport3.presentation.model.DeviceInfo;
import com.prileren.android.tsport3.presentation.ota.FirmwareUpdateActivity;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;
import com.prileren.android.tsport3.presentation.unpair.UnpairActivity;
import com.prileren.android.tsport3.presentation.widget.DragGridView;
import com.prileren.android.tsport3.presentation.widget.NumberPickerWindow;
import com.prileren.android.tsport3.presentation.widget.Show;
import com.prileren.android.tsport3.presentation.widget.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DeviceFragment extends Fragment {
    /**
     * Built over gridItems in setView; btnEdit hands it each replacement list through
     * setGridItems.
     */
    GridViewAdapter gridViewAdapter;

    @BindView(R.id.dragGridView)
    protected DragGridView dragGridView;
    @BindView(R.id.btn_edit)
    protected TextView btn_edit;
    @BindView(R.id.tv_device_name)
    protected TextView mDeviceName;
    @BindView(R.id.tv_device_state)
    protected TextView mDeviceState;
    @BindView(R.id.img_device)
    protected ImageView img_device;
    @BindView(R.id.tv_device_version)
    protected TextView tv_device_version;
    @BindView(R.id.tv_device_battery_value)
    protected TextView tv_device_battery_value;
    /**
     * True after device info failed to load; tapping the device header then resets pairing and
     * goes to scanning instead of opening the unpair screen.
     */
    private boolean mNoData;
    private CheckOTAVersion mCheckFirmWare;
    private GetDeviceInfo mGetDeviceInfo;
    /**
     * Tiles in display order; the click and drag listeners index it by grid position, so it must
     * hold the same list the adapter shows.
     */
    List<GridItem> gridItems = new ArrayList<>();
    IWearable mWearableHelper;
    /**
     * Last firmware version shown. It stays empty until device info arrives, and while it is empty
     * getAllSupportItem leaves the update tile without text.
     */
    String shownVersion="";
    /**
     * Set from outside through setRefreshLayout; isSwap uses it without a null check, so it must
     * be set before any drag starts.
     */
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Set through setViewPager, with the same precondition as smartRefreshLayout.
     */
    ViewPagerCompat viewPagerCompat;
    /**
     * Set by a tap on the update tile and cleared by the next SYNC_COMMON_INFO event, so only a
     * sync that follows a tap starts an OTA check.
     */
    boolean isShowUpdateDialog=false;

    View root;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fg_gridview, container, false);
        // Binding must come before setView, which uses the bound grid and button; the helper is
        // fetched before loadDeviceInfo because its success callback calls it.
        ButterKnife.bind(this, root);
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
        setView(root);
        loadDeviceInfo();
        // Paired with the unregister in onDestroyView, as the view is made anew each time.
        EventBus.getDefault().register(this);
        return root;
    }
    public void setRefreshLayout(SmartRefreshLayout smartRefreshLayout){
        this.smartRefreshLayout=smartRefreshLayout;
    }
    public void setViewPager(ViewPagerCompat viewPagerCompat){
        this.viewPagerCompat=viewPagerCompat;
    }
    /**
     * Walks the constants in declaration order and skips those with isShow false; index i equals
     * the ordinal, so it picks the matching title and icon. With the declared flags this gives
     * eight tiles, all selected, and the update tile shows shownVersion once one is known.
     */
    public List<GridItem> getAllSupportItem() {
        List<GridItem> allGridItems = new ArrayList<>();
        for (int i = 0; i < MenuSettingItem.values().length; i++) {
            if (MenuSettingItem.values()[i].isShow){
                GridItem gridItem = new GridItem(MenuSettingItem.values()[i],getString(MenuSettingItem.itemTitles[i]), MenuSettingItem.itemIcons[i], true);
                if (gridItem.menuSetting==MenuSettingItem.UPDATE_FIRMWARE&&!TextUtils.isEmpty(shownVersion)){
                    gridItem.itemContent=shownVersion;
                }
                allGridItems.add(gridItem);
            }
        }
        return allGridItems;
    }

    /**
     * Rebuilds the tiles from a JSON array of enum constants saved in the configuration, keeping
     * the saved order and dropping entries whose isShow is false. Unlike getAllSupportItem it puts
     * no version text on the update tile; updateVersion adds it later.
     */
    public List<GridItem> readLastSaveItems() {
        List<GridItem> lastGridItems = new ArrayList<>();
        LovewinConfiguration lovewinConfiguration=new LovewinConfiguration();
        String jsonStr=lovewinConfiguration.getDeviceSettingMenu(getContext());
        Log.i("readLastSaveItems",""+jsonStr);
        List<MenuSettingItem> menuSettingItems= JSONObject.parseArray(jsonStr,MenuSettingItem.class);
        // A null parse result falls back to every offered tile.
        if (menuSettingItems==null){
            lastGridItems.addAll(getAllSupportItem());
        }else {
            for (int i = 0; i < menuSettingItems.size(); i++) {
               MenuSettingItem menuSettingItem=menuSettingItems.get(i);
               // The ordinal indexes the title and icon arrays, as the loop index does in
               // getAllSupportItem.
               int position=menuSettingItem.ordinal();
                if (menuSettingItem.isShow){
                   lastGridItems.add(new GridItem(menuSettingItem,getString(MenuSettingItem.itemTitles[position]), MenuSettingItem.itemIcons[position], true));
               }
            }
        }

        return lastGridItems;
    }

    /**
     * Returns the current tiles first, in their order, followed by every offered tile whose
     * menuSetting is not among them, each marked unselected. For example, current [ALARM_CLOCK,
     * LANGUAGE] gives [ALARM_CLOCK, LANGUAGE, RAISE_TO_WAKE off, REMINDER off, SLEEP_SETTINGS off,
     * NO_DISTURB off, GOAL_SETTINGS off, UPDATE_FIRMWARE off].
     */
    public List<GridItem> getEditItems(List<GridItem> currentSelectItems) {
        List<GridItem> editGridItems = new ArrayList<>();
        // The current tiles are the same objects, so their isSelect is left as it is; only the new
        // tiles from getAllSupportItem are switched off.
        editGridItems.addAll(currentSelectItems);
        List<GridItem> allGridItems = getAllSupportItem();
        for (int i = 0; i < allGridItems.size(); i++) {
            boolean isExist = false;
            for (int j = 0; j < currentSelectItems.size(); j++) {
                if (allGridItems.get(i).menuSetting == currentSelectItems.get(j).menuSetting) {
                    isExist = true;
                }
            }
            if (!isExist) {
                allGridItems.get(i).isSelect = false;
                editGridItems.add(allGridItems.get(i));
            }
        }
        return editGridItems;
    }

    /**
     * Keeps only the selected tiles in their edited order; for example [ALARM_CLOCK on,
     * RAISE_TO_WAKE off, REMINDER on] becomes [ALARM_CLOCK, REMINDER].
     */
    public List<GridItem> getEditFinishItems(List<GridItem> editItems) {
        List<GridItem> editFinishGridItems = new ArrayList<>();
        for (int i = 0; i < editItems.size(); i++) {
            if (editItems.get(i).isSelect) {
                editFinishGridItems.add(editItems.get(i));
            }
        }
        return editFinishGridItems;
    }

    /**
     * Fills gridItems from the saved order, creates the adapter over that list and wires the tap
     * and drag listeners. The view argument is not used.
     */
    public void setView(View view) {
        gridItems.clear();
        gridItems.addAll(readLastSaveItems());
        gridViewAdapter = new GridViewAdapter(getContext(), gridItems);
        dragGridView.setAdapter(gridViewAdapter);
        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing while editing, so selecting or dragging tiles opens no screens.
                if (!dragGridView.isEdit()){
                    // Reads the field at tap time, so it follows any list that btnEdit has swapped
                    // in.
                    GridItem gridItem = gridItems.get(position);
                    switch (gridItem.menuSetting) {
                        case REMINDER:
                            startActivity(new Intent(getContext(), AcSedentaryReminder.class));
                            break;
                        case NO_DISTURB:
                            startActivity(new Intent(getContext(), AcNoDisturbSettings.class));
                            break;
                        case ALARM_CLOCK:
                            startActivity(new Intent(getContext(), AcAlarmClock.class));
                            break;
                        case GOAL_SETTINGS:
                            NumberPickerWindow numberPick = new NumberPickerWindow(getActivity());
                            numberPick.setOptions(1000, 30000, 10000, 1000);
                            numberPick.setTag(AcMain.TAG);
                            numberPick.setComments(getString(R.string.goal_unit));
                            numberPick.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            numberPick.setOnSelectValueListener(new NumberPickerWindow.OnSelectValueListener() {
                                @Override
                                public void onSelectValue(int value) {
                                }
                            });
                            break;
                        case LANGUAGE:
                            startActivity(new Intent(getContext(), AcLanguageSelect.class));
                            break;
                        case SLEEP_SETTINGS:
                            startActivity(new Intent(getContext(), AcSleepSettings.class));
                            break;
                        case UPDATE_FIRMWARE:
                            // The tap only starts a check when an OTA URL is configured; the query
                            // itself runs in onSyncStateChange when a SYNC_COMMON_INFO event next
                            // arrives.
                            DevicesConfigLoader.DeviceConfigInfo configInfo=LovewinApplication.getConfig();
                            if(configInfo!=null && !TextUtils.isEmpty(configInfo.getOtaUrl())) {
                                mWearableHelper.getDeviceInfo();
                                isShowUpdateDialog=true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        dragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void isSwap(boolean isSwap) {
                Timber.i("isSwap:"+isSwap);
                smartRefreshLayout.setEnabled(!isSwap);
                viewPagerCompat.setScrollEnable(!isSwap);
            }

            @Override
            public void isEdit(boolean isEdit) {
                gridViewAdapter.setEdit(isEdit);
                if (isEdit) {
                    btn_edit.setText(getString(R.string.finish));
                } else {
                    btn_edit.setText(getString(R.string.edit));
                }
            }

            @Override
            public void onChange(int from, int to) {
                // Swaps the two tiles instead of moving one: from 0 to 3 on [A, B, C, D] gives [D,
                // B, C, A].
                GridItem gridItem = gridItems.get(from);
                gridItems.set(from, gridItems.get(to));
                gridItems.set(to, gridItem);
                gridViewAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setItemData(List<GridItem> currentSelectItems) {
        for (int i = 0; i < currentSelectItems.size(); i++) {
            GridItem gridItem = currentSelectItems.get(i);
            switch (gridItem.menuSetting) {
                case RAISE_TO_WAKE:
                    break;
                case WATCH_TYPE:
                    break;
                case ALARM_CLOCK:
                    break;
                case REMINDER:
                    break;
                case SLEEP_SETTINGS:
                    break;
                case NO_DISTURB:
                    break;
                case GOAL_SETTINGS:
                    break;
                case LANGUAGE:
                    break;
                case UPDATE_FIRMWARE:
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.btn_edit)
    protected void btnEdit() {
        boolean isEdit = dragGridView.isEdit();
        if (isEdit){
            btn_edit.setText(getString(R.string.edit));
        }else {
            btn_edit.setText(getString(R.string.finish));
        }
        dragGridView.setEdit(!isEdit);

        if (isEdit) {
            // gridItems is replaced rather than changed in place, so the adapter must be given the
            // new list.
            gridItems = getEditFinishItems(gridItems);
            gridViewAdapter.setGridItems(gridItems);
            gridViewAdapter.setEdit(false);
            dragGridView.invalidate();
        } else {
            gridItems = getEditItems(gridItems);
            gridViewAdapter.setGridItems(gridItems);
            gridViewAdapter.setEdit(true);
            dragGridView.invalidate();
        }
        setGridViewHeight(dragGridView);
    }

    /**
     * Creates the use case once and reuses it. On success it shows the info and then asks the
     * watch for raise-to-wake to set that tile's switch; on failure it marks the fragment as
     * having no data. A raise-to-wake error leaves the switch unchanged.
     */
    public void loadDeviceInfo() {
        if (mGetDeviceInfo == null) {
            mGetDeviceInfo = new GetDeviceInfo(DevicesRepository.getInstance());
        }
        UseCaseHandler.getInstance().execute(mGetDeviceInfo, new GetDeviceInfo.RequestValues(),
                new UseCase.UseCaseCallback<GetDeviceInfo.ResponseValue>() {
                    @Override
                    public void onSuccess(GetDeviceInfo.ResponseValue response) {
                        DeviceInfo info = DeviceInfo.fromEntity(LovewinApplication.getContext(), response.getData());
                        showDeviceInfo(info);
                        mWearableHelper.getRaiseToWake(new UseCase.UseCaseCallback<Boolean>() {

                            @Override
                            public void onSuccess(Boolean response) {
                                updateRaiseState(response);
                            }

                            @Override
                            public void onError() {

                            }
                        });

                    }

                    @Override
                    public void onError() {
                        Timber.e("Get the device info failed.");
                        showNoData();
                    }
                });
    }

    /**
     * Changes only the name line; version, picture and battery keep whatever they showed before.
     */
    public void showNoData() {
        mNoData = true;
        mDeviceName.setText(getString(R.string.no_device));
    }

    public void showDeviceInfo(DeviceInfo deviceInfo) {
        mNoData = false;
        mDeviceName.setText(deviceInfo.getName() + "");
        tv_device_version.setText(getString(R.string.firmware_version, deviceInfo.getFirmwareVersion()));
        // Chooses the watch picture from the configured device type code; codes not listed keep
        // the current background.
        switch (LovewinApplication.getConfig().getDev_type()) {
            case 11:
            case 32:
            case 36:
            case 40:
                img_device.setBackgroundResource(R.drawable.device_s11);
                break;
            case 31:
            case 34:
                img_device.setBackgroundResource(R.drawable.device_s17);
                break;
            case 33:
            case 35:
            case 38:
                img_device.setBackgroundResource(R.drawable.device_s28);
                break;
            case 37:
                img_device.setBackgroundResource(R.drawable.device_s33);
                break;
            default:
                break;

        }

        // The update tile is refreshed only when the version changes; because shownVersion starts
        // empty, the first load always refreshes it unless the reported version is also empty.
        if (!shownVersion.equals(deviceInfo.getFirmwareVersion())){
            shownVersion=deviceInfo.getFirmwareVersion();
            updateVersion(shownVersion);
        }
    }

    /**
     * Puts the text on the first update tile found and redraws even when the user has left that
     * tile out of the grid.
     */
    public void updateVersion(String newVersion){

        for (int i = 0; i < gridItems.size(); i++) {
            GridItem gridItem=gridItems.get(i);
            if (gridItem.menuSetting==MenuSettingItem.UPDATE_FIRMWARE){
                gridItem.itemContent=newVersion;
                break;
            }
        }
        gridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the switch on the first raise-to-wake tile found; the adapter shows it because the
     * constructor marked that tile isHaveSwitch.
     */
    public void updateRaiseState(boolean isRaise){
        for (int i = 0; i < gridItems.size(); i++) {
            GridItem gridItem=gridItems.get(i);
            if (gridItem.menuSetting==MenuSettingItem.RAISE_TO_WAKE){
                gridItem.isSwitch=isRaise;
                break;
            }
        }
        gridViewAdapter.notifyDataSetChanged();
    }

    public void showDeviceState(boolean isConnected) {
        // Does nothing while the state view is not bound.
        if (mDeviceState != null) {
            mDeviceState.setText(getString(isConnected ? R.string.connected : R.string.disconnect));
        }
    }

    @OnClick(R.id.rl_device_content)
    public void rl_device_content(){
        if (mNoData == true) {
            LovewinApplication.getConfiguration().setPairedAddress(getActivity(), "");
            LovewinApplication.getConfiguration().setPairedDevice(getActivity(), "");
            LovewinApplication.getConfiguration().setIsPaired(getActivity(), false);
            LwBluetoothManager.getInstance().getWearableHelper().unpair();
            startActivity(new Intent(getActivity(), ScanActivity.class));
            getActivity().finish();
        } else {
            getActivity().startActivityForResult(new Intent(getActivity(), UnpairActivity.class), 18);
        }
    }

    /**
     * Sets the grid's height to the sum of the rows' heights so that it shows every row without
     * scrolling. The loop measures items 0, col, 2·col and so on: 8 items in 3 columns measures
     * items 0, 3 and 6, which makes three rows, each as tall as its first item.
     */
    public static void setGridViewHeight(GridView gridView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {

            int col = gridView.getNumColumns();//获得列数


            int totalHeight = 0; // 初始化高度为0
            // One measured item per row
            for (int i = 0; i < listAdapter.getCount(); i+=col) {
                View listItem = listAdapter.getView(i, null, gridView);
                // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
                listItem.measure(0, 0); // 计算子项的宽高：按照规则计算listItem的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            Log.i("totalHeight","totalHeight:"+totalHeight);
            gridView.setLayoutParams(params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryChange(BatteryEvent event) {
        tv_device_battery_value.setText(event.percent + "%");
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(WearableEvent event) {
        if (event.getSyncState() != null) {
            switch (event.getSyncState()) {
               case SYNC_COMMON_INFO:
                   // For this sync state the event data is taken to be a CommonInfo.
                   CommonInfo commonInfo=(CommonInfo)event.getData();
                   if (isShowUpdateDialog){
                       isShowUpdateDialog=false;
                       if (mCheckFirmWare==null)
                           mCheckFirmWare = new CheckOTAVersion(DevicesRepository.getInstance());
                       DevicesConfigLoader.DeviceConfigInfo configInfo=LovewinApplication.getConfig();
                       // The OTA query uses the version reported in this sync, not shownVersion.
                       if(configInfo!=null && !TextUtils.isEmpty(configInfo.getOtaUrl())) UseCaseHandler.getInstance().execute(mCheckFirmWare, new CheckOTAVersion.RequestValues(commonInfo.firmwareVersion,configInfo.getOtaUrl()).setS11(true),
                                new UseCase.UseCaseCallback<CheckOTAVersion.ResponseValue>() {
                                    @Override
                                    public void onSuccess(CheckOTAVersion.ResponseValue response) {
                                        // A version found leads to the confirm dialog, and a
                                        // failed query shows a no-firmware toast.
                                        showConfirmDialog(response.getDownloadUrl(),response.getVersion(),response.getMd5());
                                    }

                                    @Override
                                    public void onError() {
                                        Show.toast(LovewinApplication.getContext(), R.string.update_no_firmware);
                                    }
                                });
                   }
                   break;
            }
        }
    }
    /**
     * Pressing OK opens the firmware update screen with the download URL, version and MD5 as
     * extras named downloadUrl, version and md5; Cancel only closes the dialog.
     */
    void showConfirmDialog(final String download_url, final String version, final String md5) {
        // A check that returns after the main screen was left shows nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(getString(R.string.upgrade))
                .setMessage(getString(R.string.upgrade_new_version))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getContext(), FirmwareUpdateActivity.class);
                        intent.putExtra("downloadUrl", download_url);
                        intent.putExtra("version", version);
                        intent.putExtra("md5", md5);
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

}
