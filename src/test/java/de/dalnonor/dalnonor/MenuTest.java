/*
 * Drives each entry of MainActivity's options menu under Robolectric and checks where the choice
 * ends up: the route picker, the help list, the options screen, the SD-card dialog, the display
 * list and the info dialog. Screens opened by a menu item are followed with App.next, while
 * dialogs are fetched through menuDialog and answered with App.press. What the screens hand back
 * is read from MainActivity's static fields, such as dnamegpx, gpxoeffnen, logzeit, hires, the
 * colours and udpein. These tests therefore check state that MainActivity shares through statics,
 * not through intent results.
 */
package de.dalnonor.dalnonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Works only for items that open an AlertDialog, because getLatestAlertDialog returns the last
     * dialog Robolectric recorded; an item that shows none would hand back an earlier one.
     */
    private static AlertDialog menuDialog(MainActivity a, int item) {
        Shadows.shadowOf(a).clickMenuItem(item);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void openFileListsRoutesSortedAndHandsThePickToTheMap() throws Exception {
        // The File is kept because the picked entry must later come back as exactly this path.
        File route = App.write("Routen/b.gpx", "<gpx></gpx>\n");
        App.write("Routen/a.kml", "<kml></kml>\n");
        // c.xyz and notiz.txt are empty files; the list below takes c.xyz but not notiz.txt, so
        // the picker does not keep only .gpx and .kml names.
        App.write("Routen/c.xyz", "");
        App.write("Routen/notiz.txt", "");
        MainActivity a = App.start();
        Shadows.shadowOf(a).clickMenuItem(R.id.dateiopen);
        OpenActivity o = App.next(a, OpenActivity.class);
        ListView lv = o.findViewById(R.id.dateiListView);
        // Four files are written and three are listed, in name order a, b, c, although b was
        // written first.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("a.kml", lv.getAdapter().getItem(0));
        assertEquals("b.gpx", lv.getAdapter().getItem(1));
        assertEquals("c.xyz", lv.getAdapter().getItem(2));
        Button ok = o.findViewById(R.id.openokButton);
        // OK stays disabled until an entry is picked.
        assertFalse(ok.isEnabled());
        // Position 1 of the sorted list is b.gpx, and the pick is echoed in the name field.
        Shadows.shadowOf(lv).performItemClick(1);
        assertEquals("b.gpx", App.text(o, R.id.dateiTextView));
        assertTrue(ok.performClick());
        // The pick reaches the map through MainActivity statics: the full path in dnamegpx and the
        // open request in gpxoeffnen.
        assertEquals(route.getPath(), MainActivity.dnamegpx);
        assertTrue(MainActivity.gpxoeffnen);
        assertTrue(o.isFinishing());
    }

    @Test
    public void openFileShowsEmptyTracksAndExitHandsNothingOn() {
        MainActivity a = App.start();
        Shadows.shadowOf(a).clickMenuItem(R.id.dateiopen);
        OpenActivity o = App.next(a, OpenActivity.class);
        // The track button switches the list to the Tracks folder, which holds no files in this
        // test.
        assertTrue(o.findViewById(R.id.trackButton).performClick());
        assertEquals("Tracks", App.text(o, R.id.dateiTextView));
        assertEquals(0, ((ListView) o.findViewById(R.id.dateiListView)).getAdapter().getCount());
        assertTrue(o.findViewById(R.id.openexitButton).performClick());
        assertTrue(o.isFinishing());
        // Exit hands on no path and no open request.
        assertEquals("", MainActivity.dnamegpx);
        assertFalse(MainActivity.gpxoeffnen);
    }

    @Test
    public void helpShowsTheHelpTextLineByLine() {
        MainActivity a = App.start();
        Shadows.shadowOf(a).clickMenuItem(R.id.hilfe);
        HelpActivity h = App.next(a, HelpActivity.class);
        ListView lv = h.findViewById(R.id.helpListView);
        // The help text is shown one list item per line, with its title line first.
        assertTrue(lv.getAdapter().getCount() > 10);
        assertEquals("Dalnonor - GPS-Logger und Karte", lv.getAdapter().getItem(0));
        assertTrue(h.findViewById(R.id.helpokButton).performClick());
        assertTrue(h.isFinishing());
    }

    @Test
    public void optionsShowPickAndHandOnTrackTimeLinesColoursAndUdp() {
        MainActivity a = App.start();
        Shadows.shadowOf(a).clickMenuItem(R.id.trackzeit_udp);
        OptionActivity o = App.next(a, OptionActivity.class);
        // Defaults when the screen opens: 10 s logging, medium line width and UDP off.
        assertTrue(((RadioButton) o.findViewById(R.id.sec10RadioButton)).isChecked());
        assertTrue(((RadioButton) o.findViewById(R.id.mittelRadioButton)).isChecked());
        CheckBox udp = o.findViewById(R.id.udpCheckBox);
        assertFalse(udp.isChecked());
        TextView route = o.findViewById(R.id.gpxrouteTextView);
        // The route label is drawn in the current route colour, so its text colour shows each
        // colour pick.
        assertEquals(MainActivity.clgpxroute, route.getCurrentTextColor());
        ImageView palette = o.findViewById(R.id.imageView);
        App.touch(palette, MotionEvent.ACTION_DOWN, 5, 5);   // no colour target checked yet: the pick is dropped
        assertEquals(MainActivity.clgpxroute, route.getCurrentTextColor());
        ((RadioButton) o.findViewById(R.id.gpxrouteRadioButton)).setChecked(true);
        App.touch(palette, MotionEvent.ACTION_DOWN, 5, 5);   // first row, first column
        assertEquals(Color.RED, route.getCurrentTextColor());
        ((RadioButton) o.findViewById(R.id.sec2RadioButton)).setChecked(true);
        ((RadioButton) o.findViewById(R.id.dickRadioButton)).setChecked(true);
        udp.setChecked(true);
        assertTrue(o.findViewById(R.id.optionokButton).performClick());
        assertTrue(o.isFinishing());
        // The 2 s choice is stored as 1500 in logzeit, while the main screen later shows "2 s";
        // the thick line sets hires to 4.
        assertEquals(1500, MainActivity.logzeit);
        assertEquals(4, MainActivity.hires);
        assertEquals(Color.RED, MainActivity.clgpxroute);
        assertTrue(MainActivity.udpein);
        assertTrue(a.findViewById(R.id.ZoomInbutton).performClick());   // the next map drawing
        // With UDP switched on, the status field reads UDP and the time field shows the 2 s
        // setting.
        assertEquals("UDP", App.text(a, R.id.StatusLtextView));
        assertEquals("2 s", App.text(a, R.id.ZeitLtextView));

        // Reopening the options shows UDP checked, so the screen starts from the current statics
        // and not from fixed defaults.
        Shadows.shadowOf(a).clickMenuItem(R.id.trackzeit_udp);
        o = App.next(a, OptionActivity.class);
        assertTrue(((CheckBox) o.findViewById(R.id.udpCheckBox)).isChecked());
        ((RadioButton) o.findViewById(R.id.trackRadioButton)).setChecked(true);
        App.touch(o.findViewById(R.id.imageView), MotionEvent.ACTION_DOWN, 5, 5);
        // This time Exit, not OK, closes the screen. cltrack is checked after it and holds
        // 0xffff00ff, where the same touch gave the route red.
        assertTrue(o.findViewById(R.id.optionexitButton).performClick());
        assertTrue(o.isFinishing());
        assertEquals(0xffff00ff, MainActivity.cltrack);
    }

    @Test
    public void sdCardPathIsStoredAndItsFoldersUsedAtTheNextStart() throws Exception {
        // The SD folder is built two levels above the file that App.file gives for "x", under
        // sdcard/Dalnonor, with Osm and Routen made beforehand.
        File sd = new File(App.file("x").getParentFile().getParentFile(), "sdcard/Dalnonor");
        assertTrue(new File(sd, "Osm").mkdirs());
        assertTrue(new File(sd, "Routen").mkdirs());
        MainActivity a = App.start();
        AlertDialog d = menuDialog(a, R.id.sdkarte);
        ((EditText) Shadows.shadowOf(d).getView()).setText(sd.getPath());
        App.press(a, d, DialogInterface.BUTTON_POSITIVE);
        File ini = new File(a.getFilesDir() + "Dalnonor.ini");
        // The path is saved as an Extsd line ending in CRLF.
        assertTrue(new String(Files.readAllBytes(ini.toPath())).contains("Extsd=" + sd.getPath() + "\r\n"));

        d = menuDialog(a, R.id.sdkarte);
        ((EditText) Shadows.shadowOf(d).getView()).setText("/anders");
        // Cancelling with a different text must leave the stored line as it was.
        App.press(a, d, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new String(Files.readAllBytes(ini.toPath())).contains("Extsd=" + sd.getPath() + "\r\n"));

        // A new start reads Extsd and takes its Routen folder, with a trailing separator, as
        // pnamerouten2.
        App.start();
        assertEquals(sd.getPath() + File.separator + "Routen" + File.separator, MainActivity.pnamerouten2);
    }

    @Test
    public void displayBrightKeepsTheScreenOnWithGpsAndDisplayOffLetsItGo() {
        MainActivity a = App.start();
        // Item 1 of the display list keeps the screen on and switches GPS on with logging off.
        Shadows.shadowOf(menuDialog(a, R.id.display)).clickOnItem(1);
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("GPS ein / LOG aus", App.text(a, R.id.GPStextView));
        // Item 0 clears the keep-screen-on flag again.
        Shadows.shadowOf(menuDialog(a, R.id.display)).clickOnItem(0);
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void infoShowsTheTextAndWebOpensTheAddress() {
        MainActivity a = App.start();
        AlertDialog d = menuDialog(a, R.id.info);
        // The info message is the info_text resource, and the neutral button sends the web address
        // out as an ACTION_VIEW intent.
        assertEquals(a.getString(R.string.info_text), Shadows.shadowOf(d).getMessage().toString());
        App.press(a, d, DialogInterface.BUTTON_NEUTRAL);
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.gpstracker.example/", web.getDataString());
    }
}
