/*
 * Drives the app under Robolectric the way a user would. start() clears the activity's static
 * settings, grants location, builds MainActivity and lets its start timer run. The other helpers
 * click views, press dialog buttons, send touches, read views and private fields, and follow
 * started activities. Every action ends in idle(), so work posted to the main looper is done
 * before a test looks at the result. file() and write() place input files under Dalnonor on
 * external storage.
 */
package de.dalnonor.dalnonor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: starts the app as a user would and follows it to its other screens. */
final class App {
    private App() {
    }

    /** A file below Dalnonor/ on the external storage, with its folder made. */
    static File file(String path) {
        File f = new File(Environment.getExternalStorageDirectory(), "Dalnonor/" + path);
        // Makes the folder so callers can write the file or list the folder at once; the result of
        // mkdirs is not checked, and a folder that already exists is fine.
        f.getParentFile().mkdirs();
        return f;
    }

    static File write(String path, String text) throws IOException {
        File f = file(path);
        // The writer is closed before returning, so the text is on disk when the app reads it; an
        // existing file is overwritten.
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    /** Starts MainActivity with location granted and runs the 10 s start timer; tasks run inline. */
    static MainActivity start() {
        // the activity's statics outlive a test in Robolectric's sandbox
        MainActivity.dnamegpx = "";
        MainActivity.dnamekml = "";
        MainActivity.dnamexyz = "";
        MainActivity.gpxoeffnen = false;
        MainActivity.xyzoeffnen = false;
        MainActivity.nachladenein = false;
        MainActivity.osmladen = true;
        MainActivity.udpein = false;
        MainActivity.logzeit = 9500;
        MainActivity.hires = 2;
        MainActivity.clgpxroute = 0xff00ff00;
        MainActivity.clgpxtrack = 0xff0000ff;
        MainActivity.cltrack = 0xffff00ff;
        MainActivity.clhgr = 0xffffff80;
        // AsyncTasks then run on the calling thread, so a click that starts a conversion or a
        // download has finished when click() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() takes the activity through create, start and resume.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(a, 10);
        return a;
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses;
        // primitive values come back boxed, so callers cast the result to float, int or boolean.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        // performClick returns false when the view has no click listener; turning that into a
        // failure stops a test from passing over a button that does nothing.
        if (!a.findViewById(id).performClick()) throw new AssertionError("no click listener");
        idle(a, 0);
    }

    /** Presses a button of the dialog (of the latest one without d) as a user does. */
    static void press(Activity a, android.app.AlertDialog d, int button) {
        if (d == null) d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        idle(a, 0);
    }

    /** One touch event with one finger at (x, y) of the view. */
    static void touch(android.view.View v, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static void idle(Activity a, int seconds) {
        // Advances the paused main looper's clock by that time and runs whatever falls due; zero
        // runs only what is already due.
        Shadows.shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Builds the activity that a started; fails when a started no activity of that class. */
    static <T extends Activity> T next(Activity a, Class<T> c) {
        // Takes the intent off the queue of started activities, so each started activity can be
        // followed only once.
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        if (!i.getComponent().getClassName().equals(c.getName())) {
            throw new AssertionError("started " + i);
        }
        // Building with the recorded intent hands that intent to the new activity.
        return Robolectric.buildActivity(c, i).setup().get();
    }
}
