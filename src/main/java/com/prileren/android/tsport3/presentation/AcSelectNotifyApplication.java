/*
 * Lists the apps returned by the LoadAppPackage use case, one row per app with an icon, a name and
 * a switch. onCreate shows a progress dialog and starts the load through UseCaseHandler. The
 * load's callback hides the dialog, then either creates the adapter or replaces its list. Each row
 * is a Map read by the string keys package_icon, package_text, package_switch and package_name.
 * Toggling a switch writes the new state back into that map and passes it, with the package name,
 * to the wearable helper's saveAppList.
 */
package com.prileren.android.tsport3.presentation;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.LoadAppPackage;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.base.AcBase;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Map;

public class AcSelectNotifyApplication extends AcBase {


  @BindView(R.id.toolbar)
  protected Toolbar mToolbar;
  @BindView(R.id.toolbar_title)
  protected TextView mTitle;
  @BindView(R.id.left_image)
  public ImageView mLeftImage;
  @BindView(R.id.notification_settings_rv)
  protected RecyclerView mRecyclerView;
  /**
   * Set to this activity in onCreate; the adapter inflates rows with it.
   */
  Context context;
  /**
   * Non-null only while the loading dialog exists; setLoadingIndicator treats null as "not
   * showing".
   */
  ProgressDialog mProgressDialog;
  private NotificationAdapter mAdapter;
  protected IWearable mWearableHelper;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
    setContentView(R.layout.ac_select_notify_app);
    ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    mTitle.setText(R.string.other_app);
    mLeftImage.setImageResource(R.mipmap.left_arrow);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    // Hidden again in onSuccess or onError, or in onDestroy.
    setLoadingIndicator(true);
    LoadAppPackage mLoadAppPackage = new LoadAppPackage(false);
    UseCaseHandler.getInstance().execute(mLoadAppPackage, new LoadAppPackage.RequestValues(), new UseCase.UseCaseCallback<LoadAppPackage.ResponseValue>() {

      @Override
      public void onSuccess(LoadAppPackage.ResponseValue response) {
        setLoadingIndicator(false);
        // The adapter is created on the first result; a later result swaps its list and redraws
        // rather than replacing the adapter.
        if (mAdapter == null) {
          mAdapter = new NotificationAdapter(response.getSystemAppList());
          mRecyclerView.setAdapter(mAdapter);
        } else {

          mAdapter.setAppList(response.getSystemAppList());
        }
      }

      @Override
      public void onError() {
        setLoadingIndicator(false);
      }
    });
  }

  /**
   * Showing is idempotent: true while a dialog exists does nothing, so at most one dialog is
   * created. Hiding dismisses the dialog if it is still visible and then forgets it, so calling
   * false twice, or with no dialog, does nothing more.
   */
  public void setLoadingIndicator(boolean active) {


    if (active) {

      if (mProgressDialog == null) {
        mProgressDialog = new ProgressDialog( this);
        mProgressDialog.setTitle( R.string.progress_dialog_title);
        mProgressDialog.setMessage( getString( R.string.progress_dialog_message));
        mProgressDialog.setCanceledOnTouchOutside( false);
        mProgressDialog.show();
      }
      return;
    } else {
      if (mProgressDialog != null) {
        if (mProgressDialog.isShowing())
          mProgressDialog.dismiss();
        mProgressDialog = null;
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Left while the list was still loading: the dialog goes with the screen.
    setLoadingIndicator(false);
    super.onDestroy();

  }

  public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    /**
     * Each entry is one app row; package_switch must hold a Boolean, because onBindViewHolder
     * unboxes it for setChecked.
     */
    private ArrayList<Map<String, Object>> mAppList;

    NotificationAdapter(@NonNull ArrayList<Map<String, Object>> appList) {
      mAppList = appList;


    }


    /**
     * Replaces the whole list and redraws every row; the reference is stored as given, so later
     * changes to the caller's list show through.
     */
    public void setAppList(ArrayList<Map<String, Object>> appList) {
      mAppList = appList;
      notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notification_settings, parent, false));
    }

    /**
     * Ids are the row positions themselves, so they change whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getItemCount() {
      return mAppList.size();
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder,  int position) {

      // A fresh listener is set on every bind, replacing the one from the row's previous item, so
      // a recycled switch acts on the position it was last bound to.
      holder.mSwitch.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          Map<String, Object> map = mAppList.get(position);
          // The map is updated first so a later rebind of this row shows the new state; the choice
          // then goes to the wearable helper, keyed by package name.
          map.remove("package_switch");
          map.put("package_switch", holder.mSwitch.isChecked());
          String pName = (String) map.get("package_name");
          mWearableHelper.saveAppList(holder.mSwitch.isChecked(), pName);
        }

      });


      Map<String, Object> map = mAppList.get(position);

      Drawable drawable = (Drawable) map.get("package_icon");
      holder.mAppIcon.setImageDrawable(drawable);

      String packageText = (String) map.get("package_text");
      holder.mAppName.setText(packageText);

      Boolean packageSwitch = (Boolean) map.get("package_switch");
      // setChecked does not fire the click listener, so binding a row never calls saveAppList.
      holder.mSwitch.setChecked(packageSwitch);


    }

    /**
     * Empties the list the adapter shares with its supplier and drops the reference; after this,
     * getItemCount has no list to size.
     */
    public void clear() {
      if(mAppList != null) {
        mAppList.clear();
        mAppList = null;
      }
    }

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
  }
  /**
   * Closes the screen through the ActivityUtils manager instead of the default back handling; the
   * toolbar's left image click calls this method as well.
   */
  @Override
  @OnClick(R.id.left_image)
  public void onBackPressed() {
    ActivityUtils.getManager().finishActivity(this);
  }
}
