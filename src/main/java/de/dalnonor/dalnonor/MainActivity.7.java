package de.dalnonor.dalnonor;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The map ImageView sends its touch events to this activity through View.OnTouchListener.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Static fields are shared by every instance of this activity and persist while the process
     * lives, including across activity recreation.
     */
    static String pnamerouten1, pnamerouten2, pnametracks;
    Bitmap aerialway_cable_car, aerialway_chair_lift, aerialway_default, aerialway_drag_lift, aerialway_gondola,
            aerialway_pylon, aerialway_station;
    Bitmap amenity_animal_boarding, amenity_animal_shelter, amenity_arts_centre, amenity_atm, amenity_bank,
            amenity_bar, amenity_bench, amenity_bicycle_parking, amenity_bicycle_rental, amenity_biergarten,
            amenity_brothel, amenity_bus_station, amenity_cafe, amenity_car_rental, amenity_car_sharing,
            amenity_car_wash, amenity_cinema, amenity_clinic, amenity_clock, amenity_college,
            amenity_community_centre, amenity_courthouse, amenity_default, amenity_dentist, amenity_doctors,
            amenity_drinking_water, amenity_embassy, amenity_fast_food, amenity_ferry_terminal,
            amenity_fire_station, amenity_fountain, amenity_fuel, amenity_grave_yard, amenity_grit_bin,
            amenity_hospital, amenity_hunting_stand, amenity_kindergarten, amenity_library, amenity_marketplace,
            amenity_nightclub, amenity_nursing_home, amenity_parking, amenity_pharmacy,
            amenity_place_of_worship_chr, amenity_place_of_worship_jud, amenity_place_of_worship_mus,
            amenity_police, amenity_post_box, amenity_post_office, amenity_prison, amenity_pub,
            amenity_public_building, amenity_recycling, amenity_restaurant, amenity_sauna, amenity_school,
            amenity_shelter, amenity_shower, amenity_social_centre, amenity_social_facility, amenity_stripclub,
            amenity_studio, amenity_swingerclub, amenity_taxi, amenity_telephone, amenity_theatre,
            amenity_toilets, amenity_townhall, amenity_university, amenity_vending_machine, amenity_veterinary,
            amenity_waste_basket;
    Bitmap beacon_blackyellow, beacon_cardinal_east, beacon_cardinal_north, beacon_cardinal_south,
            beacon_cardinal_west, beacon_green, beacon_isolated_danger, beacon_red, beacon_redgreen, beacon_yellow;
    Bitmap buoy_blackyellow, buoy_cardinal_east, buoy_cardinal_north, buoy_cardinal_south, buoy_cardinal_west,
            buoy_green, buoy_isolated_danger, buoy_red, buoy_redgreen, buoy_yellow;
    private CountDownTimer cdt;
    private DecimalFormat df1, df1p1, df1p7, df2, df2p1, df2p3, df2p5, df3, df3p1;
    Bitmap emergency_access_point, emergency_phone;
    Bitmap fotocamdbl, fotocamdgr, fotocamhbl, fotocamsw;
    Bitmap gm_greenx, gm_red, gm_yellow;
    private Button gpsbt;
    private TextView gpstv;
    private float[][] gpxl, gpxp;
    private short[][] gpxpx;
    private ArrayList<String> gpxtag;
    Bitmap highway_bus_stop, highway_crossing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // One listener instance serves all the text views and buttons below.
        ClickListener aclickListener = new ClickListener();

        loclist = new myLocationListener();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off. It is only created
        // here and is not acquired in this method.
        wlgps = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "metassineu:cpuan");

        // A DecimalFormat built from a pattern alone uses the device's default locale symbols, so
        // the decimal separator can be a comma. Zeros pad to a fixed width, and rounding is
        // half-even. For example, df2p3 formats 5.5 as "05.500", and df2p5 formats 7.123456789 as
        // "07.12346".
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
        // formats use the default time zone.
        sdfdat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        sdfdatw = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        sdfdiso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdftiso = new SimpleDateFormat("HH:mm:ss", Locale.US);
        // ddMMyy and HHmmss are the date and time field layouts of NMEA sentences.
        sdfdnmea = new SimpleDateFormat("ddMMyy", Locale.US);
        sdftnmea = new SimpleDateFormat("HHmmss", Locale.US);

        // Each point array starts with 10 rows of two floats. osmpx holds 4 shorts per row and
        // gpxpx holds 2.
        wpListe = new ArrayList<>();// Waypunktliste
        osmtag = new ArrayList<>();
        gpxtag = new ArrayList<>();
        osmpx = new short[10][4];
        osmp = new float[10][2];// OSM-Daten
        osml = new float[10][2];
        osma = new float[10][2];
        gpxpx = new short[10][2];// GPX-Daten
        gpxp = new float[10][2];
        gpxl = new float[10][2];

        Resources res = this.getResources();

        // Every icon is decoded once in onCreate and kept for the life of the activity.
        // decodeResource may scale an icon to the screen density and returns null if decoding
        // fails.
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
        // The field names here differ from the drawable names (lateral_green and lateral_red).
        // Keep the pairing when renaming either.
        buoy_green = BitmapFactory.decodeResource(res, R.drawable.buoy_lateral_green);
        buoy_red = BitmapFactory.decodeResource(res, R.drawable.buoy_lateral_red);
        buoy_redgreen = BitmapFactory.decodeResource(res, R.drawable.buoy_redgreen);
        buoy_yellow = BitmapFactory.decodeResource(res, R.drawable.buoy_yellow);
        buoy_blackyellow = BitmapFactory.decodeResource(res, R.drawable.buoy_blackyellow);
        hotel_restaurant = BitmapFactory.decodeResource(res, R.drawable.hotel_restaurant);
        // These field names do not match their drawable names. The pairing shown here is what the
        // rest of the class relies on.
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

        gpstv = (TextView) findViewById(R.id.GPStextView);
        gpstv.setOnClickListener(aclickListener);
        lalotv = (TextView) findViewById(R.id.LaLotextView);
        lalotv.setOnClickListener(aclickListener);
        hoehetv = (TextView) findViewById(R.id.HoehetextView);
        hoehetv.setOnClickListener(aclickListener);
        kugetv = (TextView) findViewById(R.id.KuGetextView);
        kugetv.setOnClickListener(aclickListener);
        rientftv = (TextView) findViewById(R.id.RiEntextView);
        rientftv.setOnClickListener(aclickListener);
        statusltv = (TextView) findViewById(R.id.StatusLtextView);
        statusltv.setOnClickListener(aclickListener);
        statusrtv = (TextView) findViewById(R.id.StatusRtextView);
        statusrtv.setOnClickListener(aclickListener);
        zeitltv = (TextView) findViewById(R.id.ZeitLtextView);
        zeitltv.setOnClickListener(aclickListener);
        zeitrtv = (TextView) findViewById(R.id.ZeitRtextView);
        zeitrtv.setOnClickListener(aclickListener);
        zeittv = (TextView) findViewById(R.id.ZeittextView);
        zeittv.setOnClickListener(aclickListener);
        //--------------------
        gpsbt = (Button) findViewById(R.id.GPSbutton);
        gpsbt.setOnClickListener(aclickListener);
        logbt = (Button) findViewById(R.id.Logbutton);
        logbt.setOnClickListener(aclickListener);
        savebt = (Button) findViewById(R.id.Savebutton);
        savebt.setOnClickListener(aclickListener);
        plusbt = (Button) findViewById(R.id.ZoomInbutton);
        plusbt.setOnClickListener(aclickListener);
        minusbt = (Button) findViewById(R.id.ZoomOutbutton);
        minusbt.setOnClickListener(aclickListener);
        //-------------------
        kaiv = (ImageView) findViewById(R.id.KartenimageView);
        // Touches on the map go to this activity's onTouch, not to the shared click listener.
        kaiv.setOnTouchListener(this);
        // This first bitmap uses whatever bmpw and bmph hold before layout. onFinish of the
        // 10-second timer below replaces kbmp, kcan and kchk with ones sized from the measured
        // layout, so anything drawn here before then is discarded.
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
        // The external project is used only if laden() left a non-empty pnext.
        if (pnext.length() > 0) {
            pnameosm2 = pnext + File.separator + "Osm";
            pnamerouten2 = pnext + File.separator + "Routen";
            File dg = new File(pnameosm2);
            if (dg.isDirectory()) {
                // Each path ends with a separator so file names can be appended directly. If the
                // folder does not exist, the path is reset to "", which marks it as not available.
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
        // The standard project paths and all loading below happen only when external storage
        // exists and is writable. Otherwise pnint stays "" and the other path fields keep their
        // prior values.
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
            // OSM binary data is loaded only when findosm() reports a match. ladeinidat() and
            // makeosmkatalog() run first, in this order.
            if (findosm()) {
                ladeosmbin();
            }
            // Gpx.dat and Xyz.dat in the Bin folder are optional. A missing file skips its load
            // without error.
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
            // This runs only on the writable-storage path, after all data files are loaded.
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

        // This 10-second countdown shows the remaining seconds and only then sets up the drawing
        // surface. getWidth() and getHeight() return 0 before the first layout pass, so the real
        // map size is read after the delay rather than in onCreate.
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                // The remaining time is passed in seconds, e.g. 9000 ms becomes 9.0.
                String s0 = xyz0(l / 1000.0);
                zeitrtv.setText(s0);
            }

            @Override
            public void onFinish() {
                zeitrtv.setText("0");
                // Zeichenflaeche initialisieren
                ConstraintLayout acl = findViewById(R.id.MainCL);
                // The size is read from the root ConstraintLayout, not from the ImageView.
                bmpw = acl.getWidth();
                bmph = acl.getHeight();
                // The map area is the part of the layout below the GPS button row. For example, a
                // 1080 x 1920 layout with the button bottom at 200 gives a 1080 x 1720 bitmap
                // centred at (540, 860). Integer division rounds odd sizes down, so a width of
                // 1081 also gives xmi 540.
                bmph = bmph - gpsbt.getBottom();
                xmi = bmpw / 2;
                ymi = bmph / 2;
                // Bitmap.createBitmap throws IllegalArgumentException when width or height is 0 or
                // less, so the layout must be taller than the button bottom. RGB_565 stores 2
                // bytes per pixel with no alpha, so 1080 x 1720 takes 3,715,200 bytes.
                kbmp = Bitmap.createBitmap(bmpw, bmph, Bitmap.Config.RGB_565);
                kcan = new Canvas(kbmp);
                // kchk must keep the same shape as in the first allocation, 4 columns wider and 2
                // rows taller than the bitmap. For 1080 x 1720 that is 1084 x 1722 shorts. Change
                // both places together.
                kchk = new short[bmpw + 4][bmph + 2];
                // The placeholder texts are set only once the surface exists, just before the
                // first map draw.
                lalotv.setText("--:--.--- N / ---:--.--- E");
                hoehetv.setText("Höhe");
                kugetv.setText("Kurs - Speed");
                zeichnekarte();
            }
        }.start();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }
}
