/*
 * Builds a title bar by inflating a fixed layout into itself and applying styled XML attributes to
 * the navigation icon, title and subtitle. Every constructor funnels into the three-argument one,
 * which calls initAttributeSet. That method inflates the child layout before running any setter,
 * so the view fields exist when the setters use them. Icon, text or arbitrary action views are
 * appended to the inflated action container under a tag. getActionView later finds them by that
 * tag, and the show, hide and remove methods all go through it.
 */
package com.dravavio.widget.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavio.widget.R;

import androidx.core.widget.TextViewCompat;

public class TitleBar extends FrameLayout {
    private ImageView navigationView;
    private TextView titleView;
    private TextView subTitleView;
    private ViewGroup actionLayout;
    /**
     * Null means the XML gave no action text appearance, so text actions added later keep the
     * TextView defaults.
     */
    private Integer actionTextAppearance;

    public TitleBar(Context context) {
        this(context, null, 0);
    }

    private void initAttributeSet(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // This must come before the setters below, because they dereference the view fields that
        // initChildView assigns.
        initChildView(R.layout.layout_title_bar);
        setNavigationIcon(a.getResourceId(R.styleable.TitleBar_navigationIcon, 0));
        setTitle(a.getText(R.styleable.TitleBar_titleText));
        // The appearance is applied before size and colour, so an explicit titleTextSize or
        // titleTextColor overrides what the appearance sets. Each attribute is applied only when
        // present, so the inflated layout's own styling stays otherwise.
        if (a.hasValue(R.styleable.TitleBar_titleTextAppearance)) {
            setTitleTextAppearance(a.getResourceId(R.styleable.TitleBar_titleTextAppearance, 0));
        }
        if (a.hasValue(R.styleable.TitleBar_titleTextSize)) {
            // getDimension already returns pixels, which matches the COMPLEX_UNIT_PX in
            // setTitleTextSize. For example, 18sp at a scaled density of 2 arrives as 36.0 and is
            // not scaled again.
            setTitleTextSize(a.getDimension(R.styleable.TitleBar_titleTextSize, 0));
        }
        if (a.hasValue(R.styleable.TitleBar_titleTextColor)) {
            setTitleTextColor(a.getColorStateList(R.styleable.TitleBar_titleTextColor));
        }
        setSubTitle(a.getText(R.styleable.TitleBar_subTitleText));
        if (a.hasValue(R.styleable.TitleBar_subTitleTextAppearance)) {
            setSubTitleTextAppearance(a.getResourceId(R.styleable.TitleBar_subTitleTextAppearance, 0));
        }
        if (a.hasValue(R.styleable.TitleBar_subTitleTextSize)) {
            setSubTitleTextSize(a.getDimension(R.styleable.TitleBar_subTitleTextSize, 0));
        }
        if (a.hasValue(R.styleable.TitleBar_subTitleTextColor)) {
            setSubTitleTextColor(a.getColorStateList(R.styleable.TitleBar_subTitleTextColor));
        }
        if (a.hasValue(R.styleable.TitleBar_actionTextAppearance)) {
            // The value is stored rather than applied, because no text action exists yet;
            // addActionText applies it to each text action it creates.
            actionTextAppearance = a.getResourceId(R.styleable.TitleBar_actionTextAppearance, 0);
        }
        a.recycle();
    }

    private void initChildView(int layoutId) {
        // Inflating without a parent drops the layout root's own LayoutParams, so the MATCH_PARENT
        // params passed to addView decide its size.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // findViewById searches this bar's whole subtree. A field stays null if the inflated
        // layout has no view with that id.
        navigationView = findViewById(R.id.navigationView);
        titleView = findViewById(R.id.titleView);
        subTitleView = findViewById(R.id.subTitleView);
        actionLayout = findViewById(R.id.actionLayout);
    }

    public void addActionIcon(int iconId, String tag) {
        // If the layout has no actionLayout, the add methods return without adding anything.
        if (actionLayout == null) return;
        ImageView imageView = new ImageView(getContext());
        imageView.setTag(tag);
        imageView.setImageResource(iconId);
        actionLayout.addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void addActionText(CharSequence text, String tag) {
        if (actionLayout == null) return;
        TextView textView = new TextView(getContext());
        textView.setTag(tag);
        textView.setText(text);
        if (actionTextAppearance != null) {
            TextViewCompat.setTextAppearance(textView, actionTextAppearance);
        }
        actionLayout.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void addActionView(View view, String tag) {
        if (actionLayout == null) return;
        // Any tag the caller already set on the view is overwritten with this one.
        view.setTag(tag);
        actionLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This is a linear scan over the direct children of actionLayout that compares tags with
     * equals, so an equal string matches. With duplicate tags, the earliest-added view wins. A
     * null tag returns null without scanning.
     */
    public View getActionView(Object tag) {
        if (tag == null) return null;
        for (int i = 0; i < actionLayout.getChildCount(); ++i) {
            View childAt = actionLayout.getChildAt(i);
            if (tag.equals(childAt.getTag())) {
                return childAt;
            }
        }
        return null;
    }

    public ImageView getNavigationView() {
        return navigationView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * GONE frees the action's space. Only the first view carrying the tag is affected.
     */
    public void hideActionView(final String tag) {
        View view = getActionView(tag);
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    public void removeActionView(final String tag) {
        View view = getActionView(tag);
        if (view != null) {
            // Only the first match is removed; any later views sharing the tag stay.
            actionLayout.removeView(view);
        }
    }

    public void setNavigationDrawable(Drawable drawable) {
        navigationView.setImageDrawable(drawable);
    }

    public void setNavigationIcon(int resId) {
        navigationView.setImageResource(resId);
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setSubTitleTextAppearance(int resId) {
        TextViewCompat.setTextAppearance(subTitleView, resId);
    }

    public void setSubTitleTextColor(int color) {
        setSubTitleTextColor(ColorStateList.valueOf(color));
    }

    public void setSubTitleTextColor(ColorStateList colors) {
        subTitleView.setTextColor(colors);
    }

    public void setSubTitleTextSize(float textSize) {
        // The size is taken as raw pixels, not sp, so callers holding an sp value must convert it
        // first.
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleTextAppearance(int resId) {
        TextViewCompat.setTextAppearance(titleView, resId);
    }

    public void setTitleTextColor(int color) {
        setTitleTextColor(ColorStateList.valueOf(color));
    }

    public void setTitleTextColor(ColorStateList colors) {
        titleView.setTextColor(colors);
    }

    public void setTitleTextSize(float textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void showActionView(String tag) {
        View view = getActionView(tag);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // All constructors end here, so each instance inflates its layout and reads its attributes
        // once.
        super(context, attrs, defStyleAttr);
        initAttributeSet(attrs);
    }
}
