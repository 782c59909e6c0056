/*
 * Shows the text of the raw help resource one line per list row, with a button that closes the
 * screen.
 */
package de.dalnonor.dalnonor;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Zweite Activity, die gestartet wird, um die Hilfe anzuzeigen.
 */
public class HelpActivity extends AppCompatActivity {
    private Button btok;
    private ArrayList<String> helpliste;
    private ListView lv;
    private ListAdapter la;

    // Resource mit dem Text wird geladen
    private void ladetext() {
        // Cleared first so that loading again does not add the lines twice.
        helpliste.clear();
        InputStream inputStream = getResources().openRawResource(R.raw.help);
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String zeile;
        try {
            // Reads until readLine returns null; a read error stops the loop quietly and keeps the
            // lines read so far.
            do {
                if ((zeile = in.readLine()) == null) break;
                helpliste.add(zeile);
            } while (true);
        } catch (Exception e) {
        }
        try { in.close(); } catch (Exception e) { }
        // Lines were added to the adapter's backing list directly, so setting the adapter again
        // makes the list show them.
        lv.setAdapter(la);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Initialisierungen
        helpliste = new ArrayList<String>();

        // Listener für den Button wird bereitgestellt
        ClickListener cl = new ClickListener();

        // Layout wird zugewiesen
        lv = findViewById(R.id.helpListView);
        btok = findViewById(R.id.helpokButton);
        btok.setOnClickListener(cl);
        la = new ArrayAdapter<String>(this, R.layout.my_simple_list_item, helpliste);
        lv.setAdapter(la);
        // Jetzt den Text hinzufügen
        ladetext();
    }

    class ClickListener implements View.OnClickListener  {
        @Override
        public void onClick(View v) {
            // One listener serves the screen, and the view is matched by identity.
            if (v == btok) {
                finish();
            }
        }
    }
}
