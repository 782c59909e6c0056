/*
 * Lets the user edit settings kept in static fields of MainActivity: a logging interval, a line
 * thickness, a UDP switch and four line colors. onCreate loads the current static values into the
 * radio buttons, the checkbox and local color fields. Touches on the palette image change only
 * those local colors and recolor the matching label as a preview. The OK button writes every
 * setting back to MainActivity and closes; the exit button closes without writing, so colors
 * picked before exiting are dropped.
 */
package de.dalnonor.dalnonor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class OptionActivity extends AppCompatActivity {
    private ImageButton btex,btok;
    private RadioButton rb1,rb2,rb3;
    private RadioButton lrb1,lrb2,lrb3;
    private RadioButton frb1,frb2,frb3,frb4;
    private ImageView iv;
    private CheckBox cb;
    private TextView tv1,tv2,tv3,tv4;

    /**
     * Working copies of the four colors, filled in onCreate and copied back to MainActivity only
     * on OK.
     */
    private int clgpxroute,clgpxtrack,cltrack,clhgr;

    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(v == btex) {finish();}
            else if(v == btok) {
                int lz,hs;
                // rb1 gives 1500, rb3 gives 59500, and rb2 or no selection gives 9500; onCreate
                // maps these back with the limits 9000 and 10000, so each value reselects its own
                // button.
                if(rb1.isChecked()) lz = 1500; else if(rb3.isChecked()) lz = 59500; else lz = 9500;
                // Thickness values 1, 2 and 4 match onCreate, which checks for 1 and 4 and
                // otherwise selects lrb2.
                if(lrb1.isChecked()) hs = 1; else if(lrb3.isChecked()) hs = 4; else hs = 2;
                MainActivity.logzeit = lz;
                MainActivity.udpein = cb.isChecked();
                MainActivity.hires = hs;
                // Set on every OK, even when the interval was left unchanged.
                MainActivity.logzeitzeichne = true;
                MainActivity.clgpxroute = clgpxroute;
                MainActivity.clgpxtrack = clgpxtrack;
                MainActivity.cltrack = cltrack;
                MainActivity.clhgr = clhgr;
                finish();
            }
        }
    }

    class TouchListener implements View.OnTouchListener {
        // The image shows a color palette of 4 columns and 5 rows
        @Override
        public boolean onTouch(View v,MotionEvent e) {
            // Maps the touch point to a palette cell, e.g. width 400 and x 250 give 250 / 400 * 4
            // = 2.5, which truncates to column 2. A touch on the far right or bottom edge gives 4
            // or 5, which no case matches.
            int x = (int) ((e.getX() / iv.getWidth()) * 4);
            int y = (int) ((e.getY() / iv.getHeight()) * 5);
            int color = 0;
            // Only ACTION_DOWN picks a color; move and up events leave color at 0.
            if(e.getAction() == MotionEvent.ACTION_DOWN) {
               if (y == 0) {
                   switch (x) {
                       case 0:color = Color.RED; break;
                       case 1:color = Color.YELLOW; break;
                       case 2:color = Color.rgb(255,255,128); break;
                       case 3:color = Color.WHITE; break;
                   }
                } else if (y == 1) {
                    switch (x) {
                        case 0: color = Color.rgb(255,128,0); break;
                        case 1: color = Color.GREEN; break;
                        case 2: color = Color.rgb(192,192,192); break;
                        case 3: color = Color.CYAN; break;
                    }
               } else if (y == 2) {
                   switch (x) {
                       case 0: color = Color.rgb(128,128,0); break;
                       case 1: color = Color.rgb(0,128,0); break;
                       case 2: color = Color.rgb(128,128,128); break;
                       case 3: color = Color.MAGENTA; break;
                   }
               } else if (y == 3) {
                   switch (x) {
                       case 0: color = Color.rgb(128,0,0); break;
                       case 1: color = Color.rgb(64,64,64); break;
                       case 2: color = Color.rgb(0,128,128); break;
                       case 3: color = Color.rgb(128,0,128); break;
                   }
               } else if (y == 4) {
                   switch (x) {
                       case 0: color = Color.BLACK; break;
                       case 1: color = Color.rgb(0,0,128); break;
                       case 2: color = Color.BLUE; break;
                       case 3: color = Color.rgb(128,0,255); break;
                   }
               }
           }
            // Zero means no cell was hit. Color.BLACK is opaque (0xFF000000), not 0, so black can
            // still be chosen.
            if(color != 0) {
                // The checked target button decides which color is replaced; if none is checked
                // the pick is ignored.
                if (frb1.isChecked()) {clgpxroute = color; tv1.setTextColor(clgpxroute);}
                else if (frb2.isChecked()) {clgpxtrack = color;tv2.setTextColor(clgpxtrack);}
                else if (frb3.isChecked()) {cltrack = color;tv3.setTextColor(cltrack);}
                else if (frb4.isChecked()) {clhgr = color;tv4.setTextColor(clhgr);}
            }
            // Consumes every event on the image, including those that chose nothing.
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        ClickListener cl = new ClickListener();
        TouchListener tl = new TouchListener();
        tv1 = findViewById(R.id.gpxrouteTextView);
        tv2 = findViewById(R.id.gpxtrackTextView);
        tv3 = findViewById(R.id.trackTextView);
        tv4 = findViewById(R.id.hgrTextView);
        btex = findViewById(R.id.optionexitButton);
        btex.setOnClickListener(cl);
        btok = findViewById(R.id.optionokButton);
        btok.setOnClickListener(cl);
        rb1 = findViewById(R.id.sec2RadioButton);
        rb2 = findViewById(R.id.sec10RadioButton);
        rb3 = findViewById(R.id.min1RadioButton);
        lrb1 = findViewById(R.id.duennRadioButton);
        lrb2 = findViewById(R.id.mittelRadioButton);
        lrb3 = findViewById(R.id.dickRadioButton);
        frb1 = findViewById(R.id.gpxrouteRadioButton);
        frb2 = findViewById(R.id.gpxtrackRadioButton);
        frb3 = findViewById(R.id.trackRadioButton);
        frb4 = findViewById(R.id.hgrRadioButton);
        iv = findViewById(R.id.imageView);
        cb = findViewById(R.id.udpCheckBox);
        // Restores the controls from MainActivity's current values so the screen opens showing the
        // active settings.
        cb.setChecked(MainActivity.udpein);
        iv.setOnTouchListener(tl);
        if(MainActivity.logzeit < 9000) rb1.setChecked(true); else if (MainActivity.logzeit > 10000) rb3.setChecked(true); else rb2.setChecked(true);
        if(MainActivity.hires == 1) lrb1.setChecked(true); else if (MainActivity.hires == 4) lrb3.setChecked(true); else lrb2.setChecked(true);
        // Colors are copied into the working fields before the labels are tinted, so the first
        // palette touch starts from the stored values.
        clgpxroute = MainActivity.clgpxroute;
        clgpxtrack = MainActivity.clgpxtrack;
        cltrack = MainActivity.cltrack;
        clhgr = MainActivity.clhgr;
        tv1.setTextColor(clgpxroute);
        tv2.setTextColor(clgpxtrack);
        tv3.setTextColor(cltrack);
        tv4.setTextColor(clhgr);
    }
}
