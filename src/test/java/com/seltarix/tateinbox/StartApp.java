/*
 * Starts the backend replacement through Apps, then launches whatever activity the manifest marks
 * as launcher under Robolectric on a 360x640dp xhdpi screen with native graphics. After waiting,
 * it renders the window's decor view into a PNG and prints every visible non-empty text in the
 * view tree, depth first.
 */
package com.seltarix.tateinbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): the backend replacement in-process, then the manifest's launcher
 * activity under Robolectric; saves target/start.png and prints the texts on screen.
 * Kept out of the default test run; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Apps.startServer();
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest has no MAIN/LAUNCHER activity,
        // and then the next line throws a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view is attached and laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        Apps.settle(2000);
        View root = activity.getWindow().getDecorView();
        // At xhdpi (2x), the configured 360x640dp screen is about 720x1280 px; a zero width or
        // height here would make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The path is relative to the working directory; if target/ does not exist, this throws
        // FileNotFoundException.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Started " + cls.getName() + "; screenshot: target/start.png");
        print(root);
    }

    private static void print(View v) {
        // INVISIBLE and GONE views are both skipped, together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so their texts are printed; hints are not.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
