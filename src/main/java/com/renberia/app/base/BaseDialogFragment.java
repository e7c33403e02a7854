/*
 * Base for dialog fragments that inflates a subclass layout, fills View fields by matching each
 * field name to an id resource, and turns lifecycle and visibility changes into onSupport* hooks.
 * onCreateView stores the root view, and onViewCreated then injects views, styles the dialog
 * window's status bar and calls onSupportCreate. getParentBehavior lets back() reach an enclosing
 * OnBackListener. showAllowingStateLoss adds the dialog with a commit that tolerates saved state.
 */
package com.renberia.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravavio.tool.utils.BarUtils;
import com.dravavio.widget.titlebar.TitleBar;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * 是否是首次可见
     */
    private boolean isFirstVisible = true;
    /**
     * 根容器
     */
    private View rootView;
    private TitleBar titleBar;

    /**
     * Scans the runtime class and each superclass below BaseDialogFragment, so fields declared in
     * this base are never filled. A View field named confirmButton receives the view whose id
     * resource is also named confirmButton; if the lookup returns null the field keeps its value.
     */
    private void autoFindView(Object object) {
        Class<?> clazz = object.getClass();
        while (true) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (View.class.isAssignableFrom(field.getType())) {
                    // 按字段名查找同名的资源id
                    String name = field.getName();
                    View viewById = findViewById(getContext().getResources().getIdentifier(name, "id", getContext().getPackageName()));
                    if (viewById != null) {
                        field.setAccessible(true);
                        try {
                            field.set(object, viewById);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
            if (clazz.getName().equals(BaseDialogFragment.class.getName())) {
                break;
            }
        }
    }

    public void addPaddingTopEqualStatusBarHeight(View view) {
        BarUtils.addPaddingTopEqualStatusBarHeight(view);
    }

    public void back() {
        // Asks the nearest ancestor fragment, or else the host context, that implements
        // OnBackListener to handle back; its boolean result is discarded, and nothing happens when
        // none is found.
        if (getParentBehavior(OnBackListener.class) != null) {
            getParentBehavior(OnBackListener.class).onBack();
        }
    }

    /**
     * 查找view
     */
    public <T extends View> T findViewById(@IdRes final int id) {
        // Searches only inside the inflated root, so calling this before onCreateView has run
        // throws a NullPointerException.
        return rootView.findViewById(id);
    }

    /**
     * 结束当前Fragment
     */
    public void finish() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Walks up getParentFragment() and returns the first ancestor whose class is assignable to
     * clazz. When the chain ends with no match, it tries the context instead, so a dialog shown
     * directly from an activity that implements clazz gets that activity; otherwise it returns
     * null.
     */
    public <T> T getParentBehavior(Class<T> clazz) {
        Fragment parentFragment = this;
        do {
            parentFragment = parentFragment.getParentFragment();
            if (parentFragment == null) {
                if (getContext() != null && clazz.isAssignableFrom(getContext().getClass())) {
                    return (T) getContext();
                }
                return null;
            }
        } while (clazz.isAssignableFrom(parentFragment.getClass()) == false);
        return (T) parentFragment;
    }

    public View getRootView() {
        return rootView;
    }

    public void immerseSystemBar() {
        BarUtils.transparentStatusBar(getDialog().getWindow());
    }

    /**
     * 是否第一次可见
     */
    public boolean isFirstVisible() {
        return isFirstVisible;
    }

    /**
     * 获取当前布局Id
     */
    public abstract int getLayoutId();

    /**
     * 初始化参数
     */
    public void onInitParam(Bundle args) {
    }

    @Deprecated
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建视图
     */
    @Deprecated
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onInitParam always receives a Bundle, an empty one when no arguments were set, and runs
        // before inflation, so no views exist yet.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        onInitParam(args);
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Deprecated
    @Override
    public void onDestroy() {
        super.onDestroy();
        onSupportDestroy();
    }

    /**
     * 创建视图成功
     */
    @Deprecated
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are injected before onSupportCreate so subclass code there can use them; the two
        // window calls need getDialog() to be non-null.
        autoFindView(this);
        setStatusBarLightMode(true);
        immerseSystemBar();
        onSupportCreate(savedInstanceState);
    }

    public void onSupportCreate(Bundle savedInstanceState) {

    }

    public void onSupportDestroy() {

    }

    /**
     * 可见
     */
    public void onSupportVisible() {
        //空实现
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onSupportInvisible();
        } else {
            onSupportVisible();
        }
    }

    public void onInitTitleBar(TitleBar titleBar) {
        addPaddingTopEqualStatusBarHeight(titleBar);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resume and pause fire hooks only when the fragment is user-visible and not hidden;
        // onHiddenChanged and setUserVisibleHint cover the other transitions.
        if (getUserVisibleHint() && !isHidden()) {
            onSupportInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            onSupportVisible();
        }
    }

    @Deprecated
    @Override
    public void onStart() {
        super.onStart();
    }

    @Deprecated
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 不可见
     */
    public void onSupportInvisible() {
        // isFirstVisible becomes false at the first invisibility and is never reset; overrides
        // must call super to keep it.
        isFirstVisible = false;
    }

    /**
     * 设置状态栏灰色图标
     */
    public void setStatusBarLightMode(boolean lightMode) {
        BarUtils.setStatusBarLightMode(getDialog().getWindow(), lightMode);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Captures whether the hint really changes before super updates it; hooks fire only for a
        // real change while resumed.
        boolean b = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && b) {
            if (getUserVisibleHint()) {
                onSupportVisible();
            } else {
                onSupportInvisible();
            }
        }
    }

    /**
     * Any FragmentManager works despite the parameter name. The mDismissed and mShownByMe fields
     * are set by reflection before the add; if a field is missing or inaccessible the error is
     * printed and the add still proceeds.
     */
    public void showAllowingStateLoss(FragmentManager childFragmentManager, String tag) {
        try {
            Field mDismissField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissField.setAccessible(true);
            mDismissField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = (childFragmentManager).beginTransaction();
        ft.add(BaseDialogFragment.this, tag);
        // commitAllowingStateLoss does not throw once the manager's state is saved, but then the
        // dialog may not be restored when the activity is recreated.
        ft.commitAllowingStateLoss();
    }
}
