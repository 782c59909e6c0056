/*
 * Lets the user pick a route or track file and hands its path back through static fields of
 * MainActivity. The folder paths are read from MainActivity in onCreate, and the route list is
 * shown first. findimordner fills one alphabetically sorted list with the .gpx, .kml and .xyz
 * names in a folder. A list tap resolves the name to a full path with getdname and enables OK. OK
 * stores the path in the field for its extension, sets the matching open flag and finishes.
 */
package de.dalnonor.dalnonor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class OpenActivity extends AppCompatActivity {
    private String pntr = "";   // Name Verzeichnis Track
    private String pnrt1 = "";  // Name Verzeichnis Route
    private String pnrt2 = "";
    private String dname = "";
    private ArrayList<String> dateiliste;
    private Button btok;
    private Button btrt;
    private Button bttr;
    private Button btex;
    private TextView tv;
    private ListView lv;
    private ListAdapter la;

    // Macht aus dem Dateinamen den Dateinamen mit Pfad
    // Wenn nix gefunden dann leerer String
    private String getdname(String ddname) {
        String dname = "";
        File dateiname;

        dname = pntr + ddname;
        dateiname = new File(dname);
        if (dateiname.exists() ) return dname;
        dname = pnrt1 + ddname;
        dateiname = new File(dname);
        if (dateiname.exists()) return dname;
        dname = pnrt2 + ddname;
        dateiname = new File(dname);
        if (dateiname.exists()) return dname;
        return "";
    }

    private boolean findimordner(String pnn) {
        String name;
        boolean gefunden = false;
        File file = new File(pnn);
        int ai, ei;
        File[] files = file.listFiles();
        if (files == null) {  // Ordner fehlt oder ist nicht lesbar
            return false;
        }
        // Each name is inserted in front of the first entry that is not smaller by
        // String.compareTo, which keeps the list sorted, e.g. b.gpx goes between a.gpx and c.gpx
        // at index 1. Because all three passes insert into the same sorted list, extensions are
        // mixed rather than grouped. indexOf > 0 accepts the extension anywhere after the first
        // character.
        for (File dir : files)
        {
            name = dir.getName();
            ai = name.indexOf(".gpx");
            if (ai > 0) {
                for (ei = 0; ei < dateiliste.size(); ei++) {
                    if (name.compareTo(dateiliste.get(ei)) > 0) {
                        continue;
                    } else {
                        break;
                    }
                }
                dateiliste.add(ei, name);
                gefunden = true;
            }
        }
        for (File dir : files)
        {
            name = dir.getName();
            ai = name.indexOf(".kml");
            if (ai > 0) {
                for (ei = 0; ei < dateiliste.size(); ei++) {
                    if (name.compareTo(dateiliste.get(ei)) > 0) {
                        continue;
                    } else {
                        break;
                    }
                }
                dateiliste.add(ei, name);
                gefunden = true;
            }
        }
        for (File dir : files)
        {
            name = dir.getName();
            ai = name.indexOf(".xyz");
            if (ai > 0) {
                for (ei = 0; ei < dateiliste.size(); ei++) {
                    if (name.compareTo(dateiliste.get(ei)) > 0) {
                        continue;
                    } else {
                        break;
                    }
                }
                dateiliste.add(ei, name);
                gefunden = true;
            }
        }

        return gefunden;
    }

    //    Routen im Ordner Dalnonor einlesen und in Liste bringen
    private boolean finddatei(int routtrack) {
        boolean gefunden = false;   // Das Verzeichnis ohne Dateien ergibt FALSE
        dateiliste.clear();
        if  (routtrack == 1) {
            tv.setText("Routen");
            gefunden = findimordner(pnrt1);
            // Both route folders feed one combined list, but the second is only scanned if its
            // path is longer than 10 characters.
            if (pnrt2.length() > 10) {
                gefunden = findimordner(pnrt2);
            }
        } else {
            tv.setText("Tracks");
            gefunden = findimordner(pntr);
        }
        // Setting the adapter again refreshes the view after the backing list was changed
        // directly.
        lv.setAdapter(la);
        return gefunden;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        dateiliste = new ArrayList<String>();
        ClickListener cl = new ClickListener();
        ItemClickListener ilc = new ItemClickListener();

        tv = findViewById(R.id.dateiTextView);
        lv = findViewById(R.id.dateiListView);
        lv.setOnItemClickListener(ilc);
        btrt = findViewById(R.id.routeButton);
        btrt.setOnClickListener(cl);

        bttr = findViewById(R.id.trackButton);
        bttr.setOnClickListener(cl);

        btok = findViewById(R.id.openokButton);
        btok.setOnClickListener(cl);
        // OK stays disabled until a list entry has been picked.
        btok.setEnabled(false);

        btex = findViewById(R.id.openexitButton);
        btex.setOnClickListener(cl);

        la = new ArrayAdapter<String>(this, R.layout.my_simple_list_item, dateiliste);
        lv.setAdapter(la);
        // The folder paths come from static fields of MainActivity and must be set before this
        // activity starts.
        pnrt1 = MainActivity.pnamerouten1;
        pnrt2 = MainActivity.pnamerouten2;
        pntr = MainActivity.pnametracks;

        // Routendateien finden
        finddatei(1);


    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position > -1) {
                dname = dateiliste.get(position);
                // dname holds the full path, or "" if the file can no longer be found in any
                // folder; in that case no extension matches at OK and nothing is set.
                dname = getdname(dname);
                String dateisname = dateiliste.get(position);
                tv.setText(dateisname);
                btok.setEnabled(true);
            }
        }
    }


    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == btrt) {
                finddatei(1);
            } else if (v == bttr) {
                finddatei(2);
            } else if (v == btok) {
                // The extension is searched in the whole path and tested in the order .gpx, .kml,
                // .xyz; .gpx and .kml both set gpxoeffnen, while .xyz sets xyzoeffnen.
                if (dname.indexOf(".gpx") > 0) {
                    MainActivity.dnamegpx = dname;
                    MainActivity.gpxoeffnen = true;
                } else {
                    if (dname.indexOf(".kml") > 0) {
                        MainActivity.dnamekml = dname;
                        MainActivity.gpxoeffnen = true;
                    } else {
                        if (dname.indexOf(".xyz") > 0) {
                            MainActivity.dnamexyz = dname;
                            MainActivity.xyzoeffnen = true;
                        }
                    }
                }
                // The screen closes whether or not a path was stored.
                finish();
            } else if (v == btex) {
                finish();
            }
        }
    }

}
