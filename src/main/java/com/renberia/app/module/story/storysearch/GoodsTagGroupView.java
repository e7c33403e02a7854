/*
 * Lays out tag item views in a FlexboxLayout and clips that container to a pixel height, with an
 * optional toggle that switches between one line and a taller view. setData reuses or inflates one
 * item per data entry and asks the TagListener to fill each one. It then posts a task that counts
 * the rows from the children's Y positions after layout. That row count (nowLien), maxLine and
 * isSupportZoom decide in showExpandView how tall the container becomes and whether the
 * checkbox_layout toggle or an extra item tagged 999 is shown. ItemList mirrors the items added
 * through AddItem, and Clear resets it together with the row count and expand state.
 */
package com.renberia.app.module.story.storysearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dravavio.tool.utils.ScreenUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.renberia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * T only types tagBeanList, which setData stores; the view never reads the elements, and uses just
 * the list size and indices passed to the TagListener.
 */
@Deprecated
public class GoodsTagGroupView<T> extends LinearLayout {

    private int verticalSpace; //标签垂直间距
    private int horizontalSpace;//标签水平间距
    private int maxLine;//最多显示的行 默认为1
    /**
     * One row's height; every container height is a whole multiple of it.
     */
    private int lineHeight;//标签items的高度 单位PX
    private int itemLayoutId = 0;
    /**
     * Row count measured by the posted task in setData; Clear resets it to 1.
     */
    private int nowLien = 1;
    /**
     * Current expand state, flipped by each toggle click and reset to false by Clear.
     */
    private boolean nowIsExpand = false;
    private boolean isSupportZoom = false; //是否支持展开功能
    public List<T> tagBeanList; //所展示的数据集合，格式未知，由外部定义
    private TagListener listener;
    /**
     * Item views in the order they were added, so index i holds the view for data index i and can
     * be reused by setData.
     */
    private List<View> ItemList;
    /**
     * Toggle control whose image_view child shows the up or down icon.
     */
    private LinearLayout checkbox_layout;
    private LinearLayout ll_tags;
    private FlexboxLayout flexLayout;



    /**
     * Code defaults: 10dp vertical and 20dp horizontal spacing, 34dp rows, one line, zoom support
     * off.
     */
    public GoodsTagGroupView(Context context) {
        super(context);
        setVerticalSpace(ScreenUtils.dp2px(10));
        setHorizontalSpace(ScreenUtils.dp2px(20));
        setLineHeight(ScreenUtils.dp2px(34));
        maxLine = 1;
        itemLayoutId = R.layout.item_search_label;
        initView(context);
    }

    public GoodsTagGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVerticalSpace(ScreenUtils.dp2px(10));
        setHorizontalSpace(ScreenUtils.dp2px(20));
        setLineHeight(ScreenUtils.dp2px(34));
        itemLayoutId = R.layout.item_search_label;
        // The styleable indexes are read by position, so values set here override the dp defaults
        // above; a missing attribute keeps the dp value for the spacings and line height.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GoodsTagGroupView);
        setVerticalSpace((int) typedArray.getDimension(5, verticalSpace));
        setHorizontalSpace((int) typedArray.getDimension(0, horizontalSpace));
        setLineHeight((int) typedArray.getDimension(3, lineHeight));
        // Without attributes, maxLine falls back to 1, the item layout to item_search_label and
        // zoom support to false.
        maxLine = typedArray.getInt(4, 1);
        itemLayoutId = typedArray.getResourceId(2, R.layout.item_search_label);
        isSupportZoom = typedArray.getBoolean(1, false);
        typedArray.recycle();
        initView(context);
    }

    /**
     * Runs last in both constructors because it sizes flexLayout from lineHeight, which must
     * already be set. The layout is inflated with attachToRoot true, so the returned view is this
     * view itself.
     */
    private void initView(Context context) {
        ItemList = new ArrayList<>();
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.goods_tag_group_view, this, true);
        ll_tags = view.findViewById(R.id.ll_tags);
        flexLayout = view.findViewById(R.id.flexLayout);
        checkbox_layout = view.findViewById(R.id.checkbox_layout);
        ViewGroup.LayoutParams layoutParams = flexLayout.getLayoutParams();
        layoutParams.height =lineHeight;
        // Each click inverts the expand state and recomputes the height.
        checkbox_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                nowIsExpand = !nowIsExpand;
                showExpandView(nowIsExpand);
            }
        });
    }

    private void setHorizontalSpace(int horizontalSpace){
        this.horizontalSpace = horizontalSpace;
    }
    private void setVerticalSpace(int verticalSpace){
        this.verticalSpace = verticalSpace;
    }

    /**
     * Sets flexLayout's height from nowLien and maxLine. Expanded with more rows than maxLine, the
     * height is capped at maxLine rows and the toggle shows the up icon. Expanded with every row
     * fitting, the height is the full row count and the header toggle is hidden. Collapsed, the
     * height is one row and the toggle shows the down icon.
     */
    private void showExpandView(boolean isExpand) {
        ViewGroup.LayoutParams layoutParams = flexLayout.getLayoutParams();
        int h = 0;
        if (isExpand) {//展开
            // With lineHeight 100px, maxLine 1 and 3 rows, h is 100 * 1 = 100px.
            if (nowLien > maxLine) {
                h = lineHeight * maxLine;
                ImageView imageView = checkbox_layout.findViewById(R.id.image_view);
                imageView.setImageResource(R.mipmap.up_icon);
                if (isSupportZoom) {
                    checkbox_layout.setVisibility(VISIBLE);
                }
                // The last child is assumed to exist and carry a tag. Tag 999 marks the collapse
                // item appended below, while data items carry tag 1.
                if (flexLayout.getChildAt(flexLayout.getChildCount() - 1).getTag().equals(999)) {
                    flexLayout.removeViewAt(flexLayout.getChildCount() - 1);
                }
            } else {//不能展开
                // With 2 rows of 100px, h is 200px.
                h = nowLien * lineHeight;
                checkbox_layout.setVisibility(GONE);
                // With zoom support, an up-arrow item tagged 999 is appended at the end of the
                // flow so the user can collapse from there. The tag check stops it from being
                // added twice.
                if (isSupportZoom && !flexLayout.getChildAt(flexLayout.getChildCount() - 1).getTag().equals(999)) {
                    @SuppressLint("InflateParams") LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_search_image, null);
                    layout.setTag(999);
                    ImageView imageView = layout.findViewById(R.id.image_view);
                    imageView.setImageResource(R.mipmap.up_icon);
                    FlexboxLayout.LayoutParams layoutParams1 = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams1.topMargin = ScreenUtils.dp2px(10);
                    flexLayout.addView(layout, layoutParams1);
                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The item removes itself before toggling, so the collapsed view holds
                            // only data items; the next expand appends a new one.
                            flexLayout.removeView(layout);
                            nowIsExpand = !nowIsExpand;
                            showExpandView(nowIsExpand);
                        }
                    });
                }
            }
        } else {//收起
            checkbox_layout.setVisibility(VISIBLE);

            ImageView imageView = checkbox_layout.findViewById(R.id.image_view);
            imageView.setImageResource(R.mipmap.down_icon);
            h = lineHeight;
        }

        // The params are reassigned only when the height changes, so an unchanged height requests
        // no new layout.
        if (layoutParams.height != h) {
            layoutParams.height =h;
            flexLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * When the last child is the tag-999 item, the view is inserted at index childCount - 2
     * instead of appended; with 4 children it goes to index 2.
     */
    public void AddItem(View view, FlexboxLayout.LayoutParams layoutParams) {
        ItemList.add(view);
        if (flexLayout.getChildCount() > 0 && flexLayout.getChildAt(flexLayout.getChildCount()-1).getTag().equals(999)) {
            flexLayout.addView(view, flexLayout.getChildCount() - 2, layoutParams);
        } else {
            flexLayout.addView(view, layoutParams);
        }

    }

    /**
     * Removes every child, including any tag-999 item. The height is edited in place on the params
     * object.
     */
    public void Clear() {
        nowLien = 1;
        ViewGroup.LayoutParams layoutParams = flexLayout.getLayoutParams();
        layoutParams.height = lineHeight;
        nowIsExpand = false;
        ItemList.clear();
        if (flexLayout.getChildCount() > 0)
            flexLayout.removeAllViews();
    }


    /************************************************************************************************************
     ***********************************************外部调用方法 START****************************************
     *************************************************************************************************************/

    /**
     * 将数据传入TagGroupView，内部适配完成后调用回调方法
     *
     * @param dataList 将要展示的数据集合
     */
    public void setData(final List<T> dataList) {

        tagBeanList = dataList;

        //如果复用的View多于传入的数据集合，需要对容器进行初始化
        if (ItemList.size() - dataList.size() > 0) {
            // Only shrinking data rebuilds from scratch: 5 reusable views and 3 entries clears
            // everything and inflates 3 new items. Growing data keeps the existing views and
            // inflates only the extra ones.
            Clear();
        }
        // Hidden until the posted task has counted the rows.
        checkbox_layout.setVisibility(GONE);

        for (int i = 0; i < dataList.size(); i++) {
            // A reused view keeps its margins and is only refilled by the listener.
            if (ItemList.size() >= i + 1) {//有可以复用的View
                View view = ItemList.get(i);
                if (null != listener) {
                    listener.SetItemInfo((ViewGroup) view, i);
                }
            } else {
                // The item layout's root must be a LinearLayout for this cast. Tag 1 separates
                // data items from the tag-999 item.
                @SuppressLint("InflateParams") LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(itemLayoutId, null);
                layout.setTag(1);
                final FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = verticalSpace;
                layoutParams.rightMargin = horizontalSpace;

                if (null != listener) {
                    listener.SetItemInfo(layout, i);
                }
                AddItem(layout, layoutParams);
            }
        }

        //等待childView绘制出来后再获取行数和总体高度
        flexLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so the Y positions are real. Each change of Y between
                // neighbours starts a row, so Y values 0, 0, 50, 50, 100 give 3 rows. Any tag-999
                // item is counted as well.
                if (flexLayout.getChildCount() > 0) {
                    nowLien = 1;
                    for (int i = 1; i < flexLayout.getChildCount(); i++) {
                        if (flexLayout.getChildAt(i -1).getY() != flexLayout.getChildAt(i).getY()) {
                            nowLien++;
                        }
                    }
                    // With zoom support, more than one row applies the current expand state, and a
                    // single row just hides the toggle.
                    if (isSupportZoom) {
                        if (nowLien > 1) {
                            showExpandView(nowIsExpand);
                        } else {
                            checkbox_layout.setVisibility(GONE);
                        }
                    } else {
                        // Without zoom support the toggle stays hidden, because showExpandView
                        // shows it only when isSupportZoom is set. The height becomes the smaller
                        // of the row count and maxLine, in rows.
                        checkbox_layout.setVisibility(GONE);
                        showExpandView(true);
                    }
                }

            }
        });
    }

    /**
     * Affects later height calculations only; the initial height is set from the value present
     * when initView ran.
     */
    public void setLineHeight(int line_height){
        this.lineHeight = line_height;
    }


    /**
     * Must be set before setData to fill the items; with no listener, items are added without
     * content.
     */
    public void setToggleListener(TagListener listener) {
        this.listener = listener;
    }
    /************************************************************************************************************
     ***********************************************外部调用方法 END****************************************
     *************************************************************************************************************/


    public interface TagListener {
        /**
         * 将展示的item数据提供给外部适配并回填
         *
         * @param view  将要展示的item
         * @param index 数据下标
         */
        void SetItemInfo(final ViewGroup view, final int index);
    }
}
