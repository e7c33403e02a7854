/*
 * Base for content fragments that inflates a subclass layout, injects @AutoFindViewId views, and
 * routes back, key, start and finish requests through the fragment tree. Back and key events
 * travel down to child fragments until one consumes them. Start and finish requests travel up
 * through getParentBehavior to the nearest ancestor fragment or host context implementing the
 * listener. The attach context is cached and cleared on detach, so these upward lookups return
 * null once the fragment is detached.
 */
package com.renberia.app.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravavio.tool.utils.BarUtils;
import com.dravavio.tool.utils.ViewUtils;
import com.dravavio.widget.titlebar.TitleBar;

import java.lang.reflect.Field;
import java.util.List;

public abstract class BaseFragment extends Fragment implements OnBackListener, OnKeyListener {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 根容器
     */
    private View rootView;
    private TitleBar titleBar;

    /**
     * Fills only View fields marked with AutoFindViewId, using the annotated id. It walks from the
     * runtime class up to, but not including, BaseFragment, and a null lookup leaves the field
     * unchanged.
     */
    private void autoFindView(Object object) {
        Class<?> clazz = object.getClass();
        while (true) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (View.class.isAssignableFrom(field.getType())) {
                    AutoFindViewId annotation = field.getAnnotation(AutoFindViewId.class);
                    if (annotation != null) {
                        View viewById = findViewById(annotation.id());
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
            }
            clazz = clazz.getSuperclass();
            if (clazz.getName().equals(BaseFragment.class.getName())) {
                break;
            }
        }
    }

    public void addPaddingTopEqualStatusBarHeight(View view) {
        // Padding is added only on KITKAT and later; on older versions the view is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BarUtils.addPaddingTopEqualStatusBarHeight(view);
        }
    }

    public void back() {
        if (getActivity() != null) {
            // Back here goes to the activity, unlike onBack(), which asks child fragments.
            getActivity().onBackPressed();
        }
    }

    /**
     * 查找view
     */
    public <T extends View> T findViewById(@IdRes final int id) {
        return rootView.findViewById(id);
    }

    /**
     * 结束当前Fragment
     */
    public void finish() {
        // Reports this fragment's tag, class name and arguments to the nearest ancestor or host
        // context implementing OnChildFragmentFinishListener; with none found, nothing happens.
        if (getParentBehavior(OnChildFragmentFinishListener.class) != null) {
            getParentBehavior(OnChildFragmentFinishListener.class).onChildFragmentFinish(getTag(), getClass().getName(), getArguments());
        }
    }

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

    /**
     * Returns the first fragment in the child manager's list whose class is assignable to clazz,
     * or null if none matches.
     */
    public <T> T getChildBehavior(Class<T> clazz) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (clazz.isAssignableFrom(fragment.getClass())) {
                return (T) fragment;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public Context getContext() {
        // Returns the context from onAttach, not the host. The cached value is cleared on detach,
        // so it is null once detached.
        return context;
    }

    /**
     * Same walk as in the dialog base, but getContext() here returns the cached attach context, so
     * the host fallback yields null after onDetach.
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

    public TitleBar getTitleBar() {
        // Lazily finds the first TitleBar in the root view tree and runs onInitTitleBar on it
        // once. If none is found the result stays null and the search repeats on the next call;
        // rootView must already be inflated.
        if (titleBar == null) {
            List<TitleBar> allSomeView = ViewUtils.getAllSomeView(rootView, TitleBar.class);
            if (allSomeView != null && !allSomeView.isEmpty()) {
                titleBar = allSomeView.get(0);
                onInitTitleBar(titleBar);
            }
        }
        return titleBar;
    }

    /**
     * 初始化参数
     */
    public void onInitParam(Bundle args) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Cached before super so getContext() already returns it while attach runs.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public boolean onBack() {
        // Offers back to each child in the child manager's order. The first child returning true
        // consumes it, and false means no child handled it.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof OnBackListener) {
                if (((OnBackListener) fragment).onBack()) {
                    return true;
                }
            }
        }
        return false;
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
        // Injection runs before onSupportCreate so annotated fields are ready there.
        autoFindView(this);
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
    public boolean onKeyEvent(OnKeyListener.EventType eventType, OnKeyListener.Key key) {
        // Propagates like onBack: the first child returning true stops the loop.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof OnKeyListener) {
                if (((OnKeyListener) fragment).onKeyEvent(eventType, key)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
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
        //空实现
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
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
     * Forwards the tag, class name and bundle to the nearest ancestor or host context implementing
     * OnChildFragmentStartListener; nothing happens without one.
     */
    public void startFragment(String tag, String name, Bundle bundle) {
        if (getParentBehavior(OnChildFragmentStartListener.class) != null) {
            getParentBehavior((OnChildFragmentStartListener.class)).onChildFragmentStart(tag, name, bundle);
        }
    }
}
