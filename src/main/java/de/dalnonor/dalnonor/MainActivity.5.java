package de.dalnonor.dalnonor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Main screen: GPS on/off, track logging via GpstrackService, waypoint saving, settings
 * persistence and map dialogs.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    //  definition Instanzen
    private LocationManager locman;
    private LocationListener loclist;
    private CountDownTimer cdt;
    private PowerManager.WakeLock wlgps;
    private ArrayList<String> wpListe;

    //  definition Widgets
    private TextView statusrtv, gpstv, lalotv, hoehetv, kugetv, rientftv, zeitrtv;
    private Button gpsbt, logbt, savebt;

    //  SimpleDateFormat fuer Dateinamen, ISO-Zeit und NMEA
    private SimpleDateFormat sdfdat, sdfdatw, sdfdiso, sdftiso, sdfdnmea, sdftnmea;

    //  DecimalFormat fuer Zahlenausgabe
    private DecimalFormat df1, df1p1, df1p7, df2, df2p1, df2p3, df2p5, df3, df3p1;

    //  definition von globalen Daten_______________________________
    private double  lat = 53.9281, lon = 12.3451, lat0 = 0, lon0 = 0;
    private double  head = 0;
    private long    now = 0;
    private String  udpip = "255.255.255.255";              //  UDP-Zieladresse
    static  String  pnametracks;
    private String  pnamebin;
    static  String  dnamegpx="", dnamekml="", dnamexyz="";
    /**
     * wlstatus must reflect whether wlgps is held; gpsaus relies on it before release.
     */
    private  int    logstatus=0, startverz=10, wlstatus=0;  //  wl = Wakelock, 1=GPS, 2=plus Bildschirm
    private int     tpa=0;
    private float   hwmi=53.9281f, rwmi=12.3451f;
    private float   msty=50000.0f;                          //  Massstab
    static  int     hires=2;
    static  boolean osmladen=true, osmladezeichne;
    static  int     cltrack=-65281, clgpxroute=-16711936, clgpxtrack=-16776961, clhgr=-128;


//____________________init settings ------------------------------------_____
    private void ladeinidat() {
//  laden aktueller Einstellungen
        String            ds;
        String            dsn = pnamebin+"Dalnonor.ini";
        if (new File (dsn).exists()){
            try {
        BufferedReader br = new BufferedReader(new FileReader(dsn));
        while (null != (ds = br.readLine())){
            // Keys are matched by prefix, and each substring offset equals its key length
            // ("ClGpxRoute=" is 11). New keys must not start with an existing key, and they must
            // match the names written by saveinidat.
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
        }   }
        br.close();
        // The map centre reaches lat/lon only after the whole file has parsed. A malformed number
        // throws, skips the remaining keys and leaves lat/lon unchanged, and the error is
        // swallowed.
        lat = hwmi; lon = rwmi;
        
        } catch (Exception e) { }
    }   }

//____________________sicherung akt daten ------------------------------------_____
    private void  saveinidat(){
//  sichere aktuelle Werte inkl. Massstab
        String dsn = pnamebin+"Dalnonor.ini";

        try {
            // The whole file is rewritten, one key per line in the format ladeinidat reads. Write
            // errors are silently ignored.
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

            bw.flush();
            bw.close();
        } catch (Exception e ) { }
    }

//____________________timestamps ___________________________________-----------____
    private String datumzeitiso(long l){
//  datumzeit als string
        return  sdfdiso.format(l) + "T" + sdftiso.format(l) + "Z";
    }

    private String zeitiso(long l){
//  zeit als string
        return  sdftiso.format(l);
    }

    private String zeithms(long l){
//  zeit als hour/min/sec fuer counter
        int s=(int) ((l/1000) %60), m=(int) ((l/1000/60) %60), h=(int) ((l/1000/60/60) %24);
        return df2.format(h)+":"+df2.format(m)+":"+df2.format(s);
    }

    private String dateinamegpx(){
//  generiert dateinamen log out today
        Date ju = new Date();
    	return "Tr"+sdfdat.format(ju)+".gpx";
    }

    private String dateinamewp(){
//  generiert dateinamen wp out today
        Date ju = new Date();
    	return "Wp"+sdfdatw.format(ju)+".gpx";
    }

//____________________konvertierungen___________________________-----------____
    private String breite(double breite){
//  formatiert aktuelle Breite
        int sb=78;                          //  78="N"
        double bb= Math.abs(breite);             int bbi = (int) Math.floor(bb);
        // Minutes that would round up to 60 carry into the degrees. For example, 53.9999999 gives
        // 59.999994 minutes, which would print "60.000", so it becomes 54:00.000 instead.
        double bbk= 60.0*(bb-Math.floor(bb));    if (bbk>59.9999){ bbi++; bbk=0.0;}
        if (breite<0){      sb=83;   }      //  83="S"
        // The comma is swapped for a dot so the output does not depend on the locale's decimal
        // separator.
        return df2.format(bbi)+":"+df2p3.format(bbk).replace(',','.')+" "+(char)sb;
    }

    private String laenge(double laenge){
//  formatiert aktuelle Laenge
        int sl=69;                          //  69="E"
        double llb= Math.abs(laenge);   		 int llbi= (int) Math.floor(llb);
        double llbk= 60.0*(llb-Math.floor(llb)); if (llbk>59.9999){ llbi++; llbk=0.0;}
        if (laenge<0){      sl=87;   }      //  87="W"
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

    private String xyz1(double hoehe){
//  formatiert Zahl mit einer Nachkommastelle als string
    return df1p1.format(hoehe).replace(',','.');
    }

    private String xyz7(double hoehe){
//  formatiert fuer gpx Zahl als string und penibel
        return "\""+df1p7.format(hoehe).replace(',','.')+"\"";
    }

    private String kurs(double kurs){
//  formatiert aktuellen kurs
        return df3p1.format(kurs).replace(',','.')+"G";
    }

    private String geschw(double geschw){
//  formatiert aktuelle geschwindigkeit
        return df2p1.format(geschw).replace(",",".")+"km/h";
    }

    private String richtentf(double head, double dist){
//  richtung und distanz zum ziel
        String kenn;
        // Splits the heading into 16 sectors of 22.5 degrees. Heading -100 gives -4.44, which
        // rounds to -4 ("  W"). The cases only cover -8..8, so heading must lie within -180..180.
        // A heading such as 270 gives 12, which falls to default and shows "  N".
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
        // Below 10 m the bearing is meaningless, so the direction is blanked and the distance
        // shown as 0m.
        if (dist<10.0){ kenn=" --"; dstg="0m";}
        else{
            // The switch happens at 999.5 rather than 1000 because df1 would round 999.6 to
            // "1000m". That value goes to the km branch and shows "1.0km".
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
        double bb= Math.abs(breite);             int bbi = (int) Math.floor(bb);
        // Same carry as in breite. NMEA runs degrees and minutes together with no separator, e.g.
        // "5355.686" followed by ",N,".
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
        return df3.format(llbi)+df2p5.format(llbk).replace(',','.')+","+(char)sl+",";
    }

    private String kursnmea(double kurs){
//  formatiert aktuellen kurs
        return df3p1.format(kurs).replace(',','.')+",";
    }

    private String geschwnmea(double geschwm){
//  formatiert aktuelle geschwindigk.
        return df2p1.format(geschwm*2.0).replace(",",".")+",";
    }

    /**
     * Builds a GPRMC sentence. The checksum XORs every character between "$" and "*", which is
     * exactly the string is, so neither delimiter may be added to is. It is written as two
     * uppercase hex digits: an XOR of 0x0A gives "a", which is padded to "0A". Locale.US keeps the
     * uppercasing independent of the device locale.
     */
    private String nmearmc(long ms,double breitein,double breiteae,double kurs, double gsps){
//  NMEA sentence generator
    String is = "GPRMC,"+sdftnmea.format(ms)+",A,"+breitenmea(breitein)+laengenmea(breiteae)+
    geschwnmea(gsps)+kursnmea(kurs)+sdfdnmea.format(ms)+",,,A";
    int nx=0;
    for (int i = 0; i < is.length(); i++) { int r = is.charAt(i); nx ^= r;
    }   String sx=Integer.toHexString(nx);
        if (sx.length()==1){ sx="0"+sx;}
        return "$"+is+ "*"+ sx.toUpperCase(Locale.US);
    }

//____________________allgemeines ---------------------------------------_____
    private boolean gpsein(){
//  gps on
        if (locman.isProviderEnabled(LocationManager.GPS_PROVIDER) ){
            // Requests updates at least 1000 ms apart with no minimum distance, so a fix arrives
            // each second even when standing still.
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
            wpListe.clear();
            startverz=10;
            // logstatus: 0 = GPS off, 1 = no GPS provider, 2 = GPS on without logging, 3 =
            // logging.
            logstatus=2;
            head=0.0;
            // The wake lock times out after 28800000 ms (8 h) even if gpsaus is never reached.
            // wlstatus=1 records that it is held so gpsaus releases it.
            wlgps.acquire(28800000); wlstatus=1;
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
            logstatus=1;
            return false;
        }
    }

    private void gpsaus(){
//  gps off
        locman.removeUpdates(loclist);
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
        logstatus=0;
        head=0.0;
        // The screen flag is cleared only in the screen-on mode (2). The lock is released only
        // when acquired, because releasing an unheld wake lock throws.
        if (wlstatus>1){ getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (wlstatus>0){ wlgps.release();
        }   wlstatus=0;
        saveinidat();
    }

    private void logein(){
//  log on
        Intent dienstint = new Intent(this, GpstrackService.class);
        // From API 26 a service started while the app may go to the background must use
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= 26) {  startForegroundService(dienstint);
        }
        else {                              startService(dienstint);
        }
        gpstv.setText("LOG ein");
        statusrtv.setText("Open");
        gpsbt.setText("Gps ---");
        logbt.setText("Log aus");
        savebt.setText("Save");
        // GPS cannot be switched off while logging runs; logaus enables the button again.
        gpsbt.setEnabled(false);
        savebt.setEnabled(true);
        startverz=1;
        logstatus=3;
        zeichnekarte();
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
        logstatus=2;
        saveinidat();
    }

    private void savewp(String name, String desc, double lat, double lon, long now){
//  wegpunkt in liste und als gpx-datei speichern
        try {
            // wpListe keeps every waypoint of this GPS session; gpsein clears it. Its time is the
            // save time, while the file uses the fix time now.
            wpListe.add("<wpt lat="+xyz7(lat)+" lon="+xyz7(lon)+">");
            // htmlEncode escapes &, <, > and quotes so user text cannot break the XML.
            wpListe.add(" <name>"+TextUtils.htmlEncode(name)+"</name>");
            // Descriptions of length 0 or 1 are left out, in both the list and the file.
            if (desc.length()>1){
            wpListe.add(" <desc>"+TextUtils.htmlEncode(desc)+"</desc>");
            }
            wpListe.add(" <time>"+datumzeitiso(System.currentTimeMillis())+"</time>");
            wpListe.add("</wpt>");

        // FileWriter replaces any existing file of this name, and the file holds only this one
        // waypoint. Waypoints saved earlier under the same name are kept only in wpListe.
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
        fw.write(" <wpt lat="+xyz7(lat)+" lon="+xyz7(lon)+">\r\n");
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
                // lat, lon and now are read when OK is pressed, not when the dialog opened, so the
                // latest fix is stored.
                String value = input.getText().toString();
                if (value.length()>0){		//  leere fehleingabe ignorieren
                    savewp(value,"",lat,lon,now);
                }
                dialog.dismiss();
            }
        });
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
        // A lat of 90 or more means no target, so the "Ziel" button is not offered.
        if (lat<90.0f){
        alert.setNegativeButton("Ziel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Sets the target point from the values passed in when the dialog was built.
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
        if (webadr.length()>7){
            final String brow;
            if (webadr.contains("http")){ brow = webadr;
            } else { brow = "http://"+webadr;
            }
            // Opens the browser only when ".jpg" is absent or at index 0; any other address
            // containing ".jpg" is not opened.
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
        // Confirms before logging is stopped, so a single tap cannot end a running log.
        alert.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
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
                // Item indexes must follow the order of datkart.
                if (item == 0) {        //  zuruecksetzen, gpx und xyz neu laden
                    // Clears the file names before Gpx and Xyz run again, and redraws the map.
                    tpa=0; osmladezeichne=true;
                    dnamegpx=""; dnamekml=""; dnamexyz="";
        new Gpx().execute();
        new Xyz().execute();
                    zeichnekarte();
                }
                else if (item == 1) {
                    // OSM actions run only when osmladen is set; otherwise the items do nothing
                    // but close the dialog.
                    if (osmladen){
                        new Osm().execute(hwmi,rwmi, 1.0f);
                        zeichnekarte();
                }   }
                else if (item == 2) {
                    if (osmladen){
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

                // Lets the screen sleep again. The GPS wake lock stays, so mode 2 drops back to 1.
                if (item == 0) {        //  display darf ausgehen
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (wlstatus>1){  wlstatus=1; }
                }
                else if (item == 1) {   //  display bleibt an
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Keeping the screen on also starts GPS if no wake lock is held. wlstatus=2
                    // makes gpsaus clear the screen flag later.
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

}
