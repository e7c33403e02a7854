/*
 * Inflates a default layout, or one named by the layoutId attribute, into itself. It then binds up
 * to six optional parts (an image, a title, content and three button texts) by looking up their id
 * names at run time. Every setter routes through setTextToView or setDrawableToView. Empty text or
 * a missing drawable hides the part with GONE and climbs upward, hiding each container whose
 * children are all non-VISIBLE. Non-empty content shows the part and every hidden ancestor, so
 * grouping containers vanish and reappear with what they hold.
 */
package com.dravavio.widget.universeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavio.widget.R;

import androidx.core.content.ContextCompat;

public class UniverseView extends FrameLayout {
    /**
     * Each field is null when no view in the inflated tree carries that id name, and the setters
     * then do nothing for that part.
     */
    public ImageView imageView;
    public TextView      titleView;
    public TextView      contentView;
    public TextView      positiveView;
    public TextView      negativeView;
    public TextView      neutralView;

    public TextView getContentView() {
        return contentView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getNegativeView() {
        return negativeView;
    }

    public TextView getNeutralView() {
        return neutralView;
    }

    public TextView getPositiveView() {
        return positiveView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public UniverseView(Context context) {
        this(context, null, 0);
    }

    private void initAttributeSet(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UniverseView);

        // When the layoutId attribute is present, it replaces the default layout entirely.
        int layoutId = R.layout.layout_universe;
        if (a.hasValue(R.styleable.UniverseView_layoutId)) {
            layoutId = a.getResourceId(R.styleable.UniverseView_layoutId, 0);
        }
        // Inflating without a parent drops the root's own LayoutParams in favour of the
        // MATCH_PARENT ones passed to addView.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // child views are looked up by id name so a custom layout can supply them
        imageView    = findViewById(getContext().getResources().getIdentifier("imageView", "id", getContext().getPackageName()));
        titleView    = findViewById(getContext().getResources().getIdentifier("titleView", "id", getContext().getPackageName()));
        contentView  = findViewById(getContext().getResources().getIdentifier("contentView", "id", getContext().getPackageName()));
        positiveView = findViewById(getContext().getResources().getIdentifier("positiveView", "id", getContext().getPackageName()));
        negativeView = findViewById(getContext().getResources().getIdentifier("negativeView", "id", getContext().getPackageName()));
        neutralView  = findViewById(getContext().getResources().getIdentifier("neutralView", "id", getContext().getPackageName()));
        // An absent attribute reads as resource id 0 or a null string, and the setters treat both
        // as empty, so unused parts start GONE.
        setImageResource(a.getResourceId(R.styleable.UniverseView_image, 0));
        setTitle(a.getString(R.styleable.UniverseView_title));
        setContent(a.getString(R.styleable.UniverseView_content));
        setPositiveText(a.getString(R.styleable.UniverseView_positiveText));
        setNegativeText(a.getString(R.styleable.UniverseView_negativeText));
        setNeutralText(a.getString(R.styleable.UniverseView_neutralText));
        a.recycle();
    }

    /**
     * A leaf is given the visibility, then the method climbs. A parent group is hidden only when
     * none of its children is VISIBLE, and the climb stops at the first group that still has one.
     * A group with no children never enters the loop and is left unchanged. For example, in a row
     * holding the positive, negative and neutral buttons, clearing two leaves the row shown;
     * clearing the third hides the row as well.
     */
    public void invisibleViewWithAllParent(View view, final int visibility) {
        if (view == null) return;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).getVisibility() == VISIBLE) {
                    break;
                }
                // This is reached only when no child was VISIBLE, since any VISIBLE child,
                // including the last, breaks out before this check.
                if (i == ((ViewGroup) view).getChildCount() - 1) {
                    view.setVisibility(visibility);
                    invisibleViewWithAllParent((ViewGroup) view.getParent(), visibility);
                }
            }
        } else {
            view.setVisibility(visibility);
            // The instanceof test is also false for a null parent, so a detached leaf only changes
            // its own visibility.
            if (view.getParent() instanceof ViewGroup) {
                invisibleViewWithAllParent((ViewGroup) view.getParent(), visibility);
            }
        }
    }

    public void setDrawableToView(ImageView view, Drawable src, final int visibility) {
        if (view == null) return;
        if (src == null) {
            invisibleViewWithAllParent(view, visibility);
        } else {
            view.setImageDrawable(src);
            visibleViewWithAllParent(view);
        }
    }

    public void setTextToView(TextView view, CharSequence text, final int visibility) {
        if (view == null) return;
        // Null and zero-length text both count as empty; the old text is left in the view but
        // hidden.
        if (TextUtils.isEmpty(text)) {
            invisibleViewWithAllParent(view, visibility);
        } else {
            view.setText(text);
            visibleViewWithAllParent(view);
        }
    }

    /**
     * Shows the view and climbs through its ancestors until it meets a group that is already
     * VISIBLE. A view whose parent is null is left unchanged.
     */
    public void visibleViewWithAllParent(View view) {
        if (view.getParent() == null) return;
        if (view instanceof ViewGroup) {
            // An already VISIBLE group ends the climb, and its ancestors are not revisited.
            if (view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
                visibleViewWithAllParent((ViewGroup) view.getParent());
            }
        } else {
            // A leaf is made VISIBLE and its parent is passed on, so a hidden container holding
            // it is shown too.
            view.setVisibility(VISIBLE);
            visibleViewWithAllParent((ViewGroup) view.getParent());
        }
    }

    public void setContent(CharSequence content) {
        setTextToView(contentView, content, GONE);
    }

    public void setImageDrawable(Drawable src) {
        setDrawableToView(imageView, src, GONE);
    }

    public void setImageResource(int resId) {
        // Resource id 0, which is what a missing image attribute reads as, maps to a null drawable
        // and so hides the image.
        setImageDrawable(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    public void setNegativeText(CharSequence text) {
        setTextToView(negativeView, text, GONE);
    }

    public void setNeutralText(CharSequence text) {
        setTextToView(neutralView, text, GONE);
    }

    public void setPositiveText(CharSequence text) {
        setTextToView(positiveView, text, GONE);
    }

    public void setTitle(CharSequence title) {
        setTextToView(titleView, title, GONE);
    }

    public UniverseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniverseView(Context context, AttributeSet attrs, int defStyleAttr) {
        // All constructors end here, so inflation and part binding run once per instance.
        super(context, attrs, defStyleAttr);
        initAttributeSet(attrs);
    }
}
