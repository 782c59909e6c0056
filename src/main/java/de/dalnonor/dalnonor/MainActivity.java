package de.dalnonor.dalnonor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;



public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    static long logzeit = 9500;

    static String pnamerouten1;
    static String pnamerouten2;
    static String pnametracks;

    static String dnamekml = "";
    static String dnamegpx = "";
    static String dnamexyz = "";

    static int hires = 2;

    static int clgpxtrack = -16776961;
    static int clgpxroute = -16711936;
    static int cltrack = -65281;
    static int clhgr = -128;

    private CountDownTimer cdt;

    private ImageView kaiv;
    private Bitmap kbmp;
    private Canvas kcan;
    private TextView kugetv;

    private ArrayList<String> wpListe;

    private LocationManager locman;
    private LocationListener loclist;

    private TextView rientftv;
    private Button logbt;
    private Button gpsbt;
    private Button savebt;
    private Button plusbt;
    private Button minusbt;

    private TextView lalotv;
    private TextView statusltv;
    private TextView zeittv;
    private TextView gpstv;

    private TextView hoehetv;
    private TextView statusrtv;

    private TextView zeitltv;
    private TextView zeitrtv;


    private PowerManager.WakeLock wlgps;

    private String pnamebin;
    private String pnameosm1;
    private String pnameosm2;
    private String pnext;
    private String pnint;


    /**
     * These flags are static, so they are shared by every instance of this activity and outlive a
     * recreated activity within the same process.
     */
    static boolean nachladenein = false;
    static boolean osmladen = true;
    static boolean osmladezeichne = false;
    static boolean osmoeffnen = false;
    static boolean gpxladen = true;
    static boolean gpxladezeichne = false;
    static boolean gpxoeffnen = false;
    static boolean xyzladen = true;
    static boolean xyzladezeichne = false;
    static boolean xyzoeffnen = false;
    private ArrayList<String> osmtag;
    private ArrayList<String> osmdat;
    private int osmka = 0;
    private float[][] osmkat;
    private float[][] osmp;
    private int osmpa = 0;
    private short[][] osmpx;
    private float[][] osml;
    private int osmla = 0;
    private float[][] osma;
    private int osmaa = 0;
    private ArrayList<String> gpxtag;
    private float[][] gpxp;
    private int gpxpa = 0;
    private short[][] gpxpx;
    private float[][] gpxl;
    private int gpxla = 0;
    private float[][] xyzp;
    private int xyzpa = 0;
    private float[][] xyzl;
    private int xyzla = 0;

    static boolean logzeitzeichne = false;

    /**
     * This is the limited broadcast address, so datagrams sent to it reach the local network
     * segment rather than one host.
     */
    private String udpip = "255.255.255.255";
    static boolean udpein = false;

    private short[][] kchk;

    private double lat = 53.9281;
    private double lon = 12.3451;
    private double lat0 = 0.0;
    private double lon0 = 0.0;
    private double course = 0.0;
    private double speed = 0.0;
    /**
     * Used directly by Math.sin/Math.cos in the projection, so it must hold radians.
     */
    private double head = 0.0;
    private float mxd;
    private float myd;
    private float mxd2;
    private float myd2;
    private float mxu2;
    private float myu2;
    private float rwl;
    private float hwo;
    private float rwr;
    private float hwu;
    private long now = 0;
    private long kartenzeit = 0;
    private int logstatus = 0;

    private int startverz = 10;
    private int zezeit = 10;
    private int wlstatus = 0;

    private String dnameb = "x.x";
    private String dnamea = "y.y";

    private SimpleDateFormat sdftnmea;
    private SimpleDateFormat sdfdnmea;

    private SimpleDateFormat sdftiso;
    private SimpleDateFormat sdfdiso;
    private SimpleDateFormat sdfdat;
    private SimpleDateFormat sdfdatw;
    /**
     * Allocated eagerly with a fixed capacity of 100000 rows of two floats, about 800 KB of float
     * data plus per-row array overhead. Writing a row at index 100000 or above throws.
     */
    private float[][] tpl = new float[100000][2];

    private DecimalFormat df1;
    private DecimalFormat df1p1;
    private DecimalFormat df2;
    private DecimalFormat df3;
    private DecimalFormat df1p7;
    private DecimalFormat df2p1;
    private DecimalFormat df2p3;
    private DecimalFormat df2p5;
    private DecimalFormat df3p1;

    private int bmpw = 640;
    private int bmph = 480;
    /**
     * These start as half of the default 640x480 bitmap, making (xmi, ymi) its middle pixel. If
     * the bitmap size changes, these must change with it, or the map center moves off the middle.
     */
    private int xmi = 320;
    private int ymi = 240;

    private int tpa = 0;
    private int mda = 0;

    /**
     * Map center in degrees, starting at the same place as lat/lon. getx/gety draw this point at
     * (xmi, ymi).
     */
    private float hwmi = 53.9281f;
    private float rwmi = 12.3451f;
    /**
     * Pixels per degree, kept separate for each axis. getx uses only mstx and gety only msty, so
     * changing one stretches the map along that axis alone.
     */
    private float mstx = 50000.0f;
    private float msty = 50000.0f;

    /**
     * When true, the rotation in getx/gety/gethw/getrw is skipped and the map stays north-up
     * whatever head holds.
     */
    private boolean nordein = false;

    private boolean zeitein = false;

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
        // Offsets are taken in float, so near latitude 54 one step is about 3.8e-6 degrees, or
        // roughly 0.19 px at a scale of 50000.
        float fkl = (ll - hwmi) * msty;
        float fkr = (rl1 - rwmi) * mstx;
        x = fkr;
        if (!nordein) {
            double r2 = Math.sqrt(fkl * fkl + fkr * fkr);
            // Polar form of the offset: the angle is measured clockwise from north, because atan2
            // takes east as its first argument. Subtracting head turns the map so the heading
            // points up. Example: with head = π/2 and a point 50 px north, the angle becomes -π/2,
            // so x = -50 and y = 0. North then shows to the left.
            if (r2 > 0.01)
                x = (float) (r2 * Math.sin(Math.atan2(fkr, fkl) - head));
            else
                x = 0;
        }
        return xmi + x;
    }

    // Screen y of a lat/lon point; the map is rotated by the heading unless north-up is on.
    private float gety(float ll, float rl1) {
        float y;
        float fkl = (ll - hwmi) * msty;
        float fkr = (rl1 - rwmi) * mstx;
        y = fkl;
        if (!nordein) {
            double r2 = Math.sqrt(fkl * fkl + fkr * fkr);
            // Same rotation as getx; the two methods must use identical angle and sign rules, or
            // points split apart on screen.
            if (r2 > 0.01)
                y = (float) (r2 * Math.cos(Math.atan2(fkr, fkl) - head));
            else
                y = 0;
        }
        // Screen y grows downward, so north offsets are subtracted from ymi. Example with north-up
        // on: ll = hwmi + 0.001 and msty = 50000 give an offset of 50 and a screen y of 240 - 50 =
        // 190.
        return ymi - y;
    }

    // Latitude of a screen point, inverse of getx/gety.
    private float gethw(float x, float y) {
        float hwx;
        // Undo the screen flip first, so fkl and fkr are in the same pixel frame that getx/gety
        // produce.
        float fkl = (ymi - y);
        float fkr = (x - xmi);
        hwx = fkl;
        if (!nordein) {
            double r2 = Math.sqrt(fkl * fkl + fkr * fkr);
            if (r2 > 0.01)
                hwx = (float) (r2 * Math.cos(Math.atan2(fkr, fkl) + head));
            else
                hwx = 0;
        }

        // Dividing by msty undoes the pixels-per-degree scaling. msty must not be zero, or the
        // result is infinite or NaN.
        return hwmi + (hwx / msty);
    }

    // Longitude of a screen point, inverse of getx/gety.
    private float getrw(float x, float y) {
        float ffx;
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
        // Dividing by mstx undoes the pixels-per-degree scaling. mstx must not be zero, or the
        // result is infinite or NaN.
        return rwmi + (ffx / mstx);
    }
}
