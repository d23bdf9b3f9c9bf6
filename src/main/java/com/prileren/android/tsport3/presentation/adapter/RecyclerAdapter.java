/*
 * Shows sport records in expandable groups. Each group row shows a month, a total distance and an
 * arrow, and each sub row shows one SportInfo the way the month list does. Data arrives as
 * DataTree entries through setData, which passes them to notifyNewData of SecondaryListAdapter.
 * The adapter then calls back the holder factories, the bind methods and the click hooks, each
 * with group and sub indexes into dts. The bind methods read groupItemStatus to pick the arrow and
 * tag each row view by its kind, and a tapped sub row opens SportDetailActivity.
 */
package com.prileren.android.tsport3.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.SportGroupInfo;
import com.prileren.android.tsport3.presentation.model.SportInfo;
import com.prileren.android.tsport3.presentation.sportdetail.SportDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for RecycleView.
 */
public class RecyclerAdapter extends SecondaryListAdapter<RecyclerAdapter.GroupItemViewHolder, RecyclerAdapter.SubItemViewHolder> {

    /**
     * Starts as an empty list so binds before setData see no data; clear sets it to null.
     */
    private List<DataTree<SportGroupInfo, SportInfo>> dts = new ArrayList<>();

    /**
     * Used for the format string and for starting the detail activity, while the holders inflate
     * from the parent's context.
     */
    private Context context;

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Set Adapter data.
     * @param datas serial data.
     */
    public void setData(List<DataTree<SportGroupInfo, SportInfo>> datas) {
        // Keeps the caller's list itself, and notifyNewData receives the same reference.
        dts = datas;
        notifyNewData(dts);
    }

    /**
     * Clear Adapter data.
     */
    public void clear() {
        // Clearing in place also empties the caller's list; the reference is then dropped.
        if (dts != null) {
            dts.clear();
            dts = null;
        }
    }


    @Override
    public RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sport_group, parent, false);
        return new GroupItemViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sport, parent, false);
        return new SubItemViewHolder(v);
    }

    @Override
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder,
                                          final int groupItemIndex, final ItemStatus itemStatus) {
        // groupItemIndex indexes dts directly.
        SportGroupInfo sportGroupInfo = dts.get(groupItemIndex).getGroupItem();
        ((GroupItemViewHolder) holder).itemDate.setText(sportGroupInfo.month);
        ((GroupItemViewHolder) holder).itemDistance.setText(String.format(context.getString(R.string.total_distance1), sportGroupInfo.totalDistance));

        // A true flag for this group shows the down arrow, and false shows the right arrow.
        if(groupItemStatus.get(groupItemIndex)){
            ((GroupItemViewHolder) holder).imgArrow.setImageResource(R.drawable.right_arrow_down);
        } else {
            ((GroupItemViewHolder) holder).imgArrow.setImageResource(R.drawable.right_arrow);
        }
        // Tag 0 marks a group row.
        holder.itemView.setTag(0);
    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder holder,
                                        final int groupItemIndex, final int subItemIndex, final ItemStatus itemStatus) {
        // A sub row is looked up through its group, as the entry at subItemIndex in the sub items
        // of dts at groupItemIndex.
        SportInfo sportInfo = dts.get(groupItemIndex).getSubItems().get(subItemIndex);
        ((SubItemViewHolder) holder).itemDate.setText(sportInfo.getDate());
        ((SubItemViewHolder) holder).itemDistance.setText(sportInfo.getTotalDistance());
        ((SubItemViewHolder) holder).itemDuration.setText(sportInfo.getTotalTime());
        ((SubItemViewHolder) holder).itemPace.setText(sportInfo.getAvgPace());
        // Any sport type the switch does not list keeps the running icon.
        int imageRecource = R.drawable.sport_run;

        switch (sportInfo.getSportType()) {
            case NUMBER_ACTIVE_TYPE_RUNNING:
                imageRecource = R.drawable.sport_run;
                break;
            case NUMBER_ACTIVE_TYPE_RUN_INDOOR:
                imageRecource = R.drawable.sport_run_indoor;
                break;
            case NUMBER_ACTIVE_TYPE_CYCLING:
                imageRecource = R.drawable.sport_ride;
                break;
            case NUMBER_ACTIVE_TYPE_MARATHON:
                imageRecource = R.drawable.sport_malasong;
                break;
            case NUMBER_ACTIVE_TYPE_WALKING:
                imageRecource = R.drawable.sport_walk;
                break;
        }
        ((SubItemViewHolder) holder).itemType.setImageResource(imageRecource);

        // Tag 2 marks the last sub item of a group, tag 1 any other sub item.
        int holderTag;
        // For example, a group with 3 sub items tags index 2 with 2, and indexes 0 and 1 with 1.
        if (subItemIndex == dts.get(groupItemIndex).getSubItems().size() - 1) {

            holderTag = 2;
        } else {
            holderTag = 1;
        }
        holder.itemView.setTag(holderTag);

    }

    @Override
    public void onGroupItemClick(Boolean isOpen, GroupItemViewHolder holder, int groupItemIndex) {
        // Here the arrow mapping is the reverse of the bind method: isOpen true sets the right
        // arrow, and false sets the down arrow.
        if(isOpen){
            holder.imgArrow.setImageResource(R.drawable.right_arrow);
        } else {
            holder.imgArrow.setImageResource(R.drawable.right_arrow_down);
        }
    }

    @Override
    public void onSubItemClick(SubItemViewHolder holder, int groupItemIndex, int subItemIndex) {
        // Sends the same extras as the month list: the id as a String, the indoor flag, and the
        // type's ordinal.
        SportInfo item = dts.get(groupItemIndex).getSubItems().get(subItemIndex);
        Intent intent = new Intent(context, SportDetailActivity.class);
        intent.putExtra("sportId", String.valueOf(item.getSportId()));
        intent.putExtra("isRunIndoor", item.getSportType() == SportInfo.SportType.NUMBER_ACTIVE_TYPE_RUN_INDOOR);
        intent.putExtra("SportType", item.getSportType().ordinal());
        context.startActivity(intent);
    }

    /**
     * Group item view holder.
     */
    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sport_date)
        TextView itemDate;
        @BindView(R.id.sport_distance_info)
        TextView itemDistanceInfo;

        @BindView(R.id.right_arrow)
        ImageView imgArrow;

        @BindView(R.id.sport_distance_text)
        TextView itemDistance;

        /**
         * Only the distance text gets the app typeface in a group row.
         */
        public GroupItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemDistance.setTypeface(LovewinApplication.getTypeface());
        }
    }

    /**
     * Child item view holder.
     */
    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sport_time)
        TextView itemDate;
        @BindView(R.id.sport_distance)
        TextView itemDistance;
        @BindView(R.id.sport_pace_text)
        TextView itemPace;
        @BindView(R.id.sport_duration_text)
        TextView itemDuration;
        @BindView(R.id.sport_type)
        ImageView itemType;

        /**
         * Distance, duration and pace get the app typeface, matching the month list rows.
         */
        public SubItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemDistance.setTypeface(LovewinApplication.getTypeface());
            itemDuration.setTypeface(LovewinApplication.getTypeface());
            itemPace.setTypeface(LovewinApplication.getTypeface());
        }

    }
}
