/*
 * Lists sport records as rows showing date, distance, duration, pace and a type icon, and opens
 * the detail screen for a tapped record. onCreateViewHolder inflates the row layout, and
 * MyViewHolder binds its views and applies the app typeface. onBindViewHolder fills those views
 * from the SportInfo at that position. setData swaps the whole list and redraws every row.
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
import com.prileren.android.tsport3.presentation.model.SportInfo;
import com.prileren.android.tsport3.presentation.sportdetail.SportDetailActivity;

import java.util.List;

/**
 * Adapter for RecycleView.
 */
public class MonthSelectAdapter extends RecyclerView.Adapter<MonthSelectAdapter.MyViewHolder> {

    /**
     * Shared with the caller rather than copied; getItemCount reads its size directly.
     */
    List<SportInfo> dataList;

    /**
     * Used both to inflate rows and to start the detail activity.
     */
    Context context;

    public MonthSelectAdapter(Context context, List<SportInfo> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sport, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SportInfo sportInfo = dataList.get(position);

        holder.itemDate.setText(sportInfo.getDate());
        holder.itemDistance.setText(sportInfo.getTotalDistance());
        holder.itemDuration.setText(sportInfo.getTotalTime());
        holder.itemPace.setText(sportInfo.getAvgPace());
        // Any sport type not listed in the switch below keeps this running icon.
        int imageRecource = R.drawable.sport_run;

        // For example, NUMBER_ACTIVE_TYPE_CYCLING selects the ride icon.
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
        holder.itemType.setImageResource(imageRecource);

        // sportInfo is captured at bind time, so a tap opens the record this row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SportDetailActivity.class);
                // The id is sent as a String, the indoor flag as a boolean and the type as its
                // enum ordinal. Reordering the SportType constants therefore changes the number
                // that is sent.
                intent.putExtra("sportId", String.valueOf(sportInfo.getSportId()));
                intent.putExtra("isRunIndoor", sportInfo.getSportType() == SportInfo.SportType.NUMBER_ACTIVE_TYPE_RUN_INDOOR);
                intent.putExtra("SportType", sportInfo.getSportType().ordinal());
                context.startActivity(intent);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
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

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Distance, duration and pace use the typeface from LovewinApplication, while the date
            // keeps its default.
            itemDistance.setTypeface(LovewinApplication.getTypeface());
            itemDuration.setTypeface(LovewinApplication.getTypeface());
            itemPace.setTypeface(LovewinApplication.getTypeface());
        }
    }


    /**
     * Replaces the list reference and redraws all rows without comparing old and new items.
     */
    public void setData(List<SportInfo> sportInfoList) {
        dataList = sportInfoList;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
