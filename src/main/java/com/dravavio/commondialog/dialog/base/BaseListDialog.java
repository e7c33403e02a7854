/*
 * Binds a list of items to a RecyclerView in the dialog through an inner adapter that reads the
 * shared itemList and selectedPositions. A row click goes through onItemClick, which updates the
 * selection by choice mode, redraws all rows and notifies the selection listener. The positive
 * button then collects the selected items in position order. The adapter exists from construction,
 * so the list may be set before or after creation, but the item decoration is applied only in
 * onCreate.
 */
package com.dravavio.commondialog.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.commondialog.R;
import com.dravavio.commondialog.bean.ItemBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A dialog listing ItemBehavior items in the layout's recyclerView, one item layout per row; the
 * row's titleView shows the item title. Choice mode 0 selects nothing, 1 one item, 2 several
 * items; the positive button hands the selected items to an OnItemCompletedListener.
 */
@SuppressWarnings("unchecked")
public abstract class BaseListDialog<T extends BaseListDialog<T>> extends BaseDialog<T> {

    public static final int CHOICE_MODE_NONE = 0;
    public static final int CHOICE_MODE_SINGLE = 1;
    public static final int CHOICE_MODE_MULTIPLE = 2;

    public interface OnItemViewCustomize {
        /**
         * Called for the row view and for each view inside it, every time the row is bound.
         */
        void onItemViewCustomize(BaseListDialog dialog, View itemView, ItemBehavior itemBehavior);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BaseListDialog dialog, ItemBehavior itemBehavior);
    }

    public interface OnItemCompletedListener {
        void onItemCompleted(BaseListDialog dialog, List<ItemBehavior> behaviors);
    }

    protected RecyclerView recyclerView;

    private int itemLayoutRes;
    private int choiceMode = CHOICE_MODE_NONE;
    private final List<ItemBehavior> itemList = new ArrayList<>();
    /**
     * A sorted set, so the completed list follows list order, not click order.
     */
    private final Set<Integer> selectedPositions = new TreeSet<>();
    private OnItemViewCustomize onItemViewCustomize;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemCompletedListener onItemCompletedListener;
    private RecyclerView.ItemDecoration itemDecoration;
    private final ItemAdapter adapter = new ItemAdapter();

    public BaseListDialog(Context context) {
        super(context);
        // Default layouts with choice mode none; they can be replaced before the dialog is
        // created.
        setCustomView(R.layout.layout_listdialog_material, R.layout.item_classical);
    }

    public T setCustomView(int layoutRes, int itemLayoutRes) {
        return setCustomView(layoutRes, itemLayoutRes, CHOICE_MODE_NONE);
    }

    /**
     * Values other than 1 and 2 act like none, and clicks leave the selection unchanged.
     */
    public T setCustomView(int layoutRes, int itemLayoutRes, int choiceMode) {
        setCustomView(layoutRes);
        this.itemLayoutRes = itemLayoutRes;
        this.choiceMode = choiceMode;
        return (T) this;
    }

    public T setItemList(List<? extends ItemBehavior> items) {
        itemList.clear();
        itemList.addAll(items);
        // Old positions would point into the new list, so the selection is dropped.
        selectedPositions.clear();
        adapter.notifyDataSetChanged();
        return (T) this;
    }

    public T setOnItemViewCustomize(OnItemViewCustomize onItemViewCustomize) {
        this.onItemViewCustomize = onItemViewCustomize;
        return (T) this;
    }

    public T setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
        return (T) this;
    }

    /**
     * Takes a different parameter type from the inherited setPositiveListener. Once this is set,
     * onPositiveClick uses it, and the inherited click listener no longer runs.
     */
    public T setPositiveListener(OnItemCompletedListener onItemCompletedListener) {
        this.onItemCompletedListener = onItemCompletedListener;
        return (T) this;
    }

    public T setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold a view with id recyclerView, because it is used without a null
        // check.
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Added only here, so a decoration set after creation is never applied.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPositiveClick() {
        if (onItemCompletedListener == null) {
            super.onPositiveClick();
            return;
        }
        // With positions {1, 4} selected, the listener gets [item 1, item 4]. The dialog is not
        // dismissed here.
        List<ItemBehavior> selected = new ArrayList<>();
        for (Integer position : selectedPositions) {
            selected.add(itemList.get(position));
        }
        onItemCompletedListener.onItemCompleted(this, selected);
    }

    private void onItemClick(int position) {
        // The adapter position is -1 when the row is no longer bound to an item; such clicks are
        // dropped.
        if (position < 0) {
            return;
        }
        if (choiceMode == CHOICE_MODE_SINGLE) {
            selectedPositions.clear();
            selectedPositions.add(position);
        } else if (choiceMode == CHOICE_MODE_MULTIPLE && !selectedPositions.remove(position)) {
            selectedPositions.add(position);
        }
        // Redraws every row, so a row that lost the single selection also drops its selected
        // state.
        adapter.notifyDataSetChanged();
        // Runs in every mode, including none, after the selection has changed.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, itemList.get(position));
        }
    }

    /**
     * Depth-first: the given view first, then each child and that child's children.
     */
    private void customize(View view, ItemBehavior item) {
        onItemViewCustomize.onItemViewCustomize(this, view, item);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                customize(group.getChildAt(i), item);
            }
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ItemBehavior item = itemList.get(position);
            View itemView = holder.itemView;
            TextView titleView = itemView.findViewById(R.id.titleView);
            if (titleView != null) {
                titleView.setText(item.getTitle());
            }
            itemView.setSelected(selectedPositions.contains(position));
            // The position is read when the click happens, not at bind time, because rows can move
            // without being rebound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(holder.getAdapterPosition());
                }
            });
            if (onItemViewCustomize != null) {
                customize(itemView, item);
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }
}
