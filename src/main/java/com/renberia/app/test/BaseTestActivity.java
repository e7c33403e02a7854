/*
 * Base for test screens. onCreate inflates the layout named by getLayoutId, calls initView,
 * initData and initEvent, and finally appends a status TextView to the layout root. The setters
 * post their work to the target view, so callers on background threads can update the UI.
 */
package com.renberia.app.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renberia.app.R;

import androidx.annotation.Nullable;

public abstract class BaseTestActivity extends AppCompatActivity {
  public Activity context;
  private TextView mTextView;

  public abstract int getLayoutId();

  public abstract void initView();

  public void initData() {
  }

  public abstract void initEvent();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    // The layout root must be a ViewGroup, or this cast throws.
    ViewGroup viewGroup = (ViewGroup) View.inflate(this, getLayoutId(), null);
    setContentView(viewGroup);
    initView();
    initData();
    initEvent();
    // The TextView is created only after the init hooks, so calling setContent from initView,
    // initData or initEvent throws a NullPointerException.
    mTextView = new TextView(context);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    viewGroup.addView(mTextView, layoutParams);
  }

  /**
   * The text appears on a later pass of the view's message queue, not during this call.
   */
  public void setContent(String content) {
    mTextView.post(new Runnable() {
      @Override
      public void run() {
        mTextView.setText(content);
      }
    });
  }

  public void setErrorView(View view) {
    view.post(new Runnable() {
      @Override
      public void run() {
        view.setBackgroundResource(R.color.crimson);
      }
    });
  }

  public void setSucceedView(View view) {
    view.post(new Runnable() {
      @Override
      public void run() {
        view.setBackgroundResource(R.color.palegreen);
      }
    });
  }
}
