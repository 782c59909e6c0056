/*
 * Runs the app once as a demonstration, not a check: it asserts nothing and fails only if the
 * start, the drawing or the file write throws.
 */
package de.dalnonor.dalnonor;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Android is the host and Robolectric stands in for it. Launches MainActivity with the
 * location permission granted, lets the 10 s start timer run, prints the texts of the main screen
 * and writes a picture of it to target/dalnonor-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The permissions are granted on the application before the activity is built, so checks
        // made during setup already see them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor runs every task posted with a delay of up to 10 s of simulated time; a shorter
        // wait would leave the start timer unfired.
        Shadows.shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(10));
        print((ViewGroup) a.findViewById(R.id.MainCL));
        View root = a.getWindow().getDecorView();
        // The decor view has its laid-out size after setup, and the NATIVE graphics mode on the
        // class is what makes draw produce real pixels.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The relative path resolves against the working directory, the project root under Maven.
        try (FileOutputStream out = new FileOutputStream("target/dalnonor-screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Bild des Bildschirms: target/dalnonor-screen.png");
    }

    /**
     * Only direct children of the layout are printed, Buttons included since they are TextViews;
     * getResourceEntryName throws for a view without an id.
     */
    private static void print(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                System.out.println(v.getResources().getResourceEntryName(v.getId()) + ": " + ((TextView) v).getText());
            }
        }
    }
}
