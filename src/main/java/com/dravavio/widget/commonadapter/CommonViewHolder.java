/*
 * Each holder keeps a small cache from id to view, so repeated binds of a recycled row skip
 * findViewById. The typed getters only cast what getView returns.
 */
package com.dravavio.widget.commonadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of CommonAdapter: remembers the view type its layout was made for and caches the
 * views looked up by id.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final int viewType;
    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(@NonNull View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public View getView(int id) {
        // A null from findViewById is stored too, but get returns null either way, so an id that
        // is not in the row is searched again on every call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        // The cast throws ClassCastException if the id names a view of another type.
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public RecyclerView getRecyclerView(int id) {
        return (RecyclerView) getView(id);
    }
}
