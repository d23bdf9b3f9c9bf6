/*
 * Adapts a list of Column entries for a list view, showing each entry's name in a row. The list is
 * held by reference, so remove and insert change the caller's list too. Each of them calls
 * notifyDataSetChanged so the view redraws from it.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.model.Column;

import java.util.List;

/**
 * The watch menu entries that are shown, in their order. Each row has the drag handle and the
 * remove button that the DragSortListView of ac_menu_edit looks for.
 */
public class FollowAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Column> list;

    public FollowAdapter(Context context, List<Column> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Follows List.remove(int), so an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void remove(int which) {
        list.remove(which);
        notifyDataSetChanged();
    }

    /**
     * to may equal the size, which appends: with 3 entries, to = 3 adds the item after the last
     * one.
     */
    public void insert(Column item, int to) {
        list.add(to, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is the position, so a row's id changes when entries are moved or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a row is inflated only when the list view offers none, and its name
        // is set again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_menu_follow, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_menu_name)).setText(list.get(position).name);
        return convertView;
    }
}
