/*
 * Holds its own copy of the items and binds them through hooks a subclass supplies.
 * onCreateViewHolder asks getItemView for the row of a view type and wraps it in a
 * CommonViewHolder that remembers that type. onBindViewHolder then passes the item at the position
 * to onItemViewConvert. Each list-changing helper updates the list and sends the matching notify
 * call, so the RecyclerView redraws only what changed.
 */
package com.dravavio.widget.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. getItemView names the row for a view type, either
 * as a layout resource id (Integer) or as a View; onItemViewConvert binds an item to its row.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * Never replaced, only cleared and refilled, so the list returned by getItemList stays the
     * live one.
     */
    private final List<T> itemList = new ArrayList<>();
    private RecyclerView parent;

    public CommonAdapter() {
    }

    public CommonAdapter(List<T> itemList) {
        // Copies the given items; later changes to the caller's list do not reach the adapter.
        this.itemList.addAll(itemList);
    }

    public abstract Object getItemView(int viewType);

    public abstract void onItemViewConvert(CommonViewHolder holder, T item, int position);

    /**
     * Called once per new holder, before any bind; for setting up views that stay the same.
     */
    public void onItemViewCreated(CommonViewHolder holder) {
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object itemView = getItemView(viewType);
        // Anything that is not a View is cast to Integer and inflated as a layout id; attachToRoot
        // false lets the RecyclerView attach the row itself while the parent still supplies its
        // layout params.
        View view = itemView instanceof View ? (View) itemView
                : LayoutInflater.from(parent.getContext()).inflate((Integer) itemView, parent, false);
        CommonViewHolder holder = new CommonViewHolder(view, viewType);
        onItemViewCreated(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        onItemViewConvert(holder, itemList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Remembered so that getParent and getContext can answer; it is cleared again on detach.
        parent = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        parent = null;
    }

    /**
     * The RecyclerView this adapter is set on, or null while it is on none.
     */
    public RecyclerView getParent() {
        return parent;
    }

    public Context getContext() {
        return parent == null ? null : parent.getContext();
    }

    /**
     * The adapter's own list; changing it directly needs a notify call.
     */
    public List<T> getItemList() {
        return itemList;
    }

    public void setItemList(List<T> items) {
        itemList.clear();
        itemList.addAll(items);
        notifyDataSetChanged();
    }

    public void addItemList(List<T> items) {
        // Position of the first new row, taken before the add. With 3 items and 2 new ones, start
        // is 3 and the count is 2, so positions 3 and 4 are announced.
        int start = itemList.size();
        itemList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void addItem(T item) {
        itemList.add(item);
        notifyItemInserted(itemList.size() - 1);
    }

    public void updateItem(int position, T item) {
        itemList.set(position, item);
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        itemList.remove(position);
        notifyItemRemoved(position);
    }
}
