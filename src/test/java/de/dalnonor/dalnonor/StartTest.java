/*
 * Checks the cold start: given an ini under external storage, the app creates its four folders and
 * takes latitude, longitude and scale from the ini. After 10 s it draws a map that fills the
 * layout below the GPS button.
 */
package de.dalnonor.dalnonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startMakesFoldersReadsSettingsAndDrawsTheMap() throws Exception {
        File bin = new File(Environment.getExternalStorageDirectory(), "Dalnonor/Bin");
        assertTrue(bin.mkdirs());
        // The ini holds Key=value lines separated by CRLF.
        try (FileWriter w = new FileWriter(new File(bin, "Dalnonor.ini"))) {
            w.write("Lat=54.1\r\nLon=12.2\r\nMst=200000.0\r\n");
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String d : new String[] {"Osm", "Bin", "Routen", "Tracks"}) {
            assertTrue(d, new File(Environment.getExternalStorageDirectory(), "Dalnonor/" + d).isDirectory());
        }
        // The (float) cast on the returned object requires the field to hold a Float, and the zero
        // delta requires an exact match.
        assertEquals(54.1f, (float) App.field(a, "hwmi"), 0f);
        assertEquals(12.2f, (float) App.field(a, "rwmi"), 0f);
        assertEquals(200000f, (float) App.field(a, "msty"), 0f);

        App.idle(a, 10);
        assertEquals("0", ((TextView) a.findViewById(R.id.ZeitRtextView)).getText().toString());
        ConstraintLayout cl = a.findViewById(R.id.MainCL);
        int bottom = a.findViewById(R.id.GPSbutton).getBottom();
        Bitmap map = MapTest.map(a);
        assertEquals(cl.getWidth(), map.getWidth());
        // The map's height is the layout height minus the GPS button's bottom, so the map starts
        // right below the button.
        assertEquals(cl.getHeight() - bottom, map.getHeight());
        // The mask drops the low bits that RGB565 loses (5-6-5), so 0xFF123457 compares as
        // 0xFF103450; the pixel sampled is 5 px in from the bottom-left corner.
        assertEquals(MainActivity.clhgr & 0xFFF8FCF8, map.getPixel(5, map.getHeight() - 5) & 0xFFF8FCF8);
    }
}
