/*
 * A base Activity that subclasses extend by supplying a layout id. In onCreate it first rescales
 * display density from design-size meta-data, then reads intent extras, inflates the layout and
 * fills annotated View fields. It then sets the status and navigation bars and finally calls
 * onSupportCreate. Back presses and the play/pause key are offered to fragments in the support
 * fragment manager before default handling. Lifecycle callbacks are forwarded to empty onSupport*
 * hooks, and a flag keeps onSupportDestroy from running twice. The original density values are
 * static and shared by all activities.
 */
package com.renberia.app.base;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dravavio.tool.utils.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.dravavio.tool.utils.ViewUtils;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements OnBackListener, OnKeyListener {
    private static final String TAG = "BaseActivity";
    /**
     * The unscaled density and scaledDensity captured from the application's metrics on the first
     * setCustomDensity call and kept for the process, since later calls overwrite those metrics.
     */
    private static float sNoncompatDensity;
    private static float sNoncompatScaledDensity;
    private View rootView;

    /**
     * Set by whichever of onPause or onDestroy first calls onSupportDestroy, so onDestroy skips
     * the call if onPause already made it.
     */
    private boolean isSupportDestroy = false;

    /**
     * Cached after the first successful lookup in getTitleBar.
     */
    private TitleBar titleBar;

    /**
     * Walks from the object's runtime class up through its superclasses, stopping before
     * BaseActivity, so fields declared in BaseActivity itself are never scanned. The do-while
     * means the runtime class is always scanned first. It must run after setContentView, because
     * findViewById finds nothing before the layout exists.
     */
    private void autoFindView(Object context) {
        Class<?> cls = context.getClass();
        do {
            Field[] fields = cls.getDeclaredFields();
            for (Field f : fields) {
                Class<?> fType = f.getType();
                // Only fields whose type is View or a subclass are considered, and among those
                // only the ones carrying AutoFindViewId.
                if (View.class.isAssignableFrom(fType)) {
                    AutoFindViewId autoFindViewId = f.getAnnotation(AutoFindViewId.class);
                    if (autoFindViewId != null) {
                        View view = this.findViewById(autoFindViewId.id());
                        // When the id matches no view the field is left with its previous value,
                        // usually null.
                        if (view != null) {
                            //无论字段是什么访问权限都可以设置
                            f.setAccessible(true);
                            try {
                                f.set(context, view);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            cls = cls.getSuperclass();
        } while (!cls.getName().equals(BaseActivity.class.getName()));
    }

    /**
     * Only the media play/pause key maps to Key.Ok; every other key code reaches fragments as
     * Key.Unknown.
     */
    private Key convertToKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                return Key.Ok;
            default:
                return Key.Unknown;
        }
    }

    public void addPaddingTopEqualStatusBarHeight(View view) {
        // Skipped only when the immerseSystemBar meta-data is exactly the string "false". A
        // missing value makes equals return false, so padding is still added.
        if ("false".equals(MetaDataUtils.getMetaDataInApp("immerseSystemBar"))) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BarUtils.addPaddingTopEqualStatusBarHeight(view);
        }
    }

    public void back() {
        onBackPressed();
    }

    /**
     * Returns the first fragment, in manager order, whose class is cls or a subtype, cast without
     * a check. Returns null when none matches.
     */
    public <T> T getChildBehavior(Class<T> cls) {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (cls.isAssignableFrom(f.getClass())) {
                return (T) f;
            }
        }
        return null;
    }

    /**
     * Activities have no child manager of their own, so the support fragment manager stands in for
     * it. The back and key dispatch loops use it.
     */
    public FragmentManager getChildFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Portrait uses designWidthInDp and landscape uses designHeightInDp. The meta-data value must
     * parse as a float, otherwise Float.parseFloat throws and density setup fails.
     */
    public float getDesignDensity() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return Float.parseFloat(MetaDataUtils.getMetaDataInApp("designWidthInDp"));
        } else {
            return Float.parseFloat(MetaDataUtils.getMetaDataInApp("designHeightInDp"));
        }
    }

    /**
     * An activity has no parent fragment manager, so callers must handle null.
     */
    public FragmentManager getParentFragmentManager() {
        return null;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Searches the view tree under rootView for TitleBar instances and caches the first one.
     * onInitTitleBar runs once, on that first find. When none exists null is returned and nothing
     * is cached, so later calls search again.
     */
    public TitleBar getTitleBar() {
        if (titleBar == null) {
            List<TitleBar> some = ViewUtils.getAllSomeView(rootView, TitleBar.class);
            if (some == null || some.isEmpty()) {
                return null;
            }
            titleBar = some.get(0);
            onInitTitleBar(titleBar);
        }


        return titleBar;
    }

    /**
     * Asks each fragment implementing OnBackListener in manager order; the first one returning
     * true consumes the back press and later fragments are not asked.
     */
    public boolean onBack() {
        FragmentManager fragmentManager = getChildFragmentManager();
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof OnBackListener) {
                if (((OnBackListener) f).onBack()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    @Deprecated
    public void onBackPressed() {
        // Default back handling, usually finishing the activity, happens only when no fragment
        // consumed the press.
        if (!onBack()) {
            super.onBackPressed();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputed because a change of orientation switches which design dimension
        // getDesignDensity reads.
        setCustomDensity();
    }

    @Override
    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that the layout is inflated with the
        // rescaled metrics.
        setCustomDensity();
        super.onCreate(savedInstanceState);
        // Falls back to an empty Bundle so onInitParam never receives null, even without an intent
        // or extras.
        Bundle bundle = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Parameters are handled before the layout is set, so subclasses may use them in
        // getLayoutId.
        onInitParam(bundle);
        setContentView(getLayoutId());

        ViewGroup viewGroup = getWindow().getDecorView().findViewById(android.R.id.content);
        // The first child of the content frame is the root of the layout inflated from
        // getLayoutId.
        rootView = viewGroup.getChildAt(0);

        autoFindView(this);

        // 深色模式时设置状态栏字体颜色为白色
        boolean isLight = ((UiModeManager) getSystemService(UI_MODE_SERVICE))
                .getNightMode() != UiModeManager.MODE_NIGHT_YES;
        // Light status bar (dark icons) unless night mode is explicitly on; MODE_NIGHT_NO and
        // MODE_NIGHT_AUTO both give true.
        setStatusBarLightMode(isLight);
        onImmerseSystemBar();
        //NavigationBar
        com.renberia.app.utils.BarUtils.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));
        // Called last, so subclasses see parameters, the root view, injected fields and bar
        // styling already in place.
        onSupportCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls onSupportDestroy only if onPause has not already done it.
        if (!isSupportDestroy) {
            isSupportDestroy = true;
            onSupportDestroy();
        }
    }

    public void onImmerseSystemBar() {
        if ("false".equals(MetaDataUtils.getMetaDataInApp("immerseSystemBar"))) {
            return;
        }
        // The status bar is made transparent only on KitKat or later and only when
        // immerseSystemBar is not "false"; content then draws under it, which is why title bars
        // get top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BarUtils.transparentStatusBar(this);
        }
    }

    public void onInitParam(Bundle bundle) {

    }

    public void onInitTitleBar(TitleBar titleBar) {
        // Default setup pads the title bar down by the status bar height under the same meta-data
        // rule; subclasses overriding this skip that padding unless they call super.
        addPaddingTopEqualStatusBarHeight(titleBar);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If any fragment consumes the mapped key, true is returned and the framework's own
        // handling is skipped.
        if (onKeyEvent(EventType.OnKeyDown, convertToKeyCode(keyCode))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyEvent(EventType eventType, Key keyCode) {
        FragmentManager fragmentManager = getChildFragmentManager();
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof OnKeyListener) {
                if (((OnKeyListener) f).onKeyEvent(eventType, keyCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onSupportInvisible runs on every pause. When the activity is finishing, onSupportDestroy
        // also runs here, before onDestroy, and the flag is set.
        onSupportInvisible();
        if (isFinishing() || isDestroyed()) {
            isSupportDestroy = true;
            onSupportDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onSupportInvisible in onPause, so subclasses get a visible/invisible pair on
        // each resume and pause.
        onSupportVisible();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public Context getContext() {
        return this;
    }

    public abstract int getLayoutId();

    public void onSupportCreate(Bundle savedInstanceState) {
    }

    public void onSupportDestroy() {
    }

    public void onSupportInvisible() {
    }

    public void onSupportVisible() {
    }

    /**
     * Rescales density so the screen width equals the design size in dp. Example: 1080 px wide and
     * designWidthInDp 360 give targetDensity 3.0. With an original density of 2.75 and
     * scaledDensity of 3.025 the font ratio is 1.1, so targetScaledDensity is 3.3 and densityDpi
     * is 480. Both application and activity metrics are written so resources from either context
     * agree.
     */
    public void setCustomDensity() {
        DisplayMetrics appDisplayMetrics = getApplication().getResources().getDisplayMetrics();

        // Captured only while still 0, so the stored baseline is the system value and not one
        // already rescaled by an earlier call.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;
        }

        float targetDensity = appDisplayMetrics.widthPixels / getDesignDensity();
        LogUtils.i("TAG", "targetDensity:" + targetDensity);
        if (DeviceUtils.isTablet()) {
            // Tablets ignore the design size and get a fixed density of 2, giving densityDpi 320.
            targetDensity = 2;
        }
        // Keeps the user's font-scale ratio: the new scaledDensity is the new density times the
        // original scaledDensity/density ratio.
        float targetScaledDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
        // 160 dpi is Android's baseline density, at which one dp equals one pixel; the int cast
        // truncates any fraction.
        int targetDensityDpi = (int) (160 * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics activityDisplayMetrics = getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * Only mode 8 does anything, hiding the navigation bar; other values are ignored.
     * setSystemUiVisibility replaces the view's earlier visibility flags rather than adding to
     * them.
     */
    public void setNavigationBar(int mode) {
        switch (mode) {
            case 8:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                break;
            default:
                break;
        }
    }

    public void setStatusBarLightMode(boolean lightMode) {
        // Light status bar mode is applied only on Android M or later; on older versions the call
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BarUtils.setStatusBarLightMode(this, lightMode);
        }
    }

}
