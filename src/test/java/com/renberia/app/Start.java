/*
 * Walks the first start screen by screen: agreement dialog, tap agree, sign-in dialog, tap guest
 * login, then the main screen once its recommended list fills and a fixed two seconds pass. At
 * each stop, show prints the visible texts through shown and print. It then draws the activity's
 * window and, centred over a dimmed layer, the dialog's window into one PNG.
 */
package com.renberia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renberia.app.module.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start of the README: the server stand-in, then the app from its launcher intent. Prints what
 * each screen shows and saves a picture of it under target/screens/, agrees to the agreements and
 * goes on through the guest login to the main screen.
 */
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends JobTest {

    /**
     * Relative to the working directory of the test run; show creates it before the first save.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws IOException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        waitUntil("the agreement dialog", () -> latestDialog() != null && latestDialog().isShowing());
        Dialog consent = latestDialog();
        show("1-launch", launch, consent);

        click(consent.getWindow().getDecorView(), "同意");
        // Comparing with consent ends the wait only once a different dialog is showing, not while
        // the agreement dialog is still the latest.
        waitUntil("the sign-in page", () -> latestDialog() != consent && latestDialog().isShowing());
        Dialog signIn = latestDialog();
        show("2-sign-in", launch, signIn);

        click(signIn.getWindow().getDecorView(), "游客登录");
        Activity main = startNext("the main screen");
        waitUntil("the recommended stories", () -> {
            View list = main.findViewById(R.id.recommendRecyclerView);
            return list != null && ((ViewGroup) list).getChildCount() > 0;
        });
        // the covers come in through the image loader
        long end = System.currentTimeMillis() + 2000;
        // A fixed wall-clock wait: no view state is watched for the images, so the condition only
        // checks that the deadline has passed.
        waitUntil("the covers", () -> System.currentTimeMillis() > end);
        show("3-main", main, null);
    }

    /** The texts of the TextViews below a view that show at least in part on the screen. */
    private static List<String> shown(View view, List<String> out) {
        // getGlobalVisibleRect returns false for a view lying wholly off screen. Children are
        // visited only inside this check, so an invisible, gone or off-screen parent prunes its
        // whole subtree.
        if (view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect())) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    shown(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    private static void print(String where, List<String> texts) {
        System.out.println(where + ":");
        for (String text : texts) {
            // Multi-line texts keep the two-space indent on every line.
            System.out.println("  " + text.replace("\n", "\n  "));
        }
    }

    /** Prints the texts of the screen and of its dialog, and saves both drawn as one picture. */
    private static void show(String name, Activity activity, Dialog dialog) throws IOException {
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        print("screen", shown(screen, new ArrayList<>()));
        // The bitmap takes the decor view's laid-out size; at 360x640dp and xhdpi (two pixels per
        // dp) that comes to 720x1280 when the window fills the screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            print("dialog", shown(window, new ArrayList<>()));
            // Alpha 128 of 255 in black darkens the screen behind the dialog by about half.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            // Centres the dialog window: for a 720-pixel-wide screen and a 600-pixel-wide dialog,
            // the x offset is (720-600)/2 = 60. save and restore undo the shift.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getPath());
    }
}
