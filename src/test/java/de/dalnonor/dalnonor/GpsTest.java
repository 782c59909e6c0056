/*
 * Checks the GPS side of MainActivity from end to end. fix() feeds positions through the shadow
 * location manager, one second apart. Each test then reads the screen texts, the drawn map, the
 * rewritten ini, the track and waypoint files or the UDP packets. Tests that set a time zone rely
 * on zoneBack() to restore it, because the default zone is shared by the whole JVM. The sandbox
 * records started services but does not run them, so the log test builds GpstrackService itself
 * from the recorded intent.
 */
package de.dalnonor.dalnonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.TimeZone;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsTest {

    /**
     * Fix time in epoch milliseconds; it only ever grows, so every fix in a run is later than the
     * one before.
     */
    private static long time = 1700000000000L;
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void zoneBack() {
        TimeZone.setDefault(ZONE);
    }

    /** One GPS fix, a second after the last one, as the location manager hands it on. */
    static void fix(MainActivity a, double lat, double lon, float speed) {
        time += 1000;
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAltitude(12.4);
        l.setBearing(90f);
        l.setSpeed(speed);
        l.setAccuracy(5f);
        l.setTime(time);
        // Taken from the sandbox clock, so the fix carries the same elapsed time the app sees.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Hands the location to the listeners registered on the shadow location manager; the
        // second of idle after it lets the activity's timers tick.
        Shadows.shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        App.idle(a, 1);
    }

    private static File firstFile(String prefix) {
        // Tracks/x only names the folder, and file() creates it, so listFiles never gets a missing
        // folder; waypoint files land in the same folder.
        File[] f = App.file("Tracks/x").getParentFile().listFiles((d, n) -> n.startsWith(prefix));
        // Null when no file has the prefix.
        return f.length > 0 ? f[0] : null;
    }

    @Test
    public void gpsShowsFixesTrackAndTargetFollowsTheMapAndStoresTheSettings() throws Exception {
        // Start position that MainActivity reads from the ini when it starts.
        App.write("Bin/Dalnonor.ini", "Lat=54.0\r\nLon=12.0\r\n");
        MainActivity a = App.start();
        App.click(a, R.id.GPSbutton);
        assertEquals("GPS ein / LOG aus", App.text(a, R.id.GPStextView));
        assertTrue(a.findViewById(R.id.Logbutton).isEnabled());
        // The wake lock taken when GPS goes on; it must stay held until GPS goes off.
        PowerManager.WakeLock wl = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wl.isHeld());
        for (int i = 0; i < 10; i++) {
            if (i == 9) Thread.sleep(3100);   // the map follows 3 s (wall clock) after the last drawing
            fix(a, 53.9281, 12.3451, 0f);   // the start point is the tenth fix
        }
        assertEquals(53.9281f, (float) App.field(a, "hwmi"), 1e-6f);   // the map follows after ten fixes
        fix(a, 53.9291, 12.3451, 2f);
        // One fix 0.001 degrees north at 2 m/s. 53.9291 gives 53 degrees and 0.9291 × 60 = 55.746
        // minutes. 12.3451 gives 0.3451 × 60 = 20.706 minutes. 2 m/s × 3.6 = 7.2 km/h. The 0.001
        // degrees back to the start point are about 111 m due south.
        assertEquals("53:55.746 N / 012:20.706 E", App.text(a, R.id.LaLotextView));
        assertEquals("12m", App.text(a, R.id.HoehetextView));
        assertEquals("090.0Grad / 07.2km/h ", App.text(a, R.id.KuGetextView));
        assertEquals("  S / 111m", App.text(a, R.id.RiEntextView));   // back to the start point
        App.click(a, R.id.GPStextView);   // re-centres and redraws
        Bitmap map = MapTest.map(a);
        // Counts pixels of exactly the track colour over the whole bitmap; more than 50 means a
        // line was drawn.
        int track = 0;
        for (int x = 0; x < map.getWidth(); x++) {
            for (int y = 0; y < map.getHeight(); y++) {
                if (map.getPixel(x, y) == MainActivity.cltrack) track++;
            }
        }
        assertTrue("own track drawn", track > 50);
        // onKeyDown returns true when the activity handles the back key itself.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        App.click(a, R.id.GPSbutton);
        assertEquals("GPS aus", App.text(a, R.id.GPStextView));
        assertFalse(wl.isHeld());
        // Switching GPS off rewrites the ini with CRLF line ends, taking the last fix as the start
        // position.
        String ini = new String(Files.readAllBytes(App.file("Bin/Dalnonor.ini").toPath()));
        assertTrue(ini, ini.startsWith("Lat=53.9291\r\nLon=12.3451\r\nMst="));
        // -65281 is cltrack, 0xffff00ff as set in App.start(), read as a signed int; UDPIP is
        // written even though the ini given at the start had no such line.
        assertTrue(ini, ini.contains("ClTrack=-65281\r\n") && ini.contains("UDPIP=255.255.255.255\r\n"));
        // A fresh start reads the ini just written, so its map centre is the last fix.
        assertEquals(53.9291f, (float) App.field(App.start(), "hwmi"), 1e-6f);
    }

    @Test
    public void withoutGpsProviderLogAndSaveStayOff() {
        MainActivity a = App.start();
        // With the GPS provider off, the button must report no GPS and keep Log and Save disabled.
        Shadows.shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        App.click(a, R.id.GPSbutton);
        assertEquals("Kein GPS", App.text(a, R.id.GPStextView));
        assertFalse(a.findViewById(R.id.Logbutton).isEnabled());
        assertFalse(a.findViewById(R.id.Savebutton).isEnabled());
    }

    @Test
    public void logWritesAValidTrackAtTheChosenInterval() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));   // GPX times are UTC all the same
        MainActivity a = App.start();
        // App.start() resets logzeit to 9500, so the interval must be set after it.
        MainActivity.logzeit = 1500;   // "2 s" in the options
        App.click(a, R.id.GPSbutton);
        App.click(a, R.id.Logbutton);
        // The Log button only records the service intent; the service is built and started here
        // from that intent, with flags 0 and start id 1.
        Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<GpstrackService> service = Robolectric.buildService(GpstrackService.class, start)
                .create().startCommand(0, 1);
        // A foreground service must post a notification; both its id and its channel are checked.
        assertEquals(GpstrackService.NOTIFICATION_ID, Shadows.shadowOf(service.get()).getLastForegroundNotificationId());
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("channel_01"));
        // Time of the next fix, which is the first one logged.
        long first = time + 1000;
        for (int i = 0; i < 5; i++) {
            fix(a, 53.9281 + i * 0.0001, 12.3451, 2f);
        }
        App.click(a, R.id.Logbutton);
        App.press(a, null, DialogInterface.BUTTON_NEGATIVE);   // "Nein": logging goes on
        // Null means no stopService followed the answer Nein.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        App.click(a, R.id.Logbutton);
        App.press(a, null, DialogInterface.BUTTON_POSITIVE);   // "Ja"
        assertNotNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        service.destroy();
        assertEquals("GPS ein / LOG aus", App.text(a, R.id.GPStextView));

        // Without a track file firstFile gives null, and the name check below then fails with an
        // exception.
        File tr = firstFile("Tr");
        assertTrue(tr.getName().matches("Tr\\d{12}\\.gpx"));
        Document gpx = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(tr);
        // Fixes come one second apart and the interval is 1500 ms, so of the five fixes only every
        // second one is written.
        assertEquals(3, gpx.getElementsByTagName("trkpt").getLength());   // fixes at 0, 2 and 4 s
        // Latitude is written with seven decimals.
        assertEquals("53.9281000", gpx.getDocumentElement().getElementsByTagName("trkpt").item(0)
                .getAttributes().getNamedItem("lat").getNodeValue());
        assertEquals("12.4", gpx.getElementsByTagName("ele").item(0).getTextContent());
        // Instant.toString is ISO-8601 in UTC, so a match shows that the Berlin zone set above did
        // not shift the time.
        assertEquals(Instant.ofEpochMilli(first).toString(), gpx.getElementsByTagName("time").item(0).getTextContent());
        // Bearing 90 and speed 2 come straight from fix().
        assertEquals("course=90.0 speed=2.0", gpx.getElementsByTagName("desc").item(0).getTextContent());
    }

    @Test
    public void saveWritesAnEscapedWaypointAndDrawsIt() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));   // the fix time is written in UTC
        MainActivity a = App.start();
        App.click(a, R.id.GPSbutton);
        fix(a, 53.9281, 12.3451, 0f);
        App.click(a, R.id.Savebutton);
        App.press(a, null, DialogInterface.BUTTON_POSITIVE);   // an empty name saves nothing
        assertNull(firstFile("Wp"));
        // Opens the name dialog again; the dialog's view is the name field filled in below.
        App.click(a, R.id.Savebutton);
        ((EditText) Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Hafen <1> & Co");
        App.press(a, null, DialogInterface.BUTTON_POSITIVE);
        String wp = new String(Files.readAllBytes(firstFile("Wp").toPath()), StandardCharsets.UTF_8);
        assertTrue(wp, wp.contains(" <wpt lat=\"53.9281000\" lon=\"12.3451000\">"));
        // <, > and & in the name must be written as XML entities, or the file would not parse.
        assertTrue(wp, wp.contains("<name>Hafen &lt;1&gt; &amp; Co</name>"));
        // The waypoint's time is that of the last fix, written in UTC.
        assertTrue(wp, wp.contains("<time>" + Instant.ofEpochMilli(time) + "</time>"));
        assertEquals("Save", App.text(a, R.id.StatusRtextView));
        // A second waypoint, 0.0005 degrees further north, whose name starts with Foto; the test
        // expects it drawn as a camera.
        fix(a, 53.9286, 12.3451, 0f);
        App.click(a, R.id.Savebutton);
        ((EditText) Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Foto Mole");
        App.press(a, null, DialogInterface.BUTTON_POSITIVE);
        App.click(a, R.id.ZoomInbutton);   // the next drawing shows both
        assertTrue(MapTest.pixels(a, MapTest.point(a, 53.9281, 12.3451), 5, 0xff000000) > 40);   // dot
        float[] foto = MapTest.point(a, 53.9286, 12.3451);
        // The camera is looked for 14 px left of and 10 px above the point, within 8 px.
        assertTrue(MapTest.pixels(a, new float[] {foto[0] - 14, foto[1] - 10}, 8, 0xff000000) > 200);   // camera
    }

    @Test
    public void fixesGoOutAsNmeaOverUdp() throws Exception {
        // UDPIP aims the NMEA output at the loopback socket opened below.
        App.write("Bin/Dalnonor.ini", "UDPIP=127.0.0.1\r\n");
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));   // NMEA times are UTC all the same
        // Bound before the app starts, so no packet is sent to a closed port; the 5 s timeout
        // makes a missing packet fail the test instead of hanging it.
        try (DatagramSocket in = new DatagramSocket(10110, InetAddress.getByName("127.0.0.1"))) {
            in.setSoTimeout(5000);
            MainActivity a = App.start();
            // Set after start(), because start() resets it to false.
            MainActivity.udpein = true;   // switched on in the options
            App.click(a, R.id.GPSbutton);
            // One fix north and one south of the equator, to check the hemisphere letter.
            for (double lat : new double[] {53.9281, -33.5}) {
                fix(a, lat, 12.3451, 2f);
                DatagramPacket p = new DatagramPacket(new byte[200], 200);
                in.receive(p);
                String s = new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII);
                // In Instant.toString the characters 11 to 19 are HH:MM:SS in UTC; with the colons
                // removed they must equal the sentence time hhmmss.
                assertTrue(s, s.startsWith("$GPRMC," + Instant.ofEpochMilli(time).toString().substring(11, 19).replace(":", "")));
                // 53.9281 gives 53 degrees and 0.9281 × 60 = 55.686 minutes, written as
                // ddmm.mmmmm; -33.5 gives 33 degrees 30 minutes with S.
                assertTrue(s, s.contains(lat > 0 ? ",A,5355.68600,N,01220.70600,E,04.0,090.0," : ",A,3330.00000,S,"));
                int x = 0;
                // The checksum is the XOR of every character between $ and *, printed as two
                // upper-case hex digits.
                for (char c : s.substring(1, s.indexOf('*')).toCharArray()) x ^= c;
                assertEquals(String.format("%02X", x), s.substring(s.indexOf('*') + 1));
            }
        }
    }

    @Test
    public void timeTextShowsAndHidesTheClockAndCountsWhileGpsIsOn() {
        MainActivity a = App.start();
        App.click(a, R.id.GPSbutton);
        // Three seconds of looper time; the pattern accepts a count of one to three seconds.
        App.idle(a, 3);
        assertTrue(App.text(a, R.id.ZeitRtextView).matches("00:00:0[1-3]"));
        // Each click on the counter toggles whether the clock text is shown.
        App.click(a, R.id.ZeitRtextView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ZeittextView).getVisibility());
        App.click(a, R.id.ZeitRtextView);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ZeittextView).getVisibility());
    }
}
