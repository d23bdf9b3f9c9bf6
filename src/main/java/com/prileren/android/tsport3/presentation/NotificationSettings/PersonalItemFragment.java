/*
 * Shows a switch list where the first two rows toggle the call and SMS services and each later row
 * toggles one app entry from a list of maps. loadData builds the inner adapter on its first call
 * and afterwards only swaps its list, so onCreateView must have bound the RecyclerView before
 * loadData runs. Each switch click writes the new state back into the adapter, either into a
 * status field or into the row's map, and forwards it to the presenter given to setPresenter,
 * which must be set before any click.
 */
package com.prileren.android.tsport3.presentation.NotificationSettings;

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

import com.prileren.android.tsport3.R;

import java.util.ArrayList;
import java.util.Map;

public class PersonalItemFragment extends Fragment {

    /**
     * Keys into each app-row map; the casts below read them as an icon Drawable, a label String, a
     * package name String and a switch-state Boolean.
     */
    private static final String VIEW_ITEM_ICON = "package_icon";
    private static final String VIEW_ITEM_TEXT = "package_text";
    private static final String VIEW_ITEM_NAME = "package_name";
    private static final String VIEW_ITEM_CHECKBOX = "package_switch";

    @BindView(R.id.notification_settings_rv)
    protected RecyclerView mRecyclerView;

    /**
     * Receives every switch change; it is null until setPresenter is called.
     */
    private NotificationSettingsContract.Presenter mPresenter;
    /**
     * Created lazily by loadData, so null means no data has been loaded yet.
     */
    private NotificationAdapter mAdapter;

    public PersonalItemFragment() {}

    public void setPresenter(NotificationSettingsContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notification_item, container, false);
        ButterKnife.bind(this, root);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        return root;
    }

    /**
     * The first call creates the adapter with both service states and attaches it. Later calls
     * replace only the app list, so the service states passed again are ignored. For example,
     * loadData(list, true, false) followed by loadData(list2, false, false) still shows the call
     * row switched on.
     */
    public void loadData(ArrayList<Map<String, Object>> appList, boolean callServiceStatus, boolean smsServiceStatus){
        if(mAdapter == null){
            mAdapter = new NotificationAdapter(appList, callServiceStatus, smsServiceStatus);
            mRecyclerView.setAdapter(mAdapter);
        }else {
            mAdapter.setAppList(appList);
        }
    }

    /**
     * Maps adapter position to content: position 0 is the call service, 1 is the SMS service, and
     * any position p of 2 or more is mAppList entry p − 2.
     */
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
        private ArrayList<Map<String, Object>> mAppList;
        private boolean mCallServiceStatus;
        private boolean mSmsServiceStatus;

        /**
         * Keeps the caller's list reference rather than a copy, so changes to that list show on
         * the next rebind.
         */
        NotificationAdapter(@NonNull ArrayList<Map<String, Object>> list, boolean callServiceStatus, boolean smsServiceStatus) {
            mAppList = list;
            mCallServiceStatus = callServiceStatus;
            mSmsServiceStatus = smsServiceStatus;
        }

        /**
         * Replaces the list and redraws all rows, while the two service states stay as they were.
         */
        public void setAppList(ArrayList<Map<String, Object>> appList){
            this.mAppList = appList;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(PersonalItemFragment.this.getActivity()).inflate(R.layout.item_notification_settings, parent, false));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // The first two rows are the call and SMS services.
        @Override
        public int getItemCount() {
            // Three app maps give 5 rows, and an empty list still yields the two service rows.
            return mAppList.size() + 2;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The listener is set again on every bind, replacing the one from this holder's
            // previous row. It captures the position of this bind.
            holder.mSwitch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The service rows keep their new state, as the app rows do in their maps,
                    // so a rebind shows it.
                    if (position == 0) {
                        mCallServiceStatus = holder.mSwitch.isChecked();
                        mPresenter.startCallService(holder.mSwitch.isChecked());
                    } else if (position == 1) {
                        mSmsServiceStatus = holder.mSwitch.isChecked();
                        mPresenter.startSmsService(holder.mSwitch.isChecked());
                    } else {
                        // Offset by 2 to skip the service rows, so position 4 edits mAppList entry
                        // 2.
                        Map<String, Object> item = mAppList.get(position - 2);
                        // onBindViewHolder reads this stored Boolean back, so a recycled view
                        // shows the toggled state.
                        item.remove(VIEW_ITEM_CHECKBOX);
                        item.put(VIEW_ITEM_CHECKBOX, holder.mSwitch.isChecked());

                        // The package name identifies the app to the presenter along with its new
                        // state.
                        String packageName = (String) item.get(VIEW_ITEM_NAME);
                        mPresenter.saveAppList(holder.mSwitch.isChecked(), packageName);
                    }
                }
            });

            // Every branch sets the icon, the text and the switch, because holders are recycled
            // between service rows and app rows.
            if (position == 0) {
                holder.mAppIcon.setImageResource(R.mipmap.call_service);
                holder.mAppName.setText(R.string.call_service);
                holder.mSwitch.setChecked(mCallServiceStatus);
            } else if (position == 1) {
                holder.mAppIcon.setImageResource(R.mipmap.message_service);
                holder.mAppName.setText(R.string.sms_service);
                holder.mSwitch.setChecked(mSmsServiceStatus);
            } else if (position >= 2) {
                Map<String, Object> packageItem = mAppList.get(position - 2);
                Drawable icon = (Drawable) packageItem.get(VIEW_ITEM_ICON);
                holder.mAppIcon.setImageDrawable(icon);

                String text = (String) packageItem.get(VIEW_ITEM_TEXT);
                holder.mAppName.setText(text);

                Boolean checked = (Boolean) packageItem.get(VIEW_ITEM_CHECKBOX);
                holder.mSwitch.setChecked(checked);
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.package_icon) ImageView mAppIcon;
            @BindView(R.id.package_text) TextView mAppName;
            @BindView(R.id.package_switch) Switch mSwitch;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Empties the list in place, which also empties the caller's list it shares, then drops
         * the reference.
         */
        public void clear() {
            if (mAppList != null) {
                mAppList.clear();
                mAppList = null;
            }
        }
    }
}
