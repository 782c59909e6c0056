package de.dalnonor.dalnonor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    private int bmpw = 640;
    private int bmph= 480;
    private String pnext;
    private float hwmi = 53.9281F; //-Latitude mitte
    private float rwmi = 12.3451F; //-longitude mitte
    private float msty = 50000F; // Maßstab
    private boolean nordein=false;

    private void sdkartedialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setText(pnext);
        alert.setTitle("Path zur SD-Karte");
        alert.setMessage("z.B. /storage/0096-CE2B/Dalnonor");
        alert.setView(input);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                pnext=input.getText().toString();
                speichern();
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("Abbr.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancelling leaves pnext unchanged.
                input.setText("");
                dialog.dismiss();
            } });
        alert.create().show();
    }

    private float mxd;
    private float myd;

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        float xd;
        float yd;
        xd = me.getX();
        yd = me.getY();
        // Touches within the outer 5 px of the bitmap are ignored but still consumed.
        if ((xd>5) && (xd<(bmpw-6)) && (yd>5) && (yd<(bmph-6))) {
            int index;
            String tag;
            String label;
            String gpxdat;
            switch (me.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mxd = xd;
                    myd = yd;
                    mda=1;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap in the top right 100 by 100 px corner toggles nordein instead of
                    // selecting or dragging.
                    if ((xd > bmpw - 100) && (yd < 100)) {
                        nordein = !nordein;
                        zeichnekarte();
                    } else {
                        if (mda == 1) {
                            // Moving more than 20 px on either axis counts as a drag; anything
                            // less is a tap on a map object.
                            if ((Math.abs(myd - yd) > 20) || (Math.abs(mxd - xd) > 20)) {
                                hwmi = hwmi + gethw(mxd, myd) - gethw(xd, yd);
                                rwmi = rwmi + getrw(mxd, myd) - getrw(xd, yd);
                                zeichnekarte();
                            } else {
                                index = getindex(Math.round(xd), Math.round(yd));
                                if (index > -1) {
                                    // Indexes from 30000 up point into gpxtag, shifted down by
                                    // 30000, so 30004 reads gpxtag entry 4; lower indexes read
                                    // osmtag.
                                    if (index > 29999) {
                                        tag = gpxtag.get(index - 30000);
                                    } else {
                                        tag = osmtag.get(index);
                                    }
                                    label = "";
                                    gpxdat = "";
                                    // 99 lies outside the latitude range, so it cannot be taken
                                    // for a parsed position.
                                    float gpxlat = 99;
                                    float gpxlon = 0;
                                    // Fields are split at a literal backslash followed by x, in
                                    // the order tag, label, gpx data, then "lat lon" separated by
                                    // one space, latitude first.
                                    int sep = tag.indexOf("\\x");
                                    if (sep > -1) {
                                        label = tag.substring(sep + 2);
                                        tag = tag.substring(0, sep);
                                        sep = label.indexOf("\\x");
                                        if (sep > -1) {
                                            gpxdat = label.substring(sep + 2);
                                            label = label.substring(0, sep);
                                            sep = gpxdat.indexOf("\\x");
                                            if (sep > -1) {
                                                String latlon = gpxdat.substring(sep + 2);
                                                gpxdat = gpxdat.substring(0, sep);
                                                sep = latlon.indexOf(' ');
                                                gpxlat = Float.parseFloat(latlon.substring(0, sep));
                                                gpxlon = Float.parseFloat(latlon.substring(sep + 1));
                                            }
                                        }
                                    }
                                    if ((index > 29999) && (gpxdat.length() > 3)) {
                                        ausgabebild(tag, gpxdat);
                                    } else {
                                        ausgabe(tag, label, gpxdat, gpxlat, gpxlon);
                                    }
                                }
                            }
                        } else if (mda > 1) {
                            // Finger spacing at the start against spacing at the end; a pinch of
                            // more than 20 px halves msty, a spread doubles it. From 50000 the
                            // scale stops at 781.25 going down and 3200000 going up.
                            double strecke1 = Math.sqrt((mxd2 - mxd) * (mxd2 - mxd) + (myd2 - myd) * (myd2 - myd));
                            // The second finger's spacing uses its position at lift-off against
                            // the first finger's position at the final lift.
                            double strecke2 = Math.sqrt((mxu2 - xd) * (mxu2 - xd) + (myu2 - yd) * (myu2 - yd));
                            if ((strecke1 > strecke2+20) && (msty > 1000)) {
                                msty = msty / 2;
                                zeichnekarte();
                            } else if ((strecke2 > strecke1+20) && (msty < 2000000)) {
                                msty *= 2;
                                zeichnekarte();
                            }
                        }
                    }
                    // Every final lift resets the gesture state, whatever it was.
                    mda=0;
                    break;
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    mxd2=me.getX(1);
                    myd2=me.getY(1);
                    mda=2;
                    break;
                case MotionEvent.ACTION_POINTER_2_UP:
                    mxu2=me.getX(1);
                    myu2=me.getY(1);
                    mda=3;
                    break;
            }
        }
        return true;
    }

    private float mxd2;
    private float myd2;
    private float mxu2;
    private float myu2;
    private int mda=0; //Art der bisherigen Berührung: 0 keine, 1 eine, 2 zwei Finger, 3 zweiter Finger gehoben

    private int logstatus=0;
    private ArrayList<String> osmtag;
    private ArrayList<String> gpxtag;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed while logstatus is above 1.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (logstatus > 1)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
