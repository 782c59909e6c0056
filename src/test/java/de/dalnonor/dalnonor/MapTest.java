/*
 * Checks map loading and drawing through MainActivity's menus and touches. OSM files come either
 * from the Osm folder or from a stub server. GPX, KML and XYZ files are opened through
 * OpenActivity. Results are checked both in the Bin files and in the colours of the drawn bitmap.
 * point() asks the activity's own getx and gety for screen positions, so pixel checks follow its
 * projection. pixels() compares colours with a tolerance. Conversions run inline because
 * App.start() makes AsyncTasks synchronous, but a redraw is still needed after a conversion before
 * the new data appears.
 */
package de.dalnonor.dalnonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import overpass.OverpassStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {

    /**
     * Resolved against the JVM's working directory; it also serves as the stub server's answer
     * file.
     */
    static final String OSM = "stubs/overpass/rostock.osm";

    static Bitmap map(MainActivity a) {
        // Throws ClassCastException while the map view holds no bitmap drawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.KartenimageView)).getDrawable()).getBitmap();
    }

    /** Screen point of a position, by the activity's own projection. */
    static float[] point(MainActivity a, double lat, double lon) throws Exception {
        Method x = MainActivity.class.getDeclaredMethod("getx", float.class, float.class);
        Method y = MainActivity.class.getDeclaredMethod("gety", float.class, float.class);
        x.setAccessible(true);
        y.setAccessible(true);
        // Latitude and longitude are narrowed to float, the parameter type of getx and gety.
        return new float[] {(float) x.invoke(a, (float) lat, (float) lon), (float) y.invoke(a, (float) lat, (float) lon)};
    }

    private static void touch(MainActivity a, int action, float x, float y) {
        App.touch(a.findViewById(R.id.KartenimageView), action, x, y);
    }

    /** Two fingers on one line y, the first at x0, the second at x1. */
    private static void touch2(MainActivity a, int action, float x0, float x1, float y) {
        // The default PointerProperties id is 0, so only the second pointer needs its id set, to
        // 1.
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pp[1].id = 1;
        pc[0].x = x0;
        pc[1].x = x1;
        pc[0].y = y;
        pc[1].y = y;
        long t = SystemClock.uptimeMillis();
        // Pointer count 2, no meta or button state, precision 1, and device, edge flags, source
        // and flags all 0; the action tells which pointer went down or up.
        a.findViewById(R.id.KartenimageView).dispatchTouchEvent(
                MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    private static void tap(MainActivity a, float[] p) {
        touch(a, MotionEvent.ACTION_DOWN, p[0], p[1]);
        // Down and up on the same spot with no move in between, so the view sees a tap, not a
        // drag.
        touch(a, MotionEvent.ACTION_UP, p[0], p[1]);
        App.idle(a, 0);
    }

    /** Pixels of about the colour (RGB_565 keeps less) within r of p. */
    static int pixels(MainActivity a, float[] p, int r, int colour) {
        Bitmap m = map(a);
        int n = 0;
        // Scans the square from p-r to p+r, clipped to the bitmap, so r is a half-width rather
        // than the radius of a circle.
        for (int x = Math.max(0, (int) p[0] - r); x < Math.min(m.getWidth(), p[0] + r); x++) {
            for (int y = Math.max(0, (int) p[1] - r); y < Math.min(m.getHeight(), p[1] + r); y++) {
                int c = m.getPixel(x, y);
                // Red, green and blue must each differ by less than 12, and alpha is ignored.
                // RGB_565 keeps only 5 or 6 bits per channel, so an exact colour match could miss.
                if (Math.abs((c >> 16 & 255) - (colour >> 16 & 255)) < 12 && Math.abs((c >> 8 & 255) - (colour >> 8 & 255)) < 12
                        && Math.abs((c & 255) - (colour & 255)) < 12) n++;
            }
        }
        return n;
    }

    private static void karte(MainActivity a, int item) {
        // The map menu opens a list dialog whose item index picks the action; the tests below use
        // 0 to reset, 1 to convert the Osm folder and 2 to download.
        Shadows.shadowOf(a).clickMenuItem(R.id.karte);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        App.idle(a, 0);
    }

    private static void redraw(MainActivity a) {
        // A click on the status text makes the activity redraw; false would mean the text has no
        // listener.
        assertTrue(a.findViewById(R.id.StatusRtextView).performClick());
        App.idle(a, 0);
    }

    private static int[] counts(String path) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(App.file(path), "r")) {
            // Reads three big-endian ints after the first 32 bytes of a .dat file; the tests
            // compare them with the numbers of objects in the source file.
            f.seek(32);
            return new int[] {f.readInt(), f.readInt(), f.readInt()};
        }
    }

    @Test
    public void osmReloadConvertsTheOsmFilesAndDrawsTheNearestMap() throws Exception {
        MainActivity a = App.start();
        // File.delete removes only empty folders, so true here also proves that both folders were
        // empty.
        assertTrue(App.file("Bin/x").getParentFile().delete() && App.file("Osm/x").getParentFile().delete());
        karte(a, 1);   // no Osm and no Bin folder: nothing is converted or loaded
        assertEquals(0, App.file("Bin/x").getParentFile().list().length);
        assertEquals(0, (int) App.field(a, "osmpa"));
        Files.copy(Paths.get(OSM), App.file("Osm/rostock.osm").toPath());
        // A second OSM file whose bounds lie about a degree further north and east; it is
        // converted too, but the map drawn is rostock.osm, the nearer one.
        App.write("Osm/fern.osm", " <bounds minlat=\"54.0\" minlon=\"13.0\" maxlat=\"54.1\" maxlon=\"13.1\"/>\n"
                + " <node id=\"1\" lat=\"54.05\" lon=\"13.05\"/>\n");
        karte(a, 1);
        assertTrue(App.file("Bin/fern.dat").exists());
        // One line per named object, with the fields separated by a backslash followed by x.
        List<String> tags = Files.readAllLines(App.file("Bin/rostock.txt").toPath());
        assertEquals(6, tags.size());   // three named points, two named roads, one named building
        assertTrue(tags.get(0).startsWith("Hafencafe\\xMo-Su 09:00-18:00\\xhttps://hafencafe.example/\\x53.928"));
        assertEquals("Lange Strasse\\x\\x", tags.get(3));
        assertEquals(5, counts("Bin/rostock.dat")[0]);   // cafe, bakery, buoy and one for each building
        // Loading the map sets the scale to 100000.
        assertEquals(100000f, (float) App.field(a, "msty"), 0f);
        assertTrue(pixels(a, point(a, 53.9288, 12.3445), 6, 0xff1e88e5) > 40);   // amenity icon
        assertTrue(pixels(a, point(a, 53.9276, 12.3436), 6, 0xff8e24aa) > 40);   // shop icon
        assertTrue(pixels(a, point(a, 53.9304, 12.3482), 6, 0xffc62828) > 40);   // buoy icon
        assertTrue(pixels(a, point(a, 53.9281, 12.3440), 3, 0xffa0a0a0) == 0);   // the road is coloured

        App.click(a, R.id.GPSbutton);
        // Ten fixes at the start point before tapping, which lands on the cafe by the activity's
        // current projection.
        for (int i = 0; i < 10; i++) GpsTest.fix(a, 53.9281, 12.3451, 0f);
        tap(a, point(a, 53.9288, 12.3445));
        // Tapping the cafe opens a dialog with its name as the title and its opening hours as the
        // message.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hafencafe", Shadows.shadowOf(d).getTitle().toString());
        assertEquals("Mo-Su 09:00-18:00", Shadows.shadowOf(d).getMessage().toString());
        // The neutral button starts an activity for the link from the cafe's tag line.
        App.press(a, d, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("https://hafencafe.example/", Shadows.shadowOf(a).getNextStartedActivity().getDataString());
        App.press(a, d, DialogInterface.BUTTON_NEGATIVE);   // "Ziel"
        GpsTest.fix(a, 53.9281, 12.3451, 0f);
        // From 53.9281, 12.3451 to the cafe at 53.9288, 12.3445: 0.0007 degrees north is about 78
        // m, and 0.0006 degrees west at cos 53.93° ≈ 0.59 is about 39 m. That gives about 87 m at
        // roughly 333 degrees, which is NNW.
        assertEquals("NNW / 87m", App.text(a, R.id.RiEntextView));
    }

    @Test
    public void osmDownloadAsksTheServerConvertsAndDrawsAndTellsErrors() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = OverpassStub.start(OSM, 0);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
            App.write("Bin/Dalnonor.ini", "OsmUrl=" + url + "nichts/\r\n");
            MainActivity a = App.start();
            karte(a, 2);   // the server answers 404
            // A failed download shows the error text and leaves the Osm folder empty.
            assertEquals("Netzfehler", App.text(a, R.id.StatusRtextView));
            assertEquals(0, App.file("Osm/x").getParentFile().list().length);

            App.write("Bin/Dalnonor.ini", "OsmUrl=" + url + "\r\n");
            // A new start reads the changed ini.
            a = App.start();
            karte(a, 2);
            assertEquals("Download", App.text(a, R.id.StatusRtextView));
            String osm = new String(Files.readAllBytes(App.file("Osm/N5393E1235.osm").toPath()));
            // N5393E1235 and the bounds fit a box around 53.93 N, 12.35 E: 0.1 degrees of latitude
            // each way gives 53.83 to 54.03, and the minimum longitude 12.15 lies 0.2 degrees
            // west.
            assertTrue(osm, osm.contains("<bounds minlat=\"53.8300000\" minlon=\"12.1500000\" maxlat=\"54.0300000\""));
            assertTrue(osm.contains("<way id=\"103\">") && osm.contains("<tag k=\"name\" v=\"Tonne 12\"/>"));
            assertEquals(6, Files.readAllLines(App.file("Bin/N5393E1235.txt").toPath()).size());
            assertTrue(pixels(a, point(a, 53.9288, 12.3445), 6, 0xff1e88e5) > 40);
        } finally {
            server.stop(0);
        }
        // more than 80000 nodes in the first box: it shrinks by 1.5 until the count fits
        StringBuilder big = new StringBuilder(new String(Files.readAllBytes(Paths.get(OSM))));
        // 80001 extra nodes, all at 53.84, push the first box over the limit.
        for (int i = 0; i < 80001; i++) big.append(" <node id=\"").append(100000 + i).append("\" lat=\"53.84\" lon=\"12.35\"/>\n");
        File bigOsm = App.write("big.osm", big.toString());
        server = OverpassStub.start(bigOsm.getPath(), 0);
        try {
            App.write("Bin/Dalnonor.ini", "OsmUrl=http://127.0.0.1:" + server.getAddress().getPort() + "/api/\r\n");
            // Deleted so the download must write it again.
            App.file("Osm/N5393E1235.osm").delete();
            MainActivity a = App.start();
            karte(a, 2);
            String osm = new String(Files.readAllBytes(App.file("Osm/N5393E1235.osm").toPath()));
            // One shrink by 1.5 gives 53.93 - 0.1/1.5 = 53.8633333 and 12.35 - 0.2/1.5 =
            // 12.2166667.
            assertTrue(osm.contains("<bounds minlat=\"53.8633333\" minlon=\"12.2166667\" maxlat=\"53.9966667\""));
            // 53.84 lies south of the shrunk box, so none of the added nodes may be in the file.
            assertFalse(osm.contains("lat=\"53.84\""));
        } finally {
            server.stop(0);
        }
    }

    /**
     * One waypoint with a name, a description and a sym, plus a two-point route; stored as
     * Osm/default.gpx, it is converted together with any opened file.
     */
    private static final String DEFAULT_GPX = "<gpx>\n"
            + "<wpt lat=\"53.9295\" lon=\"12.3440\">\n<name>Leuchtturm</name>\n<desc>Hoch</desc>\n<sym>Information</sym>\n</wpt>\n"
            + "<rte>\n<rtept lat=\"53.9260\" lon=\"12.3420\"></rtept>\n<rtept lat=\"53.9260\" lon=\"12.3480\"></rtept>\n</rte>\n"
            + "</gpx>\n";

    /** Opens a file of Dalnonor/Routen as a user does: menu, list, OK. */
    private static void open(MainActivity a, String name) {
        // The file menu starts OpenActivity, which App.next builds from the recorded intent.
        Shadows.shadowOf(a).clickMenuItem(R.id.dateiopen);
        OpenActivity o = App.next(a, OpenActivity.class);
        ListView lv = o.findViewById(R.id.dateiListView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Clicks the list entry equal to name; when nothing matches, nothing is chosen.
            if (lv.getAdapter().getItem(i).equals(name)) Shadows.shadowOf(lv).performItemClick(i);
        }
        // OK must have a click listener.
        assertTrue(o.findViewById(R.id.openokButton).performClick());
    }

    @Test
    public void openGpxConvertsDefaultAndChosenFileAndDrawsRoutesTracksAndPins() throws Exception {
        App.write("Osm/default.gpx", DEFAULT_GPX);
        App.write("Routen/tour.gpx", "<gpx>\n<trk>\n<trkseg>\n"
                + "<trkpt lat=\"53.9300\" lon=\"12.3420\"></trkpt>\n<trkpt lat=\"53.9300\" lon=\"12.3480\"></trkpt>\n"
                + "</trkseg>\n</trk>\n"
                + "<wpt lat=\"53.9270\" lon=\"12.3462\">\n<name>Hafenbild</name>\n<link href=\"https://fotos.example/hafen.png\"/>\n"
                + "<sym>Foto</sym>\n</wpt>\n</gpx>\n");
        Files.copy(Paths.get(OSM), App.file("Osm/rostock.osm").toPath());
        MainActivity a = App.start();
        karte(a, 1);   // map objects and pins answer taps only while a map is loaded
        open(a, "tour.gpx");
        redraw(a);   // the click starts the Gpx task
        List<String> tags = Files.readAllLines(App.file("Bin/Gpx.txt").toPath());
        assertEquals(2, tags.size());   // default.gpx first, then the chosen file
        assertTrue(tags.get(0).startsWith("Leuchtturm\\xHoch\\x\\x53.929"));
        assertTrue(tags.get(1).startsWith("Hafenbild\\x\\xhttps://fotos.example/hafen.png\\x53.92"));
        assertEquals(List.of(2, 3, 4), List.of(counts("Bin/Gpx.dat")[0], counts("Bin/Gpx.dat")[1], counts("Bin/Gpx.dat")[2]));
        redraw(a);   // the next drawing loads them
        // Midway along the route, between 12.3420 and 12.3480 at 53.9260.
        assertTrue(pixels(a, point(a, 53.9260, 12.3450), 4, MainActivity.clgpxroute) > 20);
        // Midway along the track from tour.gpx, at 53.9300.
        assertTrue(pixels(a, point(a, 53.9300, 12.3450), 4, MainActivity.clgpxtrack) > 10);
        float[] pin = point(a, 53.9270, 12.3462);
        assertTrue(pixels(a, new float[] {pin[0] - 14, pin[1] - 10}, 6, 0xff000000) > 60);   // camera icon
        float[] info = point(a, 53.9295, 12.3440);
        // The info icon is looked for 2 px left of and 10 px above the waypoint.
        assertTrue(pixels(a, new float[] {info[0] - 2, info[1] - 10}, 6, 0xff00acc1) > 60);   // info icon
        tap(a, pin);   // a pin with a picture link opens it
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("https://fotos.example/hafen.png", web.getDataString());
        tap(a, info);
        // A pin without a link opens a dialog titled with the waypoint's name.
        assertEquals("Leuchtturm", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void openKmlReadsTuplesOnTheTagLineSeveralOnALineAndWithoutAltitude() throws Exception {
        // Kran has its tuple on the tag line; Weg has two tuples on one line and a third without
        // altitude; Boje has its tuple on a line of its own.
        App.write("Routen/weg.kml", "<kml>\n<Placemark>\n<name>Kran</name>\n<Point>\n<coordinates>12.3460,53.9275,0</coordinates>\n"
                + "</Point>\n</Placemark>\n<Placemark>\n<name>Weg</name>\n<LineString>\n<coordinates>\n"
                + "12.3420,53.9290,0 12.3430,53.9291,0\n12.3440,53.9292\n</coordinates>\n</LineString>\n</Placemark>\n"
                + "<Placemark>\n<name>Boje</name>\n<Point>\n<coordinates>\n12.3450,53.9280\n</coordinates>\n</Point>\n</Placemark>\n</kml>\n");
        MainActivity a = App.start();
        open(a, "weg.kml");
        redraw(a);
        // Only the two Points, Kran and Boje, have tag lines; the LineString Weg has none.
        List<String> tags = Files.readAllLines(App.file("Bin/Gpx.txt").toPath());
        assertEquals(2, tags.size());
        assertTrue(tags.get(0).startsWith("Kran\\x\\x\\x53.927"));
        assertTrue(tags.get(1).startsWith("Boje\\x\\x\\x53.928"));
        assertEquals(List.of(2, 4, 0), List.of(counts("Bin/Gpx.dat")[0], counts("Bin/Gpx.dat")[1], counts("Bin/Gpx.dat")[2]));
        redraw(a);
        float[] kran = point(a, 53.9275, 12.3460);
        assertTrue(pixels(a, new float[] {kran[0] - 2, kran[1] - 10}, 6, 0xff00acc1) > 60);   // infopin
    }

    /**
     * Two layers, each starting with a Layer= line and followed by lon;lat;value lines; the
     * contour layer ends with Ende.
     */
    private static final String XYZ = "Layer=DEPCNT\n12.3430;53.9285;5\n12.3450;53.9286;5\n12.3470;53.9287;5\nEnde\n"
            + "Layer=SOUNDG\n12.3440;53.9270;7.5\n12.3460;53.9295;3.2\n";

    @Test
    public void openXyzConvertsSoundingsAndContoursOnce() throws Exception {
        App.write("Routen/tiefe.xyz", XYZ);
        MainActivity a = App.start();
        open(a, "tiefe.xyz");
        redraw(a);
        // The open flag is cleared after the conversion, and the file is turned into Xyz.dat
        // alone.
        assertFalse(MainActivity.xyzoeffnen);
        assertFalse(App.file("Bin/Gpx.dat").exists());
        assertEquals(List.of(2, 4), List.of(counts("Bin/Xyz.dat")[0], counts("Bin/Xyz.dat")[1]));
        redraw(a);
        // The middle contour point, 12.3450;53.9286, must be drawn grey.
        assertTrue(pixels(a, point(a, 53.9286, 12.3450), 3, 0xff888888) > 5);   // depth contour
        assertTrue(pixels(a, point(a, 53.9270, 12.3440), 14, 0xff000000) > 10);   // "7.5"
    }

    @Test
    public void resetDropsTrackAndOpenedFilesAndRebuildsGpxAndXyz() throws Exception {
        App.write("Osm/default.gpx", DEFAULT_GPX);
        App.write("Routen/tiefe.xyz", XYZ);
        App.write("Routen/weg.gpx", "<gpx>\n<wpt lat=\"53.9270\" lon=\"12.3462\">\n<name>Boje</name>\n</wpt>\n</gpx>\n");
        MainActivity a = App.start();
        open(a, "tiefe.xyz");
        redraw(a);
        open(a, "weg.gpx");
        redraw(a);
        assertEquals(2, counts("Bin/Gpx.dat")[0]);
        App.click(a, R.id.GPSbutton);
        GpsTest.fix(a, 53.9281, 12.3451, 0f);
        GpsTest.fix(a, 53.9282, 12.3451, 0f);
        // Item 0 drops the logged fixes, forgets the opened file names and rebuilds Gpx.dat and
        // Xyz.dat at once; loading them waits for the next redraw.
        karte(a, 0);
        assertEquals(0, (int) App.field(a, "tpa"));
        assertEquals("", MainActivity.dnamegpx + MainActivity.dnamexyz);
        assertEquals(1, counts("Bin/Gpx.dat")[0]);   // default.gpx alone
        assertEquals(0, App.file("Bin/Xyz.dat").length());   // no xyz file: nothing to show
        redraw(a);
        // After the redraw only default.gpx is loaded, and no XYZ data.
        assertEquals(1, (int) App.field(a, "gpxpa"));
        assertEquals(0, (int) App.field(a, "xyzla"));
    }

    @Test
    public void mapZoomsPansPinchesTurnsAndRecentres() throws Exception {
        MainActivity a = App.start();
        // Doubling stops at the first value not below 2000000, so the extra clicks leave 3200000.
        for (int i = 0; i < 8; i++) App.click(a, R.id.ZoomInbutton);
        assertEquals(3200000f, (float) App.field(a, "msty"), 0f);   // doubles while below 2000000
        // 3200000 halved 15 times is 97.65625, the first value not above 100; further clicks
        // change nothing.
        for (int i = 0; i < 20; i++) App.click(a, R.id.ZoomOutbutton);
        assertEquals(97.65625f, (float) App.field(a, "msty"), 0f);   // halves while above 100
        // 97.65625 × 2^9 = 50000.
        for (int i = 0; i < 9; i++) App.click(a, R.id.ZoomInbutton);
        assertEquals(50000f, (float) App.field(a, "msty"), 0f);

        touch(a, MotionEvent.ACTION_DOWN, 200, 300);
        touch(a, MotionEvent.ACTION_UP, 200, 400);   // drag 100 px down: the map moves north
        assertEquals(53.9281f + 0.002f, (float) App.field(a, "hwmi"), 1e-5f);

        touch(a, MotionEvent.ACTION_DOWN, 100, 300);
        // The second finger goes down, 200 px from the first.
        touch2(a, MotionEvent.ACTION_POINTER_2_DOWN, 100, 300, 300);
        touch2(a, MotionEvent.ACTION_POINTER_2_UP, 180, 220, 300);
        // The fingers end 40 px apart, yet the scale halves only once, to 25000.
        touch(a, MotionEvent.ACTION_UP, 180, 300);   // fingers closer: zoom out
        assertEquals(25000f, (float) App.field(a, "msty"), 0f);
        touch(a, MotionEvent.ACTION_DOWN, 140, 300);
        touch2(a, MotionEvent.ACTION_POINTER_2_DOWN, 140, 260, 300);
        touch2(a, MotionEvent.ACTION_POINTER_1_UP, 60, 340, 300);   // the first finger lifts first
        // The fingers start 120 px apart and end 280 px apart, so the scale doubles back to 50000.
        touch(a, MotionEvent.ACTION_UP, 340, 300);   // fingers apart: zoom in
        assertEquals(50000f, (float) App.field(a, "msty"), 0f);

        Bitmap m = map(a);
        tap(a, new float[] {m.getWidth() - 30, 30});   // top right corner: north up
        assertTrue((boolean) App.field(a, "nordein"));

        App.click(a, R.id.GPSbutton);
        for (int i = 0; i < 3; i++) GpsTest.fix(a, 53.9300, 12.3500, 2f);   // heading east
        // The status text re-centres on the last fix and turns the map to its course; 90 degrees
        // is stored in head as π/2.
        App.click(a, R.id.StatusLtextView);
        assertEquals(53.93f, (float) App.field(a, "hwmi"), 1e-6f);
        assertEquals(Math.PI / 2, (double) App.field(a, "head"), 1e-6);
        GpsTest.fix(a, 53.9310, 12.3500, 0f);   // standing: no valid course
        App.click(a, R.id.KuGetextView);   // re-centres with the heading, here north up
        assertEquals(53.931f, (float) App.field(a, "hwmi"), 1e-6f);
        assertEquals(0.0, (double) App.field(a, "head"), 0.0);
    }

    @Test
    public void aTapBesideTwoObjectsPicksTheNearerOne() throws Exception {
        MainActivity a = App.start();
        // kchk is indexed [x][y]; every cell is set to -2 first, then two cells on row 300 get the
        // indexes 7 and 9.
        short[][] kchk = (short[][]) App.field(a, "kchk");
        for (short[] column : kchk) java.util.Arrays.fill(column, (short) -2);
        kchk[200 - 25][300] = 7;   // 25 px to the left
        kchk[200 + 35][300] = 9;   // 35 px to the right
        java.lang.reflect.Field loaded = MainActivity.class.getDeclaredField("osmpa");
        loaded.setAccessible(true);
        loaded.setInt(a, 1);   // as with a map loaded
        Method getindex = MainActivity.class.getDeclaredMethod("getindex", int.class, int.class);
        getindex.setAccessible(true);
        // From x = 200, the object 25 px to the left wins over the one 35 px to the right.
        assertEquals(7, getindex.invoke(a, 200, 300));
    }
}
