package de.dalnonor.dalnonor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Activity that reads GPX/KML and XYZ text files on background tasks and writes them as binary
 * .dat files into the pnamebin folder.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {
    static String dnamekml = "";
    static String dnamegpx = "";
    /**
     * gpxladen and gpxladezeichne are cleared when a Gpx task starts and set when it ends, so they
     * read false while a load is running. gpxladen starts true, so before any load it reads as
     * idle.
     */
    static boolean gpxoeffnen, gpxladen = true, gpxladezeichne;
    private TextView statusrtv;
    private float[][] gpxp;
    private short[][] gpxpx;
    private float[][] osmp;
    private short[][] osmpx;
    private String pnamebin;
    private String pnameosm1;
    private DecimalFormat df3;
    private DecimalFormat df1p7;
    private ArrayList<String> gpxtag;
    private ArrayList<String> osmtag;
    /**
     * Builds Gpx.dat (bounds, waypoints, routes, tracks) and Gpx.txt (one tag line per waypoint).
     * Routes and tracks are first gathered in two temporary files.
     */
    private class Gpx extends AsyncTask<Void, Void, Void> {
        private String dnb, dnlt, dnlr, dnt;
        /**
         * These shadow the activity's fields of the same names; the methods of this task use only
         * these copies.
         */
        private float[][] gpxp = new float[2000][2];
        private short[][] gpxpx = new short[2000][2];
        private DecimalFormat df1p7;
        private int gpxpa = 0, gpxra = 0, gpxta = 0;
        /**
         * Start values lie outside the latitude (±90) and longitude (±180) ranges, so the first
         * point read replaces them. If no point is read, the min stays above the max.
         */
        private float hw1 = 100.0f, hw2 = -100.0f, rw1 = 200.0f, rw2 = -200.0f;
        private ArrayList<String> gpxtag;
        private String lalo(float lat, float lon) {
            String leo =
                    df1p7.format(lat) + " " + df1p7.format(lon);
            // DecimalFormat uses the locale's decimal separator. In a German locale 52.5 becomes
            // "52,5000000", and this turns it into "52.5000000".
            return leo.replace(',', '.');
        }
        /**
         * Must run before loading. ladegpx appends to Gpxlr.bin and Gpxlt.bin, and "rw" never
         * truncates Gpx.dat, so leftover files would add stale data or leave an old tail.
         */
        private void resetgpx() {
            gpxpa = 0;
            gpxra = 0;
            gpxta = 0;
            gpxtag.clear();
            hw1 = 100.0f;
            hw2 = -100.0f;
            rw1 = 200.0f;
            rw2 = -200.0f;
            File ft0 = new File(dnlr);
            if (ft0.exists()) {
                if (!ft0.delete()) {
                    statusrtv.setText(R.string.loeschfehler);
                }
            }
            ft0 = new File(dnlt);
            if (ft0.exists()) {
                if (!ft0.delete()) {
                    statusrtv.setText(R.string.loeschfehler);
                }
            }
            ft0 = new File(dnb);
            if (ft0.exists()) {
                if (!ft0.delete()) {
                    statusrtv.setText(R.string.loeschfehler);
                }
            }
        }
        private void ladegpx(String dnamegpx) {
            String s, s1, s2 = "", l1 = "", ob1;
            int p, iot = 1;
            float lo = 0.0f, la = 0.0f;
            try {
                BufferedReader in = new BufferedReader(new FileReader(dnamegpx));
                RandomAccessFile rft1 = new RandomAccessFile(dnlr, "rw");
                // Appends, so default.gpx and the user's file end up in the same temporary files.
                rft1.seek(rft1.length());
                RandomAccessFile rft2 = new RandomAccessFile(dnlt, "rw");
                rft2.seek(rft2.length());
                ob1 = "";
                while ((s = in.readLine()) != null) {
                    if (s.contains("<wpt")) {
                        ob1 = "";
                        s2 = "";
                        l1 = "";
                        // Starting a new waypoint clears name, description, link and icon, so
                        // values from the previous one don't carry over.
                        iot = 1;
                    }
                    p = s.indexOf("lat=");
                    if (p>-1) {
                        // +5 skips `lat="`. The value must be double-quoted. lon is read only when
                        // it is on the same line as lat.
                        s1 = s.substring(p + 5);
                        p = s1.indexOf('"');
                        if (p > -1) s1 = s1.substring(0, p);
                        la = Float.parseFloat(s1);
                        p = s.indexOf("lon=");
                        if (p>-1) {
                            s1 = s.substring(p + 5);
                            p = s1.indexOf('"');
                            if (p > -1) s1 = s1.substring(0, p);
                            lo = Float.parseFloat(s1);
                            if (la<hw1) hw1=la;
                            if (la>hw2) hw2=la;
                            if (lo<rw1) rw1=lo;
                            if (lo>rw2) rw2=lo;
                        }
                    }
                    if (s.indexOf("<name>") > -1) {
                        s1 = s.substring(s.indexOf("<name>") + 6);
                        p = s1.indexOf('<');
                        if (p > -1) s1 = s1.substring(0, p);
                        ob1 = s1;
                    }
                    if (s.indexOf("<desc>")>-1) {
                        s2="";
                        s1=s.substring(s.indexOf("<desc>")+6);
                        p=s1.indexOf('<');
                        if (p>-1) s1=s1.substring(0,p);
                        s2=s1;
                    }
                    if (s.indexOf("<sym>")>-1) {
                        s1=s.substring(s.indexOf("<sym>")+5);
                        p=s1.indexOf('<');
                        if (p>-1) s1=s1.substring(0,p);
                        // Matching ignores case. A symbol with none of these prefixes keeps icon
                        // type 1.
                        s1=s1.toLowerCase();
                        // symbol name prefix -> waypoint icon type
                        iot = 1;
                        if (s1.startsWith("fo")) iot = 2;
                        if (s1.startsWith("vi")) iot = 3;
                        if (s1.startsWith("hi")) iot = 4;
                        if (s1.startsWith("in")) iot = 5;
                        if (s1.startsWith("mile")) iot = 11;
                        if (s1.startsWith("milc")) iot = 12;
                        if (s1.startsWith("m mi")) iot = 21;
                        if (s1.startsWith("m li")) iot = 22;
                        if (s1.startsWith("m co") || s1.startsWith("m ne") || s1.startsWith("m re") || s1.startsWith("m sw")) iot = 23;
                        if (s1.startsWith("g mi")) iot = 26;
                        if (s1.startsWith("g li")) iot = 27;
                        if (s1.startsWith("g co") || s1.startsWith("g ne") || s1.startsWith("g re") || s1.startsWith("g sw")) iot = 28;
                        if (s1.startsWith("mine")) iot = 31;
                        if (s1.startsWith("uxo")) iot = 36;
                        if (s1.startsWith("lipl")) iot = 37;
                        if (s1.startsWith("coun") || s1.startsWith("neut") || s1.startsWith("remo") || s1.startsWith("swep")) iot = 38;
                        if (s1.startsWith("non mile")) iot = 41;
                        if (s1.startsWith("non milc")) iot = 42;
                        if (s1.startsWith("nombo m")) iot = 43;
                        if (s1.startsWith("nombo o")) iot = 45;
                        if (s1.startsWith("nombo r")) iot = 46;
                        if (s1.startsWith("nombo w")) iot = 47;
                    }
                    if (s.indexOf("<link href=")>-1) {
                        // +12 skips `<link href="`, which is 11 characters plus the quote.
                        s1=s.substring(s.indexOf("<link href=")+12);
                        p=s1.indexOf('"');
                        if (p>-1) s1=s1.substring(0,p);
                        l1=s1;
                    }
                    if (s.contains("</wpt>")) {
                        // Column 1 holds the waypoint's own index, which is also its line number
                        // in Gpx.txt.
                        gpxpx[gpxpa][0] = (short) iot;
                        gpxpx[gpxpa][1] = (short) gpxpa;
                        gpxp[gpxpa][0] = la;
                        gpxp[gpxpa][1] = lo;
                        // The count stops at 1999, so the index stays inside the 2000-slot arrays.
                        if (gpxpa < 1999) gpxpa++;
                        // The "\\x" in the source writes a literal backslash followed by x. The
                        // tag reads name\xdesc\xlink\xlat lon.
                        ob1 = ob1 + "\\x" + s2 + "\\x" + l1 + "\\x" + lalo(la, lo);
                        gpxtag.add(ob1);
                    }
                    if (s.contains("</rtept>")) {
                        rft1.writeFloat(la);
                        rft1.writeFloat(lo);
                        gpxra++;
                    }
                    if (s.contains("</trkpt>")) {
                        rft2.writeFloat(la);
                        rft2.writeFloat(lo);
                        gpxta++;
                    }
                    if (s.contains("</rte>")) {
                        // 102 cannot be a latitude, so it marks the end of a route. Setting la and
                        // lo afterwards makes the end-of-file check below see that the route is
                        // closed.
                        rft1.writeFloat(102.0f);
                        rft1.writeFloat(0.0f);
                        gpxra++;
                        la = 102.0f;
                        lo = 0.0f;
                    }
                    if (s.contains("</trkseg>")) {
                        // 103 marks the end of a track segment in the same way.
                        rft2.writeFloat(103.0f);
                        rft2.writeFloat(0.0f);
                        gpxta++;
                        la = 103.0f;
                        lo = 0.0f;
                    }
                }
                // lo is 0 only right after an end marker. Any other last coordinate, including one
                // from a waypoint, adds a closing 103 marker to the track file.
                if (lo != 0) {
                    rft2.writeFloat(103.0f);
                    rft2.writeFloat(0.0f);
                    gpxta++;
                }
                rft2.close();
                rft1.close();
                in.close();
            }
            catch (Exception e) {
            }
        }
        private void ladekml(String dnamekml){
            String s, s1;
            float lo=0, la=0;
            int p;
            boolean tiga = false, iotiga=false;
            try {
                BufferedReader in = new BufferedReader(new FileReader(dnamekml));
                RandomAccessFile rft1 = new RandomAccessFile(dnlr, "rw");
                rft1.seek(rft1.length());
                RandomAccessFile rft2 = new RandomAccessFile(dnlt, "rw");
                rft2.seek(rft2.length());
                s1="";
                while ((s = in.readLine())!=null){
                    // A Placemark's start or end clears its name and both flags.
                    if ( (s.contains("<Placemark>")) || (s.contains("</Placemark>")) ) {s1=""; tiga=false; iotiga=false; }
                    else if (s.contains("<Point>")) iotiga=false;
                    else if (s.contains("<LineString>")) tiga=true;
                    else if (s.contains("<coordinates>")) iotiga=true;
                    else if (s.contains("</coordinates>")) iotiga=false;
                    else if (s.contains("</Point>")) {
                        iotiga=false;
                        // A KML point always gets icon type 1 and the last coordinate that was
                        // read.
                        gpxpx[gpxpa][0] = 1;
                        gpxpx[gpxpa][1] = (short) gpxpa;
                        gpxp[gpxpa][0] = la;
                        gpxp[gpxpa][1] = lo;
                        if (gpxpa < 1999) gpxpa++;
                        // Description and link stay empty: name\x\x\xlat lon.
                        s1 = s1 + "\\x\\x\\x" + lalo(la, lo);
                        gpxtag.add(s1);
                    }
                    else if (s.contains("</LineString>")) {
                        tiga = false;
                        rft1.writeFloat(102.0f);
                        rft1.writeFloat(0.0f);
                        gpxra++;
                        la = 102.0f;
                        lo = 0.0f;
                    }
                    else if (iotiga) {
                        // KML tuples are lon,lat,alt. Without a second comma the substring call
                        // throws, and the rest of the KML file is dropped.
                        p=s.indexOf(',');
                        lo=Float.parseFloat(s.substring(0,p));
                        s=s.substring(p+1);
                        la=Float.parseFloat(s.substring(0,s.indexOf(',')));
                        if (la<hw1) hw1=la;
                        if (la>hw2) hw2=la;
                        if (lo<rw1) rw1=lo;
                        if (lo>rw2) rw2=lo;
                        if (tiga) {
                            rft1.writeFloat(la);
                            rft1.writeFloat(lo);
                            gpxra++;
                        }
                    }
                    if (s.indexOf("<name>")>-1) {
                        s1=s.substring(s.indexOf("<name>")+6);
                        p=s1.indexOf('<');
                        if (p>-1) s1=s1.substring(0,p);
                    }
                }
                rft2.close();
                rft1.close();
                in.close();
            }
            catch (Exception e) {
            }
        }
        private void speichergpx() {
            boolean go=true;
            int o;
            try {
                // Layout, big-endian: minlat, minlon, maxlat, maxlon (4 floats), two zero longs,
                // counts of waypoints, route pairs and track pairs plus a zero int, which makes a
                // 48-byte header. Then 4 bytes of icon and index per waypoint, 8 bytes of
                // coordinates per waypoint, and 8 bytes per route and track pair. With 3
                // waypoints, the route data starts at byte 48 + 12 + 24 = 84.
                RandomAccessFile rft1 = new RandomAccessFile(dnb, "rw");
                rft1.seek(0);
                RandomAccessFile rft2 = new RandomAccessFile(dnlr, "r");
                rft2.seek(0);
                RandomAccessFile rft3 = new RandomAccessFile(dnlt, "r");
                rft3.seek(0);
                rft1.writeFloat(hw1);
                rft1.writeFloat(rw1);
                rft1.writeFloat(hw2);
                rft1.writeFloat(rw2);
                rft1.writeLong(0);
                rft1.writeLong(0);
                rft1.writeInt(gpxpa);
                rft1.writeInt(gpxra);
                rft1.writeInt(gpxta);
                rft1.writeInt(0);
                for (o = 0; o < gpxpa; o++) {
                    rft1.writeShort(gpxpx[o][0]);
                    rft1.writeShort(gpxpx[o][1]);
                }
                for (o = 0; o < gpxpa; o++) {
                    rft1.writeFloat(gpxp[o][0]);
                    rft1.writeFloat(gpxp[o][1]);
                }
                for (o = 0; o < gpxra; o++) {
                    rft1.writeFloat(rft2.readFloat());
                    rft1.writeFloat(rft2.readFloat());
                }
                for (o = 0; o < gpxta; o++) {
                    rft1.writeFloat(rft3.readFloat());
                    rft1.writeFloat(rft3.readFloat());
                }
                rft3.close();
                rft2.close();
                rft1.close();
            } catch (Exception e) {
                go=false;
            }
            // Gpx.txt is written only when Gpx.dat was written without error. Its lines end in
            // CRLF.
            if (go) {
                try {
                    FileWriter fw = new FileWriter(dnt);
                    BufferedWriter bw = new BufferedWriter(fw);
                    for (int oa = 0; oa < gpxtag.size(); oa++) {
                        bw.write(gpxtag.get(oa) + "\r\n");
                    }
                    bw.flush();
                    bw.close();
                } catch (Exception e) {
                }
            }
        }
        @Override
        protected Void doInBackground(Void... args) {
            gpxoeffnen = false;
            gpxladezeichne=false;
            gpxladen=false;
            dnlr = pnamebin + "Gpxlr.bin";
            dnlt = pnamebin + "Gpxlt.bin";
            dnb = pnamebin + "Gpx.dat";
            dnt = pnamebin + "Gpx.txt";
            df1p7 = new DecimalFormat("0.0000000");
            gpxtag = new ArrayList<>();
            resetgpx();
            ladegpx(pnameosm1 + "default.gpx");
            // Names of 4 characters or fewer, including an empty name, are skipped. default.gpx is
            // always tried first.
            if (dnamegpx.length()>4) {
                ladegpx(dnamegpx);
            }
            if (dnamekml.length()>4) ladekml(dnamekml);
            speichergpx();
            gpxladen=true;
            gpxladezeichne=true;
            return null;
        }
    }
    static boolean xyzoeffnen, xyzladen = true, xyzladezeichne;
    static String dnamexyz = "";
    private class Xyz extends AsyncTask<Void, Void, Void> {
        private String dnp, dnl, dnb;
        private int xyzpa = 0, xyzla = 0;
        private float hw1 = 100.0f, hw2 = -100.0f, rw1 = 200.0f, rw2 = -200.0f;
        private void resetxyz() {
            xyzpa = 0;
            xyzla = 0;
            hw1 = 100.0f;
            hw2 = -100.0f;
            rw1 = 200.0f;
            rw2 = -200.0f;
            File ft0 = new File(dnp);
            if (ft0.exists()) {
                if (!ft0.delete()) {
                    statusrtv.setText(R.string.loeschfehler);
                }
            }
            ft0 = new File(dnl);
            if (ft0.exists()) {
                if (!ft0.delete()) {
                    statusrtv.setText(R.string.loeschfehler);
                }
            }
            ft0 = new File(dnb);
            if (ft0.exists()) {
                if (!ft0.delete()) {
                    statusrtv.setText(R.string.loeschfehler);
                }
            }
        }
        private void ladexyz(String dnamexyz){
            String s;
            float lo=0, la=0, t=0;
            int p, ql = 0;
            try {
                BufferedReader in = new BufferedReader(new FileReader(dnamexyz));
                RandomAccessFile rft1 = new RandomAccessFile(dnp, "rw");
                // Writes from offset 0 without truncating, so this relies on resetxyz having
                // deleted the old files.
                rft1.seek(0);
                RandomAccessFile rft2 = new RandomAccessFile(dnl, "rw");
                rft2.seek(0);
                while ((s = in.readLine())!=null){
                    p = s.indexOf(';');
                    if (p > -1) {
                        la = Float.parseFloat(s.substring(0, p));
                        s = s.substring(p + 1);
                        p = s.indexOf(';');
                        if (p > -1) {
                            lo = Float.parseFloat(s.substring(0, p));
                            t = Float.parseFloat(s.substring(p + 1));
                            // Here the second column feeds hw1/hw2 and the first column feeds
                            // rw1/rw2, and each pair is written second column first.
                            if (ql == 43) { // DEPCNT
                                rft2.writeFloat(lo);
                                rft2.writeFloat(la);
                                xyzla++;
                                if (lo < hw1) hw1 = lo;
                                if (lo > hw2) hw2 = lo;
                                if (la < rw1) rw1 = la;
                                if (la > rw2) rw2 = la;
                            } else if (ql == 127) { // SOUNDG
                                // A sounding takes 16 bytes: the int layer code, then three
                                // floats.
                                rft1.writeInt(ql);
                                rft1.writeFloat(lo);
                                rft1.writeFloat(la);
                                rft1.writeFloat(t);
                                xyzpa++;
                                if (lo < hw1) hw1 = lo;
                                if (lo > hw2) hw2 = lo;
                                if (la < rw1) rw1 = la;
                                if (la > rw2) rw2 = la;
                            }
                        }
                    }
                    else {
                        // A line with '=' starts a new layer. A name other than DEPCNT or SOUNDG
                        // sets the layer to 0, so its coordinate lines are ignored.
                        if (s.indexOf('=')>-1) {
                            ql=0;
                            if (s.indexOf("DEPCNT") > 1) {
                                ql = 43; // DEPCNT
                            } else if (s.indexOf("SOUNDG") > 1) {
                                ql = 127; // SOUNDG
                            }
                        }
                        else if (ql == 43){
                            // Any other line ends a DEPCNT contour. 143 marks the end and is
                            // followed by that contour's third-column value. Setting ql to 0
                            // ignores further coordinates until the next '=' line.
                            rft2.writeFloat(143.0f);
                            rft2.writeFloat(t);
                            xyzla++;
                            ql = 0;
                        }
                    }
                }
                rft2.close();
                rft1.close();
                in.close();
            }
            catch (Exception e) {
            }
        }
        private void speicherxyz(){
            int o;
            try{
                // Same 48-byte header as Gpx.dat, with counts of soundings and contour pairs. Then
                // 16 bytes per sounding and 8 bytes per contour pair.
                RandomAccessFile rft1 = new RandomAccessFile(dnb, "rw");
                rft1.seek(0);
                RandomAccessFile rft2 = new RandomAccessFile(dnp, "r");
                rft2.seek(0);
                RandomAccessFile rft3 = new RandomAccessFile(dnl, "r");
                rft3.seek(0);
                rft1.writeFloat(hw1);
                rft1.writeFloat(rw1);
                rft1.writeFloat(hw2);
                rft1.writeFloat(rw2);
                rft1.writeLong(0);
                rft1.writeLong(0);
                rft1.writeInt(xyzpa);
                rft1.writeInt(xyzla);
                rft1.writeInt(0);
                rft1.writeInt(0);
                for (o = 0; o < xyzpa; o++) {
                    // Soundings are copied as raw 4-byte groups. For the int 127 the bits pass
                    // through readFloat and writeFloat unchanged.
                    rft1.writeFloat(rft2.readFloat());
                    rft1.writeFloat(rft2.readFloat());
                    rft1.writeFloat(rft2.readFloat());
                    rft1.writeFloat(rft2.readFloat());
                }
                for (o = 0; o < xyzla; o++) {
                    rft1.writeFloat(rft3.readFloat());
                    rft1.writeFloat(rft3.readFloat());
                }
                rft3.close();
                rft2.close();
                rft1.close();
            } catch (Exception e) {
            }
        }
        @Override
        protected Void doInBackground(Void... args) {
            xyzoeffnen = false;
            xyzladezeichne=false;
            xyzladen=false;
            dnp = pnamebin + "Xyzp.bin";
            dnl = pnamebin + "Xyzl.bin";
            dnb = pnamebin + "Xyz.dat";
            resetxyz();
            if (dnamexyz.length()>4) ladexyz(dnamexyz);
            speicherxyz();
            xyzladen=true;
            xyzladezeichne=true;
            return null;
        }
    }
    private class Osm extends AsyncTask<Float, Void, Boolean> {
        private long[] osmid = new long[200000];
        private float[] osmhw = new float[200000], osmrw = new float[200000];
        private short[][] osmpx = new short[20000][4];
        private float[][] osmp = new float[20000][2];
        private int osmnoa=0, osmnoi=0;
        private String dnameo;
        private DecimalFormat df1p7, df3;
        private ArrayList<String> osmtag;
        private String objname, objaddr, objat, objurl, objopenh, objphone;
        private float lat = 0, lon = 0;
        private boolean buildingein=false, hotelein=false, restaurantein=false, hwareaein=false;
        private short ob=0, at=0, relig=0;
        private int layer=1;
        private String lalo(float lat, float lon) {
            String leo =
                    df1p7.format(lat) + " " + df1p7.format(lon);
            return leo.replace(',', '.');
        }
        /**
         * '=' is a placeholder separator, so the comma-to-dot step touches only decimals. Example:
         * "13,4=52,5=…" becomes "13.4,52.5,…".
         */
        private String lalolalo(double lon1, double lat1, double lon2, double lat2) {
            String leo =
                    df1p7.format(lon1) + "=" + df1p7.format(lat1)
            + "=" + df1p7.format(lon2) + "=" + df1p7.format(lat2);
            return leo.replace(',', '.')
                    .replace('=',',');
        }
        private String osmname(double lat, double lon) {
            int celat, celon;
            long clalo;
            celat = 78; //N
            if (lat<0D) {
                celat = 83; //S
            }
            // Rounds to hundredths of a degree. For example, 52.516 gives 5252.
            clalo = Math.round( Math.abs(lat)*100D);
            String leo = (char) celat + df3.format(clalo);
            celon = 69; //E
            if (lon<0D) {
                celon = 87; //W
            }
            clalo = Math.round( Math.abs(lon)*100D);
            leo = leo + (char) celon + df3.format(clalo);
            return leo;
        }
    }
}
