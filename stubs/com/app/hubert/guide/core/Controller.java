// Stand-in for NewbieGuide: shows the pages as an overlay on the activity's content and counts shows per label.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences prefs;
    private FrameLayout overlay;
    private int current;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows the first page, unless this label was shown showCounts times already (and alwaysShow is off). */
    public void show() {
        if (overlay != null || builder.guidePages.isEmpty()) {
            return;
        }
        int shown = prefs.getInt(builder.label, 0);
        if (!builder.alwaysShow && shown >= builder.showCounts) {
            return;
        }
        prefs.edit().putInt(builder.label, shown + 1).apply();
        Activity activity = builder.activity;
        overlay = new FrameLayout(activity);
        overlay.setClickable(true);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current = 0;
        showPage();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    /**
     * Each page is drawn as a plain coloured overlay with its layout on top. NewbieGuide's own
     * guide layout also cuts highlighted areas out of that background, which this stub never does.
     */
    private void showPage() {
        GuidePage page = builder.guidePages.get(current);
        overlay.removeAllViews();
        overlay.setBackgroundColor(page.getBackgroundColor());
        overlay.setOnClickListener(page.isEverywhereCancelable() ? v -> nextPage() : null);
        overlay.setClickable(true);
        View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutResId(), overlay, false);
        overlay.addView(view);
        for (int id : page.getClickToDismissIds()) {
            View target = view.findViewById(id);
            if (target != null) {
                target.setOnClickListener(v -> nextPage());
            }
        }
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
    }

    private void nextPage() {
        if (current < builder.guidePages.size() - 1) {
            current++;
            showPage();
        } else {
            remove();
        }
    }

    public boolean isShowing() {
        return overlay != null;
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
