/*
 * Shows one story's detail page. On creation it reads a work name from the fragment arguments and
 * queries the story API for that story. On success it posts to the root view so refreshStoryInfo
 * fills the annotated views there: translated name, author and intro, the apply date, the cover
 * image, a favourite toggle and a wrapping label list spaced by the inner divider decoration. The
 * favourite toggle calls add or remove on the API and flips its flag and icon only after success.
 * The start button hands the work name to the host's OnStartStoryListener, and the back arrow
 * calls back().
 */
package com.renberia.app.module.story.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryInfo;
import com.dravavio.tool.imageloader.ImageLoader;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.dravavio.widget.ratioview.RatioImageView;
import com.dravavio.widget.titlebar.TitleBar;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.renberia.app.DictionaryManager;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.module.story.OnStartStoryListener;

public class StoryDetailFaragment extends BaseFragment {
    /**
     * Argument key for the work name; onSupportCreate reads it with getString.
     */
    public static final String KEY_DATA = "WorkName";
    /**
     * Each field is bound to the layout view with the id named in its annotation, and is used in
     * onSupportCreate or refreshStoryInfo, so binding has to happen before those run.
     */
    @AutoFindViewId(id = R.id.detail_work_icon)
    public RatioImageView detail_work_icon;
    @AutoFindViewId(id = R.id.detail_work_name)
    public TextView detail_work_name;
    @AutoFindViewId(id = R.id.author_name)
    public TextView author_name;
    @AutoFindViewId(id = R.id.detail_time)
    public TextView detail_time;
    @AutoFindViewId(id = R.id.detail_des)
    public TextView detail_des;
    @AutoFindViewId(id = R.id.detail_start)
    public TextView detail_start;
    @AutoFindViewId(id = R.id.favorite_btn)
    public ImageView favorite_btn;
    @AutoFindViewId(id = R.id.tipRecyclerView)
    public RecyclerView tipRecyclerView;

    @AutoFindViewId(id = R.id.detailBack)
    public ImageView detailBack;

    /**
     * Wired to detailBack at the end of onSupportCreate.
     */
    private void onBackClick(View view) {
        back();
    }

    /**
     * Item decoration that reserves mDividerWidth pixels below every item in either orientation.
     * It paints the theme or image drawable, a filled paint strip, or both.
     */
    public class RecycleViewDivider extends RecyclerView.ItemDecoration {
        /**
         * Only the four-argument constructor creates it; while it is null, drawing skips the
         * rectangle.
         */
        private Paint mPaint;
        /**
         * Loaded from the theme's listDivider in every constructor and replaced by the given image
         * in the three-argument one. With the four-argument constructor both it and mPaint can be
         * set, and the drawable is drawn first with the rectangle over it.
         */
        private Drawable mDivider;
        /**
         * Strip thickness in pixels, also the bottom offset per item; the default is 2, and the
         * image constructor uses the image's intrinsic height.
         */
        private int mDividerWidth = 2;

        //属性集合
        private final int[] ATTRS = new int[]{android.R.attr.listDivider};
        private int mOrientation;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL

        /**
         * @param orientation 列表方向，只能是LinearLayoutManager.VERTICAL或者LinearLayout.HORIZONTAL
         */
        public RecycleViewDivider(Context context, int orientation) {
            // Only the two RecyclerView constants pass; LinearLayoutManager.VERTICAL is the same
            // value, which is why tipRecyclerView can pass it.
            if (orientation != RecyclerView.VERTICAL
                    && orientation != RecyclerView.HORIZONTAL) {
                throw new IllegalArgumentException();
            }
            this.mOrientation = orientation;
            // ATTRS has a single entry, so index 0 is listDivider. The array is recycled once the
            // drawable is read, and the drawable may be null when the theme lacks it, which the
            // draw methods check.
            TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
            mDivider = typedArray.getDrawable(0);
            typedArray.recycle();
        }

        /**
         * 使用图片画笔
         */
        public RecycleViewDivider(Context context, int orientation, @DrawableRes int id) {
            this(context, orientation);
            mDivider = ContextCompat.getDrawable(context, id);
            // The image height becomes the thickness in both orientations, so a 4px-high image
            // gives 4px strips and a 4px bottom offset.
            mDividerWidth = mDivider.getIntrinsicHeight();
        }

        /**
         * 使用自定义画笔
         */
        public RecycleViewDivider(Context context, int orientation, int dividerWidth, int color) {
            //直接调用本类的两个参数的构造方法
            this(context, orientation);
            // The label list uses this constructor with a width of 2 and the color #B0B0B0.
            mDividerWidth = dividerWidth;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//消除锯齿
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
        }

        /**
         * 在RecyclerView的Item底部或侧边绘制间隔线
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // VERTICAL draws side strips to the right of each child; HORIZONTAL, the only other
            // accepted value, draws strips under each child.
            if (mOrientation == RecyclerView.VERTICAL) {
                //绘制方向为列表垂直方向，这里间隔线就只能画在侧边
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        /**
         * 垂直列表绘制底部分隔线
         */
        private void drawHorizontal(Canvas c, RecyclerView parent) {
            // Bottom strips span the parent's inner width, from left padding to measured width
            // minus right padding.
            int parentLeft = parent.getPaddingLeft();
            int parentRight = parent.getMeasuredWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            // Only attached children are visited, so rows scrolled out of view get no strip.
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The strip starts just below the child's bottom margin. For example, bottom 100,
                // margin 4 and width 2 give a strip from y=104 to y=106.
                int childTop = view.getBottom() + layoutParams.bottomMargin;
                int childButtom = childTop + mDividerWidth;
                if (mDivider != null) {
                    mDivider.setBounds(parentLeft, childTop, parentRight, childButtom);
                    mDivider.draw(c);
                }
                if (mPaint != null) {
                    c.drawRect(parentLeft, childTop, parentRight, childButtom, mPaint);
                }
            }
        }

        /**
         * 水平列表绘制侧边分隔线
         */
        private void drawVertical(Canvas c, RecyclerView parent) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip's height is trimmed by half the bottom margin at each end, using
                // integer division. For example, top 0, bottom 50 and bottomMargin 10 give y=5 to
                // y=45.
                int childButtom = child.getBottom() - layoutParams.bottomMargin / 2;
                int childTop = child.getTop() + layoutParams.bottomMargin / 2;
                // The strip begins after the right margin. For example, right 80, rightMargin 6
                // and width 2 give x=86 to x=88.
                final int childLeft = child.getRight() + layoutParams.rightMargin;
                final int childRight = childLeft + mDividerWidth;
                if (mDivider != null) {
                    mDivider.setBounds(childLeft, childTop, childRight, childButtom);
                    mDivider.draw(c);
                }
                if (mPaint != null) {
                    c.drawRect(childLeft, childTop, childRight, childButtom, mPaint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The set call overrides whatever super put in, reserving space only below each item
            // and none at the side where VERTICAL strips are painted.
            super.getItemOffsets(outRect, view, parent, state);
            //设置间隔线的偏移量
            outRect.set(0, 0, 0, mDividerWidth);
        }
    }


    /**
     * Runs through the root view's post after a successful query, so every view write here happens
     * on the main thread.
     */
    private void refreshStoryInfo(StoryInfo storyInfo) {
        //故事名称
        DictionaryManager.getInstance().translate(storyInfo.getWorkName(), detail_work_name);
        //作者
        DictionaryManager.getInstance().translate(storyInfo.getAuthorName(), author_name);
        //更新时间
        detail_time.setText(TimeUtils.millis2String(Long.parseLong(storyInfo.getApplyTime()), "yyyy-MM-dd"));
        //简介
        String content = ResourceUtils.getString(R.string.qiwu_brief_introduction) + ": %s";
        // The template and the intro are passed separately, with the intro as the one argument for
        // the single %s.
        DictionaryManager.getInstance().translate(content, new String[]{storyInfo.getIntro()}, detail_des);
        //封面图
        ImageLoader.loadImage(getContext(), storyInfo.getImage(), R.mipmap.pic_story_default, detail_work_icon);

        // The starting icon follows the flag from the query result.
        if (storyInfo.isFavorite()) {
            favorite_btn.setImageResource(R.mipmap.favourite);
        } else {
            favorite_btn.setImageResource(R.mipmap.no_favourite);
        }
        // The flag is read at click time, so each tap follows the state left by the last
        // successful call. Because the flag changes only on success, a second tap before the reply
        // sends the same request again.
        favorite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storyInfo.isFavorite()) {
                    QiWuService.getInstance().getRequestAPI(StoryAPI.class).deleteFavouriteStory(storyInfo.getWorkName(), new APICallback<Void>() {
                        @Override
                        public void onError(ErrorInfo error) {
                            // Failure shows the error text and leaves both the flag and the icon
                            // as they were.
                            ToastUtils.show(error.getInfo());
                        }

                        @Override
                        public void onSuccess(Void info) {
                            // The flag and icon are changed together on the button's thread, so
                            // the next tap picks the opposite request.
                            favorite_btn.post(new Runnable() {
                                @Override
                                public void run() {
                                    storyInfo.setFavorite(false);
                                    favorite_btn.setImageResource(R.mipmap.no_favourite);
                                }
                            });
                        }
                    });
                } else {
                    QiWuService.getInstance().getRequestAPI(StoryAPI.class).addFavouriteStory(storyInfo.getWorkName(), new APICallback<Void>() {
                        @Override
                        public void onError(ErrorInfo error) {
                            ToastUtils.show(error.getInfo());
                        }

                        @Override
                        public void onSuccess(Void info) {
                            favorite_btn.post(new Runnable() {
                                @Override
                                public void run() {
                                    storyInfo.setFavorite(true);
                                    favorite_btn.setImageResource(R.mipmap.favourite);
                                }
                            });
                        }
                    });
                }
            }
        });

        // Both overrides only forward to super, so this behaves as a plain FlexboxLayoutManager.
        final FlexboxLayoutManager flexBoxLayoutManager = new FlexboxLayoutManager(getContext()) {
            @Override
            public void onItemsMoved(@NonNull RecyclerView recyclerView, int from, int to, int itemCount) {
                super.onItemsMoved(recyclerView, from, to, itemCount);
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
            }
        };
        // Labels run in rows and wrap onto new lines when a row is full.
        flexBoxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexBoxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        // VERTICAL makes the decoration paint a 2px #B0B0B0 strip to the right of each label and
        // reserve 2px below it.
        tipRecyclerView.addItemDecoration(new RecycleViewDivider(this.getContext(), LinearLayoutManager.VERTICAL, 2, Color.parseColor("#B0B0B0")));
        tipRecyclerView.setLayoutManager(flexBoxLayoutManager);
        // One row per entry in the story's label list, each inflated from the same layout.
        tipRecyclerView.setAdapter(new CommonAdapter<String>(storyInfo.getLabels()) {

            @Override
            public Object getItemView(int type) {
                return R.layout.item_detail_story_labels;
            }

            @Override
            public void onItemViewConvert(CommonViewHolder holder, String s, int position) {
                TextView textView = holder.getTextView(R.id.detail_tag_label);
                // Positions 0 to 2 get #004F83 and every later label gets #B0B0B0.
                if (position < 3) {
                    textView.setTextColor(Color.parseColor("#004F83"));
                } else {
                    textView.setTextColor(Color.parseColor("#B0B0B0"));
                }
                // The label text is set through the dictionary translation, not directly.
                DictionaryManager.getInstance().translate(s, textView);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_story_detail;
    }


    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorQiWuSdkPrimary));
        titleBar.setNavigationIcon(R.mipmap.ic_white_back);
        // The navigation icon's click leaves the page through back(), the same as the detailBack
        // arrow.
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    public void onSupportCreate(@Nullable Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        // Arguments must be present, or getArguments() returning null throws here. A missing key
        // gives a null work name, which is passed on to both the query and the start button.
        Bundle args = getArguments();
        String workName = args.getString(KEY_DATA);

        detail_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up on each click; StoryDetailActivity implements it and
                // opens the chat screen for this work name.
                OnStartStoryListener listener = getParentBehavior(OnStartStoryListener.class);
                listener.onStartStory(workName);
            }
        });

        // Asynchronous query; the result is posted to the root view's queue so refreshStoryInfo
        // touches views on the main thread.
        QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryStoryInfo(workName, new APICallback<StoryInfo>() {
            @Override
            public void onError(ErrorInfo error) {
                // On error only a toast appears, and the views keep their layout defaults.
                ToastUtils.show(error.getInfo());
            }

            @Override
            public void onSuccess(StoryInfo storyInfo) {
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshStoryInfo(storyInfo);
                    }
                });
            }
        });

        // The lambda forwards the click to onBackClick, which calls back().
        detailBack.setOnClickListener(view -> onBackClick(view));

    }
}
