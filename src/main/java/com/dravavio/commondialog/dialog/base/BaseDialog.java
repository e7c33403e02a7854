/*
 * Wraps a platform Dialog that is built lazily. Setters only record values; texts and cancel flags
 * also reach a live dialog. obtainDialog creates the Dialog on the first show or create, using the
 * stored style and cancel flags. The Dialog's onCreate calls back into this class's onCreate,
 * which inflates the layout, applies gravity and size, binds the four text views and replays
 * stored texts; layout, gravity and size therefore must be set before that. One Dialog is kept for
 * the wrapper's life, and cancel and dismiss events go to every registered listener.
 */
package com.dravavio.commondialog.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dravavio.commondialog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chainable wrapper around a platform Dialog. Settings are stored until the dialog is first shown
 * or created; onCreate then inflates the custom layout and binds the views whose ids are
 * titleView, contentView, positiveView and negativeView, where the layout has them.
 */
@SuppressWarnings("unchecked")
public abstract class BaseDialog<T extends BaseDialog<T>> {

    public interface OnDialogClickListener {
        void onClick(BaseDialog dialog);
    }

    public interface OnDialogDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public interface OnDialogCancelListener {
        void onCancel(BaseDialog dialog);
    }

    private final Context context;
    /**
     * Null until the first show or create. After that the same instance is reused, so onCreate
     * runs once per wrapper.
     */
    private Dialog dialog;
    private View customView;

    private int styleRes = R.style.BaseDialog;
    /**
     * Zero until a subclass or caller sets it. It must hold a layout before the dialog is created,
     * because onCreate inflates it.
     */
    private int layoutRes;
    private int gravity = Gravity.CENTER;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    /**
     * Kept so onCreate can replay texts that were set before the views existed.
     */
    private CharSequence title;
    private CharSequence content;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private OnDialogClickListener positiveListener;
    private OnDialogClickListener negativeListener;
    /**
     * Listeners can only be added, never removed; adding the same listener twice makes it run
     * twice.
     */
    private final List<OnDialogDismissListener> dismissListeners = new ArrayList<>();
    private final List<OnDialogCancelListener> cancelListeners = new ArrayList<>();

    /**
     * Null before onCreate, and whenever the layout has no view with that id; every use is
     * null-checked.
     */
    protected TextView titleView;
    protected TextView contentView;
    protected TextView positiveView;
    protected TextView negativeView;

    public BaseDialog(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    private Dialog obtainDialog() {
        if (dialog == null) {
            // An anonymous subclass, so the platform's one-time onCreate, run during the first
            // show or create, reaches this wrapper's onCreate.
            dialog = new Dialog(context, styleRes) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    BaseDialog.this.onCreate(savedInstanceState);
                }
            };
            // Outside-touch first: setCanceledOnTouchOutside(true) would turn cancelable back on.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Dispatch walks a copy, so a listener that registers another one during the
                    // callback doesn't break the loop; the new listener runs from the next event
                    // on.
                    for (OnDialogCancelListener listener : new ArrayList<>(cancelListeners)) {
                        listener.onCancel(BaseDialog.this);
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    for (OnDialogDismissListener listener : new ArrayList<>(dismissListeners)) {
                        listener.onDismiss(BaseDialog.this);
                    }
                }
            });
        }
        return dialog;
    }

    /**
     * Runs once, when the dialog is created. Subclasses call super first, after which the custom
     * view and the bound views exist.
     */
    protected void onCreate(Bundle savedInstanceState) {
        dialog.setContentView(layoutRes);
        // android.R.id.content is the frame that setContentView fills, so its first child is the
        // inflated layout root.
        customView = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        Window window = dialog.getWindow();
        // getWindow can return null; gravity and size are then left as the theme sets them.
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(width, height);
        }
        titleView = getView(R.id.titleView);
        contentView = getView(R.id.contentView);
        positiveView = getView(R.id.positiveView);
        negativeView = getView(R.id.negativeView);
        // A text that was never set hides its view.
        setText(titleView, title, View.GONE);
        setText(contentView, content, View.GONE);
        setText(positiveView, positiveText, View.GONE);
        setText(negativeView, negativeText, View.GONE);
        // A layout without this button gets no click handling.
        if (positiveView != null) {
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveClick();
                }
            });
        }
        if (negativeView != null) {
            negativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a button just closes the dialog.
                    if (negativeListener != null) {
                        negativeListener.onClick(BaseDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Hook for the positive button. With a listener set, the dialog stays open unless that
     * listener dismisses it; BaseListDialog overrides this hook.
     */
    protected void onPositiveClick() {
        if (positiveListener != null) {
            positiveListener.onClick(this);
        } else {
            dismiss();
        }
    }

    /**
     * Shows text on a view, or gives the view the visibility passed when the text is null. Does
     * nothing while the view does not exist yet.
     */
    protected void setText(TextView textView, CharSequence text, int visibilityWhenNull) {
        // Before onCreate the views are null, so setters only keep the value for onCreate to
        // apply.
        if (textView == null) {
            return;
        }
        if (text == null) {
            textView.setVisibility(visibilityWhenNull);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    protected Window getWindow() {
        return dialog == null ? null : dialog.getWindow();
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * Finds a view of the custom layout; null before onCreate.
     */
    public <V extends View> V getView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return customView == null ? null : (V) customView.findViewById(id);
    }

    public T setCustomView(int layoutRes) {
        this.layoutRes = layoutRes;
        return (T) this;
    }

    /**
     * The dialog theme; it takes effect only before the dialog is first shown or created.
     */
    public T setStyle(int styleRes) {
        this.styleRes = styleRes;
        return (T) this;
    }

    /**
     * Gravity, width and height are read only in onCreate, so changing them after creation does
     * not move or resize the window.
     */
    public T setGravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    public T setWidth(int width) {
        this.width = width;
        return (T) this;
    }

    public T setHeight(int height) {
        this.height = height;
        return (T) this;
    }

    public T setHeightWrap() {
        return setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Also applied to a live dialog, unlike style, layout, gravity and size.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return (T) this;
    }

    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return (T) this;
    }

    public T setTitle(CharSequence title) {
        this.title = title;
        // Null hides the title view; on a live dialog the change shows at once.
        setText(titleView, title, View.GONE);
        return (T) this;
    }

    public T setContent(CharSequence content) {
        this.content = content;
        setText(contentView, content, View.GONE);
        return (T) this;
    }

    public T setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
        setText(positiveView, positiveText, View.GONE);
        return (T) this;
    }

    public T setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
        setText(negativeView, negativeText, View.GONE);
        return (T) this;
    }

    public T setPositiveListener(OnDialogClickListener positiveListener) {
        // Read at click time, so the listener can be swapped while the dialog is showing.
        this.positiveListener = positiveListener;
        return (T) this;
    }

    public T setNegativeListener(OnDialogClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return (T) this;
    }

    public T addOnDismissListener(OnDialogDismissListener listener) {
        dismissListeners.add(listener);
        return (T) this;
    }

    public T addOnCancelListener(OnDialogCancelListener listener) {
        cancelListeners.add(listener);
        return (T) this;
    }

    /**
     * Creates the dialog (running onCreate) without showing it.
     */
    public void create() {
        // The platform create runs onCreate only on its first call; later calls add nothing.
        obtainDialog().create();
    }

    public void show() {
        // The first show builds and creates the dialog; later shows reuse the same views and their
        // state.
        obtainDialog().show();
    }

    public void dismiss() {
        // Before the first show there is nothing to dismiss. The wrapper keeps its Dialog
        // afterwards, so show can be called again.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Cancels like the back key: the cancel listeners run, then the dialog is dismissed.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
