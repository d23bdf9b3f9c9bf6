/*
 * Shows the notification settings list and passes the user's switch changes to the presenter. The
 * presenter must be set through setPresenter before onCreate, because onCreate calls start on it
 * without a null check, and each later lifecycle step is forwarded to it. The presenter calls back
 * into setLoadingIndicator and showData. The adapter draws two fixed service rows, call and SMS,
 * and then one row for each app map. Two more click targets open the system notification listener
 * settings or an app picker.
 */
package com.prileren.android.tsport3.presentation.NotificationSettings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.AcSelectNotifyApplication;

import java.util.ArrayList;
import java.util.Map;

/**
 * @file NotificationSettingsFragment
 * @brief 通知设置
 */
public class NotificationSettingsFragment extends Fragment implements NotificationSettingsContract
    .View {

  /**
   * Created on the first showData call and reused after that, so later loads only swap its list.
   */
  private NotificationAdapter mAdapter;
  /**
   * Not null only while a loading dialog exists; true creates it and false drops it.
   */
  private ProgressDialog mProgressDialog;
  private NotificationSettingsContract.Presenter mPresenter;

  @BindView(R.id.notification_settings_rv)
  protected RecyclerView mRecyclerView;

  public static NotificationSettingsFragment newInstance() {
    return new NotificationSettingsFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPresenter.start();
  }

  @Override
  public void onResume() {
    super.onResume();
    mPresenter.resume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mPresenter.pause();
  }

  @Override
  public void onDestroy() {
    mPresenter.destroy();
    super.onDestroy();
  }

  @Override
  public void setPresenter(NotificationSettingsContract.Presenter presenter) {
    mPresenter = presenter;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_notification_settings, container, false);
    // mRecyclerView is assigned only by this bind call, so it stays null until the view has been
    // inflated here.
    ButterKnife.bind(this, root);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration
        .VERTICAL));

    return root;
  }

  /**
   * Repeated true calls still show one dialog, because a dialog is built only when none exists.
   * False dismisses the dialog if it is showing and drops the reference, so the next true call
   * builds a fresh one.
   */
  @Override
  public void setLoadingIndicator(boolean active) {
    if (active) {
      if (mProgressDialog == null) {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle(R.string.progress_dialog_title);
        mProgressDialog.setMessage(getString(R.string.progress_dialog_message));
        mProgressDialog.setCanceledOnTouchOutside(false);//用户无法通过点击对话框外部撤消对话框
        mProgressDialog.show();
      }
    } else {
      if (mProgressDialog != null) {
        if (mProgressDialog.isShowing()) {
          mProgressDialog.dismiss();
        }
      }

      mProgressDialog = null;
    }
  }

  @Override
  public void showNoData() {

  }

  /**
   * The first call builds the adapter from the app list and both service states. Later calls
   * replace only the app list, so the service switch states held in the adapter stay as they are.
   */
  @Override
  public void showData(ArrayList<Map<String, Object>> communicationAppList, ArrayList<Map<String, Object>>
      otherAppList, boolean callServiceStatus, boolean smsServiceStatus) {
    if (mAdapter == null) {
      mAdapter = new NotificationAdapter(communicationAppList, callServiceStatus,
          smsServiceStatus);
      mRecyclerView.setAdapter(mAdapter);
    } else {
      mAdapter.setAppList(communicationAppList);
    }

  }


  /**
   * Row 0 is the call service, row 1 is the SMS service, and row n from 2 up shows mAppList entry
   * n - 2. Each map is read with the keys package_icon (Drawable), package_text and package_name
   * (String) and package_switch (Boolean).
   */
  public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private ArrayList<Map<String, Object>> mAppList;
    private boolean mCallServiceStatus;
    private boolean mSmsServiceStatus;

    class MyViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.package_icon)
      ImageView mAppIcon;

      @BindView(R.id.package_text)
      TextView mAppName;

      @BindView(R.id.package_switch)
      Switch mSwitch;


      public MyViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
      }
    }

    /**
     * The list must not be null, because getItemCount calls size on it.
     */
    NotificationAdapter(@NonNull ArrayList<Map<String, Object>> list, boolean callServiceStatus,
        boolean smsServiceStatus) {
      mAppList = list;
      mCallServiceStatus = callServiceStatus;
      mSmsServiceStatus = smsServiceStatus;
    }

    public void setAppList(ArrayList<Map<String, Object>> appList) {
      this.mAppList = appList;
      notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_notification_settings, parent, false);
      return new MyViewHolder(itemView);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public int getItemCount() {
      // Two extra rows for the services: with 3 apps this gives 5 rows, and positions 2 to 4 map
      // to list indices 0 to 2. An empty list still shows the 2 service rows.
      return mAppList.size() + 2;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

      // A new listener replaces the old one on every bind, so a recycled holder always acts on the
      // position it was last bound to.
      holder.mSwitch.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The service rows keep their new state, as the app rows do in their maps, so a rebind
          // shows it.
          if(position == 0) {
            mCallServiceStatus = holder.mSwitch.isChecked();
            mPresenter.startCallService(holder.mSwitch.isChecked());
          } else if(position == 1){
            mSmsServiceStatus = holder.mSwitch.isChecked();
            mPresenter.startSmsService(holder.mSwitch.isChecked());
          } else {
            // Position 4, for example, edits list index 2.
            Map<String, Object> map = mAppList.get(position - 2);
            map.remove("package_switch");
            // The new Boolean replaces the old value in the map, so a later bind shows the switch
            // the way the user left it.
            map.put("package_switch", holder.mSwitch.isChecked());

            String packageName = (String) map.get("package_name");
            mPresenter.saveAppList(holder.mSwitch.isChecked(), packageName);
          }

        }
      });

      // setChecked does not fire the OnClickListener, so setting the state while binding sends no
      // calls to the presenter.
      if(position == 0){
        holder.mAppIcon.setImageResource(R.mipmap.call_service);
        holder.mAppName.setText(R.string.call_service);
        holder.mSwitch.setChecked(mCallServiceStatus);
      } else if(position == 1) {
        holder.mAppIcon.setImageResource(R.mipmap.message_service);
        holder.mAppName.setText(R.string.sms_service);
        holder.mSwitch.setChecked(mSmsServiceStatus);
      } else if(position >= 2) {
        Map<String, Object> map = mAppList.get(position - 2);

        // 应用图标
        Drawable packageIcon = (Drawable) map.get("package_icon");
        holder.mAppIcon.setImageDrawable(packageIcon);

        // 应用名称
        String appName = (String) map.get("package_text");
        holder.mAppName.setText(appName);

        // switch-状态
        Boolean isOpen = (Boolean) map.get("package_switch");
        holder.mSwitch.setChecked(isOpen);
      }
    }

    /**
     * Empties the list before dropping the reference, so any other holder of the same list object
     * also sees it empty.
     */
    public void clear() {
      if (mAppList != null) {
        mAppList.clear();
        mAppList = null;
      }
    }
  }

  @OnClick(R.id.rl_sys_nortify_right)
  public void onClickSysRight() {
    // Opens the system screen where apps are granted access to notifications.
    Intent mIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    startActivity(mIntent);
  }

  @OnClick(R.id.rl_other_app)
  public void onClickOtherApp() {
    Intent mIntent = new Intent(getActivity(), AcSelectNotifyApplication.class);
    // Starts the app picker and asks for its result with request code 1.
    startActivityForResult(mIntent, 1);
  }

}
