/*
 * Records GPS fixes into a GPX track file while running as a foreground service with an ongoing
 * notification. onCreate prepares the notification channel, the location listener, a partial wake
 * lock, the output folder and a logging timer. onStartCommand opens a file named after the current
 * minute, writes the GPX header and an open track segment, then requests GPS updates and sets the
 * static flag gpstrackein. Each fix goes into the in-memory point table tpl; a track point is
 * written only once the fix time passes loganf, and the writer is flushed every 60 points.
 * onDestroy closes the segment, track and root elements only when gpstrackein is still true.
 */
package de.dalnonor.dalnonor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GpstrackService extends Service {

    private final String TAG = "Dalnonor-GpsTrack";
    /**
     * Static, so its value outlives a service instance; it is true only between a successful start
     * and a successful close in onDestroy, and it guards every write to gpxlogwr.
     */
    static Boolean gpstrackein = false;
    private PowerManager.WakeLock wlgpstrackein;
    private CountDownTimer cdt;
    private LocationManager locman;
    private LocationListener loclist;
    /**
     * Minimum gap in fix time between two written points; each written point sets loganf to its
     * fix time plus this value.
     */
    static double logzeit = 10000.0; // in ms
    /**
     * Rows of [latitude, longitude] as float for every fix received, whether or not it was written
     * to the file; tpa is the next row to fill.
     */
    static float[][] tpl = new float[100000][2]; // letzte Trackpunkte
    static int tpa = 0; // Anzahl der Trackpunkte
    private FileWriter gpxlogwr; // Auf gpxlogwr wird in OnLocationChanged zugegriffen
    private String pname = ""; // Pfadname Aufzeichnungsdateien
    /**
     * Counts down once per written point and is reset to 60 after each flush.
     */
    private int savezeit = 60; // nach wie vielen Schreibvorgängen die Datei geflusht wird

    private static final String CHANNEL_ID = "channel_01";
    private static final String CHANNEL_NAME = "dalnonor_01";
    private static Notification benachrichtigung;
    static final int NOTIFICATION_ID = 10000;


    //--------------------------------------------------------------------------------------------------
    private DecimalFormat df1p1 = new DecimalFormat("0.0");
    /**
     * DecimalFormat uses the default locale, so a comma separator is turned into the dot GPX
     * needs, e.g. 12.34 gives "12.3".
     */
    private String formatOneDecimal(double wert) {
        return df1p1.format(wert).replace(',', '.');
    }

    private DecimalFormat df1p7 = new DecimalFormat("0.0000000");
    /**
     * Seven decimals wrapped in quotes for use as an XML attribute value, e.g. 48.12345678 gives
     * "\"48.1234568\"".
     */
    private String formatQuotedCoordinate(double wert) {
        return "\""  + df1p7.format(wert).replace(',', '.') + "\"";
    }

    /**
     * Starts at 0, so the first fix after tracking starts is always written.
     */
    private double loganf = 0.0;

    // Die Formate werden einmal angelegt und beim Formatieren wiederverwendet.
    private SimpleDateFormat sdfdat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);

    /**
     * "Tr" plus twelve digits from year to minute in the device's zone; two starts within the same
     * minute get the same name and FileWriter truncates the earlier file.
     */
    private String dateinamegpx() {
        Date date = new Date();
        return "Tr" + sdfdat.format(date) + ".gpx";
    }

    private SimpleDateFormat sdfdiso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private SimpleDateFormat sdftiso = new SimpleDateFormat("HH:mm:ss", Locale.US);

    /**
     * Input is ms since the epoch. Date and time are joined by "T" and given in UTC (onCreate sets
     * the formats' zone), as the appended "Z" says.
     */
    private String datumzeitiso(double zeit) {
        return sdfdiso.format(zeit) + "T" + sdftiso.format(zeit) +  "Z";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service can only be used through start and stop.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        // Instanzen erzeugen Klassen und Ortungsmanager
        NotificationManager notificationManager;
        // alternative z. Toast nur dauerhafte Notification
        // bei Android O Channel in Notification einbauen
        NotificationChannel channel;
        int wichtigkeit;
        // Both ISO formats must be in UTC before any fix is formatted, as datumzeitiso appends
        // "Z".
        sdfdiso.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdftiso.setTimeZone(TimeZone.getTimeZone("UTC"));
        wichtigkeit =  NotificationManager.IMPORTANCE_HIGH;

        // The channel has to exist before a notification using CHANNEL_ID is shown through
        // startForeground.
        channel = new NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                wichtigkeit
        );
        channel.setLightColor(Color.BLUE);  // Nur Android O
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        // Benachrichtigung bauen
        NotificationCompat.Builder bnwb = new NotificationCompat.Builder(this, CHANNEL_ID);
        String kpl = "Der Standort wird fortlaufend aufgezeichnet";
        bnwb.setOngoing(true)
               .setContentTitle("Achtung")
               .setContentText(kpl)
               .setOngoing(true)
               .setPriority(NotificationCompat.PRIORITY_HIGH)
               .setCategory(Notification.CATEGORY_SERVICE)     // wegen in Hintergrund
               .setSmallIcon(R.mipmap.ic_launcher)
               .setChannelId(CHANNEL_ID);

        // Kept in a static field and handed to startForeground in onStartCommand.
        benachrichtigung = bnwb.build();

        loclist = new myLocationListener();
        locman = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Wakelock für die CPU
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; it is only acquired once
        // tracking starts.
        wlgpstrackein = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "metassineu:cpuan");

        // If storage is missing or not writable, pname stays empty and the track file path is the
        // bare file name.
        File pf = Environment.getExternalStorageDirectory();
        if (pf.exists() && pf.canWrite()) {
            pname = pf.getAbsolutePath() + File.separator + "Dalnonor" + File.separator + "Tracks" +
                    File.separator;
        }
        Log.i(TAG, "Create Gpstrack-Service " + pname);

        // Anlegen des Timers
        cdt = new CountDownTimer(2000000000, 10000) {

            public void onTick(long millisUntilFinished) {
                Log.i(TAG, "Timer tickt");
            }

            public void onFinish() {
                Log.i(TAG, "Timer finish");
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i(TAG, "Service started");

        // Service im Vordergrund
        startForeground(NOTIFICATION_ID, benachrichtigung);

        if (locman.isProviderEnabled(LocationManager.GPS_PROVIDER)) {  //GPS da
            try {
                File schreibdatei;
                String dateigpx = dateinamegpx();
                String pgpx = pname + dateigpx;
                schreibdatei = new File(pgpx);
                // FileWriter creates or truncates the file; if the Tracks folder does not exist
                // this throws into the catch below.
                gpxlogwr = new FileWriter(schreibdatei);

                gpxlogwr.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\r\n");
                gpxlogwr.write("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\"\r\n");
                gpxlogwr.write("     version=\"1.1\" creator=\"Mein Tracking Assistent www.gpstrack.example\"\r\n");
                gpxlogwr.write("     xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n");
                gpxlogwr.write("     xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 " +
                        "http://www.topografix.com/GPX/1/1/gpx.xsd\">\r\n");
                gpxlogwr.write(" <metadata>\r\n");
                // dateinamegpx is called again here, so if the minute changed since the file was
                // named, the metadata name differs from the file name.
                String zeile = "  <name>" + dateinamegpx() + "</name>\r\n" ;
                gpxlogwr.write(zeile);
                gpxlogwr.write(" </metadata>\r\n");
                gpxlogwr.write(" <trk>\r\n");
                gpxlogwr.write("  <trkseg>\r\n");

                // 120 * 60 * 1000 = 7,200,000 ms; after two hours the lock lapses even if tracking
                // goes on.
                wlgpstrackein.acquire(120 * 60 * 1000);
                // GPS-Aufzeichnung starten beim Location Manager mit Listener

                locman.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.0f, loclist);
                // Set only after the header is written and updates are requested; from here on the
                // listener writes points.
                gpstrackein = true;  // Track ist eingeschaltet
                Log.i(TAG, "Start Gpstrack-Service");
                cdt.start();

            } catch (Exception e) {
                // Any failure opening the file, writing the header or registering updates ends
                // here. gpstrackein stays false, so no points are written; what was taken is
                // given back here, as onDestroy skips teardown, and the service stops.
                Log.e(TAG, "Speichern fehgeschlagen");
                if (wlgpstrackein.isHeld()) wlgpstrackein.release();
                try { if (gpxlogwr != null) gpxlogwr.close(); } catch (Exception e1) { }
                stopSelf();
            }
        } else {
            Log.i(TAG, "Kein GPS");
        }
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY;
    } // Ende Onstart


    @Override
    public void onDestroy() {
        // Timer Stoppen
        if (gpstrackein) {
            // Updates are removed before the closing tags are written, so no track point can land
            // after </gpx>.
            cdt.cancel();
            // Aufzeichnung abschalten
            locman.removeUpdates(loclist);
            // Der Wakelock kann nach Ablauf seiner Zeit schon freigegeben sein
            if (wlgpstrackein.isHeld()) {
                wlgpstrackein.release();
            }
            try {
                gpxlogwr.write("  </trkseg>\r\n");
                gpxlogwr.write(" </trk>\r\n");
                gpxlogwr.write("</gpx>");
                gpxlogwr.flush();
                gpxlogwr.close();
                // Only reset when the closing tags were written and the file closed without error.
                gpstrackein = false;  // Track aufgezeichnet ist aus
            } catch (Exception e) {
                Log.e(TAG, "Speichern fehgeschlagen");
            }
        }
        Log.i(TAG, "Ende Gpstrack-Service");
    }


    class myLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            String stzeitiso;

            // Fix time in ms since the epoch; it drives both the write throttle and the <time>
            // value.
            double zeit = loc.getTime();
            double wgb  = loc.getLatitude();
            double wgl  = loc.getLongitude();
            double hoehe = loc.getAltitude();
            double cours = loc.getBearing();
            double speed = loc.getSpeed();
            // Stored before the throttle and without checking gpstrackein, so tpl holds every fix.
            tpl[tpa][0] = (float) wgb;
            tpl[tpa][1] = (float) wgl;
            // tpa stops at 99999, so once the table is full each new fix overwrites the last row.
            if (tpa < 99999) tpa++;
            boolean loggen = false;  // Ob gespeichert werden muss
            // Die Genauigkeit wird nach der Scheibzeit begrenzt
            if (gpstrackein && zeit > loganf) {
                loggen = true;
            }
            if (loggen) {
                try {
                    String zeile;
                    zeile = "   <trkpt lat=" + formatQuotedCoordinate(wgb) + " lon=" + formatQuotedCoordinate(wgl) + ">\r\n";
                    gpxlogwr.write(zeile);
                    zeile = "    <ele>" + formatOneDecimal(hoehe) + "</ele>\r\n";
                    gpxlogwr.write(zeile);
                    stzeitiso = datumzeitiso(zeit);
                    zeile =  "    <time>" + stzeitiso + "</time>\r\n" ;
                    gpxlogwr.write(zeile);
                    // getSpeed is in m/s; course and speed are added as a description only above
                    // 0.4 m/s.
                    if (speed > 0.4) {
                        zeile =  "    <desc>course=" + formatOneDecimal(cours) + " speed=" + formatOneDecimal(speed) + "</desc>\r\n" ;
                        gpxlogwr.write(zeile);
                    }
                        gpxlogwr.write("   </trkpt>\r\n");
                        Log.i(TAG, "Punkt gepeichert");
                        // Reached only if every line of the point was written; after an exception
                        // loganf is unchanged and the next fix is tried.
                        loganf = zeit + logzeit;
                        savezeit--;
                        // With points about 10 s apart, 60 points means a flush roughly every 600
                        // s; later points reach the file only at the next flush or in onDestroy.
                        if (savezeit < 1) {
                            gpxlogwr.flush();
                            savezeit = 60;
                            Log.i(TAG, "Trackdatei flush");
                        }
                    }
                catch (Exception e) {
                    Log.e(TAG, "Fehler beim Punkt speichern");
                }
            }

        }
        @Override
        public void onProviderDisabled(String str) {
            Log.i(TAG, "GPS aus");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i(TAG, "GPS ein");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Segmentwechsel
            if (gpstrackein) {
                try {
                    gpxlogwr.write("  </trkseg>\r\n");
                    gpxlogwr.write("  <trkseg>\r\n");
                }
                catch(Exception e) {
                    Log.e(TAG, "Fehler beim Statuswechsel speichern");
                }

            }
            Log.i(TAG, "GPS Statuswecksel");
        }
    }


}
