package de.dalnonor.dalnonor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

// Hauptprogramm DALNONOR-GPS-Logger und Navigationsunterstuetzung

/**
 * Main screen: GPS on/off, track logging via GpstrackService, waypoint saving, settings
 * persistence and map dialogs.
 * <p>
 * The map ImageView sends its touch events to this activity through View.OnTouchListener.
 * <p>
 * Activity that also listens for touches. zeichnekarte renders every map layer into kbmp through
 * kcan.
 * <p>
 * Activity that reads GPX/KML and XYZ text files on background tasks and writes them as binary
 * .dat files into the pnamebin folder.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Logging interval in milliseconds. logein copies it into GpstrackService.logzeit before
     * starting the service. zeichnelogzeit picks the interval label from it with two thresholds:
     * below 9000, above 10000, or in between, so the default 9500 gets the middle label. Being
     * static, the value is shared by every instance and survives a recreated activity in the same
     * process.
     */
    static long logzeit = 9500;

    /**
     * Route folders. pnamerouten1 is Routen under the internal Dalnonor folder. pnamerouten2 is
     * the Routen folder on the SD path from the small ini, or "" when that folder does not exist.
     * pnametracks is the Tracks folder where savewp writes one GPX file per saved waypoint.
     */
    static String pnamerouten1;
    static String pnamerouten2;
    static String pnametracks;

    /**
     * Paths of the input files for the next Gpx and Xyz runs. Each path is read only when it is
     * longer than 4 characters. The reset item in kartedialog empties all three, so that run
     * converts only default.gpx.
     */
    static String dnamekml = "";
    static String dnamegpx = "";
    static String dnamexyz = "";

    /**
     * Line width factor. Stroke widths, text sizes and the scale limits in nachladen are multiples
     * of it. Read from LinRes= in Dalnonor.ini and written back by saveinidat.
     */
    static int hires = 2;

    /**
     * ARGB color ints, in the form Paint.setColor takes, for GPX tracks, GPX routes, the own track
     * and the map background. They are stored as decimal integers under ClGpxTrack=, ClGpxRoute=,
     * ClTrack= and ClBackgr=.
     */
    static int clgpxtrack = -16776961;
    static int clgpxroute = -16711936;
    static int cltrack = -65281;
    static int clhgr = -128;

    /**
     * Elapsed-time counter. gpsein and logein start it and gpsaus cancels it. Each tick writes the
     * time since the last start into zeitrtv.
     */
    private CountDownTimer cdt;

    private ImageView kaiv;
    /**
     * Map bitmap and the canvas that draws into it. Both are replaced together with kchk when the
     * startup timer measures the layout, because the drawing code and the touch lookup both
     * address kchk by bitmap pixel.
     */
    private Bitmap kbmp;
    private Canvas kcan;
    /**
     * Shows course and speed of the last location update. A click on it recenters the map and
     * turns it to the course.
     */
    private TextView kugetv;

    /**
     * Saved waypoints as GPX text, one list element per line: a wpt element carrying the
     * coordinates, then name, an optional desc, time and the closing tag. zeichnekarte parses
     * these lines back to draw the points. gpsein empties the list.
     */
    private ArrayList<String> wpListe;

    /**
     * LocationManager and the single listener that gpsein registers and gpsaus removes.
     */
    private LocationManager locman;
    private LocationListener loclist;

    /**
     * Shows direction and distance from the current position to lat0/lon0, as formatted by
     * richtentf.
     */
    private TextView rientftv;
    private Button logbt;
    private Button gpsbt;
    private Button savebt;
    private Button plusbt;
    private Button minusbt;

    /**
     * Shows the coordinates of the last update, or the name of the map object drawn at that
     * position when getindex finds one. onCreate also reports newly created folders here.
     */
    private TextView lalotv;
    private TextView statusltv;
    /**
     * zeittv shows the time of the last update while zeitein is true. A click on zeitrtv shows or
     * hides it.
     */
    private TextView zeittv;
    private TextView gpstv;

    private TextView hoehetv;
    private TextView statusrtv;

    /**
     * zeitltv labels the logging interval. zeitrtv first shows the startup countdown, then the
     * elapsed time.
     */
    private TextView zeitltv;
    private TextView zeitrtv;


    /**
     * Partial wake lock. It is held while GPS is on (wlstatus 1 or 2) and released in gpsaus.
     */
    private PowerManager.WakeLock wlgps;

    /**
     * Folder for converted binary files and for Dalnonor.ini. All .dat, .txt and temporary .bin
     * files of the conversions live here.
     */
    private String pnamebin;
    /**
     * pnameosm1 is the Osm folder under the internal Dalnonor folder; downloads and default.gpx
     * are read from or written there. pnameosm2 is the Osm folder on the SD path with a trailing
     * separator, or "" when it is missing.
     */
    private String pnameosm1;
    private String pnameosm2;
    /**
     * pnext is the SD base path entered in sdkartedialog and read by laden. pnint is the internal
     * Dalnonor folder path. speichern saves both.
     */
    private String pnext;
    private String pnint;


    /**
     * These flags are static, so they are shared by every instance of this activity and outlive a
     * recreated activity within the same process. While nachladenein is true, getindex returns
     * -1 without reading kchk.
     */
    static boolean nachladenein = false;
    /**
     * The *laden flags are false while the matching task runs. kartedialog starts another Osm task
     * only while osmladen is true.
     */
    static boolean osmladen = true;
    /**
     * A finished task sets its *ladezeichne flag. The next zeichnekarte call then reloads the
     * result (the catalog, Gpx.dat or Xyz.dat) and clears the flag.
     */
    static boolean osmladezeichne = false;
    /**
     * When one of the *oeffnen flags is set, the next click or location update starts a conversion
     * task. The task clears its flag as soon as it begins.
     */
    static boolean osmoeffnen = false;
    static boolean gpxladen = true;
    static boolean gpxladezeichne = false;
    static boolean gpxoeffnen = false;
    static boolean xyzladen = true;
    static boolean xyzladezeichne = false;
    static boolean xyzoeffnen = false;
    /**
     * Tag texts of the loaded OSM tile, one line per object. Fields are separated by backslash-x:
     * name, attribute, URL and, for points only, "lat lon". kchk values from 0 to 29999 index this
     * list.
     */
    private ArrayList<String> osmtag;
    /**
     * Catalog of usable OSM .dat files. osmdat holds the names and each osmkat row holds the four
     * header bounds of one file; osmka counts the entries. makeosmkatalog builds the catalog and
     * findosm searches it.
     */
    private ArrayList<String> osmdat;
    private int osmka = 0;
    private float[][] osmkat;
    /**
     * Points of the loaded tile. osmp holds latitude and longitude. osmpx holds type, attribute,
     * tag index (or -1) and a spare short. osmpa is the count that the drawing loops use.
     */
    private float[][] osmp;
    private int osmpa = 0;
    private short[][] osmpx;
    /**
     * Line stream of the loaded tile. Coordinate pairs are interrupted by header records, whose
     * first value is above 9998.9, and by type records, whose first value is above 90.
     */
    private float[][] osml;
    private int osmla = 0;
    /**
     * Area stream of the loaded tile. Coordinate pairs form polygons, and each polygon is ended by
     * a type record whose first value is above 90.
     */
    private float[][] osma;
    private int osmaa = 0;
    /**
     * Tag texts of GPX/KML waypoints, read from Gpx.txt. A kchk value of 30000 or more indexes
     * this list after 30000 is subtracted.
     */
    private ArrayList<String> gpxtag;
    /**
     * Coordinates of GPX waypoints. gpxpx holds the icon type and the list index of each waypoint;
     * gpxpa is the count.
     */
    private float[][] gpxp;
    private int gpxpa = 0;
    private short[][] gpxpx;
    /**
     * GPX route and track stream. Coordinate pairs form polylines, each ended by a record whose
     * first value is 102 (route) or 103 (track).
     */
    private float[][] gpxl;
    private int gpxla = 0;
    /**
     * XYZ soundings, four floats per entry: columns 1 and 2 give the position, column 3 the value.
     * xyzl holds contour lines, each ended by a record whose first value is above 90.
     */
    private float[][] xyzp;
    private int xyzpa = 0;
    private float[][] xyzl;
    private int xyzla = 0;

    /**
     * When set, the next zeichnekarte refreshes the interval and UDP labels and then clears the
     * flag.
     */
    static boolean logzeitzeichne = false;

    private String udpip = "255.255.255.255";
    /**
     * Overpass server that downloadosm asks; the OsmUrl= setting in Dalnonor.ini replaces it.
     */
    private String osmurl = "http://overpass-api.de/api/";
    /**
     * While true, every location update sends an RMC sentence by UDP.
     */
    static boolean udpein = false;

    /**
     * One short per bitmap pixel, plus margin, naming the object drawn there. -2 means empty, 0 to
     * 29999 is an osmtag index, and 30000 or more is a GPX pin. zeichnekarte fills the table and
     * getindex reads it.
     */
    private short[][] kchk;

    /**
     * Last received position. It starts at a fixed default; ladeinidat replaces it with the stored
     * map center.
     */
    private double lat = 53.9281;
    private double lon = 12.3451;
    /**
     * Reference point for the direction/distance readout. It is the position of the first updates
     * after gpsein or logein, or a target chosen with the Ziel button.
     */
    private double lat0 = 0.0;
    private double lon0 = 0.0;
    /**
     * course is in degrees and speed in m/s, both from the last update. head is the map rotation
     * in radians; it is taken from course only while speed exceeds 0.5 m/s.
     */
    private double course = 0.0;
    private double speed = 0.0;
    private double head = 0.0;
    /**
     * Touch position at ACTION_DOWN; it starts a drag or a tap.
     */
    private float mxd;
    private float myd;
    /**
     * Position of the second finger when it touches down; it is the start of a pinch.
     */
    private float mxd2;
    private float myd2;
    /**
     * Position of the first finger to lift during a two-finger gesture.
     */
    private float mxu2;
    private float myu2;
    /**
     * Bounds of the loaded OSM tile from its header: west, north, east, south. zeichnekarte looks
     * for another tile once the center leaves them.
     */
    private float rwl;
    private float hwo;
    private float rwr;
    private float hwu;
    /**
     * Time of the last location update in ms since the epoch. Saved waypoint files and the clock
     * view use it.
     */
    private long now = 0;
    /**
     * Time of the last redraw. onLocationChanged recenters the map only when more than 3000 ms
     * have passed since then.
     */
    private long kartenzeit = 0;
    /**
     * Session state: 0 GPS off, 1 no GPS provider, 2 GPS on without logging, 3 logging. The button
     * handlers and onKeyDown branch on it.
     */
    private int logstatus = 0;

    /**
     * Number of coming updates that still move lat0/lon0 to the current position: 10 after gpsein,
     * 1 after logein.
     */
    private int startverz = 10;
    /**
     * Location updates left until the map is recentered on the position. Each redraw resets it to
     * 10, or to 2 while the screen is kept on.
     */
    private int zezeit = 10;
    /**
     * Power state: 0 no wake lock, 1 wake lock held, 2 wake lock held and the screen flag set.
     */
    private int wlstatus = 0;

    /**
     * dnameb is the .dat file that findosm chose; dnamea is the file nachladen last read. The two
     * start with different placeholder names, so the first comparison in zeichnekarte always finds
     * them unequal.
     */
    private String dnameb = "x.x";
    private String dnamea = "y.y";

    /**
     * Time and date formats for NMEA sentences; onCreate sets both to UTC.
     */
    private SimpleDateFormat sdftnmea;
    private SimpleDateFormat sdfdnmea;

    /**
     * sdftiso formats the clock view in local time. sdfdiso gives the UTC timestamp for GPX files.
     */
    private SimpleDateFormat sdftiso;
    private SimpleDateFormat sdfdiso;
    /**
     * Stamps for file names: minute precision for track names, second precision for waypoint file
     * names.
     */
    private SimpleDateFormat sdfdat;
    private SimpleDateFormat sdfdatw;
    /**
     * Own track in memory, one row of latitude and longitude per update. onLocationChanged fills
     * it and zeichnekarte draws it; tpa counts the rows.
     */
    private float[][] tpl = new float[100000][2];

    /**
     * Number formats built in onCreate without an explicit locale, so a decimal comma can appear
     * in their output. The callers replace it by a point.
     */
    private DecimalFormat df1;
    private DecimalFormat df1p1;
    private DecimalFormat df2;
    private DecimalFormat df3;
    private DecimalFormat df1p7;
    private DecimalFormat df2p1;
    private DecimalFormat df2p3;
    private DecimalFormat df2p5;
    private DecimalFormat df3p1;

    /**
     * Bitmap size in pixels. It stays 640 by 480 until the startup timer measures the layout.
     */
    private int bmpw = 640;
    private int bmph = 480;
    /**
     * Screen position of the map center hwmi/rwmi. zeichnekarte moves ymi to three quarters of the
     * height while moving with the map turned.
     */
    private int xmi = 320;
    private int ymi = 240;

    /**
     * tpa counts rows in tpl. mda is the touch state: 0 none, 1 one finger down, 2 second finger
     * down, 3 a finger lifted during a two-finger gesture.
     */
    private int tpa = 0;
    private int mda = 0;

    /**
     * Map center latitude and longitude in degrees. Panning, recentering and ladeinidat change it;
     * saveinidat stores it.
     */
    private float hwmi = 53.9281f;
    private float rwmi = 12.3451f;
    /**
     * Scale in pixels per degree: msty for latitude, mstx for longitude. zeichnekarte recomputes
     * mstx as msty times cos(latitude). The zoom buttons and the pinch gesture double or halve
     * msty.
     */
    private float mstx = 50000.0f;
    private float msty = 50000.0f;

    /**
     * When true, the rotation in getx/gety/gethw/getrw is skipped and the map stays north-up
     * whatever head holds.
     * <p>
     * When true, the search stops after the square rings (distance up to 19) and skips the
     * horizontal scan out to distance 39.
     */
    private boolean nordein = false;

    /**
     * True while the clock view zeittv is shown over the map.
     */
    private boolean zeitein = false;

    /**
     * Icons decoded once in onCreate. zeichnekarte draws them on OSM points according to type and
     * attribute code, mostly offset by 7 px so they sit centered on the point.
     */
    Bitmap amenity_waste_basket;
    Bitmap amenity_telephone;
    Bitmap amenity_school;
    Bitmap amenity_bench;
    Bitmap amenity_public_building;
    Bitmap amenity_veterinary;
    Bitmap amenity_courthouse;
    Bitmap amenity_townhall;
    Bitmap amenity_doctors;
    Bitmap amenity_bar;
    Bitmap amenity_pub;
    Bitmap amenity_car_rental;
    Bitmap amenity_fuel;
    Bitmap amenity_fire_station;
    Bitmap amenity_post_office;
    Bitmap amenity_bus_station;
    Bitmap amenity_cafe;
    Bitmap amenity_police;
    Bitmap amenity_place_of_worship_chr;
    Bitmap amenity_post_box;
    Bitmap amenity_kindergarten;
    Bitmap amenity_place_of_worship_mus;
    Bitmap amenity_taxi;
    Bitmap amenity_parking;
    Bitmap amenity_college;
    Bitmap amenity_prison;
    Bitmap amenity_university;
    Bitmap amenity_library;
    Bitmap amenity_recycling;
    Bitmap amenity_restaurant;
    Bitmap amenity_hospital;
    Bitmap amenity_arts_centre;
    Bitmap amenity_car_wash;
    Bitmap amenity_bicycle_parking;
    Bitmap amenity_bicycle_rental;
    Bitmap amenity_embassy;
    Bitmap amenity_nursing_home;
    Bitmap amenity_cinema;
    Bitmap amenity_grit_bin;
    Bitmap amenity_shelter;
    Bitmap amenity_fast_food;
    Bitmap amenity_brothel;
    Bitmap amenity_theatre;
    Bitmap amenity_place_of_worship_jud;
    Bitmap amenity_ferry_terminal;
    Bitmap amenity_bank;
    Bitmap amenity_dentist;

    Bitmap amenity_default;

    /**
     * Pins and camera icons for GPX waypoints and saved waypoints. The symbol type from the Gpx
     * task selects which one is drawn.
     */
    Bitmap infopin;
    Bitmap infoi;

    Bitmap fotocamdbl;
    Bitmap fotocamhbl;
    Bitmap fotocamdgr;
    Bitmap fotocamsw;
    Bitmap videocaml;
    Bitmap videocamr;
    Bitmap obstr_green;

    Bitmap highway_street_lamp;

    Bitmap place_town;
    Bitmap place_city;
    Bitmap place_default;
    Bitmap place_village;

    Bitmap man_made_monitoring_station;
    Bitmap man_made_default;

    Bitmap highway_default;

    Bitmap ob_red;

    Bitmap gm_yellow;

    Bitmap milco_red;
    Bitmap nmilco_green;

    Bitmap ux_yellow;
    Bitmap ob_yellow;
    Bitmap mm_yellow;
    Bitmap milec_red;
    Bitmap nmilec_green;

    Bitmap leisure_playground;

    Bitmap beacon_yellow;
    Bitmap beacon_green;
    Bitmap beacon_red;
    Bitmap beacon_blackyellow;
    Bitmap beacon_redgreen;
    Bitmap beacon_cardinal_east;
    Bitmap beacon_cardinal_south;
    Bitmap beacon_cardinal_west;
    Bitmap beacon_cardinal_north;
    Bitmap beacon_isolated_danger;

    Bitmap buoy_yellow;
    Bitmap buoy_green;
    Bitmap buoy_red;
    Bitmap buoy_blackyellow;
    Bitmap buoy_redgreen;
    Bitmap buoy_cardinal_east;
    Bitmap buoy_cardinal_south;
    Bitmap buoy_cardinal_west;
    Bitmap buoy_cardinal_north;
    Bitmap buoy_isolated_danger;

    Bitmap gm_red;
    Bitmap gm_greenx;

    Bitmap mm_red;
    Bitmap mm_greenx;

    Bitmap ux_red;
    Bitmap ux_greenx;

    Bitmap ob_greenx;

    Bitmap rock_green;
    Bitmap wreck_green;
    Bitmap wreck_red;
    Bitmap mine_chair;

    Bitmap emergency_access_point;
    Bitmap emergency_phone;

    Bitmap amenity_clinic;
    Bitmap amenity_clock;
    Bitmap amenity_stripclub;
    Bitmap amenity_studio;
    Bitmap amenity_animal_boarding;
    Bitmap amenity_sauna;
    Bitmap amenity_car_sharing;
    Bitmap amenity_swingerclub;
    Bitmap amenity_animal_shelter;
    Bitmap amenity_drinking_water;
    Bitmap amenity_grave_yard;
    Bitmap amenity_hunting_stand;
    Bitmap amenity_shower;
    Bitmap amenity_social_facility;
    Bitmap amenity_vending_machine;
    Bitmap amenity_nightclub;
    Bitmap amenity_social_centre;
    Bitmap amenity_pharmacy;
    Bitmap amenity_biergarten;
    Bitmap amenity_fountain;
    Bitmap amenity_marketplace;
    Bitmap amenity_community_centre;
    Bitmap amenity_atm;
    Bitmap amenity_toilets;

    Bitmap highway_crossing;
    Bitmap highway_traffic_signals;
    Bitmap highway_speed_camera;
    Bitmap highway_mini_roundabout;
    Bitmap highway_give_way;
    Bitmap highway_passing_place;
    Bitmap highway_turning_circle;
    Bitmap highway_rest_area;
    Bitmap highway_bus_stop;
    Bitmap highway_stop;

    Bitmap aerialway_pylon;
    Bitmap aerialway_gondola;
    Bitmap aerialway_chair_lift;
    Bitmap aerialway_cable_car;
    Bitmap aerialway_drag_lift;
    Bitmap aerialway_station;
    Bitmap aerialway_default;

    Bitmap tourism_viewpoint;
    Bitmap tourism_information;
    Bitmap tourism_artwork;
    Bitmap tourism_hotel;
    Bitmap tourism_hostel;
    Bitmap tourism_museum;
    Bitmap tourism_caravan_site;
    Bitmap tourism_guest_house;
    Bitmap tourism_camp_site;
    Bitmap tourism_default;

    Bitmap hotel_restaurant;

    Bitmap shop_bicycle;
    Bitmap shop_car;
    Bitmap shop_car_repair;
    Bitmap shop_department_store;
    Bitmap shop_motorcycle;
    Bitmap shop_supermarket;
    Bitmap shop_hifi;
    Bitmap shop_laundry;
    Bitmap shop_doityourself;
    Bitmap shop_hairdresser;
    Bitmap shop_beauty;
    Bitmap shop_tattoo;
    Bitmap shop_jewelry;
    Bitmap shop_optician;
    Bitmap shop_chemist;
    Bitmap shop_tobacco;
    Bitmap shop_toys;
    Bitmap shop_garden_centre;
    Bitmap shop_computer;
    Bitmap shop_electronics;
    Bitmap shop_fabric;
    Bitmap shop_shoes;
    Bitmap shop_books;
    Bitmap shop_video;
    Bitmap shop_clothes;
    Bitmap shop_alcohol;
    Bitmap shop_hunting;
    Bitmap shop_vacuum_cleaner;
    Bitmap shop_butcher;
    Bitmap shop_copyshop;
    Bitmap shop_dive;
    Bitmap shop_baby_goods;
    Bitmap shop_erotic;
    Bitmap shop_outdoor;
    Bitmap shop_gas;
    Bitmap shop_glaziery;
    Bitmap shop_pawnbroker;
    Bitmap shop_musical_instrument;
    Bitmap shop_fish;
    Bitmap shop_paint;
    Bitmap shop_farm;
    Bitmap shop_hearing_aids;
    Bitmap shop_massage;
    Bitmap shop_sports;
    Bitmap shop_mobile_phone;
    Bitmap shop_vacant;
    Bitmap shop_fireplace;
    Bitmap shop_religion;
    Bitmap shop_pet;
    Bitmap shop_travel_agent;
    Bitmap shop_bag;
    Bitmap shop_bakery;
    Bitmap shop_funeral_directors;
    Bitmap shop_charity;
    Bitmap shop_florist;
    Bitmap shop_furniture;
    Bitmap shop_convenience;
    Bitmap shop_default;

    // Screen x of a lat/lon point; the map is rotated by the heading unless north-up is on.
    private float getx(float ll, float rl1) {
        float x;
        // Offset north of the center in pixels: latitude difference times msty. Example: a point
        // 0.001 degree north at msty 50000 is 50 px above the center.
        float fkl = (ll - hwmi) * msty;
        // Offset east in pixels. mstx already includes the cos(latitude) shrink of a degree of
        // longitude.
        float fkr = (rl1 - rwmi) * mstx;
        x = fkr;
        // Turned map: the offset vector keeps its length r2, and its angle from north is reduced
        // by head, so the course points up. Example: with head pi/2, a point 50 px north gives x =
        // 50*sin(-pi/2) = -50, so it is drawn left of the center.
        if (!nordein) {
            double r2 = Math.sqrt(fkl * fkl + fkr * fkr);
            // Below 0.01 px the angle is meaningless, so the point sits at the center.
            if (r2 > 0.01)
                x = (float) (r2 * Math.sin(Math.atan2(fkr, fkl) - head));
            else
                x = 0;
        }
        // Screen x grows to the right from the center column xmi.
        return xmi + x;
    }

    // Screen y of a lat/lon point; the map is rotated by the heading unless north-up is on.
    private float gety(float ll, float rl1) {
        float y;
        // Same north offset as in getx. getx and gety must use the same rotation so that a point's
        // x and y agree.
        float fkl = (ll - hwmi) * msty;
        float fkr = (rl1 - rwmi) * mstx;
        y = fkl;
        if (!nordein) {
            double r2 = Math.sqrt(fkl * fkl + fkr * fkr);
            // Rotated north component. With head pi/2, the point 50 px north gets y =
            // 50*cos(-pi/2) = 0, so it lies on the center row.
            if (r2 > 0.01)
                y = (float) (r2 * Math.cos(Math.atan2(fkr, fkl) - head));
            else
                y = 0;
        }
        // Screen y grows downward, so the north component is subtracted from ymi.
        return ymi - y;
    }

    // Latitude of a screen point, inverse of getx/gety.
    private float gethw(float x, float y) {
        float hwx;
        // Reverses gety: pixels above the center become the north component, pixels right of it
        // the east component.
        float fkl = (ymi - y);
        float fkr = (x - xmi);
        hwx = fkl;
        // Rotates back by +head. Example: with head pi/2, a screen point 50 px left of center
        // gives atan2(-50,0)+pi/2 = 0, so hwx = 50. That is the point 50 px north from the getx
        // example.
        if (!nordein) {
            double r2 = Math.sqrt(fkl * fkl + fkr * fkr);
            if (r2 > 0.01)
                hwx = (float) (r2 * Math.cos(Math.atan2(fkr, fkl) + head));
            else
                hwx = 0;
        }

        // Converts pixels back to degrees with the same msty that the forward projection used.
        return hwmi + (hwx / msty);
    }

    // Longitude of a screen point, inverse of getx/gety.
    private float getrw(float x, float y) {
        float ffx;
        // Same screen offsets as gethw, rotated by the same +head, so both results describe the
        // same point.
        float fkl = (ymi - y);
        float fkr = (x - xmi);
        ffx = fkr;
        if (!nordein) {
            double r2 = Math.sqrt(fkl * fkl + fkr * fkr);
            if (r2 > 0.01)
                ffx = (float) (r2 * Math.sin(Math.atan2(fkr, fkl) + head));
            else
                ffx = 0;
        }
        // Divides by the mstx that the last redraw computed for its center. Drags and taps
        // therefore use the scale of the picture currently on screen.
        return rwmi + (ffx / mstx);
    }

    // Looks up the value stored in kchk at the given point; when that cell is empty (< 0),
    // searches growing rings around it, then, unless nordein is set, cells further left and right.
    private int getindex( int xx, int yy ) {
        // -1 means nothing found; callers test for index > -1.
        int index=-1;
        // While nachladen replaces the tile it also clears kchk, so no lookup is done.
        if (!nachladenein) {
            // Requires a loaded tile with points (osmpa > 0), so GPX pins are found only then too.
            // The 20 px margin keeps every ring up to distance 19 inside kchk.
            if (osmpa > 0 && xx > 20 && xx < bmpw - 20 && yy > 20 && yy < bmph - 20) {
                // A direct hit is tried first. The value -2 that zeichnekarte writes counts as
                // empty.
                index = kchk[xx][yy];
                // Distance 1 scans the whole 3 by 3 square. When several cells hold values, the
                // last in scan order (row by row, toward the bottom right) wins.
                if (index < 0) {
                    for (int y = yy - 1; y < yy + 2; y++) {
                        for (int x = xx - 1; x < xx + 2; x++) {
                            if (kchk[x][y] > -1) {
                                index = kchk[x][y];
                            }
                        }
                    }
                }
                // Distance 2 scans the whole 5 by 5 square in the same way.
                if (index < 0) {
                    for (int y = yy - 2; y < yy + 3; y++) {
                        for (int x = xx - 2; x < xx + 3; x++) {
                            if (kchk[x][y] > -1) {
                                index = kchk[x][y];
                            }
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 2; y < yy + 3; y++) {
                        for (int x = xx - 2; x < xx + 3; x++) {
                            if (kchk[x][y] > -1) {
                                index = kchk[x][y];
                            }
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 2; x < xx + 3; x++) {
                        if (kchk[x][yy - 2] > -1) {
                            index = kchk[x][yy - 2];
                        }
                        if (kchk[x][yy + 2] > -1) {
                            index = kchk[x][yy + 2];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 2; y < yy + 3; y++) {
                        if (kchk[xx - 2][y] > -1) {
                            index = kchk[xx - 2][y];
                        }
                        if (kchk[xx + 2][y] > -1) {
                            index = kchk[xx + 2][y];
                        }
                    }
                }
                // From here on, each distance d first checks the rows at yy-d and yy+d, and checks
                // the columns at xx-d and xx+d only when the rows found nothing. Within one pass
                // the last hit overwrites earlier ones, so the bottom row beats the top row and
                // the right column beats the left.
                if (index < 0) {
                    for (int x = xx - 3; x < xx + 4; x++) {
                        if (kchk[x][yy - 3] > -1) {
                            index = kchk[x][yy - 3];
                        }
                        if (kchk[x][yy + 3] > -1) {
                            index = kchk[x][yy + 3];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 3; y < yy + 4; y++) {
                        if (kchk[xx - 3][y] > -1) {
                            index = kchk[xx - 3][y];
                        }
                        if (kchk[xx + 3][y] > -1) {
                            index = kchk[xx + 3][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 4; x < xx + 5; x++) {
                        if (kchk[x][yy - 4] > -1) {
                            index = kchk[x][yy - 4];
                        }
                        if (kchk[x][yy + 4] > -1) {
                            index = kchk[x][yy + 4];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 4; y < yy + 5; y++) {
                        if (kchk[xx - 4][y] > -1) {
                            index = kchk[xx - 4][y];
                        }
                        if (kchk[xx + 4][y] > -1) {
                            index = kchk[xx + 4][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 5; x < xx + 6; x++) {
                        if (kchk[x][yy - 5] > -1) {
                            index = kchk[x][yy - 5];
                        }
                        if (kchk[x][yy + 5] > -1) {
                            index = kchk[x][yy + 5];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 5; y < yy + 6; y++) {
                        if (kchk[xx - 5][y] > -1) {
                            index = kchk[xx - 5][y];
                        }
                        if (kchk[xx + 5][y] > -1) {
                            index = kchk[xx + 5][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 6; x < xx + 7; x++) {
                        if (kchk[x][yy - 6] > -1) {
                            index = kchk[x][yy - 6];
                        }
                        if (kchk[x][yy + 6] > -1) {
                            index = kchk[x][yy + 6];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 6; y < yy + 7; y++) {
                        if (kchk[xx - 6][y] > -1) {
                            index = kchk[xx - 6][y];
                        }
                        if (kchk[xx + 6][y] > -1) {
                            index = kchk[xx + 6][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 7; x < xx + 8; x++) {
                        if (kchk[x][yy - 7] > -1) {
                            index = kchk[x][yy - 7];
                        }
                        if (kchk[x][yy + 7] > -1) {
                            index = kchk[x][yy + 7];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 7; y < yy + 8; y++) {
                        if (kchk[xx - 7][y] > -1) {
                            index = kchk[xx - 7][y];
                        }
                        if (kchk[xx + 7][y] > -1) {
                            index = kchk[xx + 7][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 8; x < xx + 9; x++) {
                        if (kchk[x][yy - 8] > -1) {
                            index = kchk[x][yy - 8];
                        }
                        if (kchk[x][yy + 8] > -1) {
                            index = kchk[x][yy + 8];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 8; y < yy + 9; y++) {
                        if (kchk[xx - 8][y] > -1) {
                            index = kchk[xx - 8][y];
                        }
                        if (kchk[xx + 8][y] > -1) {
                            index = kchk[xx + 8][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 9; x < xx + 10; x++) {
                        if (kchk[x][yy - 9] > -1) {
                            index = kchk[x][yy - 9];
                        }
                        if (kchk[x][yy + 9] > -1) {
                            index = kchk[x][yy + 9];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 9; y < yy + 10; y++) {
                        if (kchk[xx - 9][y] > -1) {
                            index = kchk[xx - 9][y];
                        }
                        if (kchk[xx + 9][y] > -1) {
                            index = kchk[xx + 9][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 10; x < xx + 11; x++) {
                        if (kchk[x][yy - 10] > -1) {
                            index = kchk[x][yy - 10];
                        }
                        if (kchk[x][yy + 10] > -1) {
                            index = kchk[x][yy + 10];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 10; y < yy + 11; y++) {
                        if (kchk[xx - 10][y] > -1) {
                            index = kchk[xx - 10][y];
                        }
                        if (kchk[xx + 10][y] > -1) {
                            index = kchk[xx + 10][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 11; x < xx + 12; x++) {
                        if (kchk[x][yy - 11] > -1) {
                            index = kchk[x][yy - 11];
                        }
                        if (kchk[x][yy + 11] > -1) {
                            index = kchk[x][yy + 11];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 11; y < yy + 12; y++) {
                        if (kchk[xx - 11][y] > -1) {
                            index = kchk[xx - 11][y];
                        }
                        if (kchk[xx + 11][y] > -1) {
                            index = kchk[xx + 11][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 12; x < xx + 13; x++) {
                        if (kchk[x][yy - 12] > -1) {
                            index = kchk[x][yy - 12];
                        }
                        if (kchk[x][yy + 12] > -1) {
                            index = kchk[x][yy + 12];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 12; y < yy + 13; y++) {
                        if (kchk[xx - 12][y] > -1) {
                            index = kchk[xx - 12][y];
                        }
                        if (kchk[xx + 12][y] > -1) {
                            index = kchk[xx + 12][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 13; x < xx + 14; x++) {
                        if (kchk[x][yy - 13] > -1) {
                            index = kchk[x][yy - 13];
                        }
                        if (kchk[x][yy + 13] > -1) {
                            index = kchk[x][yy + 13];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 13; y < yy + 14; y++) {
                        if (kchk[xx - 13][y] > -1) {
                            index = kchk[xx - 13][y];
                        }
                        if (kchk[xx + 13][y] > -1) {
                            index = kchk[xx + 13][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 14; x < xx + 15; x++) {
                        if (kchk[x][yy - 14] > -1) {
                            index = kchk[x][yy - 14];
                        }
                        if (kchk[x][yy + 14] > -1) {
                            index = kchk[x][yy + 14];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 14; y < yy + 15; y++) {
                        if (kchk[xx - 14][y] > -1) {
                            index = kchk[xx - 14][y];
                        }
                        if (kchk[xx + 14][y] > -1) {
                            index = kchk[xx + 14][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 15; x < xx + 16; x++) {
                        if (kchk[x][yy - 15] > -1) {
                            index = kchk[x][yy - 15];
                        }
                        if (kchk[x][yy + 15] > -1) {
                            index = kchk[x][yy + 15];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 15; y < yy + 16; y++) {
                        if (kchk[xx - 15][y] > -1) {
                            index = kchk[xx - 15][y];
                        }
                        if (kchk[xx + 15][y] > -1) {
                            index = kchk[xx + 15][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 16; x < xx + 17; x++) {
                        if (kchk[x][yy - 16] > -1) {
                            index = kchk[x][yy - 16];
                        }
                        if (kchk[x][yy + 16] > -1) {
                            index = kchk[x][yy + 16];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 16; y < yy + 17; y++) {
                        if (kchk[xx - 16][y] > -1) {
                            index = kchk[xx - 16][y];
                        }
                        if (kchk[xx + 16][y] > -1) {
                            index = kchk[xx + 16][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 17; x < xx + 18; x++) {
                        if (kchk[x][yy - 17] > -1) {
                            index = kchk[x][yy - 17];
                        }
                        if (kchk[x][yy + 17] > -1) {
                            index = kchk[x][yy + 17];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 17; y < yy + 18; y++) {
                        if (kchk[xx - 17][y] > -1) {
                            index = kchk[xx - 17][y];
                        }
                        if (kchk[xx + 17][y] > -1) {
                            index = kchk[xx + 17][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 18; x < xx + 19; x++) {
                        if (kchk[x][yy - 18] > -1) {
                            index = kchk[x][yy - 18];
                        }
                        if (kchk[x][yy + 18] > -1) {
                            index = kchk[x][yy + 18];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 18; y < yy + 19; y++) {
                        if (kchk[xx - 18][y] > -1) {
                            index = kchk[xx - 18][y];
                        }
                        if (kchk[xx + 18][y] > -1) {
                            index = kchk[xx + 18][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 19; x < xx + 20; x++) {
                        if (kchk[x][yy - 19] > -1) {
                            index = kchk[x][yy - 19];
                        }
                        if (kchk[x][yy + 19] > -1) {
                            index = kchk[x][yy + 19];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 19; y < yy + 20; y++) {
                        if (kchk[xx - 19][y] > -1) {
                            index = kchk[xx - 19][y];
                        }
                        if (kchk[xx + 19][y] > -1) {
                            index = kchk[xx + 19][y];
                        }
                    }
                }
                // Nothing was found within 19 px of the point.
                if (index < 0) {
                    if (!nordein) {
                        // Keeps xx-39 and xx+39 inside the bitmap for the horizontal scan.
                        if (xx > 40 && xx < bmpw - 40) {
                            // Left is checked before right at each distance, from 20 to 39, and
                            // the first hit ends this chain. At equal distance the left cell wins.
                            if (kchk[xx - 20][yy] > -1) {
                                index = kchk[xx - 20][yy];
                            } else if (kchk[xx + 20][yy] > -1) {
                                index = kchk[xx + 20][yy];
                            } else if (kchk[xx - 21][yy] > -1) {
                                index = kchk[xx - 21][yy];
                            } else if (kchk[xx + 21][yy] > -1) {
                                index = kchk[xx + 21][yy];
                            } else if (kchk[xx - 22][yy] > -1) {
                                index = kchk[xx - 22][yy];
                            } else if (kchk[xx + 22][yy] > -1) {
                                index = kchk[xx + 22][yy];
                            } else if (kchk[xx - 23][yy] > -1) {
                                index = kchk[xx - 23][yy];
                            } else if (kchk[xx + 23][yy] > -1) {
                                index = kchk[xx + 23][yy];
                            } else if (kchk[xx - 24][yy] > -1) {
                                index = kchk[xx - 24][yy];
                            } else if (kchk[xx + 24][yy] > -1) {
                                index = kchk[xx + 24][yy];
                            } else if (kchk[xx - 25][yy] > -1) {
                                index = kchk[xx - 25][yy];
                            } else if (kchk[xx + 25][yy] > -1) {
                                index = kchk[xx + 25][yy];
                            } else if (kchk[xx - 26][yy] > -1) {
                                index = kchk[xx - 26][yy];
                            } else if (kchk[xx + 26][yy] > -1) {
                                index = kchk[xx + 26][yy];
                            } else if (kchk[xx - 27][yy] > -1) {
                                index = kchk[xx - 27][yy];
                            } else if (kchk[xx + 27][yy] > -1) {
                                index = kchk[xx + 27][yy];
                            } else if (kchk[xx - 28][yy] > -1) {
                                index = kchk[xx - 28][yy];
                            } else if (kchk[xx + 28][yy] > -1) {
                                index = kchk[xx + 28][yy];
                            } else if (kchk[xx - 29][yy] > -1) {
                                index = kchk[xx - 29][yy];
                            } else if (kchk[xx + 29][yy] > -1) {
                                index = kchk[xx + 29][yy];
                            } else if (kchk[xx - 30][yy] > -1) {
                                index = kchk[xx - 30][yy];
                            } else if (kchk[xx + 30][yy] > -1) {
                                index = kchk[xx + 30][yy];
                            } else if (kchk[xx - 31][yy] > -1) {
                                index = kchk[xx - 31][yy];
                            } else if (kchk[xx + 31][yy] > -1) {
                                index = kchk[xx + 31][yy];
                            } else if (kchk[xx - 32][yy] > -1) {
                                index = kchk[xx - 32][yy];
                            } else if (kchk[xx + 32][yy] > -1) {
                                index = kchk[xx + 32][yy];
                            } else if (kchk[xx - 33][yy] > -1) {
                                index = kchk[xx - 33][yy];
                            } else if (kchk[xx + 33][yy] > -1) {
                                index = kchk[xx + 33][yy];
                            } else if (kchk[xx - 34][yy] > -1) {
                                index = kchk[xx - 34][yy];
                            } else if (kchk[xx + 34][yy] > -1) {
                                index = kchk[xx + 34][yy];
                            } else if (kchk[xx - 35][yy] > -1) {
                                index = kchk[xx - 35][yy];
                            } else if (kchk[xx + 35][yy] > -1) {
                                index = kchk[xx + 35][yy];
                            } else if (kchk[xx - 36][yy] > -1) {
                                index = kchk[xx - 36][yy];
                            } else if (kchk[xx + 36][yy] > -1) {
                                index = kchk[xx + 36][yy];
                            } else if (kchk[xx - 37][yy] > -1) {
                                index = kchk[xx - 37][yy];
                            } else if (kchk[xx + 37][yy] > -1) {
                                index = kchk[xx + 37][yy];
                            } else if (kchk[xx - 38][yy] > -1) {
                                index = kchk[xx - 38][yy];
                            } else if (kchk[xx + 38][yy] > -1) {
                                index = kchk[xx + 38][yy];
                            } else if (kchk[xx - 39][yy] > -1) {
                                index = kchk[xx - 39][yy];
                            } else if (kchk[xx + 39][yy] > -1) {
                                index = kchk[xx + 39][yy];
                            }

                        }
                    }
                }
            }
        }
        // Returns an osmtag index, a GPX pin index plus 30000, or -1.
        return index;
    }

//Startparameter LADEN=====================================================================================================
 private void laden()
 {
  // A missing file or a read error leaves pnext unchanged; onCreate has set it to "" before
  // calling.
  try 
  {
   String line;
   // The path is getFilesDir() joined directly with the file name, the same string that speichern
   // writes to.
   BufferedReader file = new BufferedReader(new FileReader(getFilesDir()+"Dalnonor.ini"));
   while((line = file.readLine()) != null)
   {
    // Only the Extsd= line is used. speichern also writes Intsd=, but nothing here reads it.
    if(line.startsWith("Extsd=")){pnext=line.substring(6);}
   }
   file.close();
  }
  catch(Exception e){}
 }//=laden
//Aktuelle Daten in Dalnonor.ini SPEICHERN==================================================================================
 private void speichern()
 {
  try
  {
   // Overwrites the whole file with both keys; any error is ignored, and the old file may then be
   // gone or partly written.
   FileWriter file = new FileWriter(new File(getFilesDir()+"Dalnonor.ini") );
   file.write("Intsd="+pnint+"\r\n");
   file.write("Extsd="+pnext+"\r\n");
   file.flush();
   file.close();
  }
  catch(Exception e1){}
 }//=speichern
 //==========================================================================================================================
 private void makeosmkatalog() //Katalog vorhandener Karten================================================================
 {
  // Counts every plain file first, so osmkat has a row for every possible catalog entry even
  // though only some rows get filled.
  int osmdatz=0; //Anzahl Dateien
  File dname=new File(pnamebin);
  File[] dlist=dname.listFiles();
  if(dlist==null) dlist=new File[0]; // no folder: no maps
  // Directories and other entries are not counted.
  for(File fd:dlist) if(fd.isFile()) osmdatz++;
  osmdat=new ArrayList<String>();
  // osmka restarts at 0, so each call rebuilds the catalog from scratch.
  osmkat=new float[osmdatz][4];
  osmka=0;
  for(File fd:dlist)
  {
   if(fd.isFile())
   {
    String dname2=fd.getName();
    // Accepts names that contain .dat after their first character, except the GPX and XYZ
    // conversions, whose headers have the same layout but hold overlays.
    if(dname2.indexOf(".dat")>0 && !dname2.startsWith("Gpx") && !dname2.startsWith("Xyz"))
    {
//Dateinamen setzen==========================================================================
     boolean ist=false;
     try
     {
      // Reads the four header floats south, west, north, east that ladeosm writes first.
      RandomAccessFile br = new RandomAccessFile(pnamebin+dname2,"r");
      br.seek(0); 
      osmkat[osmka][0]=br.readFloat(); //lamin
      osmkat[osmka][1]=br.readFloat(); //fomin
      osmkat[osmka][2]=br.readFloat(); //lamax
      osmkat[osmka][3]=br.readFloat(); //fomax
      br.close();
      ist=true;
     }
     catch(Exception e){}
     // A file whose header cannot be read is left out, and its osmkat row is reused by the next
     // file.
     if(ist)
     {
     osmdat.add(dname2);
     osmka++;
     }
    }
   }
  }
 }
//=========================================================================================================================
 private boolean findosm()
 { 
  // Four best distances, one per class: large or small tile, containing the center or not. 999 is
  // larger than any distance measured in degrees.
  double entfmaxbig  =999.0; //Min Distanz bei Grossen Kacheln ausserhalb
  double entfminbig  =999.0; //Min Distanz bei Grossen Kacheln innerhalb
  double entfmaxsmall=999.0; //Min Distanz bei Kleinen Kacheln ausserhalb
  double entfminsmall=999.0; //Min Distanz bei Kleinen Kacheln innerhalb
  String nameb="";
  String namem="";
  String names="";
  String namen="";
  boolean ganz=false;
  String name=null;
  // Checks every catalog entry. Distances are in degrees, and longitude is not corrected for
  // latitude.
  for(int o=0;o<osmka;o++)
  {
   name=pnamebin+osmdat.get(o);
   float f0 =osmkat[o][0];
   float l0 =osmkat[o][1];
   float f1 =osmkat[o][2];
   float l1 =osmkat[o][3];
   // Tile center computed from its header bounds.
   float dfm=(f0+f1)/2f;
   float dlm=(l0+l1)/2f;
   double dff= dfm-hwmi; //H Abstand kacheln zu Gerät
   double dlf= dlm-rwmi; //W Abstand kacheln zu Gerät
   // Example: with the center at 53.93/12.35 and a tile from 53.9 to 54.0 and 12.3 to 12.4, the
   // tile center is 53.95/12.35, so dist is 0.02.
   double dist=Math.sqrt(dff*dff+dlf*dlf); //DS Abstand zur Mitte der Kacheln
   float bf=f1-f0;
   // Strict comparisons: a center exactly on a border counts as outside.
   boolean inh=(hwmi>f0 && hwmi<f1); //H Liegt Gerät innerhalb der Kache
   boolean inl=(rwmi>l0 && rwmi<l1); //W Liegt Gerät innerhalb der Kache
   boolean ino=inh&&inl;  // Liegt Gerät innerhalb Kacheln
   // Tiles spanning more than 0.21 degrees of latitude count as large. zeichnekarte and nachladen
   // use the same limit.
   boolean big=(bf>0.21);   //Riesige Kacheln
   // Keeps the nearest tile of each class.
   if(big){if(ino){if(dist<entfminbig)  {entfminbig=dist;  nameb=name;}}else{if(dist<entfmaxbig)  {entfmaxbig=dist;  namem=name;}}}
   else   {if(ino){if(dist<entfminsmall){entfminsmall=dist;names=name;}}else{if(dist<entfmaxsmall){entfmaxsmall=dist;namen=name;}}}
   // After each tile the choice is taken in this order: small containing, large containing, small
   // outside, large outside. The names include the pnamebin path, so any name that was set passes
   // the length test. Example: a large tile whose center is nearer still loses to a small tile
   // that contains the center.
   if(names.length()>4){dnameb=names; ganz=true;}
   else if(nameb.length()>4){dnameb=nameb; ganz=true;}
   else if(namen.length()>4){dnameb=namen; ganz=true;}
   else if(namem.length()>4){dnameb=namem; ganz=true;}
  }
  // False only when the catalog is empty; dnameb then keeps its old value.
  return ganz;
 }//findosm
//DATEN AUS KARTE LADEN (In Hintergrundtask nebenlaufend)=======================================================================
 private void ladeosmbin()
 {
  // Only one nachladen runs at a time. The flag is set here on the UI thread, so a second call
  // before the task starts is ignored.
  if(nachladenein==false)
  { 
   // Set before the task starts, so zeichnekarte stops reading the OSM arrays immediately.
   nachladenein=true;
   statusrtv.setText(R.string.load);
   // AsyncTask.execute runs the task on the background executor. The new data appear with the next
   // redraw.
   nachladen ladeosm=new nachladen();
   ladeosm.execute();
  }
 }//=ladeosmbin
//DATEN AUS DATEIEN LADEN (GPX Version in Text und Bin)==========================================================================
private void ladegpxbin()
 {
  // Binary geometry and the tag texts produced by the same Gpx run.
  String nameb=pnamebin+"Gpx.dat";
  String namet=pnamebin+"Gpx.txt";
  // Counts are reset first, so the drawing shows nothing from GPX if the reads fail.
  gpxpa=0;
  gpxla=0;
  // The tag list is rebuilt from the file, so its indices again match the pin ids stored in the
  // binary.
  gpxtag.clear();
  boolean istt=false;
  try
  { 
   String line;
   // Tag texts are read first. Without them the binary is not read, which keeps pin ids and tags
   // consistent.
   BufferedReader datt =new BufferedReader(new FileReader(namet));
   while((line=datt.readLine())!=null) gpxtag.add(line);
   datt.close();
   istt=true;
  }
  catch(Exception e){}

  if(istt) //Nur wenn Text ok
  {
   try
   {
    RandomAccessFile datb = new RandomAccessFile(nameb,"r");
    // The header bounds and the two reserved longs are skipped; only the counts are needed.
    datb.seek(0);
    //Kopfdaten überspringen
    datb.readFloat();
    datb.readFloat();
    datb.readFloat();
    datb.readFloat();
    datb.readLong();
    datb.readLong();
    // Counts of waypoints, route entries and track entries; the fourth int is written as zero.
    int p=datb.readInt();
    int l=datb.readInt();
    int v=datb.readInt();
    datb.readInt();
    // Routes and tracks are stored one after the other and read into one line list. Their own
    // 102/103 records tell them apart when drawn.
    int lv=l+v;
    // Arrays are sized exactly to the counts, so a short file throws and leaves the counts at 0.
    gpxpx= new short[p][2];
    gpxp=new float[p][2];  //[xy]][abstand x[n] (m)
    gpxl=new float[lv][2]; //[xy]][striche x[n] (m)
    // File order: all waypoint shorts, then all waypoint coordinates, then the line entries.
    for(int m=0;m<p;m++)
    { 
     gpxpx[m][0]=datb.readShort();
     gpxpx[m][1]=datb.readShort();
    }
    for(int m=0;m<p;m++)
    { 
     gpxp[m][0]=datb.readFloat();
     gpxp[m][1]=datb.readFloat();
    }
    for(int m=0;m<lv;m++)
    { 
     gpxl[m][0]=datb.readFloat();
     gpxl[m][1]=datb.readFloat();
    }
    datb.close();
    // Counts are set only after every read has succeeded.
    gpxpa=p;  //Ortsanzahl 
    gpxla=lv; //Linienanzahl
   }
   catch(Exception e1){}
  }//istt OK
 }//ladegpx
//DATEN AUS DATEIEN LADEN (XYZ Version in Binär)================================================================================
private void ladexyzbin()
 {
  // Counts are reset first, so nothing is drawn when the file is missing or short.
  xyzpa=0;
  xyzla=0;
  try
  { 
   RandomAccessFile datb=new RandomAccessFile(pnamebin+"Xyz.dat","r");
   // Same header layout as Gpx.dat; the bounds and reserved longs are skipped.
   datb.seek(0);
   //Kopfdaten überspringen
   datb.readFloat();
   datb.readFloat();
   datb.readFloat();
   datb.readFloat();
   datb.readLong();
   datb.readLong();
   // Counts of soundings and line entries; two spare ints follow.
   int p=datb.readInt();
   int l=datb.readInt();
   datb.readInt();
   datb.readInt();
   xyzp=new float[p][4];  //[abstand x[n] (m)
   xyzl=new float[l][2]; //[xy]][striche x[n] (m)
   // Four floats per sounding, in the order speicherxyz wrote them.
   for(int m=0;m<p;m++)
   { 
    xyzp[m][0]=datb.readFloat();
    xyzp[m][1]=datb.readFloat();
    xyzp[m][2]=datb.readFloat();
    xyzp[m][3]=datb.readFloat();
   }
   for(int m=0;m<l;m++)
   { 
    xyzl[m][0]=datb.readFloat();
    xyzl[m][1]=datb.readFloat();
   }
   datb.close();
   xyzpa=p; //Ortsanzahl 
   xyzla=l; //Linienanzahl
  }
  catch(Exception e){}
 }//ladexyzbin
//STATUSZEILEN BELEGEN===================================================================================================================
private void zeichnelogzeit()
 {
  // Interval label by threshold: below 9000 ms, above 10000 ms, or in between.
  if(logzeit<9000) zeitltv.setText(R.string.sek2);
  else if(logzeit>10000) zeitltv.setText(R.string.min1) ;
  else zeitltv.setText(R.string.sek10);
  // The left status shows whether UDP output is on.
  if(udpein) statusltv.setText(R.string.udp) ;
  else statusltv.setText("---");
 } 
 private void zeichnestatus(int stat)
 {
  // Codes come from downloadosm and the Osm task: negative values are errors, 200 is success and
  // 400 means the area is too large. 0 keeps the current text, and any code not listed, such as 4
  // for an empty node list, shows the network error text.
  switch(stat)
  {
   case   -2: statusrtv.setText(R.string.schreibfehler);break;
   case   -1: statusrtv.setText(R.string.netzfehler);   break;
   case    0: break;
   case    1: statusrtv.setText(R.string.istok);        break;
   case    2: statusrtv.setText(R.string.download);     break;
   case    3: statusrtv.setText(R.string.decode);       break;
   case  200: statusrtv.setText(R.string.download);     break;
   case  400: statusrtv.setText(R.string.zoomin);       break;
   default: statusrtv.setText(R.string.netzfehler);     break;
  }
 }//=zeichnestatus


    /**
     * Redraws the whole map. It first handles pending reloads and clears kchk, then paints OSM
     * areas, lines and points, GPX lines, XYZ contours, GPX pins, soundings, the own track, the
     * north arrow and saved waypoints into kbmp, and finally shows the bitmap. It runs on the UI
     * thread; it is called after zoom, pan, tap-to-recenter, finished dialogs and periodically
     * from location updates.
     */
    private void zeichnekarte() {
        Path path;
        Paint paint;
        float xp, yp, xaf, yaf, xlf, ylf;
        boolean newpath;
        // Every cell, margin included, returns to -2, so objects from the previous picture are not
        // found.
        for (int i = 0; i < bmph + 2; i++) {
            for (int ii = 0; ii < bmpw + 4; ii++) {
                kchk[ii][i] = -2;
            }
        }
        // After an Osm task has finished, the catalog is rebuilt before a tile is chosen.
        if (osmladezeichne) makeosmkatalog();

        // A tile is searched when a task asked for it, when the center has left the loaded tile's
        // bounds, or while a large tile is loaded. In the last case a small tile covering the
        // center replaces the large one as soon as one exists.
        if (osmladezeichne || hwmi < hwu || hwmi > hwo || rwmi < rwl || rwmi > rwr || (hwo - hwu > 0.21)) {
            // Reads only when the chosen file differs from the one nachladen last read.
            if (findosm() && !dnameb.equals(dnamea)) {
                ladeosmbin();
            }
            // The request is cleared even when no tile was found or nothing needed loading.
            osmladezeichne = false;
        }

        // Finished conversions are loaded here, on the UI thread, before anything is drawn.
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
        // The background color fills the whole bitmap, erasing the previous picture.
        kcan.drawColor(clhgr);
        // Example: at 53.93 degrees cos is about 0.589, so msty 50000 gives mstx of about 29400 px
        // per degree of longitude.
        mstx = (float) (msty * Math.cos(hwmi * Math.PI / 180));
        // Moving with the map turned: the center goes to three quarters of the height, e.g. row
        // 360 of 480, which shows more map ahead.
        if (speed > 0.5 && (!nordein)) ymi = (int) (bmph * 0.75);
        else ymi = bmph / 2;
        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(hires);
        paint.setColor(0xff00ff00);

        // OSM layers are drawn only when nachladen is not writing the arrays and something is
        // loaded.
        if (!nachladenein && (osmpa > 0 || osmla > 0)) {
            statusrtv.setText("");
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff0000ff);
            // Areas are drawn only above 1000 px per degree.
            if (msty > 1000) {
                int areatyp, areaid;
                boolean draw;
                newpath = false;
                // Coordinate pairs go into path. The type record that follows a polygon chooses
                // its color and fills it.
                for (int i = 0; i < osmaa; i++) {
                    xp = osma[i][0];
                    yp = osma[i][1];
                    // Werte > 90 sind Typ-Datensaetze, die die vorherige Flaeche abschliessen
                    if (xp > 90) {
                        // Type and attribute codes were stored as floats by ladeosm and are
                        // rounded back to ints here.
                        areatyp = Math.round(xp);
                        areaid = Math.round(yp);

                        draw = true;
                        // Landuse (1190) and natural (1210) areas use the attribute palette
                        // further down; all other classes are colored in this branch.
                        if (areatyp != 1190 && areatyp != 1210) {
                            // Building areas, which Osm writes with codes 1101 to 1103, are drawn
                            // only above 25000 px per degree.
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
                                // Amenity areas are drawn above 12500. Attribute codes 31 to 49 of
                                // getosmobat's amenity list (bicycle parking up to taxi) get a
                                // color of their own.
                                if (msty < 12500) draw = false;
                                else {
                                    if (areaid > 30 && areaid < 50) paint.setColor(0xfff6eeb6);
                                    else paint.setColor(0xfff0f1d7);
                                }
                            } else if (areatyp == 1050) {
                                // Waterway areas: attribute codes below 20 get one color, all
                                // others grey.
                                if (areaid < 20) {
                                    paint.setColor(0xffa6c6c6);
                                } else {
                                    paint.setColor(0xffa0a0a0);
                                }
                            }

                        } else {
                            // Landuse codes 1 to 32 and natural codes 51 to 81 from getosmobat
                            // share this palette; unknown codes get light grey.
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
                        // The path is rewound even when it is not drawn, so the next polygon
                        // starts empty.
                        if (draw) kcan.drawPath(path, paint);
                        path.rewind();
                        newpath = false;
                    } else {
                        // A coordinate pair: the first point of a polygon starts a subpath and
                        // later points extend it.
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
            // The line stream comes next; it is stroked, not filled.
            paint.setStyle(Paint.Style.STROKE);
            path.rewind();
            // objid is the osmtag index of the current line, or -1. It comes from the header
            // record in front of each line.
            short objid = 0;
            int xa, ya, xb = 0, yb = 0, linetyp, lineid, mtb;
            newpath = false;
            for (int i = 0; i < osmla; i++) {
                xp = osml[i][0];
                yp = osml[i][1];
                // Header record. ladeosm writes 9999 when there is no tag, otherwise 10000 plus
                // the tag index, so objid becomes -1 or that index. Latitudes stay at or below 90
                // and type codes lie between 1010 and 1250, so the thresholds 90 and 9998.9
                // separate the three record kinds.
                if (xp > 9998.9) {
                    // Kennung des folgenden Objekts
                    objid = (short) (Math.round(xp) - 10000);
                    path.rewind();
                    newpath = false;
                } else if (xp > 90) {
                    // Type record: it ends the line, sets its style and draws it.
                    linetyp = Math.round(xp);
                    lineid = Math.round(yp);
                    paint.setStrokeWidth(hires);
                    paint.setColor(0xff808080);
                    // mtb is the smallest scale at which the line is drawn; 0 means at every
                    // scale.
                    mtb = 0;
                    // Roads by attribute code from getosmobat. The larger road classes get a grey
                    // casing drawn first and a narrower colored line on top.
                    if (linetyp == 1010) {
                        switch (lineid) {
                            case 1:
                            case 2:
                                // Example with hires 2: a 22 px grey line is drawn first, then an
                                // 18 px colored one, leaving a 2 px grey edge on each side.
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
                            // Minor road codes get a single grey line without casing.
                            case 11:
                            case 12:
                            case 13:
                            case 14:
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
                                // Unknown road codes are drawn only above 10000 px per degree.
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
                        // Waterways: codes 1 and 2 are three times the base width; 3 to 6 are
                        // thinner and drawn only zoomed in; all others are grey and also drawn
                        // only zoomed in.
                        paint.setColor(0xffa6c6c6);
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
                        // Railways: black by default, grey for codes 1 to 3, 22 and 23, and
                        // thicker for 5 and 8 to 10.
                        paint.setStrokeWidth(hires * 2);
                        paint.setColor(0xff000000);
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
                        // Unclosed amenity and shop outlines are drawn only above 10000.
                        paint.setColor(0xffff8000);
                        mtb = 10000;
                    }
                    else if (linetyp == 1140) {
                        paint.setColor(0xffff00ff);
                        mtb = 10000;
                    }
                    else if (linetyp == 1210) {
                        // Natural lines stay grey except code 69, which is drawn thick in blue.
                        if (lineid == 69) {
                            paint.setStrokeWidth(hires * 3);
                            paint.setColor(0xff0000ff);
                        }

                    } else if (linetyp == 1220) {
                        // Piste difficulty: green by default; codes 2 to 6 get other colors.
                        paint.setStrokeWidth(hires * 3);
                        paint.setColor(0xff00ff00);
                        if (lineid == 2)
                            paint.setColor(0xff0000ff);
                        else if (lineid == 3 || lineid == 4)
                            paint.setColor(0xffff0000);
                        else if (lineid == 5 || lineid == 6)
                            paint.setColor(0xff000000);
                    }
                    // The comparison is strict: with mtb 10000, a scale of exactly 10000 hides the
                    // line.
                    if (msty > mtb) kcan.drawPath(path, paint);
                    path.rewind();
                    newpath = false;
                } else {
                    // A coordinate pair: it is projected, added to the path and, for tagged lines,
                    // marked in kchk.
                    xaf = getx(xp, yp);
                    yaf = gety(xp, yp);
                    xa = Math.round(xaf);
                    ya = Math.round(yaf);
                    if (newpath) {
                        path.lineTo(xaf, yaf);
                        // Objektkennung entlang der Linie in kchk eintragen
                        if (objid > -1) {
                            // Walks from the previous rounded point (xb, yb) to this one in
                            // one-pixel steps and writes objid into kchk, so a tap on the line
                            // finds it. Example: from (100,100) to (110,100), d is 10 and x 100 to
                            // 109 get marked at y 100.
                            double dx = xa - xb;
                            double dy = ya - yb;
                            double d = Math.sqrt(dx * dx + dy * dy);
                            if (d > 1) {
                                dx = dx / d;
                                dy = dy / d;
                                for (int t = 0; t < d; t++) {
                                    int kx = (int) (xb + dx * t);
                                    int ky = (int) (yb + t * dy);
                                    // Writes stay one pixel inside the bitmap, which is itself
                                    // smaller than kchk.
                                    if (kx > 1 && kx < bmpw - 1 && ky > 1 && ky < bmph - 1)
                                        kchk[kx][ky] = objid;
                                }
                            }
                        }
                    } else {
                        path.moveTo(xaf, yaf); //beginn
                    }
                    // Remembered as the start of the next segment. After a header or type record
                    // newpath is false, so the next point starts a new line instead of joining
                    // this one.
                    xb = xa;
                    yb = ya;
                    newpath = true;
                }
            }  // for linien poly
            // Points come after lines, so their icons lie on top.
            paint.setStrokeWidth(hires);
            paint.setColor(0xff888888);
            // Points are drawn only above 200 px per degree.
            if (msty > 200) {
                for (int i = 0; i < osmpa; i++) {
                    xaf = osmp[i][0];
                    yaf = osmp[i][1];
                    xlf = getx(xaf, yaf);
                    ylf = gety(xaf, yaf);
                    // Only points whose projection falls inside the bitmap are handled.
                    if ((xlf > 0 && xlf < (bmpw - 1)) && (ylf > 0 && ylf < (bmph - 1))) {
                        int waytyp = osmpx[i][0];
                        int wayid = osmpx[i][1];
                        short nameid = osmpx[i][2]; // Name id
                        // A tagged point marks an 18 by 18 block around itself (xa-9 to xa+8), and
                        // only when the whole block fits, so a tap near the icon finds the tag.
                        if (nameid > -1) {

                            xa = Math.round(xlf);
                            ya = Math.round(ylf);
                            if (xa > 9 && xa < bmpw - 10) {
                                if (ya > 9 && ya < bmph - 10) {
                                    for (int ii = xa - 9; ii < xa + 9; ii++) {
                                        for (int jj = ya - 9; jj < ya + 9; jj++)
                                            kchk[ii][jj] = nameid;
                                    }
                                }
                            }
                        }
                        // Cities get icon and name at every scale above 200. continue skips the
                        // rest, which runs only above 10000.
                        if (waytyp == 1230 && wayid == 1) {
                            kcan.drawBitmap(place_city, xlf - 6, ylf - 6, paint);
                            if (nameid > -1) {
                                String txt = osmtag.get(nameid);
                                // The label is the text before the first backslash-x marker, i.e.
                                // the name.
                                xa = txt.indexOf("\\x");
                                if (xa > -1)
                                    txt = txt.substring(0, xa);
                                paint.setStyle(Paint.Style.FILL);
                                paint.setStrokeWidth(hires);
                                paint.setColor(0xff000000);
                                paint.setTextSize(hires * 28);
                                kcan.drawText(txt, xlf + 6, ylf + 4, paint);
                            }
                            continue;
                        }

                        // All other icons are drawn only above 10000 px per degree.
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
                                    // Motorway junctions (code 49) become a filled circle with the
                                    // tag's second field written inside; getosmobat stores the ref
                                    // value in that field.
                                    case 49:
                                        paint.setStyle(Paint.Style.FILL);
                                        paint.setStrokeWidth(hires);
                                        paint.setColor(0xffe27a8f);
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
                                        // Street lamps are drawn only above 150000.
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
                                    // For areas, Osm adds 1000, 2000 or 3000 to code 115 according
                                    // to the religion tag; the centroid points carry these codes.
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
                                    // Code 150 marks objects tagged both restaurant and hotel. Its
                                    // wider icon is shifted 15 px left instead of 7.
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
                                    // Shop codes from getosmobat; several codes share one icon.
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
                                // Places get an icon by class, and the label size below also
                                // depends on the class.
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
        // GPX routes and tracks are drawn over the OSM layers.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(hires * 3);
        path.rewind();
        newpath = false;
        // Coordinates collect in the path until a record above 90 styles and draws it.
        for (int i = 0; i < gpxla; i++) {
            xp = gpxl[i][0];
            yp = gpxl[i][1];
            if (xp > 90) {
                int linetyp = Math.round(xp);
                // 102 ends a route, drawn wide in the route color; 103 ends a track segment, drawn
                // in the track color. The record only styles and draws the path collected before
                // it, so coordinates after the last record are never drawn.
                if (linetyp == 102){
                    paint.setColor(clgpxroute);
                    paint.setStrokeWidth(hires * 7);
                }
                else if (linetyp == 103){
                    paint.setColor(clgpxtrack);
                    paint.setStrokeWidth(hires * 3);
                }
                else paint.setColor(0xff888888);
                // Drawn here, at the end record; the path is rewound for the next line.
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
        // XYZ contour lines, each ended by a record above 90 (the Xyz task writes 143), drawn in
        // grey.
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
        // GPX waypoints: an icon by type, and a 38 by 38 block in kchk for tap lookup.
        for (int i = 0; i < gpxpa; i++) {
            xp = gpxp[i][0];
            yp = gpxp[i][1];
            short pintyp = gpxpx[i][0];
            // Offset by 30000 so kchk can hold GPX and OSM indices side by side; callers subtract
            // it again.
            short pinid = (short) (gpxpx[i][1] + 30000);
            xlf = getx(xp, yp);
            ylf = gety(xp, yp);
            if ((xlf > 0 && xlf < (bmpw)) && (ylf > 0 && ylf < (bmph))) {
                int xa = Math.round(xlf);
                int ya = Math.round(ylf);
                // The block is written only when it fits 20 px inside the bitmap. Pins nearer the
                // edge are drawn but cannot be tapped.
                if (xa > 19 && xa < bmpw - 20) {
                    if (ya > 19 && ya < bmph - 20) {
                        for (int ii = xa - 19; ii < xa + 19; ii++) {
                            for (int jj = ya - 19; jj < ya + 19; jj++)
                                kchk[ii][jj] = pinid;
                        }
                    }
                }
                // Type codes come from the Gpx task's symbol mapping; type 1 and unknown codes get
                // the default pin.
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
        // Soundings: the value is written with one decimal at the position given by columns 1 and
        // 2.
        for (int i = 0; i < xyzpa; i++) {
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
        // Own track, in the track color.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(hires * 3);
        paint.setColor(cltrack);
        // Needs at least two points: a circle at the start, the polyline, then an X at the newest
        // point.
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
            // The newest point, tpa-1, gets the X.
            xaf = getx(tpl[tpa - 1][0], tpl[tpa - 1][1]);
            yaf = gety(tpl[tpa - 1][0], tpl[tpa - 1][1]);
            kcan.drawLine(xaf - 5, yaf - 5, xaf + 5, yaf + 5, paint);
            kcan.drawLine(xaf - 5, yaf + 5, xaf + 5, yaf - 5, paint);
        }
        // Nordpfeil
        float r0 = 25;
        // North arrow at the top right, 25 px from both edges. A tap within 100 px of that corner
        // toggles nordein.
        double p1 = head;

        float txnord, tynord;
        double dh;
        txnord = bmpw - r0;
        tynord = r0;
        paint.setStrokeWidth(hires * 3);
        // North-up shows a grey arrow pointing straight up; otherwise the arrow is blue and turned
        // by head like the map.
        if (nordein) {
            paint.setColor(0xff888888);
            p1 = 0;
        }
        else {
            paint.setColor(0xff0000c0);
        }
        // Tail (xaf, yaf) and tip (xlf, ylf) lie 25 px on either side of the arrow center. With p1
        // = 0 the tail is at y 50 and the tip at y 0, pointing up. A positive head moves the tip
        // left, the way north moves on the turned map.
        xaf = txnord + (float) (Math.sin(p1) * r0);
        yaf = (float) (Math.cos(p1) * r0) + tynord;
        xlf = txnord - (float) (r0 * Math.sin(p1));
        ylf = tynord - (float) (r0 * Math.cos(p1));
        kcan.drawLine(xaf, yaf, xlf, ylf, paint);
        // The arrowhead strokes run from points 10 px from the center, 0.8 rad to either side, to
        // the tip.
        dh = 0.8 + p1;
        kcan.drawLine(txnord - (float) (Math.sin(dh) * 10), tynord - (float) (Math.cos(dh) * 10), xlf, ylf, paint);
        dh = p1 - 0.8;
        kcan.drawLine(txnord - (float) (Math.sin(dh) * 10), tynord - (float) (Math.cos(dh) * 10), xlf, ylf, paint);
        //zeichne wp
        int wpla = wpListe.size();
        // Saved waypoints, parsed back from the GPX lines in wpListe.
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
                // A wpt line: the number runs from after `lat=` and the opening quote up to the
                // next quote. The values stay set for the name line that follows.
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
                // A name line draws at the coordinates of the last wpt line. The text is shown as
                // stored, i.e. HTML-escaped by savewp.
                pos = txt.indexOf("<name>");
                if (pos > -1) {
                    name = txt.substring(pos + 6);
                    pos = name.indexOf('<');
                    if (pos > -1) {
                        name = name.substring(0, pos);
                    }
                    // Projected with the same getx/gety as the map, so waypoints turn with it.
                    xaf = getx(wltlat, wltlon);
                    yaf = gety(wltlat, wltlon);
                    if ((xaf > 0 && xaf < (bmpw)) && (yaf > 0 && yaf < (bmph))) {
                        // Names starting with Foto get the camera icon; all others get a dot with
                        // the name beside it.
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

        // Shows the finished bitmap and brings the map in front of the other views.
        kaiv.setImageBitmap(kbmp);
        kaiv.setVisibility(View.VISIBLE);
        kaiv.bringToFront();
        // The zoom buttons are enabled after each drawing.
        plusbt.setEnabled(true);
        minusbt.setEnabled(true);
        // Puts the clock view back on top of the map.
        if (zeitein) {
            zeittv.bringToFront();
        }
        // Status 0 leaves the right status text unchanged.
        zeichnestatus(0);
        // Countdown of location updates to the next recentering: 2 with the screen kept on,
        // otherwise 10.
        if (wlstatus > 1)
            zezeit = 2;
        else
            zezeit = 10;
        // Starts the 3000 ms wait that onLocationChanged checks before it recenters.
        kartenzeit = System.currentTimeMillis();
    }


//____________________init settings ------------------------------------_____
    private void ladeinidat() {
//  laden aktueller Einstellungen
        String            ds;
        // Settings in the Bin folder, one key=value per line; lines with unknown keys are skipped.
        String            dsn = pnamebin+"Dalnonor.ini";
        // Without the file, all defaults stay.
        if (new File (dsn).exists()){
            try {
        BufferedReader br = new BufferedReader(new FileReader(dsn));
        // A value that fails to parse throws and ends the reading. Keys read before it keep their
        // new values; later ones keep their defaults.
        while (null != (ds = br.readLine())){
            if (ds.startsWith("Lat=")){             hwmi      = Float.parseFloat(ds.substring(4));
            }
            else if (ds.startsWith("Lon=")){        rwmi      = Float.parseFloat(ds.substring(4));
            }
            else if (ds.startsWith("Mst=")){        msty      = Float.parseFloat(ds.substring(4));
            }
            else if (ds.startsWith("LinRes=")){     hires     = Integer.parseInt( ds.substring(7));
            }
            else if (ds.startsWith("ClTrack=")){    cltrack   = Integer.parseInt( ds.substring(8));
            }
            else if (ds.startsWith("ClGpxRoute=")){ clgpxroute= Integer.parseInt(ds.substring(11));
            }
            else if (ds.startsWith("ClGpxTrack=")){ clgpxtrack= Integer.parseInt(ds.substring(11));
            }
            else if (ds.startsWith("ClBackgr=")){   clhgr     = Integer.parseInt( ds.substring(9));
            }
            else if (ds.startsWith("UDPIP=")){   udpip          = ds.substring(6);
            }
            else if (ds.startsWith("OsmUrl=")){  osmurl         = ds.substring(7);
        }   }
        br.close();
        // The last position is set to the stored center, so recentering clicks before the first
        // update go there.
        lat = hwmi; lon = rwmi;
        
        } catch (Exception e) { }
    }   }

//____________________sicherung akt daten ------------------------------------_____
    private void  saveinidat(){
//  sichere aktuelle Werte inkl. Massstab
        String dsn = pnamebin+"Dalnonor.ini";

        // Written on gpsaus and logaus.
        try {
            // FileWriter truncates, so the file holds exactly these ten keys. Numbers use Java's
            // toString with a decimal point, which parseFloat and parseInt read back.
            BufferedWriter bw = new BufferedWriter(new FileWriter(dsn));
            bw.write("Lat=" +hwmi+"\r\n");
            bw.write("Lon=" +rwmi+"\r\n");
            bw.write("Mst=" +msty+"\r\n");
            bw.write("LinRes=" +hires+"\r\n");
            bw.write("ClTrack=" +cltrack+"\r\n");
            bw.write("ClGpxRoute=" +clgpxroute+"\r\n");
            bw.write("ClGpxTrack=" +clgpxtrack+"\r\n");
            bw.write("ClBackgr=" +clhgr+"\r\n");
            bw.write("UDPIP=" +udpip+"\r\n");
            bw.write("OsmUrl=" +osmurl+"\r\n");

            bw.flush();
            bw.close();
        } catch (Exception e ) { }
    }

//____________________timestamps ___________________________________-----------____
    private String datumzeitiso(long l){
//  datumzeit als string
        return  sdfdiso.format(l) + "Z";
    }

    /**
     * Local time of day for the clock view, e.g. "14:05:09".
     */
    private String zeitiso(long l){
//  zeit als string
        return  sdftiso.format(l);
    }

    private String zeithms(long l){
//  zeit als hour/min/sec fuer counter
        int s=(int) ((l/1000) %60), m=(int) ((l/1000/60) %60), h=(int) ((l/1000/60/60) %24);
        // Elapsed milliseconds as hh:mm:ss, with hours wrapping at 24. Example: 3723000 ms gives
        // "01:02:03".
        return df2.format(h)+":"+df2.format(m)+":"+df2.format(s);
    }

    private String dateinamegpx(){
//  generiert dateinamen log out today
        Date ju = new Date();
    	return "Tr"+sdfdat.format(ju)+".gpx";
    }

    /**
     * Waypoint file name with second precision, so saves in different seconds get separate files.
     */
    private String dateinamewp(){
//  generiert dateinamen wp out today
        Date ju = new Date();
    	return "Wp"+sdfdatw.format(ju)+".gpx";
    }

//____________________konvertierungen___________________________-----------____
    private String breite(double breite){
//  formatiert aktuelle Breite
        int sb=78;                          //  78="N"
        // Splits into whole degrees and decimal minutes. Example: 53.9281 gives 53 and 0.9281*60 =
        // 55.686.
        double bb= Math.abs(breite);             int bbi = (int) Math.floor(bb);
        // Minutes that would print as 60.000 after rounding to three decimals carry into the
        // degree: 53.999995 gives 59.9997 and is shown as 54:00.000.
        double bbk= 60.0*(bb-Math.floor(bb));    if (bbk>=59.9995){ bbi++; bbk=0.0;}
        // Hemisphere letter by character code: 78 is N, 83 is S.
        if (breite<0){      sb=83;   }      //  83="S"
        // Example result "53:55.686 N". Replacing the comma covers locales that use a decimal
        // comma.
        return df2.format(bbi)+":"+df2p3.format(bbk).replace(',','.')+" "+(char)sb;
    }

    private String laenge(double laenge){
//  formatiert aktuelle Laenge
        int sl=69;                          //  69="E"
        double llb= Math.abs(laenge);   		 int llbi= (int) Math.floor(llb);
        double llbk= 60.0*(llb-Math.floor(llb)); if (llbk>=59.9995){ llbi++; llbk=0.0;}
        if (laenge<0){      sl=87;   }      //  87="W"
        // Three-digit degrees with E or W. Example: 12.3451 gives "012:20.706 E".
        return df3.format(llbi)+":"+df2p3.format(llbk).replace(',','.')+" "+(char)sl;
    }

    private String hoehe(double hoehe){
//  formatiert hoehe
        return df1.format(hoehe)+"m";
    }

    private String xyz0(double hoehe){
//  formatiert Zahl ohne Nachkommastellen als string
        return df1.format(hoehe);
    }

    /**
     * One decimal with a point; zeichnekarte uses it for sounding values.
     */
    private String xyz1(double hoehe){
//  formatiert Zahl mit einer Nachkommastelle als string
    return df1p1.format(hoehe).replace(',','.');
    }

    /**
     * Seven decimals in double quotes, ready to be used as a GPX attribute value, e.g. 53.9281
     * becomes "53.9281000" in quotes.
     */
    private String xyz7(double hoehe){
//  formatiert fuer gpx Zahl als string und penibel
        return "\""+df1p7.format(hoehe).replace(',','.')+"\"";
    }

    /**
     * Three integer digits, one decimal and a G appended. Example: 45.5 becomes "045.5G".
     */
    private String kurs(double kurs){
//  formatiert aktuellen kurs
        return df3p1.format(kurs).replace(',','.')+"G";
    }

    /**
     * km/h with one decimal. Example: 36.0 becomes "36.0km/h".
     */
    private String geschw(double geschw){
//  formatiert aktuelle geschwindigkeit
        return df2p1.format(geschw).replace(",",".")+"km/h";
    }

    private String richtentf(double head, double dist){
//  richtung und distanz zum ziel
        String kenn;
        // Compass sector of 22.5 degrees from the bearing that Location.distanceBetween returns,
        // which lies between -180 and 180. Example: 100 degrees gives round(4.44) = 4, "  E"; -170
        // gives -8, "  S".
        int bei = (int) Math.round(head/22.5);
        switch (bei){
            case  0:    kenn=  "  N";  break;
            case  1:    kenn="NNE";  break;
            case  2:    kenn=" NE";  break;
            case  3:    kenn="ENE";  break;
            case  4:    kenn="  E";  break;
            case  5:    kenn="ESE";  break;
            case  6:    kenn=" SE";  break;
            case  7:    kenn="SSE";  break;
            case  8:    kenn="  S";  break;
            case -1:    kenn="NNW";  break;
            case -2:    kenn=" NW";  break;
            case -3:    kenn="WNW";  break;
            case -4:    kenn="  W";  break;
            case -5:    kenn="WSW";  break;
            case -6:    kenn=" SW";  break;
            case -7:    kenn="SSW";  break;
            case -8:    kenn="  S";  break;
            default:    kenn="  N";  break;
        }
        String dstg;
        // Under 10 m no direction is shown.
        if (dist<10.0){ kenn=" --"; dstg="0m";}
        else{
            // Below 999.5 m whole meters are shown, above that kilometers with one decimal: 1234 m
            // gives "1.2km".
            if (dist<999.5){    dstg= df1.format(dist)+"m";
            }
            else{               dstg= df1p1.format(dist/1000.0).replace(",",".")+"km";
            }
        }
        return kenn+" / "+dstg;
    }


//____________________konvertierungen___________________________-----------____
    private String breitenmea(double breite){
//  Breitengrad umrechnen fuer NMEA
        int sb=78;                          //  78="N"
        // NMEA ddmm.mmmmm form. Example: 53.9281 gives "5355.68600,N,". Minutes above 59.9999
        // carry into the degree.
        double bb= Math.abs(breite);             int bbi = (int) Math.floor(bb);
        double bbk= 60.0*(bb-Math.floor(bb));    if (bbk>59.9999){ bbi++; bbk=0.0;}
        if (breite<0){      sb=83;   }      //  83="S"
        return df2.format(bbi)+df2p5.format(bbk).replace(',','.')+","+(char)sb+",";
    }

    private String laengenmea(double laenge){
//  Laengengrad umrechnen fuer NMEA
        int sl=69;                          //  69="E"
        double llb= Math.abs(laenge);   		 int llbi= (int) Math.floor(llb);
        double llbk= 60.0*(llb-Math.floor(llb)); if (llbk>59.9999){ llbi++; llbk=0.0;}
        if (laenge<0){      sl=87;   }      //  87="W"
        // dddmm.mmmmm form. Example: 12.3451 gives "01220.70600,E,".
        return df3.format(llbi)+df2p5.format(llbk).replace(',','.')+","+(char)sl+",";
    }

    private String kursnmea(double kurs){
//  formatiert aktuellen kurs
        return df3p1.format(kurs).replace(',','.')+",";
    }

    /**
     * Writes m/s times 2.0. Example: 5 m/s gives "10.0,".
     */
    private String geschwnmea(double geschwm){
//  formatiert aktuelle geschwindigk.
        return df2p1.format(geschwm*2.0).replace(",",".")+",";
    }

    /**
     * Builds an RMC sentence: UTC time, status A, latitude, longitude, speed, course, UTC date,
     * empty magnetic variation fields and mode A.
     */
    private String nmearmc(long ms,double breitein,double laengein,double kurs, double gsps){
//  NMEA sentence generator
    String is = "GPRMC,"+sdftnmea.format(ms)+",A,"+breitenmea(breitein)+laengenmea(laengein)+
    geschwnmea(gsps)+kursnmea(kurs)+sdfdnmea.format(ms)+",,,A";
    // NMEA checksum: XOR of every character between $ and *.
    int nx=0;
    for (int i = 0; i < is.length(); i++) { int r = is.charAt(i); nx ^= r;
    }   String sx=Integer.toHexString(nx);
        // Always two hex digits. Example: 10 becomes "a", then "0a", then "0A".
        if (sx.length()==1){ sx="0"+sx;}
        return "$"+is+ "*"+ sx.toUpperCase(Locale.US);
    }

//____________________allgemeines ---------------------------------------_____
    private boolean gpsein(){
//  gps on
        if (locman.isProviderEnabled(LocationManager.GPS_PROVIDER) ){
            // Asks for updates at most every 1000 ms and at any distance.
            locman.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, loclist);
            gpstv.setText("GPS ein / LOG aus");
            lalotv.setText("--:--.--- N / ---:--.--- E");
            hoehetv.setText("H\u00f6he");
            kugetv.setText("Kurs - Speed");
            gpsbt.setText("Gps aus");
            logbt.setText("Log ein");
            savebt.setText("Save");
            logbt.setEnabled(true);
            savebt.setEnabled(true);
            // Starts a new session: saved waypoints are cleared, the next 10 updates set the
            // reference point, and the map rotation returns to 0.
            wpListe.clear();
            startverz=10;
            // State 2, so the GPS button now turns GPS off and the log button can start logging.
            logstatus=2;
            head=0.0;
            // Wake lock with an 8 hour timeout (28800000 ms), so it ends even if gpsaus is never
            // called.
            wlgps.acquire(28800000); wlstatus=1;
            // Starts the elapsed counter from zero.
            cdt.start();
            zeichnekarte();
            return true;
        }
        else{
            gpstv.setText("Kein GPS");
            lalotv.setText("--:--.--- N / ---:--.--- E");
            hoehetv.setText("H\u00f6he");
            kugetv.setText("Kurs - Speed");
            gpsbt.setText("Gps ---");
            logbt.setText("Log ---");
            savebt.setText("----");
            logbt.setEnabled(false);
            savebt.setEnabled(false);
            // No GPS provider: the buttons stay disabled, the state becomes 1, and nothing is
            // requested.
            logstatus=1;
            return false;
        }
    }

    private void gpsaus(){
//  gps off
        locman.removeUpdates(loclist);
        // Stops the counter; the text below resets the shown time.
        cdt.cancel();
        gpstv.setText("GPS aus");
        lalotv.setText("--:--.--- N / ---:--.--- E");
        hoehetv.setText("H\u00f6he");
        kugetv.setText("Kurs - Speed");
        rientftv.setText(" -- / 0m");
        zeitrtv.setText("00:00:00");
        gpsbt.setText("Gps ein");
        logbt.setText("Log ---");
        savebt.setText("----");
        logbt.setEnabled(false);
        savebt.setEnabled(false);
        // Back to state 0, so the GPS button calls gpsein again.
        logstatus=0;
        head=0.0;
        // The screen flag is set only in state 2 and the wake lock is held in states 1 and 2; both
        // are released here.
        if (wlstatus>1){ getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (wlstatus>0){ wlgps.release();
        }   wlstatus=0;
        // Stores center, scale and colors.
        saveinidat();
    }

    private void logein(){
//  log on
        Intent dienstint = new Intent(this, GpstrackService.class);
        // Static field of the service class, set before the service is started.
        GpstrackService.logzeit = logzeit;
        // From API level 26 on, this service is started with startForegroundService.
        if (Build.VERSION.SDK_INT >= 26) {  startForegroundService(dienstint);
        }
        else {                              startService(dienstint);
        }
        gpstv.setText("LOG ein");
        statusrtv.setText("Open");
        gpsbt.setText("Gps ---");
        logbt.setText("Log aus");
        savebt.setText("Save");
        gpsbt.setEnabled(false);
        savebt.setEnabled(true);
        // The next update becomes the reference point, so the distance is measured from the start
        // of logging.
        startverz=1;
        // State 3: the GPS button is disabled and the log button leads to checkjn.
        logstatus=3;
        zeichnekarte();
        // The counter restarts from zero for the logging session.
        cdt.start();
    }

    private void  logaus(){
//  log off
        stopService(new Intent(this, GpstrackService.class));
        gpstv.setText("GPS ein / LOG aus");
        gpsbt.setText("Gps aus");
        logbt.setText("Log ein");
        savebt.setText("Save");
        gpsbt.setEnabled(true);
        logbt.setEnabled(true);
        savebt.setEnabled(true);
        // Back to GPS on without logging.
        logstatus=2;
        // Stores the current center, scale and colors.
        saveinidat();
    }

    private void savewp(String name, String desc, double lat, double lon, long now){
//  wegpunkt in liste und als gpx-datei speichern
        try {
            // In-memory copy in the line format that zeichnekarte parses. The time here is the
            // current clock, while the file below uses the update time passed in as now.
            wpListe.add("<wpt lat="+xyz7(lat)+" lon="+xyz7(lon)+">");
            wpListe.add(" <name>"+TextUtils.htmlEncode(name)+"</name>");
            // The description is kept only when it is longer than one character.
            if (desc.length()>1){
            wpListe.add(" <desc>"+TextUtils.htmlEncode(desc)+"</desc>");
            }
            wpListe.add(" <time>"+datumzeitiso(System.currentTimeMillis())+"</time>");
            wpListe.add("</wpt>");

        // Waypoint file in Tracks, named by the current second; a second save within the same
        // second replaces it.
        File dateisaven = new File(pnametracks+dateinamewp());
        FileWriter fw = new FileWriter(dateisaven);
        fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\r\n");
        fw.write("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\"\r\n");
        fw.write("     version=\"1.1\" creator=\"Mein Tracking Assistent www.gpstracker.example\"\r\n");
        fw.write("     xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n");
        fw.write("     xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">\r\n");
        fw.write(" <metadata>\r\n");
        fw.write("  <name>"+dateinamewp()+"</name>\r\n");
        fw.write(" </metadata>\r\n");
        // Same escaping as in the list: htmlEncode replaces characters such as < and &, so the
        // file stays valid XML.
        fw.write(" <wpt lat="+xyz7(lat)+" lon="+xyz7(lon)+">\r\n");
        // Time of the location update that gave the coordinates, in UTC.
        fw.write("  <time>"+datumzeitiso(now)+"</time>\r\n");
        fw.write("  <name>"+TextUtils.htmlEncode(name)+"</name>\r\n");
        if (desc.length()>1){
            fw.write("  <desc>"+TextUtils.htmlEncode(desc)+"</desc>\r\n");
        }
        fw.write(" </wpt>\r\n");
        fw.write("</gpx>");
        fw.flush();
        fw.close();

        statusrtv.setText("Save");

        } catch (Exception ed ) { statusrtv.setText("Fehler");
        }
    }

//-----------datei dialog---------------------------------------------______
    private void eingabe(){
//  dialog
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Single text field for the waypoint name.
        final EditText input = new EditText(this);
        alert.setTitle("Eingabe Wegpunkt");
        alert.setMessage("Name");
        alert.setView(input);
        alert.setNegativeButton("Abbr.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                // Empty input is ignored. lat, lon and now are those of the last update.
                if (value.length()>0){		//  leere fehleingabe ignorieren
                    savewp(value,"",lat,lon,now);
                }
                dialog.dismiss();
            }
        });
        // Non-modal dialog; the map keeps updating behind it.
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    private void ausgabe(final String pfadordner, final String pnam, final String webadr, final float lat,final float lon){
//  zeigt dialog mit text, optional web-link und ziel
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(pfadordner);
        alert.setMessage(pnam);
        if (webadr.length()>7){
            final String brow;
            if (webadr.contains("http")){ brow = webadr;
            } else { brow = "http://"+webadr;
            }
        alert.setNeutralButton("Web", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try{ Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(brow));
                     startActivity(intent);
                } catch (Exception ed) { statusrtv.setText("Internet-Fehler");
                }
            }});
            }
        // onTouch passes 99 when the tag has no coordinate field, as with lines, so only points
        // offer Ziel.
        if (lat<90.0f){
        alert.setNegativeButton("Ziel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The target becomes the reference for the direction/distance readout. startverz
                // overwrites it again if the dialog is used during the first updates after gpsein
                // or logein.
                lat0=lat;
                lon0=lon;
            }});
            }
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }});
        AlertDialog alertdialog = alert.create();
        alertdialog.show();
    }

    private void ausgabebild(final String pfadordner, final String pnam){
//  oeffnet web-adresse im browser, ausser .jpg-Bilder
        String webadr = pnam;
        // Links of 7 characters or fewer do nothing.
        if (webadr.length()>7){
            final String brow;
            if (webadr.contains("http")){ brow = webadr;
            } else { brow = "http://"+webadr;
            }
            // Opens the browser unless the link contains .jpg after its first character.
            if (brow.indexOf(".jpg")<= 0){
                try{ Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(brow));
                     startActivity(intent);
                } catch (Exception ed) { statusrtv.setText("Internet-Fehler");
                }
        }   }
    }

//-----------dialog---------------------------------------------______
    private void  checkjn(){
//  dialog
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Achtung");
        alert.setMessage("Logging beenden?");
        alert.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Logging stops only after confirmation; the map is redrawn afterwards.
                logaus();
                dialog.dismiss();
                zeichnekarte();
            }
        });
        alert.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
        }});
        AlertDialog ad = alert.create();
        ad.show();
    }
    private void kartedialog(){
//  karte hg und tracks
        AlertDialog.Builder auswkarte = new AlertDialog.Builder(this);
        final CharSequence[] datkart = {"Zur\u00fccksetzen", "OSM neu laden", "OSM downloaden", "Abbrechen"};
        auswkarte.setTitle("Karte");
        auswkarte.setItems(datkart, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {        //  zuruecksetzen, gpx und xyz neu laden
                    // Reset: clears the own track and asks for a new catalog. Because the file
                    // names are emptied first, Gpx.dat is rebuilt from default.gpx alone and
                    // Xyz.dat is rebuilt empty.
                    tpa=0; osmladezeichne=true;
                    dnamegpx=""; dnamekml=""; dnamexyz="";
        // Both tasks start before the redraw and finish later; their flags make a following redraw
        // load the results.
        new Gpx().execute();
        new Xyz().execute();
                    zeichnekarte();
                }
                else if (item == 1) {
                    // Only when no Osm task is running. Mode 1 converts every .osm that has no
                    // .dat and .txt yet. The redraw right after still shows the old data; the new
                    // catalog is used once the task sets osmladezeichne.
                    if (osmladen){
                        new Osm().execute(hwmi,rwmi, 1.0f);
                        zeichnekarte();
                }   }
                else if (item == 2) {
                    if (osmladen){
                        // Mode 2 downloads data around the current center and converts it.
                        new Osm().execute(hwmi,rwmi, 2.0f);
                        zeichnekarte();
                }   }
                dialog.dismiss();
                }});
        auswkarte.create().show();
    }

    private void displaydialog(){
//  dialog
        AlertDialog.Builder disp = new AlertDialog.Builder(this);
        final CharSequence[] dispstatus = {"Display aus", "Display hell Hoher Akkuverbrauch!", "Abbrechen"};
        disp.setTitle(R.string.menu_display);
        disp.setItems(dispstatus, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int item) {

                if (item == 0) {        //  display darf ausgehen
                    // Lets the screen turn off; state 2 falls back to 1 and keeps the wake lock.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (wlstatus>1){  wlstatus=1; }
                }
                else if (item == 1) {   //  display bleibt an
                    // Keeps the screen on through the window flag.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Turns GPS on first when it is off, then marks the screen as kept on.
                    if (wlstatus==0){  gpsein(); }
                    wlstatus=2;
                }   dialog.dismiss();
                }});
                disp.create().show();
    }

    private void infodialog(){
//  info dialog
        AlertDialog.Builder info = new AlertDialog.Builder(this);
        info.setTitle(R.string.dialog_info);
        info.setMessage(R.string.info_text);
        info.setNeutralButton("Web", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try{ Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.gpstracker.example/"));
                     startActivity(intent);
                } catch (Exception ed) { statusrtv.setText("Internet-Fehler");
                }
            }
        });
        info.setPositiveButton("OK", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        info.create().show();
    }


    private void sdkartedialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        // The SD path is stored by speichern. onCreate uses it to find the Osm and Routen folders,
        // so a change takes effect at the next start.
        input.setText(pnext);
        alert.setTitle("Path zur SD-Karte");
        alert.setMessage("z.B. /storage/0096-CE2B/Dalnonor");
        alert.setView(input);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Stored exactly as typed; no check that the folder exists.
                pnext=input.getText().toString();
                speichern();
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("Abbr.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel discards the input; pnext is unchanged.
                input.setText("");
                dialog.dismiss();
            } });
        alert.create().show();
    }


    @Override
    public boolean onTouch(View v, MotionEvent me) {
        float xd;
        float yd;
        xd = me.getX();
        yd = me.getY();
        // Touches within about 5 px of the bitmap edge are ignored but still consumed, so a
        // gesture that starts there loses its down event.
        if ((xd>5) && (xd<(bmpw-6)) && (yd>5) && (yd<(bmph-6))) {
            int index;
            String tag;
            String label;
            String gpxdat;
            switch (me.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mxd = xd;
                    myd = yd;
                    // One finger down; a drag or tap is decided on ACTION_UP.
                    mda=1;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap or drag that ends in the top-right 100 by 100 px corner toggles
                    // north-up instead of moving the map.
                    if ((xd > bmpw - 100) && (yd < 100)) {
                        nordein = !nordein;
                        zeichnekarte();
                    } else {
                        if (mda == 1) {
                            // One finger moved more than 20 px in x or y is a drag; anything less
                            // is a tap.
                            if ((Math.abs(myd - yd) > 20) || (Math.abs(mxd - xd) > 20)) {
                                // Drag: the center moves by the geographic difference between the
                                // down and up points, so the map follows the finger. Example:
                                // dragging down makes gethw(down) larger than gethw(up), which
                                // raises hwmi and shows more of the north.
                                hwmi = hwmi + gethw(mxd, myd) - gethw(xd, yd);
                                rwmi = rwmi + getrw(mxd, myd) - getrw(xd, yd);
                                zeichnekarte();
                            } else {
                                // Tap: the nearest object within the search rings of getindex.
                                index = getindex(Math.round(xd), Math.round(yd));
                                if (index > -1) {
                                    // Values of 30000 and up are GPX pins; lower values are OSM
                                    // tags.
                                    if (index > 29999) {
                                        tag = gpxtag.get(index - 30000);
                                    } else {
                                        tag = osmtag.get(index);
                                    }
                                    label = "";
                                    gpxdat = "";
                                    float gpxlat = 99;
                                    float gpxlon = 0;
                                    // Tag fields are split at backslash-x markers: name, label,
                                    // link, then "lat lon". Missing fields stay "" and the
                                    // latitude stays 99.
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
                                                // Coordinates separated by a single space, as lalo
                                                // writes them.
                                                gpxlat = Float.parseFloat(latlon.substring(0, sep));
                                                gpxlon = Float.parseFloat(latlon.substring(sep + 1));
                                            }
                                        }
                                    }
                                    // GPX pins with a link go straight to the browser; everything
                                    // else opens the info dialog.
                                    if ((index > 29999) && (gpxdat.length() > 3)) {
                                        ausgabebild(tag, gpxdat);
                                    } else {
                                        ausgabe(tag, label, gpxdat, gpxlat, gpxlon);
                                    }
                                }
                            }
                        } else if (mda > 1) {
                            // Finger spacing at the start, between the first finger's down point
                            // and the second finger's down point.
                            double strecke1 = Math.sqrt((mxd2 - mxd) * (mxd2 - mxd) + (myd2 - myd) * (myd2 - myd));
                            // The spacing at the end is the first finger to lift at lift-off
                            // against the other at the final lift.
                            double strecke2 = Math.sqrt((mxu2 - xd) * (mxu2 - xd) + (myu2 - yd) * (myu2 - yd));
                            // Fingers ended more than 20 px closer: msty is halved (zoom out)
                            // while it is above 1000. Fingers ended more than 20 px farther apart:
                            // msty is doubled while it is below 2000000. Example: 300 px at the
                            // start and 200 px at the end halves it.
                            if ((strecke1 > strecke2+20) && (msty > 1000)) {
                                msty = msty / 2;
                                zeichnekarte();
                            } else if ((strecke2 > strecke1+20) && (msty < 2000000)) {
                                msty *= 2;
                                zeichnekarte();
                            }
                        }
                    }
                    // The gesture is finished.
                    mda=0;
                    break;
                // Second finger down; its position is pointer index 1.
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    mxd2=me.getX(1);
                    myd2=me.getY(1);
                    mda=2;
                    break;
                case MotionEvent.ACTION_POINTER_1_UP:   // either finger may lift first
                case MotionEvent.ACTION_POINTER_2_UP:
                    // getActionIndex gives the lifting pointer, so the final ACTION_UP then
                    // reports the other finger's position.
                    mxu2=me.getX(me.getActionIndex());
                    myu2=me.getY(me.getActionIndex());
                    mda=3;
                    break;
            }
        }
        return true;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while GPS is on or logging, so Back does not finish the activity then.
        // Other keys, and Back in other states, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (logstatus > 1)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ClickListener aclickListener = new ClickListener();

        loclist = new myLocationListener();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running while the screen is off.
        wlgps = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "metassineu:cpuan");

        // Digit patterns for the formatting helpers, e.g. "00.000" for minutes.
        df1 = new DecimalFormat("0");
        df2 = new DecimalFormat("00");
        df3 = new DecimalFormat("000");
        df1p1 = new DecimalFormat("0.0");
        df1p7 = new DecimalFormat("0.0000000");
        df2p1 = new DecimalFormat("00.0");
        df3p1 = new DecimalFormat("000.0");
        df2p3 = new DecimalFormat("00.000");
        df2p5 = new DecimalFormat("00.00000");

        // Locale.US keeps ASCII digits in the output whatever the device language is. These
        // formats use the default time zone, except the GPX time (sdfdiso) and NMEA's, which are
        // UTC.
        sdfdat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        sdfdatw = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        sdfdiso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        sdfdiso.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdftiso = new SimpleDateFormat("HH:mm:ss", Locale.US);
        sdfdnmea = new SimpleDateFormat("ddMMyy", Locale.US);
        sdftnmea = new SimpleDateFormat("HHmmss", Locale.US);
        sdfdnmea.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdftnmea.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Small placeholder arrays keep the fields non-null. All counts are 0, so the drawing
        // loops never read them.
        wpListe = new ArrayList<>();// Waypunktliste
        osmtag = new ArrayList<>();
        gpxtag = new ArrayList<>();
        // Four shorts per point, the same row layout nachladen creates.
        osmpx = new short[10][4];
        osmp = new float[10][2];// OSM-Daten
        osml = new float[10][2];
        osma = new float[10][2];
        gpxpx = new short[10][2];// GPX-Daten
        gpxp = new float[10][2];
        gpxl = new float[10][2];

        Resources res = this.getResources();

        // Icons are decoded once; zeichnekarte only references them.
        highway_default = BitmapFactory.decodeResource(res, R.drawable.highway_default);
        highway_bus_stop = BitmapFactory.decodeResource(res, R.drawable.highway_bus_stop);
        highway_crossing = BitmapFactory.decodeResource(res, R.drawable.highway_crossing);
        highway_give_way = BitmapFactory.decodeResource(res, R.drawable.highway_give_way);
        highway_mini_roundabout = BitmapFactory.decodeResource(res, R.drawable.highway_mini_roundabout);
        highway_passing_place = BitmapFactory.decodeResource(res, R.drawable.highway_passing_place);
        highway_rest_area = BitmapFactory.decodeResource(res, R.drawable.highway_rest_area);
        highway_speed_camera = BitmapFactory.decodeResource(res, R.drawable.highway_speed_camera);
        highway_street_lamp = BitmapFactory.decodeResource(res, R.drawable.highway_street_lamp);
        highway_stop = BitmapFactory.decodeResource(res, R.drawable.highway_stop);
        highway_traffic_signals = BitmapFactory.decodeResource(res, R.drawable.highway_traffic_signals);
        highway_turning_circle = BitmapFactory.decodeResource(res, R.drawable.highway_turning_circle);
        aerialway_default = BitmapFactory.decodeResource(res, R.drawable.aerialway_default);
        aerialway_cable_car = BitmapFactory.decodeResource(res, R.drawable.aerialway_cable_car);
        aerialway_chair_lift = BitmapFactory.decodeResource(res, R.drawable.aerialway_chair_lift);
        aerialway_drag_lift = BitmapFactory.decodeResource(res, R.drawable.aerialway_drag_lift);
        aerialway_gondola = BitmapFactory.decodeResource(res, R.drawable.aerialway_gondola);
        aerialway_pylon = BitmapFactory.decodeResource(res, R.drawable.aerialway_pylon);
        aerialway_station = BitmapFactory.decodeResource(res, R.drawable.aerialway_station);
        man_made_default = BitmapFactory.decodeResource(res, R.drawable.man_made_default);
        man_made_monitoring_station = BitmapFactory.decodeResource(res, R.drawable.man_made_monitoring_station);
        leisure_playground = BitmapFactory.decodeResource(res, R.drawable.leisure_playground);
        amenity_default = BitmapFactory.decodeResource(res, R.drawable.amenity_default);
        amenity_bar = BitmapFactory.decodeResource(res, R.drawable.amenity_bar);
        amenity_biergarten = BitmapFactory.decodeResource(res, R.drawable.amenity_biergarten);
        amenity_cafe = BitmapFactory.decodeResource(res, R.drawable.amenity_cafe);
        amenity_drinking_water = BitmapFactory.decodeResource(res, R.drawable.amenity_drinking_water);
        amenity_fast_food = BitmapFactory.decodeResource(res, R.drawable.amenity_fast_food);
        amenity_pub = BitmapFactory.decodeResource(res, R.drawable.amenity_pub);
        amenity_restaurant = BitmapFactory.decodeResource(res, R.drawable.amenity_restaurant);
        amenity_college = BitmapFactory.decodeResource(res, R.drawable.amenity_college);
        amenity_library = BitmapFactory.decodeResource(res, R.drawable.amenity_library);
        amenity_school = BitmapFactory.decodeResource(res, R.drawable.amenity_school);
        amenity_university = BitmapFactory.decodeResource(res, R.drawable.amenity_university);
        amenity_kindergarten = BitmapFactory.decodeResource(res, R.drawable.amenity_kindergarten);
        amenity_bicycle_parking = BitmapFactory.decodeResource(res, R.drawable.amenity_bicycle_parking);
        amenity_bicycle_rental = BitmapFactory.decodeResource(res, R.drawable.amenity_bicycle_rental);
        amenity_bus_station = BitmapFactory.decodeResource(res, R.drawable.amenity_bus_station);
        amenity_car_rental = BitmapFactory.decodeResource(res, R.drawable.amenity_car_rental);
        amenity_car_sharing = BitmapFactory.decodeResource(res, R.drawable.amenity_car_sharing);
        amenity_car_wash = BitmapFactory.decodeResource(res, R.drawable.amenity_car_wash);
        amenity_ferry_terminal = BitmapFactory.decodeResource(res, R.drawable.amenity_ferry_terminal);
        amenity_fuel = BitmapFactory.decodeResource(res, R.drawable.amenity_fuel);
        amenity_grit_bin = BitmapFactory.decodeResource(res, R.drawable.amenity_grit_bin);
        amenity_parking = BitmapFactory.decodeResource(res, R.drawable.amenity_parking);
        amenity_taxi = BitmapFactory.decodeResource(res, R.drawable.amenity_taxi);
        amenity_atm = BitmapFactory.decodeResource(res, R.drawable.amenity_atm);
        amenity_bank = BitmapFactory.decodeResource(res, R.drawable.amenity_bank);
        amenity_clinic = BitmapFactory.decodeResource(res, R.drawable.amenity_clinic);
        amenity_dentist = BitmapFactory.decodeResource(res, R.drawable.amenity_dentist);
        amenity_doctors = BitmapFactory.decodeResource(res, R.drawable.amenity_doctors);
        amenity_hospital = BitmapFactory.decodeResource(res, R.drawable.amenity_hospital);
        amenity_nursing_home = BitmapFactory.decodeResource(res, R.drawable.amenity_nursing_home);
        amenity_pharmacy = BitmapFactory.decodeResource(res, R.drawable.amenity_pharmacy);
        amenity_social_facility = BitmapFactory.decodeResource(res, R.drawable.amenity_social_facility);
        amenity_veterinary = BitmapFactory.decodeResource(res, R.drawable.amenity_veterinary);
        amenity_arts_centre = BitmapFactory.decodeResource(res, R.drawable.amenity_arts_centre);
        amenity_cinema = BitmapFactory.decodeResource(res, R.drawable.amenity_cinema);
        amenity_community_centre = BitmapFactory.decodeResource(res, R.drawable.amenity_community_centre);
        amenity_fountain = BitmapFactory.decodeResource(res, R.drawable.amenity_fountain);
        amenity_nightclub = BitmapFactory.decodeResource(res, R.drawable.amenity_nightclub);
        amenity_social_centre = BitmapFactory.decodeResource(res, R.drawable.amenity_social_centre);
        amenity_stripclub = BitmapFactory.decodeResource(res, R.drawable.amenity_stripclub);
        amenity_studio = BitmapFactory.decodeResource(res, R.drawable.amenity_studio);
        amenity_swingerclub = BitmapFactory.decodeResource(res, R.drawable.amenity_swingerclub);
        amenity_theatre = BitmapFactory.decodeResource(res, R.drawable.amenity_theatre);
        amenity_animal_boarding = BitmapFactory.decodeResource(res, R.drawable.amenity_animal_boarding);
        amenity_animal_shelter = BitmapFactory.decodeResource(res, R.drawable.amenity_animal_shelter);
        amenity_bench = BitmapFactory.decodeResource(res, R.drawable.amenity_bench);
        amenity_brothel = BitmapFactory.decodeResource(res, R.drawable.amenity_brothel);
        amenity_clock = BitmapFactory.decodeResource(res, R.drawable.amenity_clock);
        amenity_courthouse = BitmapFactory.decodeResource(res, R.drawable.amenity_courthouse);
        amenity_embassy = BitmapFactory.decodeResource(res, R.drawable.amenity_embassy);
        amenity_fire_station = BitmapFactory.decodeResource(res, R.drawable.amenity_fire_station);
        amenity_grave_yard = BitmapFactory.decodeResource(res, R.drawable.amenity_grave_yard);
        amenity_hunting_stand = BitmapFactory.decodeResource(res, R.drawable.amenity_hunting_stand);
        amenity_marketplace = BitmapFactory.decodeResource(res, R.drawable.amenity_marketplace);
        amenity_place_of_worship_chr = BitmapFactory.decodeResource(res, R.drawable.amenity_place_of_worship_chr);
        amenity_place_of_worship_jud = BitmapFactory.decodeResource(res, R.drawable.amenity_place_of_worship_jud);
        amenity_place_of_worship_mus = BitmapFactory.decodeResource(res, R.drawable.amenity_place_of_worship_mus);
        amenity_police = BitmapFactory.decodeResource(res, R.drawable.amenity_police);
        amenity_post_box = BitmapFactory.decodeResource(res, R.drawable.amenity_post_box);
        amenity_post_office = BitmapFactory.decodeResource(res, R.drawable.amenity_post_office);
        amenity_prison = BitmapFactory.decodeResource(res, R.drawable.amenity_prison);
        amenity_public_building = BitmapFactory.decodeResource(res, R.drawable.amenity_public_building);
        amenity_recycling = BitmapFactory.decodeResource(res, R.drawable.amenity_recycling);
        amenity_sauna = BitmapFactory.decodeResource(res, R.drawable.amenity_sauna);
        amenity_shelter = BitmapFactory.decodeResource(res, R.drawable.amenity_shelter);
        amenity_shower = BitmapFactory.decodeResource(res, R.drawable.amenity_shower);
        amenity_telephone = BitmapFactory.decodeResource(res, R.drawable.amenity_telephone);
        amenity_toilets = BitmapFactory.decodeResource(res, R.drawable.amenity_toilets);
        amenity_townhall = BitmapFactory.decodeResource(res, R.drawable.amenity_townhall);
        amenity_vending_machine = BitmapFactory.decodeResource(res, R.drawable.amenity_vending_machine);
        amenity_waste_basket = BitmapFactory.decodeResource(res, R.drawable.amenity_waste_basket);
        emergency_access_point = BitmapFactory.decodeResource(res, R.drawable.emergency_access_point);
        emergency_phone = BitmapFactory.decodeResource(res, R.drawable.emergency_phone);
        shop_default = BitmapFactory.decodeResource(res, R.drawable.shop_default);
        shop_alcohol = BitmapFactory.decodeResource(res, R.drawable.shop_alcohol);
        shop_baby_goods = BitmapFactory.decodeResource(res, R.drawable.shop_baby_goods);
        shop_bag = BitmapFactory.decodeResource(res, R.drawable.shop_bag);
        shop_bakery = BitmapFactory.decodeResource(res, R.drawable.shop_bakery);
        shop_beauty = BitmapFactory.decodeResource(res, R.drawable.shop_beauty);
        shop_bicycle = BitmapFactory.decodeResource(res, R.drawable.shop_bicycle);
        shop_books = BitmapFactory.decodeResource(res, R.drawable.shop_books);
        shop_butcher = BitmapFactory.decodeResource(res, R.drawable.shop_butcher);
        shop_car = BitmapFactory.decodeResource(res, R.drawable.shop_car);
        shop_car_repair = BitmapFactory.decodeResource(res, R.drawable.shop_car_repair);
        shop_charity = BitmapFactory.decodeResource(res, R.drawable.shop_charity);
        shop_chemist = BitmapFactory.decodeResource(res, R.drawable.shop_chemist);
        shop_clothes = BitmapFactory.decodeResource(res, R.drawable.shop_clothes);
        shop_computer = BitmapFactory.decodeResource(res, R.drawable.shop_computer);
        shop_convenience = BitmapFactory.decodeResource(res, R.drawable.shop_convenience);
        shop_copyshop = BitmapFactory.decodeResource(res, R.drawable.shop_copyshop);
        shop_department_store = BitmapFactory.decodeResource(res, R.drawable.shop_department_store);
        shop_dive = BitmapFactory.decodeResource(res, R.drawable.shop_dive);
        shop_doityourself = BitmapFactory.decodeResource(res, R.drawable.shop_doityourself);
        shop_electronics = BitmapFactory.decodeResource(res, R.drawable.shop_electronics);
        shop_erotic = BitmapFactory.decodeResource(res, R.drawable.shop_erotic);
        shop_fabric = BitmapFactory.decodeResource(res, R.drawable.shop_fabric);
        shop_farm = BitmapFactory.decodeResource(res, R.drawable.shop_farm);
        shop_fish = BitmapFactory.decodeResource(res, R.drawable.shop_fish);
        shop_florist = BitmapFactory.decodeResource(res, R.drawable.shop_florist);
        shop_funeral_directors = BitmapFactory.decodeResource(res, R.drawable.shop_funeral_directors);
        shop_fireplace = BitmapFactory.decodeResource(res, R.drawable.shop_fireplace);
        shop_furniture = BitmapFactory.decodeResource(res, R.drawable.shop_furniture);
        shop_garden_centre = BitmapFactory.decodeResource(res, R.drawable.shop_garden_centre);
        shop_gas = BitmapFactory.decodeResource(res, R.drawable.shop_gas);
        shop_glaziery = BitmapFactory.decodeResource(res, R.drawable.shop_glaziery);
        shop_hairdresser = BitmapFactory.decodeResource(res, R.drawable.shop_hairdresser);
        shop_hearing_aids = BitmapFactory.decodeResource(res, R.drawable.shop_hearing_aids);
        shop_hifi = BitmapFactory.decodeResource(res, R.drawable.shop_hifi);
        shop_hunting = BitmapFactory.decodeResource(res, R.drawable.shop_hunting);
        shop_jewelry = BitmapFactory.decodeResource(res, R.drawable.shop_jewelry);
        shop_laundry = BitmapFactory.decodeResource(res, R.drawable.shop_laundry);
        shop_massage = BitmapFactory.decodeResource(res, R.drawable.shop_massage);
        shop_mobile_phone = BitmapFactory.decodeResource(res, R.drawable.shop_mobile_phone);
        shop_motorcycle = BitmapFactory.decodeResource(res, R.drawable.shop_motorcycle);
        shop_musical_instrument = BitmapFactory.decodeResource(res, R.drawable.shop_musical_instrument);
        shop_optician = BitmapFactory.decodeResource(res, R.drawable.shop_optician);
        shop_outdoor = BitmapFactory.decodeResource(res, R.drawable.shop_outdoor);
        shop_paint = BitmapFactory.decodeResource(res, R.drawable.shop_paint);
        shop_pawnbroker = BitmapFactory.decodeResource(res, R.drawable.shop_pawnbroker);
        shop_pet = BitmapFactory.decodeResource(res, R.drawable.shop_pet);
        shop_religion = BitmapFactory.decodeResource(res, R.drawable.shop_religion);
        shop_shoes = BitmapFactory.decodeResource(res, R.drawable.shop_shoes);
        shop_sports = BitmapFactory.decodeResource(res, R.drawable.shop_sports);
        shop_supermarket = BitmapFactory.decodeResource(res, R.drawable.shop_supermarket);
        shop_tattoo = BitmapFactory.decodeResource(res, R.drawable.shop_tattoo);
        shop_tobacco = BitmapFactory.decodeResource(res, R.drawable.shop_tobacco);
        shop_toys = BitmapFactory.decodeResource(res, R.drawable.shop_toys);
        shop_travel_agent = BitmapFactory.decodeResource(res, R.drawable.shop_travel_agent);
        shop_vacant = BitmapFactory.decodeResource(res, R.drawable.shop_vacant);
        shop_vacuum_cleaner = BitmapFactory.decodeResource(res, R.drawable.shop_vacuum_cleaner);
        shop_video = BitmapFactory.decodeResource(res, R.drawable.shop_video);
        tourism_default = BitmapFactory.decodeResource(res, R.drawable.tourism_default);
        tourism_artwork = BitmapFactory.decodeResource(res, R.drawable.tourism_artwork);
        tourism_camp_site = BitmapFactory.decodeResource(res, R.drawable.tourism_camp_site);
        tourism_caravan_site = BitmapFactory.decodeResource(res, R.drawable.tourism_caravan_site);
        tourism_guest_house = BitmapFactory.decodeResource(res, R.drawable.tourism_guest_house);
        tourism_hostel = BitmapFactory.decodeResource(res, R.drawable.tourism_hostel);
        tourism_hotel = BitmapFactory.decodeResource(res, R.drawable.tourism_hotel);
        tourism_information = BitmapFactory.decodeResource(res, R.drawable.tourism_information);
        tourism_museum = BitmapFactory.decodeResource(res, R.drawable.tourism_museum);
        tourism_viewpoint = BitmapFactory.decodeResource(res, R.drawable.tourism_viewpoint);
        place_city = BitmapFactory.decodeResource(res, R.drawable.place_city);
        place_town = BitmapFactory.decodeResource(res, R.drawable.place_town);
        place_village = BitmapFactory.decodeResource(res, R.drawable.place_village);
        place_default = BitmapFactory.decodeResource(res, R.drawable.place_default);
        beacon_cardinal_east = BitmapFactory.decodeResource(res, R.drawable.beacon_cardinal_east);
        beacon_cardinal_north = BitmapFactory.decodeResource(res, R.drawable.beacon_cardinal_north);
        beacon_cardinal_south = BitmapFactory.decodeResource(res, R.drawable.beacon_cardinal_south);
        beacon_cardinal_west = BitmapFactory.decodeResource(res, R.drawable.beacon_cardinal_west);
        beacon_isolated_danger = BitmapFactory.decodeResource(res, R.drawable.beacon_isolated_danger);
        beacon_green = BitmapFactory.decodeResource(res, R.drawable.beacon_green);
        beacon_red = BitmapFactory.decodeResource(res, R.drawable.beacon_red);
        beacon_redgreen = BitmapFactory.decodeResource(res, R.drawable.beacon_redgreen);
        beacon_yellow = BitmapFactory.decodeResource(res, R.drawable.beacon_yellow);
        beacon_blackyellow = BitmapFactory.decodeResource(res, R.drawable.beacon_blackyellow);
        buoy_cardinal_east = BitmapFactory.decodeResource(res, R.drawable.buoy_cardinal_east);
        buoy_cardinal_north = BitmapFactory.decodeResource(res, R.drawable.buoy_cardinal_north);
        buoy_cardinal_south = BitmapFactory.decodeResource(res, R.drawable.buoy_cardinal_south);
        buoy_cardinal_west = BitmapFactory.decodeResource(res, R.drawable.buoy_cardinal_west);
        buoy_isolated_danger = BitmapFactory.decodeResource(res, R.drawable.buoy_isolated_danger);
        buoy_green = BitmapFactory.decodeResource(res, R.drawable.buoy_lateral_green);
        buoy_red = BitmapFactory.decodeResource(res, R.drawable.buoy_lateral_red);
        buoy_redgreen = BitmapFactory.decodeResource(res, R.drawable.buoy_redgreen);
        buoy_yellow = BitmapFactory.decodeResource(res, R.drawable.buoy_yellow);
        buoy_blackyellow = BitmapFactory.decodeResource(res, R.drawable.buoy_blackyellow);
        hotel_restaurant = BitmapFactory.decodeResource(res, R.drawable.hotel_restaurant);
        fotocamdbl = BitmapFactory.decodeResource(res, R.drawable.fotocamdkblau);
        fotocamhbl = BitmapFactory.decodeResource(res, R.drawable.fotocamblau);
        fotocamdgr = BitmapFactory.decodeResource(res, R.drawable.fotocamdkgrau);
        fotocamsw = BitmapFactory.decodeResource(res, R.drawable.fotocam);
        videocaml = BitmapFactory.decodeResource(res, R.drawable.videocaml);
        videocamr = BitmapFactory.decodeResource(res, R.drawable.videocamr);
        infoi = BitmapFactory.decodeResource(res, R.drawable.infoi);
        infopin = BitmapFactory.decodeResource(res, R.drawable.infopin);
        gm_greenx = BitmapFactory.decodeResource(res, R.drawable.gm_greenx);
        gm_red = BitmapFactory.decodeResource(res, R.drawable.gm_red);
        gm_yellow = BitmapFactory.decodeResource(res, R.drawable.gm_yellow);
        milco_red = BitmapFactory.decodeResource(res, R.drawable.milco_red);
        milec_red = BitmapFactory.decodeResource(res, R.drawable.milec_red);
        mine_chair = BitmapFactory.decodeResource(res, R.drawable.mine_chair);
        mm_greenx = BitmapFactory.decodeResource(res, R.drawable.mm_greenx);
        mm_red = BitmapFactory.decodeResource(res, R.drawable.mm_red);
        mm_yellow = BitmapFactory.decodeResource(res, R.drawable.mm_yellow);
        nmilco_green = BitmapFactory.decodeResource(res, R.drawable.nmilco_green);
        nmilec_green = BitmapFactory.decodeResource(res, R.drawable.nmilec_green);
        ob_greenx = BitmapFactory.decodeResource(res, R.drawable.ob_greenx);
        ob_yellow = BitmapFactory.decodeResource(res, R.drawable.ob_yellow);
        ob_red = BitmapFactory.decodeResource(res, R.drawable.ob_red);
        obstr_green = BitmapFactory.decodeResource(res, R.drawable.obstr_green);
        rock_green = BitmapFactory.decodeResource(res, R.drawable.rock_green);
        ux_greenx = BitmapFactory.decodeResource(res, R.drawable.ux_greenx);
        ux_red = BitmapFactory.decodeResource(res, R.drawable.ux_red);
        ux_yellow = BitmapFactory.decodeResource(res, R.drawable.ux_yellow);
        wreck_green = BitmapFactory.decodeResource(res, R.drawable.wreck_green);
        wreck_red = BitmapFactory.decodeResource(res, R.drawable.wreck_red);

        // All text views and buttons share one ClickListener, which tells them apart by identity.
        gpstv = findViewById(R.id.GPStextView);
        gpstv.setOnClickListener(aclickListener);
        lalotv = findViewById(R.id.LaLotextView);
        lalotv.setOnClickListener(aclickListener);
        hoehetv = findViewById(R.id.HoehetextView);
        hoehetv.setOnClickListener(aclickListener);
        kugetv = findViewById(R.id.KuGetextView);
        kugetv.setOnClickListener(aclickListener);
        rientftv = findViewById(R.id.RiEntextView);
        rientftv.setOnClickListener(aclickListener);
        statusltv = findViewById(R.id.StatusLtextView);
        statusltv.setOnClickListener(aclickListener);
        statusrtv = findViewById(R.id.StatusRtextView);
        statusrtv.setOnClickListener(aclickListener);
        zeitltv = findViewById(R.id.ZeitLtextView);
        zeitltv.setOnClickListener(aclickListener);
        zeitrtv = findViewById(R.id.ZeitRtextView);
        zeitrtv.setOnClickListener(aclickListener);
        zeittv = findViewById(R.id.ZeittextView);
        zeittv.setOnClickListener(aclickListener);
        //--------------------
        gpsbt = findViewById(R.id.GPSbutton);
        gpsbt.setOnClickListener(aclickListener);
        logbt = findViewById(R.id.Logbutton);
        logbt.setOnClickListener(aclickListener);
        savebt = findViewById(R.id.Savebutton);
        savebt.setOnClickListener(aclickListener);
        plusbt = findViewById(R.id.ZoomInbutton);
        plusbt.setOnClickListener(aclickListener);
        minusbt = findViewById(R.id.ZoomOutbutton);
        minusbt.setOnClickListener(aclickListener);
        //-------------------
        kaiv = findViewById(R.id.KartenimageView);
        kaiv.setOnTouchListener(this);
        kbmp = Bitmap.createBitmap(bmpw, bmph, Bitmap.Config.RGB_565);
        kcan = new Canvas(kbmp);
        kchk = new short[bmpw + 4][bmph + 2];
        locman = (LocationManager) getSystemService(LOCATION_SERVICE);
        //------------------------->Vorprojekt
        pnint = "";
        pnext = "";
        pnameosm2 = "";
        pnamerouten2 = "";
        laden();
        if (pnext.length() > 0) {
            pnameosm2 = pnext + File.separator + "Osm";
            pnamerouten2 = pnext + File.separator + "Routen";
            File dg = new File(pnameosm2);
            if (dg.isDirectory()) {
                pnameosm2 = pnameosm2 + File.separator;
            } else {
                pnameosm2 = "";
            }
            dg = new File(pnamerouten2);
            if (dg.isDirectory()) {
                pnamerouten2 = pnamerouten2 + File.separator;
            } else {
                pnamerouten2 = "";
            }
        }
        //------------------------>Standardprojekt
        File extfil = Environment.getExternalStorageDirectory();
        if (extfil.exists() && extfil.canWrite()) {
            pnint = extfil.getAbsolutePath() + File.separator + "Dalnonor";// Karten + Daten
            pnameosm1 = pnint + File.separator + "Osm" + File.separator;//Kartendaten
            pnamerouten1 = pnint + File.separator + "Routen" + File.separator;
            pnametracks = pnint + File.separator + "Tracks" + File.separator;
            pnamebin = pnint + File.separator + "Bin" + File.separator;//Binärdateien
            File tpath;
            tpath = new File(pnint);
            // mkdir creates only the last path element and returns false when the folder already
            // exists or cannot be made. Dalnonor must therefore be created before its subfolders.
            // Each message overwrites the previous one, so only the last folder actually created
            // is reported.
            boolean fos = tpath.mkdir();
            if (fos) {
                lalotv.setText("Ordner 'Dalnonor' auf der SD-Karte angelegt");
            }
            tpath = new File(pnameosm1);
            fos = tpath.mkdir();
            if (fos) {
                lalotv.setText("Ordner 'Osm' auf der SD-Karte angelegt");
            }
            tpath = new File(pnamebin);
            fos = tpath.mkdir();
            if (fos) {
                lalotv.setText("Ordner 'Bin' auf der SD-Karte angelegt");
            }
            tpath = new File(pnamerouten1);
            fos = tpath.mkdir();
            if (fos) {
                lalotv.setText("Ordner 'Routen' auf der SD-Karte angelegt");
            }
            tpath = new File(pnametracks);
            fos = tpath.mkdir();
            if (fos) {
                lalotv.setText("Ordner 'Tracks' auf der SD-Karte angelegt");
            }

            ladeinidat();
            makeosmkatalog();
            if (findosm()) {
                ladeosmbin();
            }
            String pnamer = pnamebin + "Gpx.dat";
            File dgpx = new File(pnamer);
            if (dgpx.exists()) {
                ladegpxbin();
            }
            String pnamex = pnamebin + "Xyz.dat";
            File dxyz = new File(pnamex);
            if (dxyz.exists()) {
                ladexyzbin();
            }
            zeichnelogzeit();
        }

        // Laufzeitanzeige
        cdt = new CountDownTimer(2000000000, 1000) {
            @Override
            public void onTick(long l) {
                zeitrtv.setText(zeithms(2000000000 - l));
            }

            @Override
            public void onFinish() {
                zeitrtv.setText("Finish");
            }
        };

        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                zeitrtv.setText(xyz0(l / 1000.0));
            }

            @Override
            public void onFinish() {
                zeitrtv.setText("0");
                // Zeichenflaeche initialisieren
                ConstraintLayout acl = findViewById(R.id.MainCL);
                bmpw = acl.getWidth();
                bmph = acl.getHeight();
                bmph = bmph - gpsbt.getBottom();
                xmi = bmpw / 2;
                ymi = bmph / 2;
                kbmp = Bitmap.createBitmap(bmpw, bmph, Bitmap.Config.RGB_565);
                kcan = new Canvas(kbmp);
                kchk = new short[bmpw + 4][bmph + 2];
                lalotv.setText("--:--.--- N / ---:--.--- E");
                hoehetv.setText("Höhe");
                kugetv.setText("Kurs - Speed");
                zeichnekarte();
            }
        }.start();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

   
////////////////// Interne Methode, Menu-Option /////////////////////////////  	
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater=getMenuInflater();
      inflater.inflate(R.menu.menu_main,menu);
      return true;
   } // onCreateOptionsMenu

   
////////////////// Interne Methode, Menu-Item waehlen ////////////////////////////
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
	 case R.id.dateiopen :
            Intent intent0=new Intent(MainActivity.this,OpenActivity.class);
            startActivity(intent0);
   	    break;
	 case R.id.karte :
            kartedialog();
   	    break;
	 case R.id.sdkarte :
            sdkartedialog();
   	    break;
         case R.id.display : 
            displaydialog();
            break;
	 case R.id.info :
            infodialog();
   	    break;
         case R.id.trackzeit_udp :
            Intent intent1=new Intent(MainActivity.this,OptionActivity.class);
            startActivity(intent1);
   	    break;
         case R.id.hilfe : 
            Intent intent3=new Intent(MainActivity.this,HelpActivity.class);
            startActivity(intent3);
            break;
    } // end switch
    return super.onOptionsItemSelected(item);
    } // onOptionsItemSelected

    
////////////////////// Interne Klassen, Button-Listener ////////////////////////////    
    class ClickListener implements View.OnClickListener {
       public void onClick(View v) {  
	  if ((v==zeitltv)||(v==gpstv)||(v==statusltv)||(v==statusrtv)) {
	     hwmi=(float)lat;          			// Karte auf Mitte
	     rwmi=(float)lon;
	     zeichnekarte();
          } else if (v==kugetv) { 
             hwmi=(float)lat;          			// dito, incl. Kurs
	     rwmi=(float)lon; 	     
            if (speed>0.5f)
              head=(Math.PI*course)/180.0; 		// bekannter Kurs vor
            else 
               head=0.0;    	 
            zeichnekarte();
          } else if (v==zeitrtv) { 
             if (zeitein) {
                zeitein=false;
                zeittv.setVisibility(View.INVISIBLE);
                } 
             else {
                zeittv.setVisibility(View.VISIBLE);
                zeittv.bringToFront();
                zeitein=true;
                }
          } else if (v==zeittv) { 
             if (zeitein) {
                zeitein=false;
                zeittv.setVisibility(View.INVISIBLE);
                }
          } else if (v==gpsbt) {
	     if (logstatus==0)   // aus 
                gpsein();
	     else if (logstatus==2)
	        gpsaus();
	  } else if (v==logbt) {
            if (logstatus==2) // GPS ein, noch kein Log
               logein();
	    else if (logstatus>2)
	       checkjn();
	  } else if (v==savebt) {
	    eingabe();
	  } else if (v==plusbt) {
	     if (msty<2000000) {   			// rein
		msty=2*msty;
	        zeichnekarte();
		}
	  } else if (v==minusbt) {
             if (msty>100) {   				// raus
		msty=0.5f*msty;
	        zeichnekarte();
		}
	  } 
          // The GPX/KML open flags start the Gpx task, the XYZ flag the Xyz task, after every click.
          if (osmoeffnen)
             new Gpx().execute();
	  if (gpxoeffnen)
	     new Gpx().execute();
	  if (xyzoeffnen)
	     new Xyz().execute();	     
       }  // onClick
    }   // Class Clicklistener

    
////////////////// Interne Klasse, Beobachter GPS-Daten  /////////////////////////    
    class myLocationListener implements LocationListener {

	public void onLocationChanged(Location loc) {
	   float[] ba={0.0f,0.0f,0.0f};
	   float erX,erY;
	   int istat=-1; 
	   now=loc.getTime();	// in Millisek. seit 1.1.1970
	   lat=loc.getLatitude();
	   lon=loc.getLongitude();
	   double alt=loc.getAltitude();
	   course=loc.getBearing();		// Kurs beim Fahren
	   speed=loc.getSpeed();		// Geschwindigkeit m/s
	   if (speed>0.5)
	     head=(Math.PI*course)/180.0; 		// bekannter Kurs vor
	   String kurstxt=kurs(course);
	   String speedtxt=geschw(speed*3.6); 		// m/s nach km/h
           tpl[tpa][0]=(float)lat;
           tpl[tpa][1]=(float)lon;
	   if (tpa<99999)
	      tpa=tpa+1;
           if  (startverz>0) {
              startverz=startverz-1;
	      lat0=lat;						// Ausgangspunkt
	      lon0=lon;
              }
	   String lalotxt=breite(lat)+" / "+laenge(lon); // Orts-Bezeichnung
	   erY=gety((float)lat,(float)lon);
	   erX=getx((float)lat,(float)lon);
	   if ((erY>10)&&(erY<bmph-10)&&(erX>20)&&(erX<bmpw-20))
	     istat=getindex((int)erX,(int)erY);
	   if (istat>-1) {		   // Frage POI in wahrer Position
              String otx;
              if (istat>29999)
                 otx=gpxtag.get(istat-30000);
	      else 
                 otx=osmtag.get(istat);
              int kpx=otx.indexOf("\\x");		// Backslash x
              if (kpx>-1) {
                 otx=otx.substring(0,kpx);
                 }
	      lalotv.setText(otx);
	      } 
	   else
	      lalotv.setText(lalotxt);
	   hoehetv.setText(hoehe(alt));
	   kugetv.setText(kurstxt+"rad / "+speedtxt+" ");
           if (zeitein)
	      zeittv.setText(zeitiso(now));
           Location.distanceBetween(lat,lon,lat0,lon0,ba);
           erX=ba[0];
           erY=ba[1];
	   rientftv.setText(richtentf(erY,erX));
	   if (udpein) {		// NMEA RMC an UDP-Port senden, im Hintergrund (kein Netz im UI-Thread)
        	String mesg=nmearmc(now,lat,lon,course,speed);
	      new Thread(() -> {
	      try (DatagramSocket sock=new DatagramSocket()) {   // closed after the send and on an error
		InetAddress addr=InetAddress.getByName(udpip);    
        	byte[] buf=mesg.getBytes();
        	DatagramPacket dgpac=new DatagramPacket(buf,buf.length,addr,10110);
        	if (udpip.startsWith("255.255.255.255"))
		   sock.setBroadcast(true);
	        sock.send(dgpac);
	        }
	      catch (Exception e) {
	        statusrtv.post(() -> statusrtv.setText("Netzfehler"));
		}
	      }).start();
	      }
	   if (zezeit>0)
               zezeit=zezeit-1;
	   if ((zezeit<1)&&((System.currentTimeMillis()-kartenzeit)>3000))	{
		hwmi=(float)lat;				// Karte nachziehen
		rwmi=(float)lon;
		zeichnekarte();
		}
	   if (osmoeffnen)
             new Gpx().execute();
	   if (gpxoeffnen)
	      new Gpx().execute();
	   if (xyzoeffnen)
	      new Xyz().execute();
	   } // onLocationChanged
        
	public void onProviderDisabled(String provider) {
	   statusrtv.setText(provider+" Aus");
	} //onProviderDisabled
	
	public void onProviderEnabled(String provider) {
	   statusrtv.setText(provider+" Ein");
	} // onProviderEnabled
	
	public void onStatusChanged(String provider, int status,
		Bundle extras) {
	   statusrtv.setText(provider+" "+status);	
	} // onStatusChanged
    } // Class myLocationListener	

   
////////////////// Interne Klasse, Kartendaten nachladen  ////////////////////////////////    
    private class nachladen extends AsyncTask<Void, Void, Void> {

       @Override
       protected Void doInBackground(Void... params) {
          nachladenein=true;
          osmpa=0;
          osmla=0;
          osmaa=0;
          for (int y=0;y<bmph+2;y++)		// Pixelliste leeren
             for (int x=0;x<bmpw+4;x++)
                kchk[x][y]=-2;
          osmtag.clear();
          int kpx=dnameb.indexOf(".dat");
          boolean tagsok;
          if (kpx>0) {				// Tag-Texte aus gleichnamiger .txt
             String tname=dnameb.substring(0,kpx)+".txt";
             try {
                BufferedReader br=new BufferedReader(new FileReader(tname));
                while (true) {
                   String zeile=br.readLine();
                   if (zeile==null)
                      break;
                   osmtag.add(zeile);
                   }
                br.close();
                tagsok=true;
             } catch (Exception e) {
                nachladenein=false;
                tagsok=false;
                }
             }
          else
             tagsok=true;
          if (tagsok) {
             try {
                RandomAccessFile raf=new RandomAccessFile(dnameb,"r");
                raf.seek(0);
                hwu=raf.readFloat();			// Bereich
                rwl=raf.readFloat();
                hwo=raf.readFloat();
                rwr=raf.readFloat();
                raf.readLong();
                raf.readLong();
                int anzp=raf.readInt();			// Anzahl Punkte, Linien, Areal
                int anzl=raf.readInt();
                int anza=raf.readInt();
                raf.readInt();
                osmpx=new short[anzp][4];
                osmp=new float[anzp][2];
                osml=new float[anzl][2];
                osma=new float[anza][2];
                for (int i=0;i<anzp;i++) {
                   osmpx[i][0]=raf.readShort();
                   osmpx[i][1]=raf.readShort();
                   osmpx[i][2]=raf.readShort();
                   osmpx[i][3]=raf.readShort();
                   }
                for (int i=0;i<anzp;i++) {
                   osmp[i][0]=raf.readFloat();
                   osmp[i][1]=raf.readFloat();
                   }
                for (int i=0;i<anzl;i++) {
                   osml[i][0]=raf.readFloat();
                   osml[i][1]=raf.readFloat();
                   }
                for (int i=0;i<anza;i++) {
                   osma[i][0]=raf.readFloat();
                   osma[i][1]=raf.readFloat();
                   }
                raf.close();
                osmpa=anzp;
                osmla=anzl;
                osmaa=anza;
             } catch (Exception e) {
                nachladenein=false;
                }
             }
          dnamea=dnameb;
          if (hwo-hwu>0.21) {			// grosser Bereich: Massstab begrenzen
             if (msty>hires*12500)
                msty=hires*12500;
             }
          else if (msty<hires*50000)
             msty=hires*50000;
          nachladenein=false;
          return null;
       } // doInBackground
    } // Class nachladen

    private class Gpx extends AsyncTask<Void, Void, Void> {
        private String dnb, dnlt, dnlr, dnt;
        private float[][] gpxp = new float[2000][2];
        private short[][] gpxpx = new short[2000][2];
        private DecimalFormat df1p7;
        private int gpxpa = 0, gpxra = 0, gpxta = 0;
        private float hw1 = 100.0f, hw2 = -100.0f, rw1 = 200.0f, rw2 = -200.0f;
        private ArrayList<String> gpxtag;
        private String lalo(float lat, float lon) {
            String leo =
                    df1p7.format(lat) + " " + df1p7.format(lon);
            return leo.replace(',', '.');
        }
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
                    statusrtv.post(() -> statusrtv.setText(R.string.loeschfehler));
                }
            }
            ft0 = new File(dnlt);
            if (ft0.exists()) {
                if (!ft0.delete()) {
                    statusrtv.post(() -> statusrtv.setText(R.string.loeschfehler));
                }
            }
            ft0 = new File(dnb);
            if (ft0.exists()) {
                if (!ft0.delete()) {
                    statusrtv.post(() -> statusrtv.setText(R.string.loeschfehler));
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
                rft1.seek(rft1.length());
                RandomAccessFile rft2 = new RandomAccessFile(dnlt, "rw");
                rft2.seek(rft2.length());
                ob1 = "";
                while ((s = in.readLine()) != null) {
                    if (s.contains("<wpt")) {
                        ob1 = "";
                        s2 = "";
                        l1 = "";
                        iot = 1;
                    }
                    p = s.indexOf("lat=");
                    if (p>-1) {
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
                        s1=s.substring(s.indexOf("<link href=")+12);
                        p=s1.indexOf('"');
                        if (p>-1) s1=s1.substring(0,p);
                        l1=s1;
                    }
                    if (s.contains("</wpt>")) {
                        gpxpx[gpxpa][0] = (short) iot;
                        gpxpx[gpxpa][1] = (short) gpxpa;
                        gpxp[gpxpa][0] = la;
                        gpxp[gpxpa][1] = lo;
                        if (gpxpa < 1999) gpxpa++;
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
                        rft1.writeFloat(102.0f);
                        rft1.writeFloat(0.0f);
                        gpxra++;
                        la = 102.0f;
                        lo = 0.0f;
                    }
                    if (s.contains("</trkseg>")) {
                        rft2.writeFloat(103.0f);
                        rft2.writeFloat(0.0f);
                        gpxta++;
                        la = 103.0f;
                        lo = 0.0f;
                    }
                }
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
                    // Tuples may stand on the line of the coordinates tags too.
                    if (s.contains("<coordinates>")) iotiga=true;
                    if ( (s.contains("<Placemark>")) || (s.contains("</Placemark>")) ) {s1=""; tiga=false; iotiga=false; }
                    else if (s.contains("<Point>")) iotiga=false;
                    else if (s.contains("<LineString>")) tiga=true;
                    else if (s.contains("</Point>")) {
                        iotiga=false;
                        gpxpx[gpxpa][0] = 1;
                        gpxpx[gpxpa][1] = (short) gpxpa;
                        gpxp[gpxpa][0] = la;
                        gpxp[gpxpa][1] = lo;
                        if (gpxpa < 1999) gpxpa++;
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
                        // KML tuples are lon,lat or lon,lat,alt, separated by blanks, one or more
                        // on a line.
                        for (String t : s.replace("<coordinates>", " ").replace("</coordinates>", " ").trim().split("\\s+")) {
                        if (t.isEmpty()) continue;
                        p=t.indexOf(',');
                        lo=Float.parseFloat(t.substring(0,p));
                        t=t.substring(p+1);
                        la=Float.parseFloat(t.split(",")[0]);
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
                        if (s.contains("</coordinates>")) iotiga=false;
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
                    statusrtv.post(() -> statusrtv.setText(R.string.loeschfehler));
                }
            }
            ft0 = new File(dnl);
            if (ft0.exists()) {
                if (!ft0.delete()) {
                    statusrtv.post(() -> statusrtv.setText(R.string.loeschfehler));
                }
            }
            ft0 = new File(dnb);
            if (ft0.exists()) {
                if (!ft0.delete()) {
                    statusrtv.post(() -> statusrtv.setText(R.string.loeschfehler));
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
                            if (ql == 43) { // DEPCNT
                                rft2.writeFloat(lo);
                                rft2.writeFloat(la);
                                xyzla++;
                                if (lo < hw1) hw1 = lo;
                                if (lo > hw2) hw2 = lo;
                                if (la < rw1) rw1 = la;
                                if (la > rw2) rw2 = la;
                            } else if (ql == 127) { // SOUNDG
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
                        if (s.indexOf('=')>-1) {
                            ql=0;
                            if (s.indexOf("DEPCNT") > 1) {
                                ql = 43; // DEPCNT
                            } else if (s.indexOf("SOUNDG") > 1) {
                                ql = 127; // SOUNDG
                            }
                        }
                        else if (ql == 43){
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

    // Reads OpenStreetMap data: maps tags to object/attribute codes and looks up node coordinates by id.
    private class Osm extends AsyncTask<Float, Void, Boolean> {
        private long[] osmid;
        private float[] osmhw;
        private float[] osmrw;
        private int osmnoa = 0;
        private int osmnoi = 0;
        private float lat = 0;
        private float lon = 0;
        private short ob = 0;
        private short at = 0;
        private short relig = 0;
        private int layer = 1;
        private String objname;
        private String objat;
        private String objopenh;
        private String objphone;
        private String objaddr;
        private String objurl;
        private boolean buildingein;
        private boolean restaurantein;
        private boolean hotelein;
        private boolean hwareaein;
        private short[][] osmpx;
        private float[][] osmp;
        private String dnameo;
        private DecimalFormat df1p7;                      // Decimal format for coords
        private DecimalFormat df3;
        private ArrayList<String> osmtag;
        private int status = 0; // response code of downloadosm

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

        private String lalo(float lat, float lon) {
            String leo =
                    df1p7.format(lat) + " " + df1p7.format(lon);
            return leo.replace(',', '.');
        }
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

        // reads one tag (k="..." v="...") and sets object type, attribute code and object details
        private void getosmobat (String akt) {

            int i1 = akt.indexOf ("k=");
            if (i1 > -1) {
                String key = akt.substring(i1 + 3);
                int i2 = key.indexOf ('"');
                if (i2 > -1) key = key.substring(0,i2);
                int i3= akt.indexOf ("v=");
                if (i3 > -1) {
                    String val = akt.substring(i3 + 3);
                    int i4 = val.indexOf ('"');
                    if (i4 > -1) val = val.substring(0,i4);
                    if ( key.startsWith ("building")) {
                        if ( val.equals("no") ) buildingein=false; else buildingein=true;
                    } else if (key.startsWith("highway")) {
                        ob=1010;
                        if (val.startsWith("motorway_j")) at=49; else if (val.startsWith("mo")) at=1; else if (val.startsWith("tru")) at=3;
                        else if (val.startsWith("pri")) at=5; else if (val.startsWith("sec")) at=7;	else if (val.startsWith("te")) at=9;
                        else if (val.startsWith("li")) at=11; else if (val.startsWith("pe")) at=12; else if (val.startsWith("res")) at=13;
                        else if (val.startsWith("un")) at=14; else if (val.startsWith("services")) at=54; else if (val.startsWith("se")) at=15;
                        else if (val.startsWith("trac")) at=16; else if (val.startsWith("bus_g")) at=17;	else if (val.startsWith("ra")) at=18;
                        else if (val.startsWith("ro")) at=19;	else if (val.startsWith("path")) at=21;	else if (val.startsWith("fo")) at=22;
                        else if (val.startsWith("cy")) at=23; else if (val.startsWith("br")) at=24; else if (val.startsWith("ste")) at=25;
                        else if (val.startsWith("pr")) at=31;else if (val.startsWith("co")) at=32; else if (val.startsWith("bu")) at=41;
                        else if (val.startsWith("cr")) at=42; else if (val.startsWith("emergency_a")) at=43; else if (val.startsWith("es")) at=44;
                        else if (val.startsWith("gi")) at=46; else if (val.startsWith("em")) at=47; else if (val.startsWith("mi")) at=48;
                        else if (val.startsWith("pa")) at=50; else if (val.startsWith("re")) at=51; else if (val.startsWith("sp")) at=52;
                        else if (val.startsWith("str")) at=53; else if (val.startsWith("st")) at=55;else if (val.startsWith("tr")) at=56;
                        else if (val.startsWith("tu")) at=57;
                    } else if (key.startsWith("waterway")) {
                        ob=1050;
                        if (val.startsWith("riverb")) at=2; else if (val.startsWith("ri")) at=1;	else if (val.startsWith("st")) at=3;
                        else if (val.startsWith("ca")) at=11; else if (val.startsWith("dr")) at=12;	else if (val.startsWith("di")) at=13;
                        else if (val.startsWith("da")) at=31; else if (val.startsWith("we")) at=32;	else if (val.startsWith("lo")) at=33;
                        else if (val.startsWith("tu")) at=41; else if (val.startsWith("wa")) at=42;
                    } else if (key.startsWith("railway")) {
                        ob=1060;
                        if (val.startsWith("subway_e")) at=24; else if (val.startsWith("tram_s")) at=25; else if (val.startsWith("ra")) at=10;
                        else if (val.startsWith("su")) at=11; else if (val.startsWith("tr")) at=12; else if (val.startsWith("ab")) at=1;
                        else if (val.startsWith("co")) at=2; else if (val.startsWith("di")) at=3; else if (val.startsWith("fu")) at=4;
                        else if (val.startsWith("li")) at=5; else if (val.startsWith("mi")) at=6; else if (val.startsWith("mo")) at=7;
                        else if (val.startsWith("na")) at=8; else if (val.startsWith("pr")) at=9; else if (val.startsWith("ha")) at=21;
                        else if (val.startsWith("pl")) at=22; else if (val.startsWith("st")) at=23; else if (val.startsWith("bu")) at=31;
                        else if (val.startsWith("de")) at=32;else if (val.startsWith("cr")) at=33; else if (val.startsWith("le")) at=34;
                        else if (val.startsWith("tu")) at=36; else if (val.startsWith("ro")) at=37;
                    } else if (key.startsWith("aeroway")) {
                        ob=1070;
                    } else if (key.startsWith("aerialway")) {
                        ob=1080;
                        objat=val;
                        if (val.startsWith("ca")) at=1;	else	if (val.startsWith("ch")) at=2;	else	if (val.startsWith("dr")) at=3;
                        else if (val.startsWith("gon")) at=4;else	if (val.startsWith("goo")) at=5;else	 if (val.startsWith("mi")) at=6;
                        else if (val.startsWith("py")) at=7; else 	if (val.startsWith("st")) at=8;
                    } else if (key.startsWith("power")) {
                        ob=1090;
                    } else if (key.startsWith("man_made")) {
                        ob=1100;
                        if (val.startsWith("mea")) at=15; else if (val.startsWith("mon")) at=15; else at=0;
                    } else if (key.startsWith("leisure")) {
                        ob=1110;
                        if (val.startsWith("be")) at=1;	else if (val.startsWith("bi")) at=2;	else if (val.startsWith("co")) at=3;
                        else if (val.startsWith("da")) at=4;else if (val.startsWith("do")) at=5;else if (val.startsWith("fir")) at=6;
                        else if (val.startsWith("fi")) at=7;else if (val.startsWith("ga")) at=8;else if (val.startsWith("go")) at=9;
                        else if (val.startsWith("ic")) at=10;else if (val.startsWith("ma")) at=11;else if (val.startsWith("mi")) at=12;
                        else if (val.startsWith("na")) at=13;else if (val.startsWith("pa")) at=14;else if (val.startsWith("pit")) at=15;
                        else if (val.startsWith("pl")) at=16;else if (val.startsWith("sa")) at=122;else if (val.startsWith("sl")) at=17;
                        else if (val.startsWith("so")) at=18;else if (val.startsWith("sp")) at=19;else if (val.startsWith("st")) at=20;
                        else if (val.startsWith("sw")) at=21;else if (val.startsWith("tr")) at=22;else if (val.startsWith("wa")) at=23;
                        else if (val.startsWith("wi")) at=24;else if (val.startsWith("ha")) at=25;
                    } else if (key.startsWith("amenity")) {
                        ob=1120;
                        if      (val.startsWith("bar")) at=1;	else	if (val.startsWith("bbq")) at=2;	else	if (val.startsWith("bier")) at=3;
                        else if (val.startsWith("cafe")) at=4;else	 if (val.startsWith("drinking_w")) at=5;else if (val.startsWith("fast_f")) at=6;
                        else if (val.startsWith("food_c")) at=7;else if (val.startsWith("ice_cr")) at=8;else if (val.startsWith("public_b")) at=120;
                        else if (val.startsWith("pub")) at=9;else if (val.startsWith("restaur")) {at=10;restaurantein=true;}	else	if (val.startsWith("college")) at=21;
                        else if (val.startsWith("kinderg")) at=22;else 	if (val.startsWith("library")) at=23;else if (val.startsWith("school")) at=24;
                        else if (val.startsWith("univers")) at=25;else if (val.startsWith("bicycle_p")) at=31;else if (val.startsWith("bicycle_r")) at=32;
                        else if (val.startsWith("bus_st")) at=33;else if (val.startsWith("car_r")) at=34;else if (val.startsWith("car_s")) at=35;
                        else if (val.startsWith("car_w")) at=36;else if (val.startsWith("ev_char")) at=37;else if (val.startsWith("charging_s")) at=38;
                        else if (val.startsWith("ferry_t")) at=39;else if (val.startsWith("fuel")) at=40;else if (val.startsWith("grit_bin")) at=41;
                        else if (val.startsWith("parking_e")) at=43;else if (val.startsWith("parking_s")) at=44;else if (val.startsWith("parking")) at=42;
                        else if (val.startsWith("taxi")) at=45;else       	if (val.startsWith("atm")) at=51;else	if (val.startsWith("bank")) at=52;
                        else if (val.startsWith("bureau_de_c")) at=53;else if (val.startsWith("baby")) at=61;else if (val.startsWith("clin")) at=62;
                        else if (val.startsWith("dent")) at=63;else if (val.startsWith("doct")) at=64;else if (val.startsWith("hosp")) at=65;
                        else if (val.startsWith("nurs")) at=66;else if (val.startsWith("pharma")) at=67;	else	if (val.startsWith("social_f")) at=68;
                        else if (val.startsWith("veter")) at=69;else  	if (val.startsWith("arts_c")) at=71;else	if (val.startsWith("cine")) at=72;
                        else if (val.startsWith("comm")) at=73;else	if (val.startsWith("fount")) at=74;else	if (val.startsWith("nightc")) at=75;
                        else if (val.startsWith("social_c")) at=76;else if (val.startsWith("stripc")) at=77;else if (val.startsWith("studio")) at=78;
                        else if (val.startsWith("swingerc")) at=79;else	if (val.startsWith("theatre")) at=80;else if (val.startsWith("animal_b")) at=101;
                        else if (val.startsWith("animal_s")) at=102;else	if (val.startsWith("bench")) at=103;else	if (val.startsWith("brothel")) at=104;
                        else if (val.startsWith("clock")) at=105;else	if (val.startsWith("courth")) at=106;else	if (val.startsWith("cremat")) at=107;
                        else if (val.startsWith("crypt")) at=108;else	if (val.startsWith("embass")) at=109;else	if (val.startsWith("fire_s")) at=110;
                        else if (val.startsWith("firep")) at=111;else	if (val.startsWith("grave_y")) at=112;else	if (val.startsWith("hunting_s")) at=113;
                        else if (val.startsWith("marketpl")) at=114;else	if (val.startsWith("place_of_w")) at=115;else	if (val.startsWith("police")) at=116;
                        else if (val.startsWith("post_b")) at=117;else	if (val.startsWith("post_o")) at=118;else	if (val.startsWith("prison")) at=119;
                        else	if (val.startsWith("recycl")) at=121;else	if (val.startsWith("sauna")) at=122;else	if (val.startsWith("shelter")) at=123;
                        else	if (val.startsWith("shower")) at=124;else	if (val.startsWith("teleph")) at=125;else	if (val.startsWith("toilet")) at=126;
                        else	if (val.startsWith("townha")) at=127;else	if (val.startsWith("vending_m")) at=128;else	if (val.startsWith("waste_b")) at=129;
                        else	if (val.startsWith("waste_d")) at=130;else	if (val.startsWith("watering_p")) at=131;
                    } else if (key.startsWith("shop")) {
                        ob=1140;
                        if (val.startsWith("al")) at=1;	else	if (val.startsWith("ani")) at=121;	else	if (val.startsWith("ant")) at=81;
                        else if (val.startsWith("ar"))    at=111;else	if (val.startsWith("bab")) at=31;else	if (val.startsWith("bag")) at=32;
                        else if (val.startsWith("bak")) at=2;else	if (val.startsWith("bat")) at=71;else	if (val.startsWith("bea")) at=51;
                        else if (val.startsWith("bed")) at=82;else	if (val.startsWith("bev")) at=3;else	if (val.startsWith("bi")) at=101;
                        else if (val.startsWith("boo")) at=122;else	if (val.startsWith("bou")) at=33;else	if (val.startsWith("bu")) at=4;
                        else if (val.startsWith("car_p")) at=104;else	if (val.startsWith("car_r")) at=103;
                        else if (val.startsWith("carp")) at=83;else	if (val.startsWith("car")) at=102;else	if (val.startsWith("cha")) at=24;
                        else if (val.startsWith("che")) at=52;else	if (val.startsWith("cl")) at=34;else	if (val.startsWith("com")) at=91;
                        else if (val.startsWith("conf")) at=5;else	if (val.startsWith("conv")) at=6;else	if (val.startsWith("cop")) at=131;
                        else if (val.startsWith("cr")) at=112;else	if (val.startsWith("cu")) at=84;else	if (val.startsWith("del")) at=7;
                        else if (val.startsWith("dep")) at=21;else	if (val.startsWith("di")) at=105;else	if (val.startsWith("do")) at=72;
                        else if (val.startsWith("dru")) at=29;else	if (val.startsWith("dry")) at=132;else	if (val.startsWith("el")) at=92;
                        else if (val.startsWith("er")) at=54;else	if (val.startsWith("fab")) at=35;else	if (val.startsWith("far")) at=8;
                        else if (val.startsWith("fi")) at=11;else	if (val.startsWith("fl")) at=73;else	if (val.startsWith("fr")) at=113;
                        else if (val.startsWith("fun")) at=133;else	if (val.startsWith("furna")) at=74;else	if (val.startsWith("furni")) at=85;
                        else if (val.startsWith("gar")) at=75;else	if (val.startsWith("gas")) at=76;else	if (val.startsWith("ge")) at=22;
                        else if (val.startsWith("gi")) at=123;else	if (val.startsWith("gl")) at=77;else	if (val.startsWith("gr")) at=9;
                        else if (val.startsWith("hai")) at=55;else	if (val.startsWith("har")) at=78;else	if (val.startsWith("hea")) at=56;
                        else if (val.startsWith("her")) at=57;else	if (val.startsWith("hi")) at=93;else	if (val.startsWith("hu")) at=106;
                        else if (val.startsWith("in")) at=86;else	if (val.startsWith("je")) at=36;else	if (val.startsWith("kio")) at=23;
                        else if (val.startsWith("kit")) at=87;else	if (val.startsWith("la")) at=134;else	if (val.startsWith("mal")) at=24;
                        else if (val.startsWith("mas")) at=58;else	if (val.startsWith("mob")) at=94;else	if (val.startsWith("mon")) at=135;
                        else if (val.startsWith("mot")) at=107;else	if (val.startsWith("mu")) at=114;
                        else if (val.startsWith("ne")) at=124;else	if (val.startsWith("op")) at=59;else	if (val.startsWith("or")) at=10;
                        else if (val.startsWith("ou")) at=108;else	if (val.startsWith("pai")) at=79;else	if (val.startsWith("paw")) at=136;
                        else if (val.startsWith("pe")) at=137;else	if (val.startsWith("ra")) at=95;else	if (val.startsWith("re")) at=140;
                        else if (val.startsWith("sea")) at=11;else	if (val.startsWith("sec")) at=42;else	if (val.startsWith("sh")) at=37;
                        else if (val.startsWith("sp")) at=109;else	if (val.startsWith("st")) at=125;else	if (val.startsWith("su")) at=25;
                        else if (val.startsWith("tai")) at=60;else	if (val.startsWith("tat")) at=61;else	if (val.startsWith("ti")) at=126;
                        else if (val.startsWith("tob")) at=138;else	if (val.startsWith("toy")) at=139;else	if (val.startsWith("trad")) at=141;
                        else if (val.startsWith("trav")) at=142;else	if (val.startsWith("vaca")) at=199;else	if (val.startsWith("vacu")) at=96;
                        else if (val.startsWith("var")) at=43;else	if (val.startsWith("vi")) at=97;else	if (val.startsWith("wi")) at=88;
                    } else if (key.startsWith("tourism")) {
                        ob=1170;
                        if (val.startsWith("artw")) at=3;	else	if (val.startsWith("camp")) at=4;	else	if (val.startsWith("cara")) at=5;
                        else if (val.startsWith("gues")) at=7;else	if (val.startsWith("host")) at=8;else	if (val.startsWith("hote")) {at=9;hotelein=true;}
                        else if (val.startsWith("info")) at=10;else	if (val.startsWith("muse")) at=12;else	if (val.startsWith("view")) at=15;
                    } else if (key.startsWith("landuse")) {
                        ob=1190;
                        if (val.startsWith("al")) at=1;	else	if (val.startsWith("ba")) at=2;	else	if (val.startsWith("br")) at=3;
                        else if (val.startsWith("ce")) at=4;else	if (val.startsWith("com")) at=5;else	if (val.startsWith("conse")) at=6;
                        else if (val.startsWith("const")) at=7;else	if (val.startsWith("farml")) at=8;else	if (val.startsWith("farmy")) at=9;
                        else if (val.startsWith("fo")) at=10;else	if (val.startsWith("ga")) at=11;else	if (val.startsWith("gra")) at=12;
                        else if (val.startsWith("greenf")) at=13;else	if (val.startsWith("greenh")) at=14;else	if (val.startsWith("in")) at=15;
                        else if (val.startsWith("la")) at=16;else	if (val.startsWith("me")) at=17;else	if (val.startsWith("mi")) at=18;
                        else if (val.startsWith("or")) at=19;else	if (val.startsWith("pa")) at=20;else	if (val.startsWith("pe")) at=21;
                        else if (val.startsWith("pl")) at=22;else	if (val.startsWith("po")) at=23;else	if (val.startsWith("qu")) at=24;
                        else if (val.startsWith("ra")) at=25;else	if (val.startsWith("rec")) at=26;else	if (val.startsWith("rese")) at=27;
                        else if (val.startsWith("resi")) at=28;else	if (val.startsWith("ret")) at=29;else	if (val.startsWith("sa")) at=30;
                        else if (val.startsWith("vil")) at=31;else	if (val.startsWith("vin")) at=32;else ob=0;
                    } else if (key.startsWith("natural")) {
                        ob=1210;    // natural
                        if (val.startsWith("wo")) at=51; else if (val.startsWith("tree_r")) at=52; else if (val.startsWith("tree")) at=53;
                        else if (val.startsWith("scru")) at=54; else if (val.startsWith("he")) at=55;else if (val.startsWith("mo")) at=56;
                        else if (val.startsWith("gr")) at=57; else if (val.startsWith("fe")) at=58;else if (val.startsWith("bar")) at=59;
                        else if (val.startsWith("scre")) at=60; else if (val.startsWith("sh")) at=61;	else	if (val.startsWith("san")) at=62;
                        else if (val.startsWith("mu")) at=63; else if (val.startsWith("wa")) at=64;else	if (val.startsWith("we")) at=65;
                        else if (val.startsWith("gl")) at=66; else if (val.startsWith("bay")) at=67;	else	if (val.startsWith("bea")) at=68;
                        else if (val.startsWith("co")) at=69;else	if (val.startsWith("sp")) at=70;else	if (val.startsWith("pe")) at=71;
                        else if (val.startsWith("vo")) at=72; else if (val.startsWith("va")) at=73;else	if (val.startsWith("ri")) at=74;
                        else if (val.startsWith("ar")) at=75;else	if (val.startsWith("cl")) at=76; else if (val.startsWith("sad")) at=77;
                        else if (val.startsWith("ro")) at=78; else if (val.startsWith("st")) at=79;else	if (val.startsWith("si")) at=80;
                        else if (val.startsWith("ca")) at=81; else ob=0;
                    } else if (key.startsWith("piste:diff")) {
                        ob=1220;
                        if (val.startsWith("nov")) at=1;	else	if (val.startsWith("eas")) at=2;	else	if (val.startsWith("int")) at=3;
                        else if (val.startsWith("fre")) at=4;else	if (val.startsWith("adv")) at=5;else if (val.startsWith("exp")) at=6;
                    } else if (key.startsWith("place")) {
                        if (ob==0) {
                            ob=1230;
                            if (val.startsWith("city")) at=1;	else	if (val.startsWith("town")) at=2;	else	if (val.startsWith("vill")) at=3;
                        }
                    } else if (key.startsWith("beacon")) {
                        if (ob==0) {
                            ob=1240;
                            if (val.startsWith("lateral_star")) at=1;	else	if (val.startsWith("lateral_port")) at=2;	else	if (val.startsWith("lateral_pref")) at=3;
                            else if (val.startsWith("cardinal_north")) at=11;else	if (val.startsWith("cardinal_east")) at=12;else	if (val.startsWith("cardinal_south")) at=13;
                            else if (val.startsWith("cardinal_west")) at=14;else	if (val.startsWith("isolated_dang")) at=21;else	if (val.startsWith("safe_water")) at=22;
                        }
                    } else if (key.startsWith("buoy")) {
                        if (ob==0) {
                            ob=1250;
                            if (val.startsWith("lateral_star")) at=1;	else	if (val.startsWith("lateral_port")) at=2;	else	if (val.startsWith("lateral_pref")) at=3;
                            else if (val.startsWith("cardinal_north")) at=11;else	if (val.startsWith("cardinal_east")) at=12;else	if (val.startsWith("cardinal_south")) at=13;
                            else if (val.startsWith("cardinal_west")) at=14;else	if (val.startsWith("isolated_dang")) at=21;else	if (val.startsWith("safe_water")) at=22;
                        }
                    } else if (key.startsWith("religion")) {
                        relig=0;
                        if (val.startsWith("chri")) relig=1000; else if (val.startsWith("musl")) relig=2000; else if (val.startsWith("jewi")) relig=3000;
                    } else if (key.startsWith("layer")) {
                        layer=2;
                        if (val.startsWith("0")) layer=1;  else   if (val.startsWith("-")) layer=0;
                    } else if (key.startsWith("bridge")) layer=2;
                    else if (key.startsWith("area")) {
                        if ( val.startsWith("yes") ) hwareaein=true; }
                    else if (key.equals("name"))         objname=val;
                    else if (key.startsWith("cuisi"))    objat=val;
                    else if (key.startsWith("ref"))      objat=val;
                    else if (key.startsWith("opening_h"))objopenh=val;
                    else if (key.startsWith("phone"))    objphone=val;
                    else if (key.startsWith("addr:hou")) objaddr=val;
                    else if (key.startsWith("url")||key.startsWith("webs")) objurl=val;
                }
            }
        }

        private boolean getlatlon(long is) {   // searches the id near the last hit first, then in the whole list, and reads its latitude and longitude
            boolean gef=false;
            int i1=osmnoi-1000;
            if   (i1<0) i1=0;
            int i2=osmnoi+1000;
            if   (i2>osmnoa) i2=osmnoa;
            int i=i1;
            while (i<i2 && is!=osmid[i]) i++;
            if (i<i2 && is==osmid[i]) {
                lat=osmhw[i];
                lon=osmrw[i];
                osmnoi=i;
                gef=true;
            }
            if ( ! gef)  {
                i=0;
                while (i<osmnoa && is!=osmid[i]) i++;
                if (i<osmnoa && is==osmid[i]) {
                    lat=osmhw[i];
                    lon=osmrw[i];
                    osmnoi=i;
                    gef=true;
                }
            }
            return gef;
        }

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
            osmtag.clear();

            String dnamep = dxml + dnameo + ".osm";
            String dnamex = pnamebin + dnameo + ".dat";
            String dnamet = pnamebin + dnameo + ".txt";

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

                osmfl0 = new RandomAccessFile(pnamebin + "Osml0.bin", "rw");
                osmfl0.setLength(0);
                osmfl0.seek(0);
                osmfl1 = new RandomAccessFile(pnamebin + "Osml1.bin", "rw");
                osmfl1.setLength(0);
                osmfl1.seek(0);
                osmfl2 = new RandomAccessFile(pnamebin + "Osml2.bin", "rw");
                osmfl2.setLength(0);
                osmfl2.seek(0);
                osmfa0 = new RandomAccessFile(pnamebin + "Osma0.bin", "rw");
                osmfa0.setLength(0);
                osmfa0.seek(0);
                osmfa1 = new RandomAccessFile(pnamebin + "Osma1.bin", "rw");
                osmfa1.setLength(0);
                osmfa1.seek(0);
                osmfa2 = new RandomAccessFile(pnamebin + "Osma2.bin", "rw");
                osmfa2.setLength(0);
                osmfa2.seek(0);
                osmfa3 = new RandomAccessFile(pnamebin + "Osma3.bin", "rw");
                osmfa3.setLength(0);
                osmfa3.seek(0);
                osmfa4 = new RandomAccessFile(pnamebin + "Osma4.bin", "rw");
                osmfa4.setLength(0);
                osmfa4.seek(0);
                osmfa5 = new RandomAccessFile(pnamebin + "Osma5.bin", "rw");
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

                        i = zeile.indexOf("id=");
                        if (i > -1) {
                            wert = zeile.substring(i + 4);
                            i = wert.indexOf('\"');
                            if (i > -1) {
                                wert = wert.substring(0, i);
                            }
                            long nd1 = Long.parseLong(wert);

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
                            if (zeile.contains("<nd")) {
                                i = zeile.indexOf("ref=");
                                if (i > -1) {
                                    wert = zeile.substring(i + 5);
                                    i = wert.indexOf('\"');
                                    if (i > -1) {
                                        wert = wert.substring(0, i);
                                    }
                                    oin[noa] = Long.parseLong(wert);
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
                                if (ob != 1100) {
                                    getosmobat(zeile);
                                }
                            } else if (zeile.contains("</way")) {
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
                                nx = 0;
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
                                    i = 9999;
                                    if (objname.length() > 1 || objat.length() > 1 || objurl.length() > 7) {
                                        String tag;
                                        if (objname.length() < 1) {
                                            tag = objat + "\\x\\x" + objurl;
                                        } else {
                                            tag = objname + "\\x" + objat + "\\x" + objurl;
                                        }

                                        osmtag.add(tag);
                                        i = 10000 + las;
                                        if (las < 32000) {
                                            las++;
                                        }
                                    }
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
                                    if ((restaurantein == true) && (hotelein == true)) {
                                        ob = 1120;
                                        at = 150;
                                    }
                                    osmpx[nopunkte][0] = ob;
                                    osmpx[nopunkte][1] = at;
                                    lat = latalt / nx;
                                    lon = lonalt / nx;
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
                        if (ob > 90) {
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
                    osmfe.setLength(0);   // an older, longer file of this name leaves no tail
                    osmfe.seek(0);

                    osmfl0 = new RandomAccessFile(pnamebin + "Osml0.bin", "r");
                    osmfl0.seek(0);
                    osmfl1 = new RandomAccessFile(pnamebin + "Osml1.bin", "r");
                    osmfl1.seek(0);
                    osmfl2 = new RandomAccessFile(pnamebin + "Osml2.bin", "r");
                    osmfl2.seek(0);
                    osmfa0 = new RandomAccessFile(pnamebin + "Osma0.bin", "r");
                    osmfa0.seek(0);
                    osmfa1 = new RandomAccessFile(pnamebin + "Osma1.bin", "r");
                    osmfa1.seek(0);
                    osmfa2 = new RandomAccessFile(pnamebin + "Osma2.bin", "r");
                    osmfa2.seek(0);
                    osmfa3 = new RandomAccessFile(pnamebin + "Osma3.bin", "r");
                    osmfa3.seek(0);
                    osmfa4 = new RandomAccessFile(pnamebin + "Osma4.bin", "r");
                    osmfa4.seek(0);
                    osmfa5 = new RandomAccessFile(pnamebin + "Osma5.bin", "r");
                    osmfa5.seek(0);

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
                    dnamep = pnamebin + "OsmCheck.txt";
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

        private void ladealle()
        {
            // Load every .osm file in data folder 1 that has no .dat and .txt yet
            File dir = new File(pnameosm1);
            if (dir.isDirectory())   // a missing folder lists null
            for(File f: dir.listFiles())
            {
                if (f.isFile())
                {
                    String name = f.getName(); // name = filename.osm
                    int x = name.indexOf(".osm");
                    if (x>0)
                    {
                        dnameo = name.substring(0,x);

                        String nenner = pnamebin + dnameo + ".dat";
                        String nenntxt = pnamebin + dnameo + ".txt";
                        boolean existiert = false;
                        File f1 = new File(nenner);
                        File f2 = new File(nenntxt);
                        if (f1.exists() && f2.exists()) {existiert = true;}
                        if (!existiert)
                        {
                            ladeosm(pnameosm1);
                        }

                    }
                }
            }

            // Load every .osm file in data folder 2 that has no .dat and .txt yet
            if (pnameosm2.length()>10)
            {
                dir = new File(pnameosm2);
                if (dir.isDirectory())
                for(File f: dir.listFiles())
                {
                    if (f.isFile())
                    {
                        String name = f.getName(); // name = filename.osm
                        int x = name.indexOf(".osm");
                        if (x>0)
                        {
                            dnameo = name.substring(0,x);

                            String nenner = pnamebin + dnameo + ".dat";
                            String nenntxt = pnamebin + dnameo + ".txt";
                            boolean existiert = false;
                            File f1 = new File(nenner);
                            File f2 = new File(nenntxt);
                            if (f1.exists() && f2.exists()) {existiert = true;}
                            if (!existiert)
                            {
                                ladeosm(pnameosm2);
                            }

                        }
                    }
                }
            }
        }

        private int downloadosm(double lat1, double lon1) {

            String s = pnamebin + "Temp.osm";

            FileOutputStream out = null;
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
            do {
                try {
                    // Für den Knotendownload
                    double mbig = d1/100.0 - deltal;
                    double lbig = d2/100.0 - deltab;
                    double mklein = d1/100.0 + deltal;
                    double lklein = d2/100.0 + deltab;
                    StringBuilder sb = new StringBuilder();
                    String knotenbbox = lalolalo(mbig,lbig,mklein,lklein);

                    sb.append(osmurl + "interpreter?");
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
                            responseCode = -2;
                            try { out.close(); } catch (Exception e1) { }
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
                        while (knotenanzahl <80001 && reader.readLine() != null)
                        {
                            knotenanzahl++;
                        }
                        reader.close();

                        if (knotenanzahl>80000)
                            responseCode = 400;

                        if (knotenanzahl < 1)
                            responseCode = 4;
                    } catch (Exception e) {
                        responseCode = -3;
                    }
                }
                if (responseCode==400)
                {
                    deltab /=1.5;
                    deltal /=1.5;
                }
                if (deltab < 0.001) mehrknoten = false;
                else result = responseCode;

            } while (mehrknoten && result == 400);



            // 2. Download the map data of the area found above

            if (knotenanzahl > 0) {

                try {
                    // Für den Kartendownload
                    StringBuilder sb = new StringBuilder();
                    sb.append(osmurl + "map?bbox=");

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
                            dnameo = osmname(lat1,lon1);
                            String name = pnameosm1 + dnameo + ".osm";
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
                            try { out.close(); } catch (Exception e1) { }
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
                responseCode = result;
            }



            return responseCode;
        }
        @Override
        protected Boolean doInBackground(Float... params) {
            boolean ergebnis = true;
            MainActivity.osmladezeichne = false;
            MainActivity.osmladen = false;
            float breite = params[0];
            float laenge = params[1];
            int download = Math.round(params[2]);

            this.df1p7 = new DecimalFormat("0.0000000");
            this.df3 = new DecimalFormat("000");

            this.osmtag = new ArrayList<String>();

            // Load osm data
            if (download ==1) ladealle();
            if (download==2) {
                int responseCode = downloadosm(breite,laenge);
                status = responseCode;
                if (responseCode == 200) {
                    String ende = pnameosm1;
                    ergebnis = ladeosm(ende);
                }
            }
            MainActivity.osmladen = true;
            MainActivity.osmladezeichne = true;

            return ergebnis;
        }

        // Shows how the download ended (zeichnestatus): 0 after a local reload shows nothing.
        @Override
        protected void onPostExecute(Boolean ergebnis) {
            zeichnestatus(status);
        }
    }
}
