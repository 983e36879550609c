/*
 * Starts the backend and the launcher the way a user would, and lets the app forward itself to its
 * first screen. It then prints that screen's class and its visible non-empty texts. Finally it
 * draws the window into a bitmap and saves it as target/screen.png.
 */
package com.elrevan.ticket;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would (README "Start"): the backend stand-in, then the launcher; the
 * app forwards itself. Prints the resumed screen and its visible texts and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend has to be started first, because the launch already sends requests.
        AppHost.backend();
        Activity activity = AppHost.launch();
        // A condition that is true at once: the call only passes through AppHost's waiting step
        // before the screen is read.
        AppHost.waitUntil(() -> true);
        System.out.println("Resumed: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // 720x1280 px is the configured 360dp x 640dp at xhdpi, where one dp is two pixels;
        // measuring and laying out by hand gives the window that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Same size as the layout, so the whole drawn window fits; ARGB_8888 keeps transparency.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if the target directory does
        // not exist.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and prints each visible TextView with text. An invisible or
     * gone view is skipped together with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
