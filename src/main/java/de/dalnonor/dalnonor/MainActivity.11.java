package de.dalnonor.dalnonor;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    private ArrayList<String> osmtag;
    private float[][] osmp;
    private short[][] osmpx;
    /**
     * Used as a direct prefix of file names, with no separator added.
     */
    private String pnamebin;

    private double lat = 53.9281;
    private double lon = 12.3451;

    /**
     * These fields shadow the activity's osmtag, osmp and osmpx, so assignments here do not reach
     * the outer fields.
     */
    private class Osm extends AsyncTask<Float, Void, Boolean> {

        private long[] osmid;
        private float[] osmhw;
        private float[] osmrw;
        private short[][] osmpx;
        private float[][] osmp;
        private int osmnoa;
        private int osmnoi;

        private String dnameo;

        private float lat;
        private float lon;
        private ArrayList<String> osmtag;

        private short ob;
        private short at;
        private short relig;
        private int layer;

        private String objname;
        private String objat;
        private String objphone;
        private String objaddr;
        private String objurl;
        private String objopenh;
        private boolean restaurantein;
        private boolean hotelein;
        private boolean hwareaein;
        private boolean buildingein;

        /**
         * Capacities are fixed here: 200000 nodes and 20000 points, and the arrays never grow
         * afterwards.
         */
        private Osm() {
            osmid = new long[200000];
            osmhw = new float[200000];
            osmrw = new float[200000];
            osmpx = new short[20000][4];
            osmp = new float[20000][2];
            osmnoa = 0;
            osmnoi = 0;

            lat = 0;
            lon = 0;

            ob = 0;
            at = 0;
            relig = 0;
            layer = 1;
        }

        /**
         * Converts dxml + dnameo + ".osm" into dnameo.dat and dnameo.txt under pnamebin, passing
         * through nine temporary files. Returns false as soon as a stage throws, and all later
         * stages are then skipped.
         */
        private boolean ladeosm(String dxml) {
            long[] oin = new long[2048];
            float[] wlat = new float[2048];
            float[] wlon = new float[2048];

            long start0 = System.currentTimeMillis();

            osmnoa = 0;
            osmnoi = 0;
            buildingein = false;
            hwareaein = false;
            restaurantein = false;
            hotelein = false;
            // osmtag is not created by the constructor and must be assigned before this call. This
            // line sits outside the try, so a null here throws instead of returning false.
            osmtag.clear();

            // dnameo must be set before the call. A null would be joined in as the text null.
            String dnamep = dxml + dnameo + ".osm";
            String dnamex = MainActivity.this.pnamebin + dnameo + ".dat";
            String dnamet = MainActivity.this.pnamebin + dnameo + ".txt";

            RandomAccessFile osmfe = null;
            RandomAccessFile osmfa0 = null;
            RandomAccessFile osmfa1 = null;
            RandomAccessFile osmfa2 = null;
            RandomAccessFile osmfa3 = null;
            RandomAccessFile osmfa4 = null;
            RandomAccessFile osmfa5 = null;
            RandomAccessFile osmfl0 = null;
            RandomAccessFile osmfl1 = null;
            RandomAccessFile osmfl2 = null;

            boolean kso = true;

            BufferedReader bfr = null;
            // Without a <bounds line these defaults are written as south, north, west and east.
            float hw1 = 50F;
            float hw2 = 60F;
            float rw1 = 10F;
            float rw2 = 20F;

            int las = 0;
            int nopunkte = 0;
            int nolinie0 = 0;
            int nolinie1 = 0;
            int nolinie2 = 0;
            int noarea0 = 0;
            int noarea1 = 0;
            int noarea2 = 0;
            int noarea3 = 0;
            int noarea4 = 0;
            int noarea5 = 0;

            try {
                FileReader fro = new FileReader(dnamep);
                bfr = new BufferedReader(fro);

                // Each temporary file is emptied so that it holds only this run's pairs, starting
                // at offset 0.
                osmfl0 = new RandomAccessFile(MainActivity.this.pnamebin + "Osml0.bin", "rw");
                osmfl0.setLength(0);
                osmfl0.seek(0);
                osmfl1 = new RandomAccessFile(MainActivity.this.pnamebin + "Osml1.bin", "rw");
                osmfl1.setLength(0);
                osmfl1.seek(0);
                osmfl2 = new RandomAccessFile(MainActivity.this.pnamebin + "Osml2.bin", "rw");
                osmfl2.setLength(0);
                osmfl2.seek(0);
                osmfa0 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma0.bin", "rw");
                osmfa0.setLength(0);
                osmfa0.seek(0);
                osmfa1 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma1.bin", "rw");
                osmfa1.setLength(0);
                osmfa1.seek(0);
                osmfa2 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma2.bin", "rw");
                osmfa2.setLength(0);
                osmfa2.seek(0);
                osmfa3 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma3.bin", "rw");
                osmfa3.setLength(0);
                osmfa3.seek(0);
                osmfa4 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma4.bin", "rw");
                osmfa4.setLength(0);
                osmfa4.seek(0);
                osmfa5 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma5.bin", "rw");
                osmfa5.setLength(0);
                osmfa5.seek(0);

                boolean nd = false;
                boolean itw = false;
                boolean rel = false;
                int noa = 0;
                int noi = 0;
                int nx;
                int i;
                float latalt = 0F;
                float lonalt = 0F;
                String zeile;
                String wert;

                while ((zeile = bfr.readLine()) != null) {
                    // Parsing is line based. Each element must start on its own line and keep its
                    // attributes on that line.
                    if (zeile.contains("<node")) {
                        ob = 0;
                        at = 0;
                        relig = 0;
                        layer = 1;
                        objname = "";
                        objat = "";
                        objphone = "";
                        objaddr = "";
                        objurl = "";
                        objopenh = "";
                        restaurantein = false;
                        hotelein = false;
                        // a node line without id, lat or lon opens no node
                        nd = false;

                        // The first "id=" on the line is taken, and the value starts four
                        // characters later, after id= and the quote. An earlier attribute ending
                        // in id= would be read instead. The value runs to the next double quote,
                        // or to the line end if there is none.
                        i = zeile.indexOf("id=");
                        if (i > -1) {
                            wert = zeile.substring(i + 4);
                            i = wert.indexOf('\"');
                            if (i > -1) {
                                wert = wert.substring(0, i);
                            }
                            long nd1 = Long.parseLong(wert);

                            // +5 skips lat= and its opening quote. The same offset is used for
                            // lon= and ref=.
                            i = zeile.indexOf("lat=");
                            if (i > -1) {
                                wert = zeile.substring(i + 5);
                                i = wert.indexOf('\"');
                                if (i > -1) {
                                    wert = wert.substring(0, i);
                                }
                                lat = Float.parseFloat(wert);

                                i = zeile.indexOf("lon=");
                                if (i > -1) {
                                    wert = zeile.substring(i + 5);
                                    i = wert.indexOf('\"');
                                    if (i > -1) {
                                        wert = wert.substring(0, i);
                                    }
                                    lon = Float.parseFloat(wert);

                                    // a node not closed on its own line carries tags
                                    nd = !zeile.contains("/>");
                                    osmid[osmnoa] = nd1;
                                    osmhw[osmnoa] = lat;
                                    osmrw[osmnoa] = lon;
                                    // When 200000 nodes are reached, every further node overwrites
                                    // slot 199999.
                                    if (osmnoa < 199999) {
                                        osmnoa++;
                                    }
                                }
                            }
                        }
                    } else if (nd == false) {
                        if (zeile.contains("<way")) {
                            ob = 0;
                            at = 0;
                            relig = 0;
                            layer = 1;
                            objname = "";
                            objat = "";
                            objphone = "";
                            objaddr = "";
                            objurl = "";
                            objopenh = "";
                            hwareaein = false;
                            buildingein = false;
                            restaurantein = false;
                            hotelein = false;
                            noi = 0;
                            noa = 0;
                            itw = true;
                            latalt = 0F;
                            lonalt = 0F;
                        } else if (itw == true) {
                            // <nd refs are turned into coordinates only at </way, through
                            // getlatlon.
                            if (zeile.contains("<nd")) {
                                i = zeile.indexOf("ref=");
                                if (i > -1) {
                                    wert = zeile.substring(i + 5);
                                    i = wert.indexOf('\"');
                                    if (i > -1) {
                                        wert = wert.substring(0, i);
                                    }
                                    oin[noa] = Long.parseLong(wert);
                                    // Past 2000 refs each further ref overwrites slot 2000. The
                                    // arrays hold 2048, so that index stays in range.
                                    if (noa < 2000) {
                                        noa++;
                                    }
                                }
                            } else if (zeile.contains("<nw")) {
                                i = zeile.indexOf("lat=");
                                if (i > -1) {
                                    wert = zeile.substring(i + 5);
                                    i = wert.indexOf('\"');
                                    if (i > -1) {
                                        wert = wert.substring(0, i);
                                    }
                                    lat = Float.parseFloat(wert);

                                    i = zeile.indexOf("lon=");
                                    if (i > -1) {
                                        wert = zeile.substring(i + 5);
                                        i = wert.indexOf('\"');
                                        if (i > -1) {
                                            wert = wert.substring(0, i);
                                        }
                                        lon = Float.parseFloat(wert);

                                        wlat[noi] = lat;
                                        wlon[noi] = lon;
                                        if (noi < 2000) {
                                            noi++;
                                        }
                                    }
                                }
                            } else if (zeile.contains("<tag")) {
                                // Once a tag has set ob to 1100, the remaining tags of the same
                                // way are ignored.
                                if (ob != 1100) {
                                    getosmobat(zeile);
                                }
                            } else if (zeile.contains("</way")) {
                                // Ways with inline <nw coordinates are always treated as open and
                                // never as buildings, so they can only become lines. Otherwise a
                                // way counts as closed when its first and last ref are the same
                                // node, except for code 1010, where hwareaein decides instead. A
                                // way with no refs at all makes the noa - 1 lookup throw, and the
                                // whole load then returns false.
                                boolean zu;
                                if (noi > 0) {
                                    zu = false;
                                    buildingein = false;
                                } else {
                                    zu = oin[0] == oin[noa - 1];
                                    if (ob == 1010) {
                                        zu = hwareaein;
                                    }
                                }
                                // nx counts the coordinates summed into latalt and lonalt for the
                                // way's mean point. It stays 0 for ways that get no point.
                                nx = 0;
                                // Building ways go to Osma5 whether closed or not. The closing
                                // pair carries 1101, or 1102 for ob 1070, or 1103 for ob 1120.
                                // Their resolved nodes feed the mean point.
                                if (buildingein == true) {
                                    for (int i1 = 0; i1 < noa; i1++) {
                                        if (getlatlon(oin[i1]) == true) {
                                            osmfa5.writeFloat(lat);
                                            osmfa5.writeFloat(lon);
                                            noarea5++;

                                            latalt += lat;
                                            lonalt += lon;
                                            nx++;
                                        }
                                    }

                                    i = 1101;
                                    if (ob == 1070) {
                                        i = 1102;
                                    } else if (ob == 1120) {
                                        i = 1103;
                                    }

                                    osmfa5.writeFloat(i);
                                    osmfa5.writeFloat(at);
                                    noarea5++;
                                } else if (zu == true) {
                                    if (ob == 1010) {
                                        for (int i1 = 0; i1 < noa; i1++) {
                                            if (getlatlon(oin[i1]) == true) {
                                                osmfa2.writeFloat(lat);
                                                osmfa2.writeFloat(lon);
                                                noarea2++;
                                            }
                                        }
                                        // The closing (ob, at) pair marks the end of the ring.
                                        // Integer codes of this size are exact as floats.
                                        osmfa2.writeFloat(ob);
                                        osmfa2.writeFloat(at);
                                        noarea2++;
                                    } else if (ob == 1050) {
                                        for (int i1 = 0; i1 < noa; i1++) {
                                            if (getlatlon(oin[i1]) == true) {
                                                osmfa4.writeFloat(lat);
                                                osmfa4.writeFloat(lon);
                                                noarea4++;
                                            }
                                        }
                                        osmfa4.writeFloat(ob);
                                        osmfa4.writeFloat(at);
                                        noarea4++;
                                    } else if (ob == 1110) {
                                        for (int i1 = 0; i1 < noa; i1++) {
                                            if (getlatlon(oin[i1]) == true) {
                                                osmfa1.writeFloat(lat);
                                                osmfa1.writeFloat(lon);
                                                noarea1++;

                                                // First and last ref are the same node here, so that
                                                // node counts twice in the mean: a square ring of
                                                // five refs averages five coordinates, not four.
                                                latalt += lat;
                                                lonalt += lon;
                                                nx++;
                                            }
                                        }
                                        osmfa1.writeFloat(ob);
                                        osmfa1.writeFloat(at);
                                        noarea1++;
                                    } else if (ob == 1120) {
                                        for (int i1 = 0; i1 < noa; i1++) {
                                            if (getlatlon(oin[i1]) == true) {
                                                osmfa3.writeFloat(lat);
                                                osmfa3.writeFloat(lon);
                                                noarea3++;

                                                latalt += lat;
                                                lonalt += lon;
                                                nx++;
                                            }
                                        }
                                        // Only for at 115 is relig added to at before the pair is
                                        // written.
                                        if (at == 115) {
                                            at += relig;
                                        }
                                        osmfa3.writeFloat(ob);
                                        osmfa3.writeFloat(at);
                                        noarea3++;
                                    } else if ((ob == 1190) || ((ob == 1210) && (at > 0))) {
                                        for (int i1 = 0; i1 < noa; i1++) {
                                            if (getlatlon(oin[i1]) == true) {
                                                osmfa0.writeFloat(lat);
                                                osmfa0.writeFloat(lon);
                                                noarea0++;
                                            }
                                        }
                                        osmfa0.writeFloat(ob);
                                        osmfa0.writeFloat(at);
                                        noarea0++;
                                    }
                                } else if (ob > 90) {
                                    // 9999 marks a line without tag text. Otherwise 10000 + las
                                    // points at line las of the .txt file, so the third tag
                                    // written gives 10002.
                                    i = 9999;
                                    if (objname.length() > 1 || objat.length() > 1 || objurl.length() > 7) {
                                        String tag;
                                        if (objname.length() < 1) {
                                            // The separator is a literal backslash followed by x.
                                            // Without a name, objat becomes the first field and
                                            // the second field is empty.
                                            tag = objat + "\\x\\x" + objurl;
                                        } else {
                                            tag = objname + "\\x" + objat + "\\x" + objurl;
                                        }

                                        osmtag.add(tag);
                                        i = 10000 + las;
                                        // las is shared by lines and points and stops at 32000,
                                        // after which later tags reuse that index. 10000 + 32000
                                        // is still exact as a float.
                                        if (las < 32000) {
                                            las++;
                                        }
                                    }
                                    // Only layers 0, 1 and 2 are written, each to its own
                                    // temporary file. Any other layer value writes no line record.
                                    if (layer == 0) {
                                        osmfl0.writeFloat(i);
                                        osmfl0.writeFloat(layer);
                                        nolinie0++;

                                        if (noi > 0) {
                                            for (int i1 = 0; i1 < noi; i1++) {
                                                lat = wlat[i1];
                                                lon = wlon[i1];
                                                osmfl0.writeFloat(lat);
                                                osmfl0.writeFloat(lon);
                                                nolinie0++;
                                            }
                                        } else {
                                            for (int i1 = 0; i1 < noa; i1++) {
                                                if (getlatlon(oin[i1]) == true) {
                                                    osmfl0.writeFloat(lat);
                                                    osmfl0.writeFloat(lon);
                                                    nolinie0++;
                                                }
                                                // For code 1080 only the first two refs feed the
                                                // mean, so the point sits at the midpoint of the
                                                // first segment: (54.0, 12.0) and (54.2, 12.4) give
                                                // (54.1, 12.2).
                                                if (ob == 1080) {
                                                    if (nx == 0) {
                                                        nx = 1;
                                                        latalt = lat;
                                                        lonalt = lon;
                                                    } else if (nx == 1) {
                                                        nx = 2;
                                                        latalt += lat;
                                                        lonalt += lon;
                                                    }
                                                }
                                            }
                                        }
                                        osmfl0.writeFloat(ob);
                                        osmfl0.writeFloat(at);
                                        nolinie0++;
                                    } else if (layer == 1) {
                                        osmfl1.writeFloat(i);
                                        osmfl1.writeFloat(layer);
                                        nolinie1++;

                                        if (noi > 0) {
                                            for (int i1 = 0; i1 < noi; i1++) {
                                                lat = wlat[i1];
                                                lon = wlon[i1];
                                                osmfl1.writeFloat(lat);
                                                osmfl1.writeFloat(lon);
                                                nolinie1++;
                                            }
                                        } else {
                                            for (int i1 = 0; i1 < noa; i1++) {
                                                if (getlatlon(oin[i1]) == true) {
                                                    osmfl1.writeFloat(lat);
                                                    osmfl1.writeFloat(lon);
                                                    nolinie1++;
                                                }
                                                if (ob == 1080) {
                                                    if (nx == 0) {
                                                        nx = 1;
                                                        latalt = lat;
                                                        lonalt = lon;
                                                    } else if (nx == 1) {
                                                        nx = 2;
                                                        latalt += lat;
                                                        lonalt += lon;
                                                    }
                                                }
                                            }
                                        }
                                        osmfl1.writeFloat(ob);
                                        osmfl1.writeFloat(at);
                                        nolinie1++;
                                    } else if (layer == 2) {
                                        osmfl2.writeFloat(i);
                                        osmfl2.writeFloat(layer);
                                        nolinie2++;

                                        if (noi > 0) {
                                            for (int i1 = 0; i1 < noi; i1++) {
                                                lat = wlat[i1];
                                                lon = wlon[i1];
                                                osmfl2.writeFloat(lat);
                                                osmfl2.writeFloat(lon);
                                                nolinie2++;
                                            }
                                        } else {
                                            for (int i1 = 0; i1 < noa; i1++) {
                                                if (getlatlon(oin[i1]) == true) {
                                                    osmfl2.writeFloat(lat);
                                                    osmfl2.writeFloat(lon);
                                                    nolinie2++;
                                                }
                                                if (ob == 1080) {
                                                    if (nx == 0) {
                                                        nx = 1;
                                                        latalt = lat;
                                                        lonalt = lon;
                                                    } else if (nx == 1) {
                                                        nx = 2;
                                                        latalt += lat;
                                                        lonalt += lon;
                                                    }
                                                }
                                            }
                                        }
                                        osmfl2.writeFloat(ob);
                                        osmfl2.writeFloat(at);
                                        nolinie2++;
                                    }
                                }

                                // the way also gets a point at the mean of its counted coordinates
                                if (nx > 0) {
                                    // Restaurant and hotel together override the codes from the
                                    // tags with ob 1120, at 150.
                                    if ((restaurantein == true) && (hotelein == true)) {
                                        ob = 1120;
                                        at = 150;
                                    }
                                    // nopunkte stops at 19999, so once the arrays are full each
                                    // further point overwrites the last slot.
                                    osmpx[nopunkte][0] = ob;
                                    osmpx[nopunkte][1] = at;
                                    lat = latalt / nx;
                                    lon = lonalt / nx;
                                    // A point gets a tag line only if some field is long enough:
                                    // name, at, opening hours and phone need two characters,
                                    // address one, url eight.
                                    if (objname.length() > 1 || objat.length() > 1 || objopenh.length() > 1 || objphone.length() > 1 || objaddr.length() > 0 || objurl.length() > 7) {
                                        // Opening hours, phone and address are folded into objat.
                                        // Three spaces are put between them only when objat
                                        // already has two or more characters.
                                        if (objopenh.length() > 1) {
                                            if (objat.length() > 1) {
                                                objat += "   ";
                                            }
                                            objat += objopenh;
                                        }
                                        if (objphone.length() > 1) {
                                            if (objat.length() > 1) {
                                                objat += "   ";
                                            }
                                            objat += objphone;
                                        }
                                        if (objaddr.length() > 0) {
                                            if (objat.length() > 1) {
                                                objat += "   ";
                                            }
                                            objat += objaddr;
                                        }

                                        // The tag line is name, details, url and the lalo text of
                                        // the point, separated by a literal backslash and x.
                                        objname += "\\x";
                                        objname += objat;
                                        objname += "\\x";
                                        objname += objurl;
                                        objname += "\\x";
                                        objname += lalo(lat, lon);

                                        osmtag.add(objname);
                                        // Slot 2 holds the .txt line index directly, not offset by
                                        // 10000 as in lines. The cast cannot overflow, because las
                                        // never exceeds 32000 and a short holds up to 32767.
                                        osmpx[nopunkte][2] = (short) las;
                                        if (las < 32000) {
                                            las++;
                                        }
                                    } else {
                                        // -1 means the point has no tag line.
                                        osmpx[nopunkte][2] = -1;
                                    }

                                    osmp[nopunkte][0] = lat;
                                    osmp[nopunkte][1] = lon;

                                    if (nopunkte < 19999) {
                                        nopunkte++;
                                    }
                                }
                                buildingein = false;
                                noi = 0;
                                noa = 0;
                                itw = false;
                            }
                        } else if (zeile.contains("<relation")) {
                            rel = true;
                        } else if (rel == true) {
                            if (zeile.contains("</relation")) {
                                rel = false;
                            }
                        } else if (zeile.contains("<bounds")) {
                            // <bounds minlat=".." minlon=".." maxlat=".." maxlon=".."/>
                            i = zeile.indexOf("minlat=");
                            if (i > -1) {
                                // +8 skips minlat= and its quote, and also the other three bound
                                // names, which are just as long.
                                wert = zeile.substring(i + 8);
                                i = wert.indexOf('\"');
                                if (i > -1) {
                                    wert = wert.substring(0, i);
                                }
                                hw1 = Float.parseFloat(wert);

                                i = zeile.indexOf("minlon=");
                                if (i > -1) {
                                    wert = zeile.substring(i + 8);
                                    i = wert.indexOf('\"');
                                    if (i > -1) {
                                        wert = wert.substring(0, i);
                                    }
                                    rw1 = Float.parseFloat(wert);

                                    i = zeile.indexOf("maxlat=");
                                    if (i > -1) {
                                        wert = zeile.substring(i + 8);
                                        i = wert.indexOf('\"');
                                        if (i > -1) {
                                            wert = wert.substring(0, i);
                                        }
                                        hw2 = Float.parseFloat(wert);

                                        i = zeile.indexOf("maxlon=");
                                        if (i > -1) {
                                            wert = zeile.substring(i + 8);
                                            i = wert.indexOf('\"');
                                            if (i > -1) {
                                                wert = wert.substring(0, i);
                                            }
                                            float rwmax = Float.parseFloat(wert);

                                            // shrink the bounds by a twentieth on each side
                                            float dhw = (hw2 - hw1) / 20F;
                                            // minlat 53.90 and maxlat 54.00 give dhw 0.005, which
                                            // keeps 53.905 to 53.995.
                                            hw1 += dhw;
                                            hw2 -= dhw;

                                            float drw = (rwmax - rw1) / 20F;
                                            rw1 += drw;
                                            rw2 = rwmax - drw;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (zeile.contains("<tag")) {
                        getosmobat(zeile);
                    } else if (zeile.contains("</node")) {
                        // A node becomes a point only if its tags raised ob above 90. Self-closed
                        // and untagged nodes serve only as coordinates in osmid, osmhw and osmrw.
                        // The point uses the lat and lon read from the node line.
                        if (ob > 90) {
                            // Same override as for ways: restaurant and hotel together become ob
                            // 1120, at 150.
                            if ((restaurantein == true) && (hotelein == true)) {
                                ob = 1120;
                                at = 150;
                            }
                            osmpx[nopunkte][0] = ob;
                            osmpx[nopunkte][1] = at;
                            if (objname.length() > 1 || objat.length() > 1 || objopenh.length() > 1 || objphone.length() > 1 || objaddr.length() > 0 || objurl.length() > 7) {
                                if (objopenh.length() > 1) {
                                    if (objat.length() > 1) {
                                        objat += "   ";
                                    }
                                    objat += objopenh;
                                }
                                if (objphone.length() > 1) {
                                    if (objat.length() > 1) {
                                        objat += "   ";
                                    }
                                    objat += objphone;
                                }
                                if (objaddr.length() > 0) {
                                    if (objat.length() > 1) {
                                        objat += "   ";
                                    }
                                    objat += objaddr;
                                }

                                objname += "\\x";
                                objname += objat;
                                objname += "\\x";
                                objname += objurl;
                                objname += "\\x";
                                objname += lalo(lat, lon);

                                osmtag.add(objname);
                                osmpx[nopunkte][2] = (short) las;
                                if (las < 32000) {
                                    las++;
                                }
                            } else {
                                osmpx[nopunkte][2] = -1;
                            }
                            osmp[nopunkte][0] = lat;
                            osmp[nopunkte][1] = lon;
                            if (nopunkte < 19999) {
                                nopunkte++;
                            }
                        }
                        nd = false;
                    }
                }

                // The temporary files are closed here and reopened read-only below, so all their
                // pairs are on disk before being copied.
                osmfa5.close();
                osmfa4.close();
                osmfa3.close();
                osmfa2.close();
                osmfa1.close();
                osmfa0.close();
                osmfl2.close();
                osmfl1.close();
                osmfl0.close();
                bfr.close();
            } catch (Exception ex) {
                kso = false;
            }

            int nolinie = 0;
            int noarea = 0;
            if (kso == true) {
                try {
                    osmfe = new RandomAccessFile(dnamex, "rw");
                    osmfe.seek(0);

                    osmfl0 = new RandomAccessFile(MainActivity.this.pnamebin + "Osml0.bin", "r");
                    osmfl0.seek(0);
                    osmfl1 = new RandomAccessFile(MainActivity.this.pnamebin + "Osml1.bin", "r");
                    osmfl1.seek(0);
                    osmfl2 = new RandomAccessFile(MainActivity.this.pnamebin + "Osml2.bin", "r");
                    osmfl2.seek(0);
                    osmfa0 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma0.bin", "r");
                    osmfa0.seek(0);
                    osmfa1 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma1.bin", "r");
                    osmfa1.seek(0);
                    osmfa2 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma2.bin", "r");
                    osmfa2.seek(0);
                    osmfa3 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma3.bin", "r");
                    osmfa3.seek(0);
                    osmfa4 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma4.bin", "r");
                    osmfa4.seek(0);
                    osmfa5 = new RandomAccessFile(MainActivity.this.pnamebin + "Osma5.bin", "r");
                    osmfa5.seek(0);

                    // Only totals go into the header. The three line groups and the six area
                    // groups follow back to back in this order and are told apart only by their
                    // records.
                    nolinie = nolinie0 + nolinie1 + nolinie2;
                    noarea = noarea0 + noarea1 + noarea2 + noarea3 + noarea4 + noarea5;

                    // header: bounds, two reserved longs, counts of points, line and area entries
                    osmfe.writeFloat(hw1);
                    osmfe.writeFloat(rw1);
                    osmfe.writeFloat(hw2);
                    osmfe.writeFloat(rw2);
                    osmfe.writeLong(0L);
                    osmfe.writeLong(0L);
                    osmfe.writeInt(nopunkte);
                    osmfe.writeInt(nolinie);
                    osmfe.writeInt(noarea);
                    osmfe.writeInt(0);

                    // After the 48-byte header (4 floats, 2 longs, 4 ints) come nopunkte times 4
                    // shorts, then nopunkte times 2 floats, then 8 bytes per line and area entry.
                    // For example 10 points, 20 line entries and 30 area entries give 48 + 80 + 80
                    // + 160 + 240 = 608 bytes. Slot 3 of each point is not written in this method.
                    for (int i = 0; i < nopunkte; i++) {
                        for (int i1 = 0; i1 < 4; i1++) {
                            osmfe.writeShort(osmpx[i][i1]);
                        }
                    }

                    for (int i1 = 0; i1 < nopunkte; i1++) {
                        for (int i2 = 0; i2 < 2; i2++) {
                            osmfe.writeFloat(osmp[i1][i2]);
                        }
                    }

                    // Each counted entry is one pair of floats, so copying two floats per count
                    // moves every pair the file holds.
                    for (int i1 = 0; i1 < nolinie0; i1++) {
                        osmfe.writeFloat(osmfl0.readFloat());
                        osmfe.writeFloat(osmfl0.readFloat());
                    }

                    for (int i1 = 0; i1 < nolinie1; i1++) {
                        osmfe.writeFloat(osmfl1.readFloat());
                        osmfe.writeFloat(osmfl1.readFloat());
                    }

                    for (int i1 = 0; i1 < nolinie2; i1++) {
                        osmfe.writeFloat(osmfl2.readFloat());
                        osmfe.writeFloat(osmfl2.readFloat());
                    }

                    for (int i1 = 0; i1 < noarea0; i1++) {
                        osmfe.writeFloat(osmfa0.readFloat());
                        osmfe.writeFloat(osmfa0.readFloat());
                    }

                    for (int i1 = 0; i1 < noarea1; i1++) {
                        osmfe.writeFloat(osmfa1.readFloat());
                        osmfe.writeFloat(osmfa1.readFloat());
                    }

                    for (int i1 = 0; i1 < noarea2; i1++) {
                        osmfe.writeFloat(osmfa2.readFloat());
                        osmfe.writeFloat(osmfa2.readFloat());
                    }

                    for (int i1 = 0; i1 < noarea3; i1++) {
                        osmfe.writeFloat(osmfa3.readFloat());
                        osmfe.writeFloat(osmfa3.readFloat());
                    }

                    for (int i1 = 0; i1 < noarea4; i1++) {
                        osmfe.writeFloat(osmfa4.readFloat());
                        osmfe.writeFloat(osmfa4.readFloat());
                    }

                    for (int i1 = 0; i1 < noarea5; i1++) {
                        osmfe.writeFloat(osmfa5.readFloat());
                        osmfe.writeFloat(osmfa5.readFloat());
                    }

                    osmfa5.close();
                    osmfa4.close();
                    osmfa3.close();
                    osmfa2.close();
                    osmfa1.close();
                    osmfa0.close();
                    osmfl2.close();
                    osmfl1.close();
                    osmfl0.close();
                    osmfe.close();
                } catch (Exception e) {
                    kso = false;
                }
            }
            // The .txt gets one tag per CRLF-terminated line in list order. Line n then matches
            // the index n stored in points and 10000 + n stored in lines.
            if (kso == true) {
                try {
                    FileWriter fw = new FileWriter(dnamet);
                    BufferedWriter obw = new BufferedWriter(fw);
                    for (int i1 = 0; i1 < osmtag.size(); i1++) {
                        obw.write(osmtag.get(i1) + "\r\n");
                    }
                    obw.flush();
                    obw.close();
                } catch (Exception e) {
                    kso = false;
                }
            }
            if (kso == true) {
                try {
                    // A summary of bounds and counts goes to OsmCheck.txt, together with the
                    // elapsed milliseconds. Punkten is the number of stored nodes.
                    dnamep = MainActivity.this.pnamebin + "OsmCheck.txt";
                    FileWriter fw = new FileWriter(dnamep);
                    BufferedWriter obw = new BufferedWriter(fw);
                    obw.write("Sued    : " + hw1 + "\r\n");
                    obw.write("West    : " + rw1 + "\r\n");
                    obw.write("Nord    : " + hw2 + "\r\n");
                    obw.write("Ost     : " + rw2 + "\r\n");
                    obw.write("Punkten : " + osmnoa + "\r\n");
                    obw.write("Punkte  : " + nopunkte + "\r\n");
                    obw.write("Linien  : " + nolinie + "\r\n");
                    obw.write("Areas   : " + noarea + "\r\n");
                    obw.write("Linien0 : " + nolinie0 + "\r\n");
                    obw.write("Linien1 : " + nolinie1 + "\r\n");
                    obw.write("Linien2 : " + nolinie2 + "\r\n");
                    obw.write("Areas0  : " + noarea0 + "\r\n");
                    obw.write("Areas1  : " + noarea1 + "\r\n");
                    obw.write("Areas2  : " + noarea2 + "\r\n");
                    obw.write("Areas3  : " + noarea3 + "\r\n");
                    obw.write("Areas4  : " + noarea4 + "\r\n");
                    obw.write("Areas5  : " + noarea5 + "\r\n");
                    start0 = System.currentTimeMillis() - start0;
                    obw.write("Zeit    : " + start0 + "\r\n");

                    obw.flush();
                    obw.close();
                } catch (Exception e) {
                    kso = false;
                }
            }
            return kso;
        }
    }
}
