/*
 * Shows GridItem settings tiles in a grid, with an edit mode for choosing which tiles are in the
 * menu. In edit mode each tile's select icon toggles its isSelect, but the last selected tile
 * cannot be deselected. Leaving edit mode saves the menuSetting of every selected tile as a
 * fastjson array through LovewinConfiguration. Tiles with a switch send the switch state to the
 * wearable as raise-to-wake. Views are redrawn only from GridItem fields and isEdit, so every
 * state change ends with notifyDataSetChanged.
 */
package com.prileren.android.tsport3.newface.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.entity.GridItem;
import com.prileren.android.tsport3.newface.entity.MenuSettingItem;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    Context context;

    LayoutInflater layoutInflater;
    List<GridItem> gridItems;

    boolean isEdit;

    public GridViewAdapter(Context context, List<GridItem> gridItems) {
        this.context = context;
        this.gridItems = gridItems;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setGridItems(List<GridItem> gridItems) {
        this.gridItems = gridItems;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Runs on every call with false, even when edit mode was already off. Example: with A and
        // C selected and B not, the saved JSON holds the menuSetting of A and C, in list order.
        if(!isEdit){
            List<MenuSettingItem> mMenuLists=new ArrayList<>(gridItems.size());
            for(int index=0;index<gridItems.size();index++){
                if(gridItems.get(index).isSelect){
                    mMenuLists.add(gridItems.get(index).menuSetting);
                }
            }
            String jsonStr= JSON.toJSONString(mMenuLists);
            Log.i("jsonArray",""+jsonStr);
            LovewinConfiguration lovewinConfiguration=new LovewinConfiguration();
            lovewinConfiguration.setDeviceSettingMenu(context.getApplicationContext(),jsonStr);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gridItems.size();
    }

    @Override
    public Object getItem(int position) {
        return gridItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GridItem gridItem=gridItems.get(position);
        ViewHolder holder = null;

        // A recycled view already carries its holder in its tag, so findViewById runs only for
        // newly inflated tiles.
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.gridview_item, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.item_image);
            holder.textView =  convertView.findViewById(R.id.item_text);
            holder.textView1 = convertView.findViewById(R.id.item_text1);
            holder.itemSwitch= convertView.findViewById(R.id.item_switch);
            holder.imgSelect= convertView.findViewById(R.id.imgSelect);
            holder.rl_grid_item= convertView.findViewById(R.id.rl_grid_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageView.setBackgroundResource(gridItems.get(position).itemIcon);
        holder.textView.setText(gridItems.get(position).itemTitle);

        if(gridItem.isHaveSwitch) {
            holder.itemSwitch.setVisibility(View.VISIBLE);
            holder.itemSwitch.setChecked(gridItem.isSwitch);
        }else{
            holder.itemSwitch.setVisibility(View.GONE);
        }

        holder.textView1.setText(gridItem.itemContent);

        // INVISIBLE keeps the icon's space, so tiles keep their size when edit mode toggles.
        holder.imgSelect.setVisibility(isEdit?View.VISIBLE:View.INVISIBLE);
        holder.imgSelect.setBackgroundResource(gridItem.isSelect?R.drawable.setting_unselect:R.drawable.setting_select);
        convertView.setBackgroundResource(isEdit?R.color.trans: R.color.windowBackground);

        // At least one item must stay selected
        holder.imgSelect.setOnClickListener((view)->{
            if(gridItem.isSelect){
                // Example: if this tile is selected and it is the only one, selectNums is 1 and
                // the click is ignored. With two selected it drops to one.
                int selectNums=0;
                for(int index=0;index<gridItems.size();index++){
                    if(gridItems.get(index).isSelect){
                        selectNums++;
                    }
                }
                if(selectNums<2){
                    return;
                }
            }
            gridItem.isSelect=!gridItem.isSelect;
            notifyDataSetChanged();
        });

        // A final copy of the holder is needed for the lambda below to capture it.
        ViewHolder finalHolder = holder;
        holder.itemSwitch.setOnClickListener(view -> {
            // The wearable helper is fetched at click time rather than cached in the adapter.
            IWearable mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
            // isChecked already holds the toggled value when the click listener runs; isSwitch
            // follows it, as every redraw draws from it.
            gridItem.isSwitch = finalHolder.itemSwitch.isChecked();
            // Whichever tile's switch is clicked, the value is sent as the raise-to-wake setting.
            mWearableHelper.setRaiseToWake(gridItem.isSwitch) ;
        });

        // The ripple background is used only in edit mode, so in normal mode tiles show no touch
        // feedback.
        if(isEdit){
            holder.rl_grid_item.setBackgroundResource(R.drawable.touch_ripple);
        }else {
            holder.rl_grid_item.setBackgroundResource(R.color.trans);
        }

        return convertView;
    }


    class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageView imgSelect;
        TextView textView1;
        SwitchCompat itemSwitch;
        LinearLayout rl_grid_item;
    }

}
