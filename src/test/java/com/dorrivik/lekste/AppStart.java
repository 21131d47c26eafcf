/*
 * Launches the app from its launcher intent with native graphics on a 360 by 640 dp xhdpi screen,
 * follows the splash screen to FirstActivity and waits for its options. It then prints the visible
 * texts of that screen and writes a PNG of it. setNow(null) clears the noon clock that AppTestBase
 * set before the launch.
 */
package com.dorrivik.lekste;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.lekste.activity.FirstActivity;
import com.dorrivik.lekste.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the backend replacement, launches
 * the app as the device does, follows it to its first screen, prints the texts shown there and
 * writes a picture of it to target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        backend.setNow(null);
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The splash screen only queues FirstActivity's intent; the test launches it from that
        // intent itself.
        FirstActivity first = launch(FirstActivity.class, nextStartedActivity());
        waitFor("the first screen", () -> first.findViewById(R.id.container).getVisibility() == View.VISIBLE);

        View root = first.getWindow().getDecorView();
        System.out.println("Screen: " + first.getClass().getSimpleName());
        printTexts(root);

        // At xhdpi one dp is two pixels, so a 360 dp wide window gives a bitmap 720 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first, skipping any view that is not VISIBLE together with all its
     * children, and prints each non-empty TextView text indented by two spaces.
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
