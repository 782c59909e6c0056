package de.dalnonor.dalnonor;

import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {
    private double lat = 53.9281;
    private double lon = 12.3451;

    // Reads OpenStreetMap data: maps tags to object/attribute codes and looks up node coordinates by id.
    private class Osm extends AsyncTask<Float, Void, Boolean> {
        /**
         * Parallel arrays: entry i of osmid, osmhw and osmrw describe the same node. Only the
         * first osmnoa entries are searched, and the fixed capacity of 200000 is the upper bound
         * for osmnoa.
         */
        private long[] osmid = new long[200000];
        private float[] osmhw = new float[200000];
        private float[] osmrw = new float[200000];
        /**
         * osmnoa is the count of filled entries in the node arrays.
         */
        private int osmnoa = 0;
        /**
         * osmnoi is the index of the last id found, and the centre of the next search window in
         * getlatlon.
         */
        private int osmnoi = 0;
        /**
         * These float fields shadow the activity's double lat and lon, so inside Osm an
         * unqualified lat or lon means this pair, which getlatlon writes.
         */
        private float lat = 0;
        private float lon = 0;
        /**
         * ob 0 means no object class yet; place, beacon and buoy tags classify an object only
         * while it is still 0.
         */
        private short ob = 0;
        private short at = 0;
        private short relig = 0;
        /**
         * Layer is folded into 0, 1 or 2; 1 is the default when no layer or bridge tag is seen.
         */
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

        // reads one tag (k="..." v="...") and sets object type, attribute code and object details
        private void getosmobat (String akt) {

            // Takes the first "k=" and the first "v=" in the line and skips three characters, so a
            // quote must follow each equals sign. If the closing quote is missing, the rest of the
            // line becomes the key or value. A line without k= or without v= changes nothing.
            int i1 = akt.indexOf ("k=");
            if (i1 > -1) {
                // Keys are matched with startsWith, so variants such as building:levels or ref:...
                // fall into the same branch. Only name is compared exactly, so name:xx keys are
                // ignored. cuisine, ref and aerialway all write objat, so the last of them read
                // wins.
                String key = akt.substring(i1 + 3);
                int i2 = key.indexOf ('"');
                if (i2 > -1) key = key.substring(0,i2);
                int i3= akt.indexOf ("v=");
                if (i3 > -1) {
                    String val = akt.substring(i3 + 3);
                    int i4 = val.indexOf ('"');
                    if (i4 > -1) val = val.substring(0,i4);
                    // Any value other than "no" marks a building. Because this test comes first, a
                    // key starting with building never reaches a later branch.
                    if ( key.startsWith ("building")) {
                        if ( val.equals("no") ) buildingein=false; else buildingein=true;
                    } else if (key.startsWith("highway")) {
                        ob=1010;
                        // In these prefix chains a longer prefix must be tested before any shorter
                        // one that also matches it. For example, motorway_junction has to hit
                        // "motorway_j" (49) before "mo" (1), and services has to hit "services"
                        // (54) before "se" (15). A new entry goes above every shorter prefix of
                        // it. If no prefix matches, at keeps the value it had before.
                        if (val.startsWith("motorway_j")) at=49; else if (val.startsWith("mo")) at=1; else if (val.startsWith("tru")) at=3;
                        else if (val.startsWith("pri")) at=5; else if (val.startsWith("sec")) at=7;	else if (val.startsWith("te")) at=9;
                        else if (val.startsWith("li")) at=11; else if (val.startsWith("pe")) at=12; else if (val.startsWith("res")) at=13;
                        else if (val.startsWith("un")) at=14; else if (val.startsWith("services")) at=54; else if (val.startsWith("se")) at=15;
                        else if (val.startsWith("trac")) at=16; else if (val.startsWith("bus_g")) at=17;	else if (val.startsWith("ra")) at=18;
                        else if (val.startsWith("ro")) at=19;	else if (val.startsWith("pa")) at=21;	else if (val.startsWith("fo")) at=22;
                        else if (val.startsWith("cy")) at=23; else if (val.startsWith("br")) at=24; else if (val.startsWith("ste")) at=25;
                        else if (val.startsWith("pr")) at=31;else if (val.startsWith("co")) at=32; else if (val.startsWith("bu")) at=41;
                        else if (val.startsWith("cr")) at=42; else if (val.startsWith("emergency_a")) at=43; else if (val.startsWith("es")) at=44;
                        else if (val.startsWith("gi")) at=46; else if (val.startsWith("em")) at=47; else if (val.startsWith("mi")) at=48;
                        else if (val.startsWith("pa")) at=50; else if (val.startsWith("re")) at=51; else if (val.startsWith("sp")) at=52;
                        else if (val.startsWith("str")) at=53; else if (val.startsWith("st")) at=55;else if (val.startsWith("tr")) at=56;
                        else if (val.startsWith("tu")) at=57;
                    } else if (key.startsWith("waterway")) {
                        ob=1050;
                        // "riverb" must come before "ri", or a riverbank would be coded as 1
                        // instead of 2.
                        if (val.startsWith("riverb")) at=2; else if (val.startsWith("ri")) at=1;	else if (val.startsWith("st")) at=3;
                        else if (val.startsWith("ca")) at=11; else if (val.startsWith("dr")) at=12;	else if (val.startsWith("di")) at=13;
                        else if (val.startsWith("da")) at=31; else if (val.startsWith("we")) at=32;	else if (val.startsWith("lo")) at=33;
                        else if (val.startsWith("tu")) at=41; else if (val.startsWith("wa")) at=42;
                    } else if (key.startsWith("railway")) {
                        ob=1060;
                        // "subway_e" and "tram_s" are tested before "su" and "tr", so entrances
                        // and stops get 24 and 25 rather than the plain line codes 11 and 12.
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
                        // The raw aerialway value is kept in objat in addition to its code.
                        objat=val;
                        if (val.startsWith("ca")) at=1;	else	if (val.startsWith("ch")) at=2;	else	if (val.startsWith("dr")) at=3;
                        else if (val.startsWith("gon")) at=4;else	if (val.startsWith("goo")) at=5;else	 if (val.startsWith("mi")) at=6;
                        else if (val.startsWith("py")) at=7; else 	if (val.startsWith("st")) at=8;
                    } else if (key.startsWith("power")) {
                        ob=1090;
                    } else if (key.startsWith("man_made")) {
                        ob=1100;
                        // Unlike the other classes, man_made resets at to 0 for any value outside
                        // the two listed prefixes, so no code from an earlier tag survives.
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
                        // "public_b" sits before "pub" and the two parking variants sit before
                        // "parking", so the more specific values are not taken by the shorter
                        // prefix. A restaurant also sets restaurantein.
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
                        // "car_p" and "car_r" must stay above "carp" and "car". A value such as
                        // car_repair would otherwise be coded 102.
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
                        // An unmatched landuse value sets ob back to 0. The object then counts as
                        // unclassified, and a later place, beacon or buoy tag may still classify
                        // it.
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
                        // "tree_r" before "tree" keeps tree rows (52) apart from single trees
                        // (53). As with landuse, an unmatched value clears ob to 0.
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
                        // This only applies when no class is set yet. A later highway, shop or
                        // similar tag still overwrites it, because those branches set ob
                        // unconditionally. For those classes, the tag read last wins.
                        if (ob==0) {
                            ob=1230;
                            if (val.startsWith("city")) at=1;	else	if (val.startsWith("town")) at=2;	else	if (val.startsWith("vill")) at=3;
                        }
                    } else if (key.startsWith("beacon")) {
                        if (ob==0) {
                            // Same guard as place: a beacon tag never replaces an existing class.
                            ob=1240;
                            if (val.startsWith("lateral_star")) at=1;	else	if (val.startsWith("lateral_port")) at=2;	else	if (val.startsWith("lateral_pref")) at=3;
                            else if (val.startsWith("cardinal_north")) at=11;else	if (val.startsWith("cardinal_east")) at=12;else	if (val.startsWith("cardinal_south")) at=13;
                            else if (val.startsWith("cardinal_west")) at=14;else	if (val.startsWith("isolated_dang")) at=21;else	if (val.startsWith("safe_water")) at=22;
                        }
                    } else if (key.startsWith("buoy")) {
                        if (ob==0) {
                            // Same guard and codes as beacon, under class 1250.
                            ob=1250;
                            if (val.startsWith("lateral_star")) at=1;	else	if (val.startsWith("lateral_port")) at=2;	else	if (val.startsWith("lateral_pref")) at=3;
                            else if (val.startsWith("cardinal_north")) at=11;else	if (val.startsWith("cardinal_east")) at=12;else	if (val.startsWith("cardinal_south")) at=13;
                            else if (val.startsWith("cardinal_west")) at=14;else	if (val.startsWith("isolated_dang")) at=21;else	if (val.startsWith("safe_water")) at=22;
                        }
                    } else if (key.startsWith("religion")) {
                        // relig is reset first, so an unlisted religion leaves 0 rather than the
                        // previous value.
                        relig=0;
                        if (val.startsWith("chri")) relig=1000; else if (val.startsWith("musl")) relig=2000; else if (val.startsWith("jewi")) relig=3000;
                    } else if (key.startsWith("layer")) {
                        // Layer folding: "0" gives 1, any value starting with "-" gives 0, and
                        // anything else gives 2. For example, -1 gives 0, 0 gives 1 and 3 gives 2.
                        // Any key starting with bridge sets 2, whatever its value.
                        layer=2;
                        if (val.startsWith("0")) layer=1;  else   if (val.startsWith("-")) layer=0;
                    } else if (key.startsWith("bridge")) layer=2;
                    else if (key.startsWith("area")) {
                        // This only ever sets the flag; an area tag with another value leaves it
                        // as it was.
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

        /**
         * Search cost is at most about 2000 comparisons in the window, then up to osmnoa
         * comparisons in the full scan.
         */
        private boolean getlatlon(long is) {   // searches the id near the last hit first, then in the whole list, and reads its latitude and longitude
            boolean gef=false;
            // The window spans osmnoi-1000 to osmnoi+1000, clipped to 0 and osmnoa. For example,
            // osmnoi 500 searches 0 to 1500, and osmnoi 5000 searches 4000 to 6000.
            int i1=osmnoi-1000;
            if   (i1<0) i1=0;
            int i2=osmnoi+1000;
            if   (i2>osmnoa) i2=osmnoa;
            int i=i1;
            while (i<i2 && is!=osmid[i]) i++;
            if (is==osmid[i]) {
                lat=osmhw[i];
                lon=osmrw[i];
                // Remembering the hit index moves the next window here, so ids stored close
                // together in the arrays are found without a full scan.
                osmnoi=i;
                gef=true;
            }
            // Full linear scan, only when the window missed. It finds the first matching entry
            // from index 0.
            if ( ! gef)  {
                i=0;
                while (i<osmnoa && is!=osmid[i]) i++;
                if (is==osmid[i]) {
                    lat=osmhw[i];
                    lon=osmrw[i];
                    osmnoi=i;
                    gef=true;
                }
            }
            // On false, lat, lon and osmnoi keep their previous values.
            return gef;
        }
    }
}
