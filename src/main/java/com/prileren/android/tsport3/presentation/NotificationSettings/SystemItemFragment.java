/*
 * Shows one switch row per app map and saves each toggle both into that map and through the
 * presenter. loadData creates the adapter on its first call and afterwards only swaps the list, so
 * onCreateView must have bound the RecyclerView first. There are no fixed leading rows: adapter
 * position equals list index. setPresenter must be called before any switch is clicked.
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

public class SystemItemFragment extends Fragment {

    /**
     * Keys into each row map; the casts below read them as a Drawable, a String, a String and a
     * Boolean.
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
     * Null until the first loadData call.
     */
    private SystemItemAdapter mAdapter;


    public SystemItemFragment() {}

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
     * The first call builds and attaches the adapter. Later calls hand the new list to setAppList,
     * which redraws every row.
     */
    public void loadData(ArrayList<Map<String, Object>> appList){
        if (mAdapter == null) {
            mAdapter = new SystemItemAdapter(appList);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setAppList(appList);
        }
    }

    public class SystemItemAdapter extends RecyclerView.Adapter<SystemItemAdapter.MyViewHolder> {

        private ArrayList<Map<String, Object>> mAppList;

        /**
         * Holds the caller's list itself, so edits made on either side are shared.
         */
        SystemItemAdapter(@NonNull ArrayList<Map<String, Object>> list) {
            mAppList = list;
        }

        public void setAppList(ArrayList<Map<String, Object>> appList) {
            this.mAppList = appList;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(SystemItemFragment.this.getActivity()).inflate(R.layout.item_notification_settings, parent, false));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // One row per map, so an empty list shows no rows.
            return mAppList.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The listener is replaced on every bind, so it always belongs to the row this holder
            // currently shows, at the position captured here.
            holder.mSwitch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, Object> item = mAppList.get(position);
                    // On a click, a null entry in the list is skipped and nothing is saved.
                    if (item != null) {
                        // The stored Boolean is read back at bind time, so the toggled state
                        // survives view recycling.
                        item.remove(VIEW_ITEM_CHECKBOX);
                        item.put(VIEW_ITEM_CHECKBOX, holder.mSwitch.isChecked());

                        String packageName = (String) item.get(VIEW_ITEM_NAME);
                        // Sends the new state together with the row's package name.
                        mPresenter.saveAppList(holder.mSwitch.isChecked(), packageName);
                    }
                }
            });

            Map<String, Object> packageItem = mAppList.get(position);
            Drawable icon = (Drawable) packageItem.get(VIEW_ITEM_ICON);
            holder.mAppIcon.setImageDrawable(icon);

            String text = (String) packageItem.get(VIEW_ITEM_TEXT);
            holder.mAppName.setText(text);

            // Restores the switch from the map, which the click handler keeps current.
            Boolean checked = (Boolean) packageItem.get(VIEW_ITEM_CHECKBOX);
            holder.mSwitch.setChecked(checked);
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

        /**
         * Clears the list in place, which the caller also holds, then drops the reference.
         */
        public void clear() {
            if (mAppList != null) {
                mAppList.clear();
                mAppList = null;
            }
        }
    }
}
