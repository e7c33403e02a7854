/*
 * Shows a one-row, sideways-scrolling strip of suggested texts and passes a tapped text to a
 * listener. setHintText hides the strip and swaps in new items only when the app config enables
 * prompts. showTelePrompter then reveals the strip, but only if items exist, and tapping an item
 * hides it again before the listener is told.
 */
package com.renberia.app.module.story.chat.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseUI;
import com.renberia.app.manager.config.AppConfigManager;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.List;
import java.util.Objects;

public class TelePrompterUI extends BaseUI {
    private final static String TAG = "TelePrompterUI";
    @AutoFindViewId(id = R.id.hintRecyclerView)
    public RecyclerView hintRecyclerView;
    private OnTelePrompterClickListener mOnTelePrompterClickListener;

    public TelePrompterUI(View rootView) {
        super(rootView);
    }

    public View getTelePrompterView() {
        return hintRecyclerView;
    }

    public void hintTelePrompter() {
        hintRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void initView(View rootView) {
        DividerItemDecoration decoration = new DividerItemDecoration(rootView.getContext(), 1);
        decoration.setDrawable(ResourceUtils.getDrawable(R.drawable.spacing_extra_small));
        hintRecyclerView.addItemDecoration(decoration);

        //布局
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager
                (1, StaggeredGridLayoutManager.HORIZONTAL);
        hintRecyclerView.setLayoutManager(layoutManager);
        hintRecyclerView.setAdapter(new CommonAdapter<String>() {
            @Override
            public Object getItemView(int viewType) {
                return R.layout.item_chat_hint;
            }

            @Override
            public void onItemViewConvert(CommonViewHolder holder, String title, int itemPosition) {
                holder.getTextView(R.id.textView).setText(title);
                // The listener is set again on every bind so it carries the text now shown in this
                // recycled holder.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hidden before the callback, so the strip disappears even when no
                        // listener is set.
                        hintRecyclerView.setVisibility(View.GONE);
                        LogUtils.i(TAG, "hintRecyclerView onItemViewConvert");
                        if (mOnTelePrompterClickListener != null) {
                            mOnTelePrompterClickListener.onClickTelePrompter(title);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initEvent() {

    }

    public void setHintText(List<String> hints) {
        // Hidden first in every case, so a new list stays out of sight until showTelePrompter.
        hintTelePrompter();
        if (hintRecyclerView != null) {
            // With prompts turned off the previous items are kept, so showTelePrompter can still
            // reveal them.
            if (!AppConfigManager.getInstance().isShowTelePrompter()) {
                return;
            }
            ((CommonAdapter<String>) hintRecyclerView.getAdapter()).setItemList(hints);
        }
    }

    public void setOnTelePrompterClickListener(OnTelePrompterClickListener onTelePrompterClickListener) {
        mOnTelePrompterClickListener = onTelePrompterClickListener;
    }

    public interface OnTelePrompterClickListener {
        void onClickTelePrompter(String data);
    }

    public void showTelePrompter() {
        // Throws if called before initView sets the adapter; the count is whatever the last
        // accepted setHintText left, and an empty list keeps the strip GONE.
        int itemCount = ((CommonAdapter) Objects.requireNonNull(hintRecyclerView.getAdapter())).getItemList().size();
        LogUtils.i(TAG, "showTelePrompter:" + itemCount);
        if (itemCount > 0) {
            hintRecyclerView.setVisibility(View.VISIBLE);
        } else {
            hintRecyclerView.setVisibility(View.GONE);
        }
    }
}
