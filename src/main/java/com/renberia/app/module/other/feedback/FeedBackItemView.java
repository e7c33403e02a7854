/*
 * A titled text input built from the item_setting_feedback layout, with its title and hint taken
 * from the FeedBackItemView styleable attributes. Both constructors go through initAttributeSet,
 * which reads the attributes before inflating the children, so the texts are known before the
 * views are filled.
 */
package com.renberia.app.module.other.feedback;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renberia.app.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FeedBackItemView extends FrameLayout {

    private String feedTitleText;
    private String hintText = "";
    private TextView titleView;
    private EditText feed_editView;

    public FeedBackItemView(@NonNull Context context) {
        super(context);
        initAttributeSet(null);
    }

    private void initAttributeSet(@Nullable AttributeSet attrs) {
        // A null attrs, as from code-only construction, yields no values, leaving the title null
        // and the hint empty.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FeedBackItemView);
        // 标题
        if (array.hasValue(0)) {
            feedTitleText = array.getString(0);
        }
        // 输入框提示
        if(array.hasValue(1)){
            hintText = array.getString(1);
        }

        array.recycle();
        initChildView(R.layout.item_setting_feedback);

    }

    private void initChildView(int layoutId) {
        // Inflated without a parent and then added with MATCH_PARENT, so the child fills this
        // frame; the lookups below find the views only after addView.
        View itemView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = findViewById(R.id.titleView);
        feed_editView = findViewById(R.id.feed_editView);
        titleView.setText(feedTitleText);
        feed_editView.setHint(hintText);
        // The single-argument setTextSize uses scaled pixels, so the input text is 12 sp.
        feed_editView.setTextSize(12);

    }

    public FeedBackItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(attrs);
    }

    public String getEditText(){
        return feed_editView.getText().toString();
    }

}
