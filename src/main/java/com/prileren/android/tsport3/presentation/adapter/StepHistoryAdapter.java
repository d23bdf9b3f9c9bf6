/*
 * Shows step history as collapsible groups, where header rows carry month, year, distance and
 * calorie totals and child rows carry a date and a step count. setData passes the list of DataTree
 * groups to notifyNewData. The bind methods read their rows from dts using the group and sub item
 * indexes they receive.
 */
package com.prileren.android.tsport3.presentation.adapter;

import android.content.Context;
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
import com.prileren.android.tsport3.presentation.model.StepGroupInfo;
import com.prileren.android.tsport3.presentation.model.StepItemInfo;
import com.prileren.android.tsport3.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class StepHistoryAdapter extends SecondaryListAdapter<StepHistoryAdapter.GroupItemViewHolder, StepHistoryAdapter.SubItemViewHolder> {

    /**
     * The caller's list is stored itself rather than copied, and clear leaves this field null.
     */
    private List<DataTree<StepGroupInfo, StepItemInfo>> dts;
    private Context context;

    public StepHistoryAdapter(Context context){
        dts = new ArrayList<>();
        this.context = context;
    }

    /**
     * A null argument empties the held list in place and keeps it; any other argument replaces it.
     * In both cases notifyNewData receives dts.
     */
    public void setData(List<DataTree<StepGroupInfo, StepItemInfo>> datas) {
        if (datas == null) {
            dts.clear();
        } else {
            this.dts = datas;
        }
        notifyNewData(dts);
    }

    public void clear() {
        if (dts != null) {
            dts.clear();
            dts = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_steps_group, parent, false);
        return new GroupItemViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step, parent, false);
        return new SubItemViewHolder(v);
    }

    @Override
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, ItemStatus itemStatus) {
        // The calorie total is cast to int before formatting, so 152.9 shows as 152 inside the
        // total_calorie_unit string.
        StepGroupInfo stepGroupInfo = dts.get(groupItemIndex).getGroupItem();
        ((GroupItemViewHolder) (holder)).itemDate.setText(stepGroupInfo.month);
        ((GroupItemViewHolder) (holder)).itemYear.setText(stepGroupInfo.year);
        ((GroupItemViewHolder) (holder)).itemDistance.setText(String.valueOf(MathUtils.div(stepGroupInfo.totalDistance, 1000.0, 2)));
        ((GroupItemViewHolder) (holder)).itemCalorie.setText(context.getString(R.string.total_calorie_unit, String.valueOf((int) stepGroupInfo.totalCalorie)));
        // The arrow follows the superclass's groupItemStatus entry for this group: true shows
        // right_arrow_down, false shows right_arrow.
        if (groupItemStatus.get(groupItemIndex)) {
            ((GroupItemViewHolder) (holder)).imgArrow.setImageResource(R.drawable.right_arrow_down);
        } else {
            ((GroupItemViewHolder) (holder)).imgArrow.setImageResource(R.drawable.right_arrow);
        }
        // Tag 0 marks a group header row
        holder.itemView.setTag(0);
    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex, ItemStatus itemStatus) {
        // The step text is the total count followed directly by the goal_unit string, with no
        // separator added here.
        StepItemInfo stepItemInfo = dts.get(groupItemIndex).getSubItems().get(subItemIndex);
        ((SubItemViewHolder) (holder)).itemDate.setText(stepItemInfo.getDate());
        ((SubItemViewHolder) (holder)).itemSteps.setText(String.valueOf(stepItemInfo.getTotalSteps()) + context.getString(R.string.goal_unit));
        // Tag 2 marks the last sub item of a group, tag 1 any other sub item
        if (subItemIndex == dts.get(groupItemIndex).getSubItems().size() - 1) {
            // With five sub items, only index 4 gets tag 2; indexes 0 to 3 get tag 1.
            holder.itemView.setTag(2);
        }else{
            holder.itemView.setTag(1);
        }

    }

    @Override
    public void onGroupItemClick(Boolean isExpand, GroupItemViewHolder holder, int groupItemIndex) {
        // This reverses the mapping used at bind time: true here shows right_arrow, and false
        // shows right_arrow_down.
        if (isExpand) {
            holder.imgArrow.setImageResource(R.drawable.right_arrow);
        } else {
            holder.imgArrow.setImageResource(R.drawable.right_arrow_down);
        }
    }

    @Override
    public void onSubItemClick(SubItemViewHolder holder, int groupItemIndex, int subItemIndex) {

    }

    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_step_month)
        TextView itemDate;
        @BindView(R.id.tv_step_year)
        TextView itemYear;
        @BindView(R.id.tv_calorie)
        TextView itemCalorie;
        @BindView(R.id.tv_distance)
        TextView itemDistance;
        @BindView(R.id.right_arrow)
        ImageView imgArrow;

        public GroupItemViewHolder(View view) {
            super(view);
            // Binding must come first, because until it runs the annotated fields are null and the
            // setTypeface calls below would throw.
            ButterKnife.bind(this, view);
            // Only the distance and calorie numbers get the application typeface; the date and
            // year keep the layout's font.
            itemDistance.setTypeface(LovewinApplication.getTypeface());
            itemCalorie.setTypeface(LovewinApplication.getTypeface());
        }

    }

    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sport_time)
        TextView itemDate;
        @BindView(R.id.steps_text)
        TextView itemSteps;

        public SubItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemSteps.setTypeface(LovewinApplication.getTypeface());
        }

    }
}
