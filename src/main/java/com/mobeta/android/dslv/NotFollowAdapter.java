/*
 * Lists hidden Column entries for the AcMenuEditSettings activity that must be passed as the
 * Context, since the constructor casts it. A row's add control takes its entry out of this
 * adapter's list and inserts it through the activity's FollowAdapter. Both adapters then redraw.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.AcMenuEditSettings;
import com.prileren.android.tsport3.presentation.model.Column;

import java.util.List;

/**
 * The watch menu entries that are not shown. Tapping a row's add button moves the entry to the
 * end of the shown list of the AcMenuEditSettings that owns both lists.
 */
public class NotFollowAdapter extends BaseAdapter {

    private AcMenuEditSettings activity;
    private List<Column> list;

    public NotFollowAdapter(Context context, List<Column> list) {
        // A Context that is not an AcMenuEditSettings throws ClassCastException here.
        this.activity = (AcMenuEditSettings) context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_menu_not_follow, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_menu_name)).setText(list.get(position).name);
        // The listener is set again on every bind, so a recycled row acts on the position it now
        // shows, not the one it was made for.
        convertView.findViewById(R.id.click_add).setOnClickListener(v -> {
            Column item = list.remove(position);
            // The index is the current size of the activity's follow list, so the entry is
            // appended: with 4 shown entries it goes to index 4. insert notifies the follow
            // adapter itself.
            activity.getFollowAdapter().insert(item, activity.getFollowList().size());
            // Redraws this list; without this call the removed entry would stay on screen.
            notifyDataSetChanged();
        });
        return convertView;
    }
}
