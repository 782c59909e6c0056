package de.dalnonor.dalnonor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that also listens for touches. zeichnekarte renders every map layer into kbmp through
 * kcan.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Colours are ARGB. The leading ff makes them fully opaque.
     */
    static int clgpxroute = 0xff00ff00;
    static int clgpxtrack = 0xff0000ff;
    static int clhgr = 0xffffff80;
    static int cltrack = 0xffff00ff;
    /**
     * Each of these flags, when true, makes the next zeichnekarte run do one reload or extra step,
     * after which it is set back to false.
     */
    static boolean gpxladezeichne;
    /**
     * Multiplier applied to stroke widths, text sizes and some radii. At 2, the base stroke is 2
     * px and case 1 road casing is 22 px.
     */
    static int hires = 2;
    static boolean logzeitzeichne;
    static boolean nachladenein;
    static boolean osmladezeichne;
    static boolean xyzladezeichne;
    Bitmap aerialway_cable_car;
    Bitmap aerialway_chair_lift;
    Bitmap aerialway_default;
    Bitmap aerialway_drag_lift;
    Bitmap aerialway_gondola;
    Bitmap aerialway_pylon;
    Bitmap aerialway_station;
    Bitmap amenity_animal_boarding;
    Bitmap amenity_animal_shelter;
    Bitmap amenity_arts_centre;
    Bitmap amenity_atm;
    Bitmap amenity_bank;
    Bitmap amenity_bar;
    Bitmap amenity_bench;
    Bitmap amenity_bicycle_parking;
    Bitmap amenity_bicycle_rental;
    Bitmap amenity_biergarten;
    Bitmap amenity_brothel;
    Bitmap amenity_bus_station;
    Bitmap amenity_cafe;
    Bitmap amenity_car_rental;
    Bitmap amenity_car_sharing;
    Bitmap amenity_car_wash;
    Bitmap amenity_cinema;
    Bitmap amenity_clinic;
    Bitmap amenity_college;
    Bitmap amenity_community_centre;
    Bitmap amenity_courthouse;
    Bitmap amenity_dentist;
    Bitmap amenity_doctors;
    Bitmap amenity_drinking_water;
    Bitmap amenity_embassy;
    Bitmap amenity_fast_food;
    Bitmap amenity_ferry_terminal;
    Bitmap amenity_fire_station;
    Bitmap amenity_fountain;
    Bitmap amenity_fuel;
    Bitmap amenity_grave_yard;
    Bitmap amenity_grit_bin;
    Bitmap amenity_hospital;
    Bitmap amenity_hunting_stand;
    Bitmap amenity_kindergarten;
    Bitmap amenity_library;
    Bitmap amenity_marketplace;
    Bitmap amenity_nightclub;
    Bitmap amenity_nursing_home;
    Bitmap amenity_parking;
    Bitmap amenity_pharmacy;
    Bitmap amenity_place_of_worship_chr;
    Bitmap amenity_place_of_worship_jud;
    Bitmap amenity_place_of_worship_mus;
    Bitmap amenity_police;
    Bitmap amenity_post_box;
    Bitmap amenity_post_office;
    Bitmap amenity_prison;
    Bitmap amenity_pub;
    Bitmap amenity_public_building;
    Bitmap amenity_recycling;
    Bitmap amenity_restaurant;
    Bitmap amenity_sauna;
    Bitmap amenity_school;
    Bitmap amenity_shelter;
    Bitmap amenity_shower;
    Bitmap amenity_social_centre;
    Bitmap amenity_social_facility;
    Bitmap amenity_stripclub;
    Bitmap amenity_studio;
    Bitmap amenity_swingerclub;
    Bitmap amenity_taxi;
    Bitmap amenity_telephone;
    Bitmap amenity_theatre;
    Bitmap amenity_toilets;
    Bitmap amenity_townhall;
    Bitmap amenity_university;
    Bitmap amenity_vending_machine;
    Bitmap amenity_veterinary;
    Bitmap amenity_waste_basket;
    Bitmap beacon_blackyellow;
    Bitmap beacon_cardinal_east;
    Bitmap beacon_cardinal_north;
    Bitmap beacon_cardinal_south;
    Bitmap beacon_cardinal_west;
    Bitmap beacon_green;
    Bitmap beacon_isolated_danger;
    Bitmap beacon_red;
    Bitmap beacon_redgreen;
    Bitmap beacon_yellow;
    Bitmap buoy_blackyellow;
    Bitmap buoy_cardinal_east;
    Bitmap buoy_cardinal_north;
    Bitmap buoy_cardinal_south;
    Bitmap buoy_cardinal_west;
    Bitmap buoy_green;
    Bitmap buoy_isolated_danger;
    Bitmap buoy_red;
    Bitmap buoy_redgreen;
    Bitmap buoy_yellow;
    Bitmap emergency_access_point;
    Bitmap emergency_phone;
    Bitmap fotocamdgr;
    Bitmap fotocamsw;
    Bitmap gm_greenx;
    Bitmap gm_red;
    Bitmap gm_yellow;
    /**
     * Rows of coordinate pairs, with a row whose first value is above 90 ending each line and
     * giving its type (102 or 103 set a style).
     */
    private float[][] gpxl;
    /**
     * Pin coordinates. Each row matches the row of gpxpx at the same index, which holds the pin
     * type in column 0 and its id in column 1.
     */
    private float[][] gpxp;
    private short[][] gpxpx;
    Bitmap highway_bus_stop;
    Bitmap highway_crossing;
    Bitmap highway_default;
    Bitmap highway_give_way;
    Bitmap highway_mini_roundabout;
    Bitmap highway_passing_place;
    Bitmap highway_rest_area;
    Bitmap highway_speed_camera;
    Bitmap highway_stop;
    Bitmap highway_street_lamp;
    Bitmap highway_traffic_signals;

    /**
     * Rebuilds the whole map bitmap in a fixed order: reset kchk, reload any data that a flag asks
     * for, clear the background, then draw OSM areas, OSM lines, OSM points, GPX lines, xyz lines,
     * GPX pins, xyz labels, the track, the north arrow and the waypoints. Each layer paints over
     * the ones before it, and later kchk stamps overwrite earlier ones, so moving a block changes
     * both what is visible and which id wins a cell. It ends by showing kbmp and setting the next
     * redraw interval.
     */
    private void zeichnekarte() {
        Path path;
        Paint paint;
        float xp, yp, xaf, yaf, xlf, ylf;
        boolean newpath;
        // Every kchk cell is set to -2 before anything is drawn, so a cell that no line, name or
        // pin touches reads -2 after the redraw. The reset covers bmpw+4 columns and bmph+2 rows,
        // while the stamping below only writes inside bmpw by bmph.
        for (int i = 0; i < bmph + 2; i++) {
            for (int ii = 0; ii < bmpw + 4; ii++) {
                kchk[ii][i] = -2;
            }
        }
        // The catalog is built while osmladezeichne is still true. The flag is cleared only inside
        // the reload block below, which tests the same flag.
        if (osmladezeichne) makeosmkatalog();

        // The OSM data is reloaded when the flag is set, when (hwmi, rwmi) leaves the range
        // hwu..hwo / rwl..rwr, or when hwo - hwu is above 0.21.
        if (osmladezeichne || hwmi < hwu || hwmi > hwo || rwmi < rwl || rwmi > rwr || (hwo - hwu > 0.21)) {
            // Loading happens only when findosm succeeds and dnameb differs from dnamea. Otherwise
            // the current data stays as it is.
            if (findosm() && !dnameb.equals(dnamea)) {
                ladeosmbin();
            }
            // The flag is cleared even when nothing was loaded, so one request gets exactly one
            // attempt.
            osmladezeichne = false;
        }

        // Each load flag triggers a single load or redraw step and is then reset to false.
        if (gpxladezeichne) {
            ladegpxbin();
            gpxladezeichne = false;
        }
        if (xyzladezeichne) {
            ladexyzbin();
            xyzladezeichne = false;
        }
        if (logzeitzeichne) {
            zeichnelogzeit();
            logzeitzeichne = false;
        }
        // Filling the whole canvas erases the previous frame before the layers are drawn.
        kcan.drawColor(clhgr);
        // The horizontal factor shrinks with the cosine of hwmi in degrees. For example, at hwmi =
        // 60, mstx is half of msty.
        mstx = (float) (msty * Math.cos(hwmi * Math.PI / 180));
        // With speed above 0.5 and nordein off, ymi moves to three quarters of the height.
        // Otherwise it is in the middle. At bmph = 800 that is 600 or 400.
        if (speed > 0.5 && (!nordein)) ymi = (int) (bmph * 0.75);
        else ymi = bmph / 2;
        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(hires);
        paint.setColor(0xff00ff00);

        // OSM layers are drawn only when nachladenein is off and at least one point or line was
        // loaded. The status text is cleared first.
        if (!nachladenein && (osmpa > 0 || osmla > 0)) {
            statusrtv.setText("");
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff0000ff);
            // Areas are drawn only when msty is above 1000. Lines and points below have their own
            // limits of mtb and 200.
            if (msty > 1000) {
                int areatyp, areaid;
                boolean draw;
                newpath = false;
                // Areas are drawn in FILL style. Overlapping areas later in osma cover earlier
                // ones, so the record order decides the layering.
                for (int i = 0; i < osmaa; i++) {
                    xp = osma[i][0];
                    yp = osma[i][1];
                    // Werte > 90 sind Typ-Datensaetze, die die vorherige Flaeche abschliessen
                    if (xp > 90) {
                        areatyp = Math.round(xp);
                        areaid = Math.round(yp);

                        draw = true;
                        // Types 1190 and 1210 share the colour table in the else branch, keyed
                        // only by areaid. Any other type that none of the branches below matches
                        // sets no colour, so it is filled with whatever colour the previous area
                        // left on the paint, or with the initial blue.
                        if (areatyp != 1190 && areatyp != 1210) {
                            // Types 1100 to 1109 are skipped while msty is below 25000. Types 1110
                            // and 1120 are skipped below 12500. The colour is still set for
                            // skipped areas, but nothing is drawn.
                            if (areatyp >= 1100 && areatyp < 1110) {
                                if (msty < 25000) draw = false;
                                paint.setColor(0xffd8d0c9);
                            } else if (areatyp == 1110) {
                                if (msty < 12500) draw = false;
                                else {
                                    switch (areaid) {
                                        case 1:
                                            paint.setColor(0xfffff0a9);
                                            break;
                                        case 4:
                                            paint.setColor(0xffe0e0e0);
                                            break;
                                        case 5:
                                            paint.setColor(0xffdffce2);
                                            break;
                                        case 8:
                                            paint.setColor(0xffcfeca8);
                                            break;
                                        case 9:
                                            paint.setColor(0xffb5e2b5);
                                            break;
                                        case 10:
                                            paint.setColor(0xffe0e0e0);
                                            break;
                                        case 11:
                                            paint.setColor(0xff00a0a0);
                                            break;
                                        case 12:
                                            paint.setColor(0xffb5e2b5);
                                            break;
                                        case 14:
                                            paint.setColor(0xffcdf7c9);
                                            break;
                                        case 15:
                                            paint.setColor(0xffaae0cb);
                                            break;
                                        case 16:
                                            paint.setColor(0xffccfff1);
                                            break;
                                        case 17:
                                            paint.setColor(0xff00a0a0);
                                            break;
                                        case 18:
                                            paint.setColor(0xfff0f0d8);
                                            break;
                                        case 19:
                                            paint.setColor(0xfff0f0d8);
                                            break;
                                        case 20:
                                            paint.setColor(0xfff0f0d8);
                                            break;
                                        case 21:
                                            paint.setColor(0xffa6c6c6);
                                            break;
                                        case 23:
                                            paint.setColor(0xff00e0e0);
                                            break;
                                        default:
                                            paint.setColor(0xffa0ffa0);

                                    }
                                }
                            } else if (areatyp == 1010) {
                                paint.setColor(0xff808080);
                            } else if (areatyp == 1120) {
                                if (msty < 12500) draw = false;
                                else {
                                    if (areaid > 30 && areaid < 50) paint.setColor(0xfff6eeb6);
                                    else paint.setColor(0xfff0f1d7);
                                }
                            } else if (areatyp == 1050) {
                                if (areaid < 20) {
                                    paint.setColor(0xffa6c6c6);
                                } else {
                                    paint.setColor(0xffa0a0a0);
                                }
                            }

                        } else {
                            switch (areaid) {
                                case 1:
                                    paint.setColor(0xffeecfb3);
                                    break;
                                case 2:
                                    paint.setColor(0xffa6c6c6);
                                    break;
                                case 3:
                                    paint.setColor(0xffa7a87e);
                                    break;
                                case 4:
                                    paint.setColor(0xff99c09d);
                                    break;
                                case 5:
                                    paint.setColor(0xffeecfcf);
                                    break;
                                case 6:
                                    paint.setColor(0xffc5ec94);
                                    break;
                                case 7:
                                    paint.setColor(0xffc7c7b4);
                                    break;
                                case 8:
                                    paint.setColor(0xfff9e8cb);
                                    break;
                                case 9:
                                    paint.setColor(0xffeacca4);
                                    break;
                                case 10:
                                    paint.setColor(0xff9dca8a);
                                    break;
                                case 11:
                                    paint.setColor(0xffd6d6c1);
                                    break;
                                case 12:
                                    paint.setColor(0xffc5ec94);
                                    break;
                                case 13:
                                    paint.setColor(0xfff1eee8);
                                    break;
                                case 14:
                                    paint.setColor(0xfff9e8cb);
                                    break;
                                case 15:
                                    paint.setColor(0xffe6d1e3);
                                    break;
                                case 16:
                                    paint.setColor(0xffa7a87e);
                                    break;
                                case 17:
                                    paint.setColor(0xffcfeca8);
                                    break;
                                case 18:
                                    paint.setColor(0xfff0d1cb);
                                    break;
                                case 19:
                                    paint.setColor(0xff9edc90);
                                    break;
                                case 22:
                                    paint.setColor(0xff94d58c);
                                    break;
                                case 23:
                                    paint.setColor(0xffe6d1e3);
                                    break;
                                case 24:
                                    paint.setColor(0xffb7b5b5);
                                    break;
                                case 25:
                                    paint.setColor(0xffe6d1e3);
                                    break;
                                case 26:
                                    paint.setColor(0xffc5ec94);
                                    break;
                                case 27:
                                    paint.setColor(0xffa6c6c6);
                                    break;
                                case 28:
                                    paint.setColor(0xffdadada);
                                    break;
                                case 29:
                                    paint.setColor(0xfffecac5);
                                    break;
                                case 31:
                                    paint.setColor(0xffc5ec94);
                                    break;
                                case 32:
                                    paint.setColor(0xff9edc90);
                                    break;
                                case 51:
                                    paint.setColor(0xff9dca8a);
                                    break;
                                case 54:
                                    paint.setColor(0xffb5e3b5);
                                    break;
                                case 55:
                                    paint.setColor(0xffd6d99f);
                                    break;
                                case 56:
                                    paint.setColor(0xffc6e4b4);
                                    break;
                                case 57:
                                    paint.setColor(0xffc6e4b4);
                                    break;
                                case 58:
                                    paint.setColor(0xffd6d99f);
                                    break;
                                case 59:
                                    paint.setColor(0xffede4dc);
                                    break;
                                case 60:
                                    paint.setColor(0xffede4dc);
                                    break;
                                case 61:
                                    paint.setColor(0xffede4dc);
                                    break;
                                case 62:
                                    paint.setColor(0xfff1e5b8);
                                    break;
                                case 63:
                                    paint.setColor(0xffd5c3b2);
                                    break;
                                case 64:
                                    paint.setColor(0xffa6c6c6);
                                    break;
                                case 65:
                                    paint.setColor(0xff80ff80);
                                    break;
                                case 66:
                                    paint.setColor(0xffd5e8e7);
                                    break;
                                case 67:
                                    paint.setColor(0xffa6c6c6);
                                    break;
                                case 68:
                                    paint.setColor(0xfffff0a9);
                                    break;
                                case 69:
                                    paint.setColor(0xffa6c6c6);
                                    break;
                                case 76:
                                    paint.setColor(0xff999999);
                                    break;
                                default:
                                    paint.setColor(0xffc0c0c0);
                            }
                        }
                        // The path is rewound even when draw is false. Without this, the points of
                        // a suppressed area would be merged into the next area's path.
                        if (draw) kcan.drawPath(path, paint);
                        path.rewind();
                        newpath = false;
                    } else {
                        // The first value is passed to getx/gety as latitude, in the same way as
                        // the waypoint call further down. Real coordinates therefore never exceed
                        // 90, and this is why 90 can separate coordinates from type records.
                        xaf = getx(xp, yp);
                        yaf = gety(xp, yp);
                        if (newpath) {
                            path.lineTo(xaf, yaf);
                        } else
                            path.moveTo(xaf, yaf);
                        newpath = true;
                    }
                }
            }
            // Switch back to STROKE for lines and drop any points left over from an unterminated
            // area record.
            paint.setStyle(Paint.Style.STROKE);
            path.rewind();
            // objid starts at 0, so lines that come before any id record are still marked in kchk
            // with id 0.
            short objid = 0;
            int xa, ya, xb = 0, yb = 0, linetyp, lineid, mtb;
            newpath = false;
            for (int i = 0; i < osmla; i++) {
                xp = osml[i][0];
                yp = osml[i][1];
                // Marker records are told apart by their first value. Anything above 9998.9 starts
                // a new object. Anything else above 90 is a style record that draws and closes the
                // current line. Everything else is a coordinate pair. The 9998.9 limit still
                // catches a stored 9999 that reads back as slightly less than 9999.
                if (xp > 9998.9) {
                    // Kennung des folgenden Objekts
                    objid = (short) (Math.round(xp) - 10000);
                    // A new object id also discards any points not yet closed by a style record,
                    // so a line never spans two objects.
                    path.rewind();
                    newpath = false;
                } else if (xp > 90) {
                    linetyp = Math.round(xp);
                    lineid = Math.round(yp);
                    // Width and colour are reset for every style record. Otherwise the wide casing
                    // width or the colour of the previous line would carry over to types that set
                    // only one of them.
                    paint.setStrokeWidth(hires);
                    paint.setColor(0xff808080);
                    // mtb is the minimum msty needed to draw this line. At 0 the line is drawn
                    // whenever msty is positive. At 10000 it is drawn only when msty is above
                    // 10000.
                    mtb = 0;
                    if (linetyp == 1010) {
                        switch (lineid) {
                            case 1:
                            case 2:
                                // Ids 1 to 10 draw the same path twice. The first pass is a wide
                                // grey casing drawn here, without regard to mtb. The second,
                                // narrower coloured pass is drawn at the shared drawPath below.
                                // With hires 2, ids 1 and 2 give a 22 px casing under an 18 px
                                // fill, leaving 2 px of grey on each side. The casing has to be
                                // drawn first, or it would cover the fill.
                                paint.setStrokeWidth(hires * 11);
                                paint.setColor(0xff808080);
                                kcan.drawPath(path, paint);
                                paint.setStrokeWidth(hires * 9);
                                paint.setColor(0xffe27a8f);
                                break;
                            case 3:
                            case 4:
                                paint.setStrokeWidth(hires * 9);
                                paint.setColor(0xff808080);
                                kcan.drawPath(path, paint);
                                paint.setStrokeWidth(hires * 7);
                                paint.setColor(0xfff8a188);
                                break;
                            case 5:
                            case 6:
                                paint.setStrokeWidth(hires * 7);
                                paint.setColor(0xff808080);
                                kcan.drawPath(path, paint);
                                paint.setStrokeWidth(hires * 5);
                                paint.setColor(0xfffcce90);
                                break;
                            case 7:
                            case 8:
                                paint.setStrokeWidth(hires * 5);
                                paint.setColor(0xff808080);
                                kcan.drawPath(path, paint);
                                paint.setStrokeWidth(hires * 3);
                                paint.setColor(0xfff4fbad);
                                break;
                            case 9:
                            case 10:
                                paint.setStrokeWidth(hires * 5);
                                paint.setColor(0xff808080);
                                kcan.drawPath(path, paint);
                                paint.setStrokeWidth(hires * 3);
                                paint.setColor(0xfffefefe);
                                break;
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                                // Ids 11 to 18 and the default get a single grey stroke with no
                                // casing. Only the default also sets mtb to 10000.
                                paint.setStrokeWidth(hires * 3);
                                paint.setColor(0xff808080);
                                break;
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                                paint.setStrokeWidth(hires * 2);
                                paint.setColor(0xff808080);
                                break;
                            default:
                                paint.setStrokeWidth(hires);
                                paint.setColor(0xff808080);
                                mtb = 10000;

                        }
                    }
                    else if (linetyp == 1020) {
                        paint.setColor(0xff888888);
                    }
                    else if (linetyp == 1030) {
                        paint.setColor(0xff888888);
                    }
                    else if (linetyp == 1040) {
                        paint.setColor(0xff888888);
                    }
                    else if (linetyp == 1050) {
                        paint.setColor(0xffa6c6c6);
                        // For type 1050, ids 1 and 2 are drawn at any msty with a 3× width. Ids 3
                        // to 6 get thinner strokes and need msty above 10000. Every other id
                        // becomes grey, also needing msty above 10000, and keeps the base width.
                        if (lineid > 0 && lineid < 3) {
                            paint.setStrokeWidth(hires * 3);
                        }
                        else if (lineid > 2 && lineid < 5) {
                            paint.setStrokeWidth(hires * 2);
                            mtb = 10000;
                        }
                        else if (lineid > 4 && lineid < 7) {
                            paint.setStrokeWidth(hires);
                            mtb = 10000;
                        }
                        else {
                            paint.setColor(0xff888888);
                            mtb = 10000;
                        }
                    }
                    else if (linetyp == 1060) {
                        paint.setStrokeWidth(hires * 2);
                        paint.setColor(0xff000000);
                        // For type 1060 the default is black at 2×. Ids 1 to 3 and 22 to 23 turn
                        // grey. Ids 5 and 8 to 10 keep black but widen to 3×.
                        if ((lineid > 0 && lineid < 4)) {
                            paint.setColor(0xff888888);
                        } else if (lineid == 5 || (lineid > 7 && lineid < 11)) {
                            paint.setStrokeWidth(hires * 3);
                        }
                        else if (lineid == 22 || lineid == 23) {
                            paint.setColor(0xff888888);
                        }
                    }
                    else if (linetyp == 1070) {
                        paint.setColor(0xff888888);
                    }
                    else if (linetyp == 1080) {
                        paint.setStrokeWidth(hires * 2);
                        paint.setColor(0xff404040);
                    }
                    else if (linetyp == 1120) {
                        paint.setColor(0xffff8000);
                        mtb = 10000;
                    }
                    else if (linetyp == 1140) {
                        paint.setColor(0xffff00ff);
                        mtb = 10000;
                    }
                    else if (linetyp == 1210) {
                        // For type 1210 only id 69 changes the style. Other ids keep the grey
                        // base-width defaults set above.
                        if (lineid == 69) {
                            paint.setStrokeWidth(hires * 3);
                            paint.setColor(0xff0000ff);
                        }

                    } else if (linetyp == 1220) {
                        // For type 1220 the default colour is green, and ids 2 to 6 replace it.
                        paint.setStrokeWidth(hires * 3);
                        paint.setColor(0xff00ff00);
                        if (lineid == 2)
                            paint.setColor(0xff0000ff);
                        else if (lineid == 3 || lineid == 4)
                            paint.setColor(0xffff0000);
                        else if (lineid == 5 || lineid == 6)
                            paint.setColor(0xff000000);
                    }
                    // The same test serves every line type. A line whose type sets no mtb has mtb
                    // 0 and is drawn whenever msty is positive.
                    if (msty > mtb) kcan.drawPath(path, paint);
                    path.rewind();
                    newpath = false;
                } else {
                    xaf = getx(xp, yp);
                    yaf = gety(xp, yp);
                    // Rounded pixel positions are used only for kchk marking. The path itself uses
                    // the unrounded floats.
                    xa = Math.round(xaf);
                    ya = Math.round(yaf);
                    if (newpath) {
                        path.lineTo(xaf, yaf);
                        // Objektkennung entlang der Linie in kchk eintragen
                        if (objid > -1) {
                            // Marks kchk along the segment from the previous point (xb, yb) to
                            // this one by stepping one pixel per unit of length. Worked example:
                            // from (10,10) to (13,14), d = 5, the unit step is (0.6, 0.8), and t =
                            // 0..4 marks (10,10), (10,10), (11,11), (11,12) and (12,13). The end
                            // point itself is left for the next segment.
                            double dx = xa - xb;
                            double dy = ya - yb;
                            double d = Math.sqrt(dx * dx + dy * dy);
                            // Segments no longer than 1 pixel mark nothing. This also avoids
                            // dividing by a zero length when two points round to the same pixel.
                            if (d > 1) {
                                dx = dx / d;
                                dy = dy / d;
                                for (int t = 0; t < d; t++) {
                                    int kx = (int) (xb + dx * t);
                                    int ky = (int) (yb + t * dy);
                                    // Only cells from 2 to bmpw-2 and 2 to bmph-2 are written, so
                                    // a line near the edge leaves the border cells at their
                                    // earlier value.
                                    if (kx > 1 && kx < bmpw - 1 && ky > 1 && ky < bmph - 1)
                                        kchk[kx][ky] = objid;
                                }
                            }
                        }
                    } else {
                        path.moveTo(xaf, yaf); //beginn
                    }
                    // The previous point is updated after every coordinate, including the first
                    // one after a moveTo. The next segment then starts here and not at the end of
                    // an earlier line.
                    xb = xa;
                    yb = ya;
                    newpath = true;
                }
            }  // for linien poly
            paint.setStrokeWidth(hires);
            paint.setColor(0xff888888);
            // Points are drawn only when msty is above 200. Most icons further need msty above
            // 10000. Only the type 1230 id 1 label below is drawn between the two limits.
            if (msty > 200) {
                for (int i = 0; i < osmpa; i++) {
                    xaf = osmp[i][0];
                    yaf = osmp[i][1];
                    xlf = getx(xaf, yaf);
                    ylf = gety(xaf, yaf);
                    // Points are drawn only if their projected position lies strictly inside the
                    // bitmap, from 1 to bmpw-2 and from 1 to bmph-2.
                    if ((xlf > 0 && xlf < (bmpw - 1)) && (ylf > 0 && ylf < (bmph - 1))) {
                        int waytyp = osmpx[i][0];
                        int wayid = osmpx[i][1];
                        short nameid = osmpx[i][2]; // Name id
                        if (nameid > -1) {

                            xa = Math.round(xlf);
                            ya = Math.round(ylf);
                            // A named point stamps its name id into an 18×18 block of kchk, from
                            // xa-9 to xa+8. For example, xa = 100 covers columns 91 to 108. The
                            // block is stamped only when the point is at least 10 px from every
                            // edge, so it always stays inside kchk. These stamps overwrite line
                            // ids stamped earlier.
                            if (xa > 9 && xa < bmpw - 10) {
                                if (ya > 9 && ya < bmph - 10) {
                                    for (int ii = xa - 9; ii < xa + 9; ii++) {
                                        for (int jj = ya - 9; jj < ya + 9; jj++)
                                            kchk[ii][jj] = nameid;
                                    }
                                }
                            }
                        }
                        // Type 1230 id 1 is drawn and labelled at any msty above 200. The continue
                        // skips the msty > 10000 block below, so this point is never drawn a
                        // second time.
                        if (waytyp == 1230 && wayid == 1) {
                            kcan.drawBitmap(place_city, xlf - 6, ylf - 6, paint);
                            if (nameid > -1) {
                                String txt = osmtag.get(nameid);
                                // The label is the part of the tag before the first literal
                                // backslash-x pair, because "\\x" in Java source is two
                                // characters. For example, the tag text A\xB\xC gives "A". If
                                // there is no such pair, the whole tag is used.
                                xa = txt.indexOf("\\x");
                                if (xa > -1)
                                    txt = txt.substring(0, xa);
                                paint.setStyle(Paint.Style.FILL);
                                paint.setStrokeWidth(hires);
                                paint.setColor(0xff000000);
                                paint.setTextSize(hires * 28);
                                kcan.drawText(txt, xlf + 6, ylf + 4, paint);
                            }
                            // The style and text size set for the label stay on the paint for the
                            // following points.
                            continue;
                        }

                        // All other point icons require msty above 10000. Most are drawn with a 7
                        // px offset, so they sit around the projected point.
                        if (msty > 10000) {
                            if (waytyp == 1010) {
                                switch (wayid) {
                                    case 41:   // bus_stop
                                        kcan.drawBitmap(highway_bus_stop, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 42:   // crossing
                                        kcan.drawBitmap(highway_crossing, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 43:   // emergency access point
                                        kcan.drawBitmap(emergency_access_point, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 46:   // give_way
                                        kcan.drawBitmap(highway_give_way, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 47:   // emergency phone
                                        kcan.drawBitmap(emergency_phone, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 48:   // mini_roundabout
                                        kcan.drawBitmap(highway_mini_roundabout, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 49:
                                        paint.setStyle(Paint.Style.FILL);
                                        paint.setStrokeWidth(hires);
                                        paint.setColor(0xffe27a8f);
                                        // Id 49 draws a filled circle of radius hires × 12, which
                                        // is 24 px at hires 2. It is labelled in white with the
                                        // second field of the tag. For example, A\xB\xC gives "B".
                                        // If there is only one separator, the label is everything
                                        // after it.
                                        kcan.drawCircle(xlf, ylf, hires * 12, paint);
                                        if (nameid > -1) {
                                            String txt = osmtag.get(nameid);
                                            int pos = txt.indexOf("\\x");
                                            if (pos > -1) {
                                                txt = txt.substring(pos + 2);
                                                pos = txt.indexOf("\\x");
                                                if (pos > -1)
                                                    txt = txt.substring(0, pos);
                                            }
                                            paint.setColor(0xffffffff);
                                            paint.setTextSize(hires * 16);
                                            kcan.drawText(txt, xlf - 6, ylf + 4, paint);
                                        }
                                        break;
                                    case 50:   // passing place
                                        kcan.drawBitmap(highway_passing_place, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 51:   // rest area
                                        kcan.drawBitmap(highway_rest_area, xlf - 7, ylf - 7, paint);

                                        break;
                                    case 52:   // speed camera
                                        kcan.drawBitmap(highway_speed_camera, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 53:   // street lamp
                                        // Street lamps need msty above 150000, which is well
                                        // beyond the general limit of 10000.
                                        if (msty > 150000) {
                                            kcan.drawBitmap(highway_street_lamp, xlf - 7, ylf - 7, paint);
                                        }
                                        break;
                                    case 54:   // restaurant
                                        kcan.drawBitmap(amenity_restaurant, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 55:   // stop
                                        kcan.drawBitmap(highway_stop, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 56:   // traffic signal
                                        kcan.drawBitmap(highway_traffic_signals, xlf - 7, ylf - 7, paint);

                                        break;
                                    case 57:   // turning circle
                                        kcan.drawBitmap(highway_turning_circle, xlf - 7, ylf - 7, paint);
                                        break;
                                    default:
                                        kcan.drawBitmap(highway_default, xlf - 7, ylf - 7, paint);

                                }
                            } else if (waytyp == 1080) {
                                switch (wayid) {
                                    case 1: //cable_car
                                        kcan.drawBitmap(aerialway_cable_car, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 2: //chair_lift
                                        kcan.drawBitmap(aerialway_chair_lift, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 3: //drag_lift
                                        kcan.drawBitmap(aerialway_drag_lift, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 4: //gondola
                                        kcan.drawBitmap(aerialway_gondola, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 7: //pylon
                                        kcan.drawBitmap(aerialway_pylon, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 8: //station
                                        kcan.drawBitmap(aerialway_station, xlf - 7, ylf - 7, paint);
                                        break;
                                    default:
                                        kcan.drawBitmap(aerialway_default, xlf - 7, ylf - 7, paint);

                                }
                            }
                            else if (waytyp == 1100) {
                                // For type 1100 only id 15 has an icon, and for 1110 only id 16.
                                // Other ids of these types draw nothing.
                                switch (wayid) {
                                    case 15: //monitoring station
                                        kcan.drawBitmap(man_made_monitoring_station, xlf - 7, ylf - 7, paint);
                                        break;
                                }
                            }
                            else if (waytyp == 1110) {
                                switch (wayid) {
                                    case 16: //playground
                                        kcan.drawBitmap(leisure_playground, xlf - 7, ylf - 7, paint);
                                        break;
                                }
                            }
                            else if (waytyp == 1120) {
                                // amenities
                                switch (wayid) {
                                    // This amenity switch has no default, so ids not listed draw
                                    // no icon. The shop, tourism, place, beacon and buoy switches
                                    // below each have a fallback bitmap.
                                    case 45:  //taxi
                                        kcan.drawBitmap(amenity_taxi, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 1:  //bar
                                        kcan.drawBitmap(amenity_bar, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 3:  //biergarten
                                        kcan.drawBitmap(amenity_biergarten, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 4:  //cafe
                                        kcan.drawBitmap(amenity_cafe, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 5:  //drinking water
                                        kcan.drawBitmap(amenity_drinking_water, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 6:  //fast food
                                        kcan.drawBitmap(amenity_fast_food, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 8:  //bar
                                        kcan.drawBitmap(amenity_bar, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 9:  //pub
                                        kcan.drawBitmap(amenity_pub, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 10:  //restaurant
                                        kcan.drawBitmap(amenity_restaurant, xlf - 7, ylf - 7, paint);
                                        break;
                                    // Ids 1115, 2115 and 3115 select the _chr, _mus and _jud
                                    // bitmaps. The plain id 115 also uses _chr.
                                    case 1115:  //place of worship
                                        kcan.drawBitmap(amenity_place_of_worship_chr, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 2115:  //place of worship
                                        kcan.drawBitmap(amenity_place_of_worship_mus, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 3115:  //place of worship
                                        kcan.drawBitmap(amenity_place_of_worship_jud, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 21:  //college
                                        kcan.drawBitmap(amenity_college, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 22:  //kindergarten
                                        kcan.drawBitmap(amenity_kindergarten, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 23:  //library
                                        kcan.drawBitmap(amenity_library, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 24:  //school
                                        kcan.drawBitmap(amenity_school, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 25:  //university
                                        kcan.drawBitmap(amenity_university, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 31:  //bicycle parking
                                        kcan.drawBitmap(amenity_bicycle_parking, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 32:  //bicycle rental
                                        kcan.drawBitmap(amenity_bicycle_rental, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 33:  //bus station
                                        kcan.drawBitmap(amenity_bus_station, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 34:  //car rental
                                        kcan.drawBitmap(amenity_car_rental, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 35:  //car sharing
                                        kcan.drawBitmap(amenity_car_sharing, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 36:  //car wash
                                        kcan.drawBitmap(amenity_car_wash, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 39:  //ferry terminal
                                        kcan.drawBitmap(amenity_ferry_terminal, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 40:  //fuel
                                        kcan.drawBitmap(amenity_fuel, xlf - 7, ylf - 7, paint);

                                        break;
                                    case 41:  //grit bin
                                        kcan.drawBitmap(amenity_grit_bin, xlf - 7, ylf - 7, paint);

                                        break;

                                    case 42:  //parking
                                        kcan.drawBitmap(amenity_parking, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 51:  //atm
                                        kcan.drawBitmap(amenity_atm, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 52:  //bank
                                        kcan.drawBitmap(amenity_bank, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 62:  //clinic
                                        kcan.drawBitmap(amenity_clinic, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 63:  //dentist
                                        kcan.drawBitmap(amenity_dentist, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 64:  //doctors
                                        kcan.drawBitmap(amenity_doctors, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 65:  //hospital
                                        kcan.drawBitmap(amenity_hospital, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 66:  //nursing_home
                                        kcan.drawBitmap(amenity_nursing_home, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 67:  //pharmacy
                                        kcan.drawBitmap(amenity_pharmacy, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 68:  //social facility
                                        kcan.drawBitmap(amenity_social_facility, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 69:  //veterinary
                                        kcan.drawBitmap(amenity_veterinary, xlf - 7, ylf - 7, paint);

                                        break;
                                    case 71:  //arts center
                                        kcan.drawBitmap(amenity_arts_centre, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 72:  //cinema
                                        kcan.drawBitmap(amenity_cinema, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 73:  //community centre
                                        kcan.drawBitmap(amenity_community_centre, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 74:  //fountain
                                        kcan.drawBitmap(amenity_fountain, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 75:  //nightclub
                                        kcan.drawBitmap(amenity_nightclub, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 76:  //amenity social centre
                                        kcan.drawBitmap(amenity_social_centre, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 77: //stripclub
                                        kcan.drawBitmap(amenity_stripclub, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 78:  //studio
                                        kcan.drawBitmap(amenity_studio, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 79:  //swingerclub
                                        kcan.drawBitmap(amenity_swingerclub, xlf - 7, ylf - 7, paint);
                                        break;

                                    case 80:  //theatre
                                        kcan.drawBitmap(amenity_theatre, xlf - 7, ylf - 7, paint);
                                        break;

                                    case 101:  //animal_boarding
                                        kcan.drawBitmap(amenity_animal_boarding, xlf - 7, ylf - 7, paint);

                                        break;
                                    case 102:  //animal_shelter
                                        kcan.drawBitmap(amenity_animal_shelter, xlf - 7, ylf - 7, paint);

                                        break;
                                    case 103:  //bench
                                        kcan.drawBitmap(amenity_bench, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 104:  //brothel
                                        kcan.drawBitmap(amenity_brothel, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 106:  //courthouse
                                        kcan.drawBitmap(amenity_courthouse, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 109:  //embassy
                                        kcan.drawBitmap(amenity_embassy, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 110:  //fire station
                                        kcan.drawBitmap(amenity_fire_station, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 112:  //grave yard
                                        kcan.drawBitmap(amenity_grave_yard, xlf - 7, ylf - 7, paint);

                                        break;
                                    case 113:  //hunting stand
                                        kcan.drawBitmap(amenity_hunting_stand, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 114:  //marketplace
                                        kcan.drawBitmap(amenity_marketplace, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 115:  //place of worship
                                        kcan.drawBitmap(amenity_place_of_worship_chr, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 116:  //police
                                        kcan.drawBitmap(amenity_police, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 117:  //postbox
                                        kcan.drawBitmap(amenity_post_box, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 118:  //postoffice
                                        kcan.drawBitmap(amenity_post_office, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 119:  //prison
                                        kcan.drawBitmap(amenity_prison, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 120:  //public building
                                        kcan.drawBitmap(amenity_public_building, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 121:  //recycling
                                        kcan.drawBitmap(amenity_recycling, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 122:  //sauna
                                        kcan.drawBitmap(amenity_sauna, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 123:  //shelter
                                        kcan.drawBitmap(amenity_shelter, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 124:  //shower
                                        kcan.drawBitmap(amenity_shower, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 125:  //telephone
                                        kcan.drawBitmap(amenity_telephone, xlf - 7, ylf - 7, paint);

                                        break;
                                    case 126:  //toilets
                                        kcan.drawBitmap(amenity_toilets, xlf - 7, ylf - 7, paint);

                                        break;
                                    case 127:  //townhall
                                        kcan.drawBitmap(amenity_townhall, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 128:  //vending machine
                                        kcan.drawBitmap(amenity_vending_machine, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 129:  //waste basket
                                        kcan.drawBitmap(amenity_waste_basket, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 130:  //waste basket
                                        kcan.drawBitmap(amenity_waste_basket, xlf - 7, ylf - 7, paint);
                                        break;
                                    // This one icon is shifted 15 px to the left instead of 7.
                                    case 150:  //Hotel restaurant
                                        kcan.drawBitmap(hotel_restaurant, xlf - 15, ylf - 7, paint);
                                        break;
                                    case 212:  //emergency phone
                                        kcan.drawBitmap(emergency_phone, xlf - 7, ylf - 7, paint);
                                        break;
                                }
                             //end amenity
                            } else if (waytyp == 1140) {
                                // shop
                                switch (wayid) {
                                    // Several shop ids share a bitmap. For example, 1 and 3 both
                                    // draw shop_alcohol, and 81 to 88 all draw shop_furniture.
                                    case 1:
                                    case 3:
                                        kcan.drawBitmap(shop_alcohol, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 2:
                                    case 5:
                                        kcan.drawBitmap(shop_bakery, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 4:
                                        kcan.drawBitmap(shop_butcher, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 6:
                                        kcan.drawBitmap(shop_convenience, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                        kcan.drawBitmap(shop_farm, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 11:
                                        kcan.drawBitmap(shop_fish, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 21:
                                    case 24:
                                        kcan.drawBitmap(shop_department_store, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 22:
                                    case 23:
                                        kcan.drawBitmap(shop_convenience, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 25:
                                        kcan.drawBitmap(shop_supermarket, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 31:
                                        kcan.drawBitmap(shop_baby_goods, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 32:
                                        kcan.drawBitmap(shop_bag, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 33:
                                    case 34:
                                        kcan.drawBitmap(shop_clothes, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 35:
                                        kcan.drawBitmap(shop_fabric, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 36:
                                        kcan.drawBitmap(shop_jewelry, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 37:
                                        kcan.drawBitmap(shop_shoes, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 41:
                                    case 42:
                                    case 43:
                                        kcan.drawBitmap(shop_charity, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 51:
                                        kcan.drawBitmap(shop_beauty, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 52:
                                    case 53:
                                        kcan.drawBitmap(shop_chemist, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 54:
                                        kcan.drawBitmap(shop_erotic, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 55:
                                        kcan.drawBitmap(shop_hairdresser, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 56:
                                        kcan.drawBitmap(shop_hearing_aids, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 57:
                                        kcan.drawBitmap(shop_convenience, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 58:
                                        kcan.drawBitmap(shop_massage, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 59:
                                        kcan.drawBitmap(shop_optician, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 60:
                                        kcan.drawBitmap(shop_clothes, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 61:
                                        kcan.drawBitmap(shop_tattoo, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 71:
                                        kcan.drawBitmap(shop_furniture, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 72:
                                        kcan.drawBitmap(shop_doityourself, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 73:
                                        kcan.drawBitmap(shop_florist, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 74:
                                        kcan.drawBitmap(shop_fireplace, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 75:
                                        kcan.drawBitmap(shop_garden_centre, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 76:
                                        kcan.drawBitmap(shop_gas, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 77:
                                        kcan.drawBitmap(shop_glaziery, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 78:
                                        kcan.drawBitmap(shop_doityourself, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 79:
                                        kcan.drawBitmap(shop_paint, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 81:
                                    case 82:
                                    case 83:
                                    case 84:
                                    case 85:
                                    case 86:
                                    case 87:
                                    case 88:
                                        kcan.drawBitmap(shop_furniture, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 91:
                                        kcan.drawBitmap(shop_computer, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 92:
                                    case 95:
                                        kcan.drawBitmap(shop_electronics, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 93:
                                        kcan.drawBitmap(shop_hifi, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 94:
                                        kcan.drawBitmap(shop_mobile_phone, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 96:
                                        kcan.drawBitmap(shop_vacuum_cleaner, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 97:
                                        kcan.drawBitmap(shop_video, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 101:
                                        kcan.drawBitmap(shop_bicycle, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 102:
                                    case 104:
                                        kcan.drawBitmap(shop_car, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 103:
                                        kcan.drawBitmap(shop_car_repair, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 105:
                                        kcan.drawBitmap(shop_dive, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 106:
                                        kcan.drawBitmap(shop_hunting, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 107:
                                        kcan.drawBitmap(shop_motorcycle, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 108:
                                        kcan.drawBitmap(shop_outdoor, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 109:
                                        kcan.drawBitmap(shop_sports, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 111:
                                    case 112:
                                    case 113:
                                        kcan.drawBitmap(shop_books, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 114:
                                        kcan.drawBitmap(shop_musical_instrument, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 121:
                                    case 122:
                                    case 123:
                                    case 124:
                                    case 125:
                                    case 126:
                                        kcan.drawBitmap(shop_books, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 131:
                                        kcan.drawBitmap(shop_copyshop, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 132:
                                    case 134:
                                        kcan.drawBitmap(shop_laundry, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 133:
                                        kcan.drawBitmap(shop_funeral_directors, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 135:
                                    case 136:
                                        kcan.drawBitmap(shop_pawnbroker, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 137:
                                        kcan.drawBitmap(shop_pet, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 138:
                                        kcan.drawBitmap(shop_tobacco, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 139:
                                        kcan.drawBitmap(shop_toys, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 140:
                                        kcan.drawBitmap(shop_religion, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 141:
                                        kcan.drawBitmap(shop_convenience, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 142:
                                        kcan.drawBitmap(shop_travel_agent, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 199:
                                        kcan.drawBitmap(shop_vacant, xlf - 7, ylf - 7, paint);
                                        break;
                                    default:
                                        kcan.drawBitmap(shop_default, xlf - 7, ylf - 7, paint);
                                } //end shops

                            } else if (waytyp == 1170) {
                                // tourism
                                switch (wayid) {

                                    case 9:  // hotel
                                        kcan.drawBitmap(tourism_hotel, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 8:  // hostel
                                        kcan.drawBitmap(tourism_hostel, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 12:  // museum
                                        kcan.drawBitmap(tourism_museum, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 10:  // information
                                        kcan.drawBitmap(tourism_information, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 4:  // campsite
                                        kcan.drawBitmap(tourism_camp_site, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 5:  // caravansite
                                        kcan.drawBitmap(tourism_caravan_site, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 15:  // viewpoint
                                        kcan.drawBitmap(tourism_viewpoint, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 3:  // art
                                        kcan.drawBitmap(tourism_artwork, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 7:  // guest house
                                        kcan.drawBitmap(tourism_guest_house, xlf - 7, ylf - 7, paint);
                                        break;

                                    default:
                                        kcan.drawBitmap(tourism_default, xlf - 7, ylf - 7, paint);
                                }
                            } else if (waytyp == 1230) {
                                switch (wayid) {
                                    case 1:
                                        kcan.drawBitmap(place_city, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 2:
                                        kcan.drawBitmap(place_town, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 3:
                                        kcan.drawBitmap(place_village, xlf - 7, ylf - 7, paint);
                                        break;
                                    default:
                                        kcan.drawBitmap(place_default, xlf - 7, ylf - 7, paint);
                                } // end city
                                // The place label uses the text before the first backslash-x pair.
                                // Text size goes by wayid: 32, 24 or 18 times hires.
                                if (nameid > -1) {
                                    String txt = osmtag.get(nameid);
                                    xa = txt.indexOf("\\x");
                                    if (xa > -1)
                                        txt = txt.substring(0, xa);
                                    paint.setStyle(Paint.Style.FILL);
                                    paint.setStrokeWidth(hires);
                                    paint.setColor(0xff000000);
                                    switch (wayid) {
                                        case 1:
                                            paint.setTextSize(hires * 32);
                                            break;
                                        case 2:
                                            paint.setTextSize(hires * 24);
                                            break;
                                        default:
                                            paint.setTextSize(hires * 18);
                                    } // wayid
                                    kcan.drawText(txt, xlf + 6, ylf + 4, paint);
                                }
                            } // way 1230
                            else if (waytyp == 1240) {
                                switch (wayid) {
                                    case 1: //green
                                        kcan.drawBitmap(beacon_green, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 2: //red
                                        kcan.drawBitmap(beacon_red, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 3: //red/green
                                        kcan.drawBitmap(beacon_redgreen, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 11: //north
                                        kcan.drawBitmap(beacon_cardinal_north, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 12: //east
                                        kcan.drawBitmap(beacon_cardinal_east, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 13: //south
                                        kcan.drawBitmap(beacon_cardinal_south, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 14: //west
                                        kcan.drawBitmap(beacon_cardinal_west, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 21: //isolated danger
                                        kcan.drawBitmap(beacon_isolated_danger, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 22: //yelloblack
                                        kcan.drawBitmap(beacon_blackyellow, xlf - 7, ylf - 7, paint);
                                        break;
                                    default:
                                        kcan.drawBitmap(beacon_yellow, xlf - 7, ylf - 7, paint); //yellow
                               }
                            }
                            else if (waytyp == 1250) {
                                switch (wayid) {
                                    case 1: //green
                                        kcan.drawBitmap(buoy_green, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 2: //red
                                        kcan.drawBitmap(buoy_red, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 3: //red/green
                                        kcan.drawBitmap(buoy_redgreen, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 11: //north
                                        kcan.drawBitmap(buoy_cardinal_north, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 12: //east
                                        kcan.drawBitmap(buoy_cardinal_east, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 13: //south
                                        kcan.drawBitmap(buoy_cardinal_south, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 14: //west
                                        kcan.drawBitmap(buoy_cardinal_west, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 21: //isolated danger
                                        kcan.drawBitmap(buoy_isolated_danger, xlf - 7, ylf - 7, paint);
                                        break;
                                    case 22: //yelloblack
                                        kcan.drawBitmap(buoy_blackyellow, xlf - 7, ylf - 7, paint);
                                        break;
                                    default:
                                        kcan.drawBitmap(buoy_yellow, xlf - 7, ylf - 7, paint); //yellow
                                }
                            }
                        } //msty > 10000
                    }
                } // for i alle Points
            }
        } //osm
        // The paint may still be in FILL style from the labels, so STROKE is restored before the
        // GPX lines.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(hires * 3);
        path.rewind();
        newpath = false;
        // GPX lines use the same coding as OSM lines. A first value above 90 draws the collected
        // points and closes the line.
        for (int i = 0; i < gpxla; i++) {
            xp = gpxl[i][0];
            yp = gpxl[i][1];
            if (xp > 90) {
                int linetyp = Math.round(xp);
                // Only types 102 and 103 set a width. Any other type turns grey and keeps the
                // width of the previous record, which starts at hires × 3.
                if (linetyp == 102){
                    paint.setColor(clgpxroute);
                    paint.setStrokeWidth(hires * 7);
                }
                else if (linetyp == 103){
                    paint.setColor(clgpxtrack);
                    paint.setStrokeWidth(hires * 3);
                }
                else paint.setColor(0xff888888);
                kcan.drawPath(path, paint);
                path.rewind();
                newpath = false;
            } else {
                xaf = getx(xp, yp);
                yaf = gety(xp, yp);
                if (newpath)
                    path.lineTo(xaf, yaf);
                else
                    path.moveTo(xaf, yaf); //beginn
                newpath = true;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(hires);
        path.rewind();
        newpath = false;
        // xyz lines are always drawn grey at base width. The value of their type record is not
        // read.
        for (int i = 0; i < xyzla; i++) {
            xp = xyzl[i][0];
            yp = xyzl[i][1];
            if (xp > 90) {
                paint.setColor(0xff888888);
                kcan.drawPath(path, paint);
                path.rewind();
                newpath = false;
            } else {
                xaf = getx(xp, yp);
                yaf = gety(xp, yp);
                if (newpath)
                    path.lineTo(xaf, yaf);
                else
                    path.moveTo(xaf, yaf); //beginn
                newpath = true;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(hires);
        paint.setColor(0xff000000);
        paint.setTextSize(hires * 12);
        // Pins are drawn after all OSM and GPX lines, so their icons and kchk stamps sit on top.
        for (int i = 0; i < gpxpa; i++) {
            xp = gpxp[i][0];
            yp = gpxp[i][1];
            short pintyp = gpxpx[i][0];
            // The pin id is moved up by 30000 before it is stored in kchk. For example, id 5
            // becomes 30005. Ids above 2767 wrap when cast to short, so 2768 becomes -32768.
            short pinid = (short) (gpxpx[i][1] + 30000);
            xlf = getx(xp, yp);
            ylf = gety(xp, yp);
            // Pins may be drawn up to the bitmap edge, from 1 to bmpw-1, which is a wider range
            // than the OSM points above.
            if ((xlf > 0 && xlf < (bmpw)) && (ylf > 0 && ylf < (bmph))) {
                int xa = Math.round(xlf);
                int ya = Math.round(ylf);
                // A pin stamps a 38×38 kchk block, from xa-19 to xa+18, only when it is at least
                // 20 px from every edge. A pin closer to the edge is still drawn but is not
                // stamped.
                if (xa > 19 && xa < bmpw - 20) {
                    if (ya > 19 && ya < bmph - 20) {
                        for (int ii = xa - 19; ii < xa + 19; ii++) {
                            for (int jj = ya - 19; jj < ya + 19; jj++)
                                kchk[ii][jj] = pinid;
                        }
                    }
                }
                // Icon offsets depend on the group. Types 2 to 4 are shifted by (24, 20). Type 5
                // and the default are shifted by (12, 20). The measurement types from 11 upward
                // are centred with an offset of 8.
                switch (pintyp) {
                    case 2:
                        kcan.drawBitmap(fotocamsw, xlf - 24, ylf - 20, paint);
                        break;
                    case 3:
                        kcan.drawBitmap(videocamr, xlf - 24, ylf - 20, paint);
                        break;
                    case 4:
                        kcan.drawBitmap(fotocamdgr, xlf - 24, ylf - 20, paint);
                        break;
                    case 5:
                        kcan.drawBitmap(infoi, xlf - 12, ylf - 20, paint);
                        break;
          // messwerte
                    case 11:
                        kcan.drawBitmap(milec_red, xlf - 8, ylf - 8, paint);
                        break;
                    case 12:
                        kcan.drawBitmap(milco_red, xlf - 8, ylf - 8, paint);
                        break;
                    case 21:
                        kcan.drawBitmap(mm_red, xlf - 8, ylf - 8, paint);
                        break;
                    case 22:
                        kcan.drawBitmap(mm_yellow, xlf - 8, ylf - 8, paint);
                        break;
                    case 23:
                        kcan.drawBitmap(mm_greenx, xlf - 8, ylf - 8, paint);
                        break;
                    case 26:
                        kcan.drawBitmap(gm_red, xlf - 8, ylf - 8, paint);
                        break;
                    case 27:
                        kcan.drawBitmap(gm_yellow, xlf - 8, ylf - 8, paint);
                        break;
                    case 28:
                        kcan.drawBitmap(gm_greenx, xlf - 8, ylf - 8, paint);
                        break;
                    case 31:
                        kcan.drawBitmap(ob_red, xlf - 8, ylf - 8, paint);
                        break;
                    case 32:
                        kcan.drawBitmap(ob_yellow, xlf - 8, ylf - 8, paint);
                        break;
                    case 33:
                        kcan.drawBitmap(ob_greenx, xlf - 8, ylf - 8, paint);
                        break;
                    case 36:
                        kcan.drawBitmap(ux_red, xlf - 8, ylf - 8, paint);
                        break;
                    case 37:
                        kcan.drawBitmap(ux_yellow, xlf - 8, ylf - 8, paint);
                        break;
                    case 38:
                        kcan.drawBitmap(ux_greenx, xlf - 8, ylf - 8, paint);
                        break;
                    case 41:
                        kcan.drawBitmap(nmilec_green, xlf - 8, ylf - 8, paint);
                        break;
                    case 42:
                        kcan.drawBitmap(nmilco_green, xlf - 8, ylf - 8, paint);
                        break;
                    case 43:
                        kcan.drawBitmap(mine_chair, xlf - 8, ylf - 8, paint);
                        break;
                    case 45:
                        kcan.drawBitmap(obstr_green, xlf - 8, ylf - 8, paint);
                        break;
                    case 46:
                        kcan.drawBitmap(rock_green, xlf - 8, ylf - 8, paint);
                        break;
                    case 47:
                        kcan.drawBitmap(wreck_green, xlf - 8, ylf - 8, paint);
                        break;
                    case 48:
                        kcan.drawBitmap(wreck_red, xlf - 8, ylf - 8, paint);
                        break;
                    default:
                        kcan.drawBitmap(infopin, xlf - 12, ylf - 20, paint);
                        break;
                }// end pin
            }
        }
        for (int i = 0; i < xyzpa; i++) {
            // xyz points keep their coordinates in columns 1 and 2, and the value for the label in
            // column 3. Column 0 is not read here.
            xp = xyzp[i][1];
            yp = xyzp[i][2];
            float ych = xyzp[i][3];
            xlf = getx(xp, yp);
            ylf = gety(xp, yp);
            if ((xlf > 0 && xlf < (bmpw)) && (ylf > 0 && ylf < (bmph))) {
                paint.setTextSize(hires * 16);
                kcan.drawText(xyz1(ych), xlf - 4, ylf - 5, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(hires * 3);
        paint.setColor(cltrack);
        // The track needs at least two points. Its first point gets a circle of radius 5, and its
        // last point gets an X 10 px wide. Neither size is scaled by hires.
        if (tpa > 1) {
            xaf = getx(tpl[0][0], tpl[0][1]);
            yaf = gety(tpl[0][0], tpl[0][1]);
            kcan.drawCircle(xaf, yaf, 5, paint);
            path.rewind();
            path.moveTo(xaf, yaf);
            for (int i = 1; i < tpa; i++) {
                xaf = getx(tpl[i][0], tpl[i][1]);
                yaf = gety(tpl[i][0], tpl[i][1]);
                path.lineTo(xaf, yaf);
            }
            kcan.drawPath(path, paint);
            xaf = getx(tpl[tpa - 1][0], tpl[tpa - 1][1]);
            yaf = gety(tpl[tpa - 1][0], tpl[tpa - 1][1]);
            kcan.drawLine(xaf - 5, yaf - 5, xaf + 5, yaf + 5, paint);
            kcan.drawLine(xaf - 5, yaf + 5, xaf + 5, yaf - 5, paint);
        }
        // Nordpfeil
        float r0 = 25;
        // head is used directly in sin and cos, so it is in radians. The arrow is centred 25 px
        // from the top and right edges, with r0 = 25.
        double p1 = head;

        float txnord, tynord;
        double dh;
        txnord = bmpw - r0;
        tynord = r0;
        paint.setStrokeWidth(hires * 3);
        // With nordein set, the arrow is grey and fixed at 0, so it always points straight up.
        if (nordein) {
            paint.setColor(0xff888888);
            p1 = 0;
        }
        else {
            paint.setColor(0xff0000c0);
        }
        xaf = txnord + (float) (Math.sin(p1) * r0);
        yaf = (float) (Math.cos(p1) * r0) + tynord;
        // (xlf, ylf) is the arrow tip. At p1 = 0 it is (bmpw-25, 0), the top edge. A positive p1
        // moves the tip to the left of centre.
        xlf = txnord - (float) (r0 * Math.sin(p1));
        ylf = tynord - (float) (r0 * Math.cos(p1));
        kcan.drawLine(xaf, yaf, xlf, ylf, paint);
        // The two head strokes start 10 px from the centre, at angles p1 ± 0.8 rad, and end at the
        // tip. At p1 = 0 they start at about (bmpw-32.2, 18.0) and (bmpw-17.8, 18.0).
        dh = 0.8 + p1;
        kcan.drawLine(txnord - (float) (Math.sin(dh) * 10), tynord - (float) (Math.cos(dh) * 10), xlf, ylf, paint);
        dh = p1 - 0.8;
        kcan.drawLine(txnord - (float) (Math.sin(dh) * 10), tynord - (float) (Math.cos(dh) * 10), xlf, ylf, paint);
        //zeichne wp
        int wpla = wpListe.size();
        if (wpla > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(hires);
            paint.setColor(0xff000000);
            paint.setTextSize(hires * 12);
            String txt, tl, tg, name;
            float wltlat = 0;
            float wltlon = 0;
            int pos;
            for (int i = 0; i < wpla; i++) {
                txt = wpListe.get(i);
                // Waypoints are read from their text. pos + 5 skips both the four letters of lat=
                // and the opening quote, and the value ends at the next quote. For example,
                // lat="52.5" lon="13.4" gives 52.5 and 13.4. lon is only read when lat was found.
                pos = txt.indexOf("lat=");
                if (pos > -1) {
                    tl = txt.substring(pos + 5);
                    pos = tl.indexOf('\"');
                    if (pos > -1) {
                        tl = tl.substring(0, pos);
                    }
                    wltlat = Float.parseFloat(tl);
                    pos = txt.indexOf("lon=");
                    if (pos > -1) {
                        tg = txt.substring(pos + 5);
                        pos = tg.indexOf('\"');
                        if (pos > -1) {
                            tg = tg.substring(0, pos);
                        }
                        wltlon = Float.parseFloat(tg);
                    }
                }
                // A waypoint is drawn only if it has a name tag. The name is the text after the
                // tag up to the next '<'.
                pos = txt.indexOf("<name>");
                if (pos > -1) {
                    name = txt.substring(pos + 6);
                    pos = name.indexOf('<');
                    if (pos > -1) {
                        name = name.substring(0, pos);
                    }
                    // getx/gety take latitude first, the same order used for the OSM and GPX data.
                    xaf = getx(wltlat, wltlon);
                    yaf = gety(wltlat, wltlon);
                    if ((xaf > 0 && xaf < (bmpw)) && (yaf > 0 && yaf < (bmph))) {
                        // Names starting with "Foto" get the camera bitmap instead of a dot and
                        // label.
                        if (name.startsWith("Foto")) {
                            kcan.drawBitmap(fotocamsw, xaf - 24, yaf - 20, paint);
                        }
                        else {
                            kcan.drawCircle(xaf, yaf, hires * 3, paint);
                            paint.setTextSize(hires * 16);
                            kcan.drawText(name, xaf + 3, yaf + 5, paint);
                        }
                    }
                }
            }
        }

        // kbmp is handed to kaiv only after every layer has been drawn, and kaiv is brought to the
        // front. zeittv is raised after it when zeitein is set, so it stays on top.
        kaiv.setImageBitmap(kbmp);
        kaiv.setVisibility(View.VISIBLE);
        kaiv.bringToFront();
        plusbt.setEnabled(true);
        minusbt.setEnabled(true);
        if (zeitein) {
            zeittv.bringToFront();
        }
        zeichnestatus(0);
        // zezeit becomes 2 when wlstatus is above 1, and 10 otherwise.
        if (wlstatus > 1)
            zezeit = 2;
        else
            zezeit = 10;
        // The time of this redraw is stored in kartenzeit.
        kartenzeit = System.currentTimeMillis();
    }

}
