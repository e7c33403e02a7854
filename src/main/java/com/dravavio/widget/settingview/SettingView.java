/*
 * A settings row built from an inflated layout whose title, content, two images and action area
 * are found by resource name. Each setter shows its view when given a value and hides it when
 * given null or resource id 0. Hiding also collapses a parent group whose children have all become
 * hidden, and showing reopens hidden parent groups. The action area holds at most one child view.
 * That child is built by reflection from actionClass or made as an ImageView from actionImage.
 */
package com.dravavio.widget.settingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavio.widget.R;

import androidx.core.content.ContextCompat;

/**
 * 设置视图
 * <p>
 * 1. @attr app:layoutId 布局资源id
 * ----
 * 无值：默认为 layout_setting
 * ----
 * 2. @attr app:title 文字
 * ----
 * 有值，显示到 titleView 上，默认为不显示
 * 使用：titleView.setVisibility(View.GONE) / titleView.setVisibility(View.VISIBLE)
 * 注意：请不要设置它的 VISIBLE属性值，增加不必要的显示，它应该通过有值/无值来控制是否显示
 * ----
 * 3. @attr app:titleImage 图片资源id
 * ----
 * 有值，显示到 titleImageView 上，默认为不显示
 * 使用：titleImageView.setVisibility(View.GONE) / titleImageView.setVisibility(View.VISIBLE)
 * 注意：请不要设置它的 VISIBLE属性值，增加不必要的显示，它应该通过有值/无值来控制是否显示
 * ----
 * 4. @attr app:content 文字
 * ----
 * 有值，显示到 contentView 上，默认为不显示
 * 使用：contentView.setVisibility(View.GONE) / contentView.setVisibility(View.VISIBLE)
 * 注意：请不要设置它的 VISIBLE属性值，增加不必要的显示，它应该通过有值/无值来控制是否显示
 * ----
 * 5. @attr app:contentImage 图片资源id
 * ----
 * 有值，显示到 contentImageView 上，默认为不显示
 * 使用：contentImageView.setVisibility(View.GONE) / contentImageView.setVisibility(View.VISIBLE)
 * 注意：请不要设置它的 VISIBLE属性值，增加不必要的显示，它应该通过有值/无值来控制是否显示
 * ----
 * 6. @attr app:actionImage 动作视图图片资源id-动作视图一般为右边的视图
 * ----
 * 有值，以 ImageView 显示到 actionLayout 上，默认为不显示
 * 使用：actionView.setVisibility(View.GONE) / actionView.setVisibility(View.VISIBLE)
 * 注意：请不要设置它的 VISIBLE属性值，增加不必要的显示，它应该通过有值/无值来控制是否显示
 * ----
 * 7. @attr app:actionClass 动作视图-一般为右边的视图，比如：开关，文字提示等
 * ----
 * 有值，显示查找到的 class 到 actionLayout 上，默认为不显示
 * 注意：构造函数必需有 Context参数
 * ==============
 * 若需对 actionView 的view做动态设置与显示隐藏，可使用 SettingView.setActionView(View view)
 */
public class SettingView extends FrameLayout {

    /**
     * These fields are null when the inflated layout has no view with the matching id name; the
     * setters then do nothing for that view.
     */
    public ImageView titleImageView;
    public ImageView contentImageView;
    public TextView titleView;
    public TextView contentView;
    public ViewGroup actionLayout;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributeSet(attrs);
    }

    private void initAttributeSet(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingView);

        // Falls back to the default layout when layoutId is absent.
        int layoutId = R.layout.layout_setting;
        if (typedArray.hasValue(R.styleable.SettingView_layoutId)) {
            layoutId = typedArray.getResourceId(R.styleable.SettingView_layoutId, 0);
        }

        // Must run before the setters below, since they write to the views this fills in.
        initChildView(layoutId);

        // An absent attribute yields null, which hides the title instead of showing empty text.
        setTitle(typedArray.getString(R.styleable.SettingView_title));

        setContent(typedArray.getString(R.styleable.SettingView_content));

        // Resource id 0 means absent and hides the image.
        setTitleImageResource(typedArray.getResourceId(R.styleable.SettingView_titleImage, 0));

        setContentImageResource(typedArray.getResourceId(R.styleable.SettingView_contentImage, 0));

        // actionClass takes precedence over actionImage when both are given.
        if (typedArray.hasValue(R.styleable.SettingView_actionClass)) {
            String className = typedArray.getString(R.styleable.SettingView_actionClass);
            View actionInstance = null;
            try {
                // The class needs a public constructor taking only a Context; any failure is
                // printed and leaves the instance null, and setActionView(null) then empties the
                // action area.
                actionInstance = (View) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setActionView(actionInstance);
        } else if (typedArray.hasValue(R.styleable.SettingView_actionImage)) {
            int resId = typedArray.getResourceId(R.styleable.SettingView_actionImage, 0);
            // The ImageView goes in first because setActionImageResource throws unless the action
            // view is an ImageView.
            setActionView(new ImageView(getContext()));
            setActionImageResource(resId);
        }

        typedArray.recycle();
    }

    private void initChildView(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated without a parent, so the root's own XML layout params are dropped and replaced
        // by MATCH_PARENT below; the root must be a ViewGroup or the cast throws.
        ViewGroup rootLayout = (ViewGroup) inflater.inflate(layoutId, null);

        addView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Ids are looked up by name in the app's package, so a custom layoutId only needs views
        // with these id names; getIdentifier returns 0 for a missing name, and the matching field
        // is then null.
        titleImageView = findViewById(getContext().getResources().getIdentifier("titleImageView", "id", getContext().getPackageName()));
        contentImageView = findViewById(getContext().getResources().getIdentifier("contentImageView", "id", getContext().getPackageName()));
        titleView = findViewById(getContext().getResources().getIdentifier("titleView", "id", getContext().getPackageName()));
        contentView = findViewById(getContext().getResources().getIdentifier("contentView", "id", getContext().getPackageName()));
        actionLayout = findViewById(getContext().getResources().getIdentifier("actionLayout", "id", getContext().getPackageName()));
    }

    public View getActionView() {
        // Returns null when the action area is empty.
        return actionLayout.getChildAt(0);
    }

    public ImageView getContentImageView() {
        return contentImageView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public ImageView getTitleImageView() {
        return titleImageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * For a plain view, sets only its own visibility. For a group, it checks the children in order
     * and stops at the first VISIBLE child. If it reaches the last child without finding one, it
     * applies type to the group and repeats the check on the group's parent. A group with no
     * children is left unchanged. The walk ends at a null parent.
     */
    public void invisibleViewWithAllParent(View v, int type) {
        if (v == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int i;
            for (i = 0; i < vg.getChildCount(); i++) {
                View itemView = vg.getChildAt(i);
                if (itemView.getVisibility() == VISIBLE) {
                    break;
                } else {
                    // Reached only when every child up to and including the last is not VISIBLE,
                    // so the group is hidden only when all of its children are.
                    if (i == vg.getChildCount() - 1) {
                        vg.setVisibility(type);
                        invisibleViewWithAllParent((ViewGroup) vg.getParent(), type);
                    }
                }
            }
        } else {
            v.setVisibility(type);
        }
    }

    public void setActionImageDrawable(Drawable drawable) {
        // Throws when the action area is empty or holds a view that is not an ImageView.
        if (getActionView() == null || !(getActionView() instanceof ImageView)) {
            throw new RuntimeException("ActionView is not a ImageView");
        }

        setDrawableToView((ImageView) getActionView(), drawable, View.GONE);
    }

    public void setActionImageResource(int resId) {
        setActionImageDrawable(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    public void setActionView(View actionView) {
        setActionView(actionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setContent(CharSequence content) {
        setTextToView(contentView, content, View.GONE);
    }

    public void setContentImageDrawable(Drawable drawable) {
        setDrawableToView(contentImageView, drawable, View.GONE);
    }

    public void setContentImageResource(int resId) {
        setContentImageDrawable(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * The shared rule for every image setter: a null drawable hides the view with type, and a
     * non-null one is set and then shown.
     */
    public void setDrawableToView(ImageView v, Drawable drawable, int type) {
        if (v == null) {
            return;
        }

        if (drawable == null) {
            invisibleViewWithAllParent(v, type);
        } else {
            v.setImageDrawable(drawable);
            visibleViewWithAllParent(v);
        }
    }

    /**
     * The shared rule for every text setter: null content hides the view, while an empty string is
     * still set and shown.
     */
    public void setTextToView(TextView v, CharSequence content, int type) {
        if (v == null) {
            return;
        }

        if (content == null) {
            invisibleViewWithAllParent(v, type);
        } else {
            v.setText(content);
            visibleViewWithAllParent(v);
        }
    }

    public void setTitle(CharSequence content) {
        setTextToView(titleView, content, View.GONE);
    }

    public void setTitleImageDrawable(Drawable drawable) {
        setDrawableToView(titleImageView, drawable, View.GONE);
    }

    public void setTitleImageResource(int resId) {
        setTitleImageDrawable(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * For a plain view, makes only that view VISIBLE. For a group that is not VISIBLE, it makes
     * the group VISIBLE and repeats this on the group's parent. The walk stops at the first group
     * that is already VISIBLE. A view with no parent is left as it is.
     */
    public void visibleViewWithAllParent(View v) {
        if (v.getParent() == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            if (vg.getVisibility() != VISIBLE) {
                vg.setVisibility(VISIBLE);
                visibleViewWithAllParent((ViewGroup) vg.getParent());
            }
        } else {
            v.setVisibility(VISIBLE);
        }
    }

    /**
     * Both branches clear the action area first, so a new view replaces the old one and null just
     * empties it; actionLayout is used without a null check, so the layout must contain it.
     */
    public void setActionView(View actionView, int width, int height) {
        if (actionView == null) {
            actionLayout.removeAllViews();
        } else {
            actionLayout.removeAllViews();

            actionLayout.addView(actionView, new ViewGroup.LayoutParams(width, height));
        }
    }
}
