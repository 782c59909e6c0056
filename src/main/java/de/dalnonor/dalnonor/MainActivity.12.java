package de.dalnonor.dalnonor;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    // Statics
    static boolean osmladen=true;
    static boolean osmladezeichne = false;

    // Helper variables
    private String pnameosm1;
    private String pnameosm2;
    private DecimalFormat df1p7;                      // Decimal format for coords
    private DecimalFormat df3;                        // Decimal format with three digits
    private String pnamebin;
    private ArrayList<String> osmtag;

    private class Osm extends AsyncTask<Float,Void,Boolean> {

        private String dnameo;
        private DecimalFormat df1p7;                      // Decimal format for coords
        private DecimalFormat df3;
        private ArrayList<String> osmtag;

        private void ladealle()
        {
            // Load every .osm file in data folder 1 that has no .dat and .txt yet
            File dir = new File(MainActivity.this.pnameosm1);
            for(File f: dir.listFiles())
            {
                if (f.isFile())
                {
                    String name = f.getName(); // name = filename.osm
                    int x = name.indexOf(".osm");
                    // X > 0 requires a non-empty base name. IndexOf finds the first ".osm", so
                    // names with text after it also match.
                    if (x>0)
                    {
                        dnameo = name.substring(0,x);

                        String nenner = MainActivity.this.pnamebin + dnameo + ".dat";
                        String nenntxt = MainActivity.this.pnamebin + dnameo + ".txt";
                        boolean existiert = false;
                        File f1 = new File(nenner);
                        File f2 = new File(nenntxt);
                        // The file is converted again if either the .dat or the .txt is absent.
                        if (f1.exists() && f2.exists()) {existiert = true;}
                        if (!existiert)
                        {
                            // Ladeosm gets only the folder; the file to convert is the one named
                            // by dnameo just set above.
                            ladeosm(MainActivity.this.pnameosm1);
                        }

                    }
                }
            }

            // Load every .osm file in data folder 2 that has no .dat and .txt yet
            if (MainActivity.this.pnameosm2.length()>10)
            {
                dir = new File(MainActivity.this.pnameosm2);
                for(File f: dir.listFiles())
                {
                    if (f.isFile())
                    {
                        String name = f.getName(); // name = filename.osm
                        int x = name.indexOf(".osm");
                        if (x>0)
                        {
                            dnameo = name.substring(0,x);

                            String nenner = MainActivity.this.pnamebin + dnameo + ".dat";
                            String nenntxt = MainActivity.this.pnamebin + dnameo + ".txt";
                            boolean existiert = false;
                            File f1 = new File(nenner);
                            File f2 = new File(nenntxt);
                            if (f1.exists() && f2.exists()) {existiert = true;}
                            if (!existiert)
                            {
                                ladeosm(MainActivity.this.pnameosm2);
                            }

                        }
                    }
                }
            }
        }

        private int downloadosm(double lat1, double lon1) {

            // Temp.osm is overwritten in every round of the loop.
            String s = MainActivity.this.pnamebin + "Temp.osm";

            FileOutputStream out;
            int  responseCode = -1;
            HttpURLConnection conn;

            // 1. Request the node ids of the area around the position;
            // while the answer is too large, shrink the area by the factor 1.5

            // Round to two decimal places
            double d1 = Math.round(100.0 * lat1);
            double d2 = Math.round(100.0 * lon1);

            double deltab = 0.2;
            double deltal = 0.1;
            int result = -1;
            boolean mehrknoten = true;
            int knotenanzahl = 0;
            // Each round asks only for node ids, one per line, to measure the area's size. A count
            // above 80000 shrinks the box and asks again; anything else ends the loop.
            do {
                try {
                    // Für den Knotendownload
                    double mbig = d1/100.0 - deltal;
                    double lbig = d2/100.0 - deltab;
                    double mklein = d1/100.0 + deltal;
                    double lklein = d2/100.0 + deltab;
                    StringBuilder sb = new StringBuilder();
                    String knotenbbox = lalolalo(mbig,lbig,mklein,lklein);

                    sb.append("http://overpass-api.de/api/interpreter?");
                    sb.append("data=");
                    sb.append("(node(");
                    sb.append(knotenbbox);
                    sb.append("););");
                    sb.append("out%20ids;");
                    URL url = new URL(sb.toString());
                    conn = (HttpURLConnection)url.openConnection();

                    conn.setRequestMethod("GET");
                    conn.connect();
                    responseCode = conn.getResponseCode();

                    // Was the download successfull??
                    if (responseCode == 200) {
                        // Für den eigentlichen download
                        byte[] buffer = new byte[4096];
                        InputStream in = conn.getInputStream();
                        try {
                            out = new FileOutputStream(s);
                            // Copy the response chunk by chunk
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            // A write failure yields -2. That ends the loop, because only 400
                            // repeats it.
                            responseCode = -2;
                        }
                    }
                } catch (Exception e) {
                    result = -1;
                    break;
                }

                // Stop the connection
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    result = -1;
                    break;
                }

                // Count the lines of the node list; too many lines means the area is too large
                result = 4;
                if (responseCode==200) {
                    knotenanzahl = 0;
                    try {
                        FileReader fileReader = new FileReader(s);
                        BufferedReader reader = new BufferedReader(fileReader);
                        // Reading stops at 80001 lines, so a huge answer is never fully counted.
                        while (knotenanzahl <80001 && reader.readLine() != null)
                        {
                            knotenanzahl++;
                        }
                        reader.close();

                        if (knotenanzahl>80000)
                            responseCode = 400;

                        // An empty node list gives code 4, which ends the loop and skips the map
                        // download.
                        if (knotenanzahl < 1)
                            responseCode = 4;
                    } catch (Exception e) {
                        responseCode = -3;
                    }
                }
                if (responseCode==400)
                {
                    // Both half-extents shrink together, e.g. 0.2 → 0.133 → 0.089 for longitude
                    // and 0.1 → 0.067 → 0.044 for latitude.
                    deltab /=1.5;
                    deltal /=1.5;
                }
                // Once the half-width falls below 0.001 the loop stops even if the area is still
                // too large. 0.2/1.5^14 ≈ 0.00069, so there are at most 14 shrinks. Result then
                // keeps 4 from above.
                if (deltab < 0.001) mehrknoten = false;
                else result = responseCode;

            } while (mehrknoten && result == 400);



            // 2. Download the map data of the area found above

            if (knotenanzahl > 0) {

                try {
                    // Für den Kartendownload
                    StringBuilder sb = new StringBuilder();
                    sb.append("http://overpass-api.de/api/map?bbox=");

                    // Unlike the node query, this map bbox passes longitude first, as the map call
                    // expects. Deltal still applies to latitude and deltab to longitude, as in the
                    // node query.
                    double mbig = d2/100.0 - deltab;
                    double lbig = d1/100.0 - deltal;
                    double mklein = d2/100.0 + deltab;
                    double lklein = d1/100.0 + deltal;
                    sb.append(lalolalo(mbig,lbig,mklein,lklein));
                    URL url = new URL(sb.toString());
                    conn = (HttpURLConnection)url.openConnection();

                    conn.setRequestMethod("GET");
                    conn.connect();
                    responseCode = conn.getResponseCode();

                    // Was the download successfull??
                    if (responseCode == 200) {
                        // Für den eigentlichen download
                        byte[] buffer = new byte[4096];
                        InputStream in = conn.getInputStream();
                        try {
                            // Dnameo is set here because ladeosm reads the file name from this
                            // field, not from its argument.
                            dnameo = osmname(lat1,lon1);
                            String name = MainActivity.this.pnameosm1 + dnameo + ".osm";
                            out = new FileOutputStream(name);
                            // Copy the response chunk by chunk
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            responseCode = -2;
                        }
                    }
                } catch (Exception e) {
                    return -1;
                }

                // Stop the connection
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    responseCode = -1;
                }
            } else {
                // Without nodes, the loop's result is returned, e.g. -1, 4 or -2.
                responseCode = result;
            }



            return responseCode;
        }
        @Override
        protected Boolean doInBackground(Float... params) {
            boolean ergebnis = true;
            // Both statics stay false while this task runs and become true only after loading
            // ends.
            MainActivity.osmladezeichne = false;
            MainActivity.osmladen = false;
            float breite = params[0];
            float laenge = params[1];
            // Params are latitude, longitude and mode. Mode 1 converts existing local files; mode
            // 2 downloads the area and then converts it.
            int download = Math.round(params[2]);

            this.df1p7 = new DecimalFormat("0.0000000");
            this.df3 = new DecimalFormat("000");

            this.osmtag = new ArrayList<String>();

            // Load osm data
            if (download ==1) ladealle();
            if (download==2) {
                int responseCode = downloadosm(breite,laenge);
                // Conversion runs only after the map download returned 200; otherwise the result
                // stays true.
                if (responseCode == 200) {
                    String ende = MainActivity.this.pnameosm1;
                    ergebnis = ladeosm(ende);
                }
            }
            MainActivity.osmladen = true;
            MainActivity.osmladezeichne = true;

            return ergebnis;
        }

    }

}
