/*
 * Base adapter for a list of groups that open and close. Adapter positions are computed from
 * dataTrees and the per-group open flags in groupItemStatus, which notifyNewData sets up together.
 * getItemStatus maps a position to a group or sub row and drives view types, binding and clicks.
 * Subclasses supply the holders and the binding and are told about taps. A group tap flips its
 * flag and notifies only the inserted or removed sub rows.
 */
package com.prileren.android.tsport3.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list: one row per group and, while the group is open, one row per sub item under it.
 * Groups start closed; a tap on a group row opens or closes it, a tap on a sub row goes to
 * onSubItemClick.
 */
public abstract class SecondaryListAdapter<GVH extends RecyclerView.ViewHolder, SVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Open (true) or closed state of each group, by group index.
     */
    protected List<Boolean> groupItemStatus = new ArrayList<>();

    /**
     * Kept as given by notifyNewData, without copying. The caller's list must not change size
     * without another notifyNewData, or groupItemStatus falls out of step.
     */
    private List<? extends DataTree<?, ?>> dataTrees = new ArrayList<>();

    public final void notifyNewData(List<? extends DataTree<?, ?>> data) {
        dataTrees = data == null ? new ArrayList<DataTree<?, ?>>() : data;
        // Every group starts closed again on new data, with one flag per tree.
        groupItemStatus = new ArrayList<>();
        for (int i = 0; i < dataTrees.size(); i++) {
            groupItemStatus.add(false);
        }
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent);

    public abstract void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, ItemStatus itemStatus);

    public abstract void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex, ItemStatus itemStatus);

    /**
     * isExpand is the state before the tap.
     */
    public abstract void onGroupItemClick(Boolean isExpand, GVH holder, int groupItemIndex);

    public abstract void onSubItemClick(SVH holder, int groupItemIndex, int subItemIndex);

    @Override
    public int getItemViewType(int position) {
        return getItemStatus(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the group type gets a sub holder.
        return viewType == ItemStatus.VIEW_TYPE_GROUP_ITEM ? groupItemViewHolder(parent) : subItemViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ItemStatus status = getItemStatus(position);
        if (status.viewType == ItemStatus.VIEW_TYPE_GROUP_ITEM) {
            onGroupItemBindViewHolder(holder, status.groupItemIndex, status);
        } else {
            onSubItemBindViewHolder(holder, status.groupItemIndex, status.subItemIndex, status);
        }
        holder.itemView.setOnClickListener(v -> {
            // NO_POSITION means the holder is no longer in the adapter, so the click is dropped.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The position is read again at click time, since opening or closing groups above
            // shifts the row.
            ItemStatus s = getItemStatus(holder.getAdapterPosition());
            if (s.viewType == ItemStatus.VIEW_TYPE_SUB_ITEM) {
                // The casts are unchecked, so groupItemViewHolder must return a GVH and
                // subItemViewHolder an SVH.
                onSubItemClick((SVH) holder, s.groupItemIndex, s.subItemIndex);
                return;
            }
            boolean open = groupItemStatus.get(s.groupItemIndex);
            // The callback sees the state before the flag flips.
            onGroupItemClick(open, (GVH) holder, s.groupItemIndex);
            groupItemStatus.set(s.groupItemIndex, !open);
            int count = subCount(s.groupItemIndex);
            // The sub rows sit right below the group row. Example: a group at position 3 with 4
            // sub items adds or removes positions 4 to 7.
            if (open) {
                notifyItemRangeRemoved(holder.getAdapterPosition() + 1, count);
            } else {
                notifyItemRangeInserted(holder.getAdapterPosition() + 1, count);
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < dataTrees.size(); i++) {
            // Each group counts as one row, plus its sub items when open. Example: two groups with
            // 2 and 3 sub items, the first open, give 1 + 2 + 1 = 4.
            count += 1 + (groupItemStatus.get(i) ? subCount(i) : 0);
        }
        return count;
    }

    private int subCount(int groupItemIndex) {
        List<?> subItems = dataTrees.get(groupItemIndex).getSubItems();
        // A null sub list counts as no sub rows.
        return subItems == null ? 0 : subItems.size();
    }

    /**
     * Which group (and sub item) the adapter position shows.
     */
    public ItemStatus getItemStatus(int position) {
        // Walks the groups from the top, so each call takes time in proportion to the number of
        // groups. Example: with groups of 2 and 3 sub items and the first open, position 0 is
        // group 0, positions 1 and 2 are its sub items 0 and 1, and position 3 is group 1.
        ItemStatus status = new ItemStatus();
        int itemCount = 0;
        for (int i = 0; i < dataTrees.size(); i++) {
            if (itemCount == position) {
                status.viewType = ItemStatus.VIEW_TYPE_GROUP_ITEM;
                status.groupItemIndex = i;
                return status;
            }
            itemCount++;
            int subCount = groupItemStatus.get(i) ? subCount(i) : 0;
            // Positions from itemCount up to itemCount + subCount - 1 fall into this group's sub
            // rows; a closed group has none.
            if (position < itemCount + subCount) {
                status.viewType = ItemStatus.VIEW_TYPE_SUB_ITEM;
                status.groupItemIndex = i;
                status.subItemIndex = position - itemCount;
                return status;
            }
            itemCount += subCount;
        }
        // Positions at or past getItemCount reach this and throw.
        throw new IndexOutOfBoundsException("position " + position);
    }

    public static class ItemStatus {
        public static final int VIEW_TYPE_GROUP_ITEM = 0;
        public static final int VIEW_TYPE_SUB_ITEM = 1;

        public int viewType;
        public int groupItemIndex;
        /**
         * Left at -1 for group rows.
         */
        public int subItemIndex = -1;
    }

    /**
     * One group item with its sub items.
     */
    public static class DataTree<G, S> {
        private G groupItem;
        private List<S> subItems;

        public G getGroupItem() {
            return groupItem;
        }

        public void setGroupItem(G groupItem) {
            this.groupItem = groupItem;
        }

        public List<S> getSubItems() {
            return subItems;
        }

        public void setSubItems(List<S> subItems) {
            this.subItems = subItems;
        }
    }
}
