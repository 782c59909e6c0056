package de.dalnonor.dalnonor;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

// Hauptprogramm DALNONOR-GPS-Logger und Navigationsunterstuetzung

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

   private TextView              gpstv;
   private TextView              lalotv,hoehetv,kugetv,rientftv;
   private TextView              zeitltv,zeittv,zeitrtv,statusltv,statusrtv;
   private Button                gpsbt,logbt,savebt;
   private Button                plusbt,minusbt;
   private ArrayList<String>     gpxtag,osmtag;
   private float[][]             osmp,osml,osma;	// osm Punkte, Linien, Areal
   private short[][]             osmpx;				// Anzeigemarkierungen
   private float                 hwu,rwl,hwo,rwr;		// OSM-Daten Bereich
   private short[][]             kchk;					// Karte Pixeliste
   private int                   osmpa=0,osmla=0,osmaa=0;
   static boolean                udpein=false;			// NMEA-RMC an UDP-Port
   static boolean                osmoeffnen,gpxoeffnen,xyzoeffnen;
   static boolean                nachladenein;
   private String                udpip="255.255.255.255";
   private double                lat=53.9281,lon=12.3451,lat0=0.0,lon0=0.0;
   private double                course=0.0,speed=0.0,head=0.0;
   private long                  now=0;
   private long                  kartenzeit=0;
   private int                   logstatus=0;
   private int                   startverz=10;
   private int                   zezeit=10;
   static int                    hires=2;
   private String                dnameb="x.x",dnamea="y.y";
   private float[][]             tpl=new float[100000][2];
   private int                   bmpw=640,bmph=480,tpa=0;
   private float                 hwmi=53.9281f,rwmi=12.3451f;
   private float                 msty=50000.0f;
   private boolean               zeitein=false;

   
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
    // The superclass is called for every item, including the ones handled above.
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
            // Bearing counts as valid only above 0.5 m/s (1.8 km/h). Below that the map is drawn
            // with heading 0.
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
	     // The GPS button acts only in state 0 (off) and state 2 (GPS on, no log). Any other state
	     // is ignored.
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
	     // Zoom doubles while below 2000000, so from 50000 the steps are 100000, 200000 … 1600000,
	     // then 3200000 as the largest value.
	     if (msty<2000000) {   			// rein
		msty=2*msty;
	        zeichnekarte();
		}
	  } else if (v==minusbt) {
             // Halving is allowed while above 100, so the smallest scale reachable from a
             // power-of-two multiple of 50000 is a bit under 100.
             if (msty>100) {   				// raus
		msty=0.5f*msty;
	        zeichnekarte();
		}
	  } 
          // All three open flags start the same Gpx task after every click.
          if (osmoeffnen)
             new Gpx().execute();
	  if (gpxoeffnen)
	     new Gpx().execute();
	  if (xyzoeffnen)
	     new Gpx().execute();	     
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
	   course=(double)loc.getBearing();		// Kurs beim Fahren
	   speed=(double)loc.getSpeed();		// Geschwindigkeit m/s
	   if (speed>0.5)
	     head=(Math.PI*course)/180.0; 		// bekannter Kurs vor
	   String kurstxt=kurs(course);
	   String speedtxt=geschw(speed*3.6); 		// m/s nach km/h
           // Each fix is stored in the track list. Once the index reaches 99999 it stops
           // advancing, so every later fix overwrites the last of the 100000 slots.
           tpl[tpa][0]=(float)lat;
           tpl[tpa][1]=(float)lon;
	   if (tpa<99999)
	      tpa=tpa+1;
           // The first ten fixes (startverz starts at 10) each overwrite the start point, so
           // lat0/lon0 end up as the tenth fix.
           if  (startverz>0) {
              startverz=startverz-1;
	      lat0=lat;						// Ausgangspunkt
	      lon0=lon;
              }
	   String lalotxt=breite(lat)+" / "+laenge(lon); // Orts-Bezeichnung
	   erY=gety((float)lat,(float)lon);
	   erX=getx((float)lat,(float)lon);
	   // The hit test runs only inside a margin of 10 pixels top and bottom and 20 pixels left and
	   // right, so getindex never sees points near the bitmap edge.
	   if ((erY>10)&&(erY<bmph-10)&&(erX>20)&&(erX<bmpw-20))
	     istat=getindex((int)erX,(int)erY);
	   if (istat>-1) {		   // Frage POI in wahrer Position
              String otx;
              // Indices from 30000 upward belong to GPX tags and are shifted down by 30000. Lower
              // indices belong to OSM tags.
              if (istat>29999)
                 otx=(String)(gpxtag.get(istat-30000));
	      else 
                 otx=(String)(osmtag.get(istat));
              // The Java literal is a backslash followed by x. Only the text before that marker is
              // shown.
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
           // ba[0] gets the distance in metres and ba[1] the initial bearing in degrees, both from
           // the current position back to the start point.
           Location.distanceBetween(lat,lon,lat0,lon0,ba);
           erX=ba[0];
           erY=ba[1];
	   rientftv.setText(richtentf(erY,erX));
	   if (udpein) {		// NMEA RMC an UDP-Port senden
	      try {
		InetAddress addr=InetAddress.getByName(udpip);    
        	String mesg=nmearmc(now,lat,lon,course,speed);
        	byte[] buf=mesg.getBytes();
        	DatagramPacket dgpac=new DatagramPacket(buf,buf.length,addr,10110);
        	DatagramSocket sock=new DatagramSocket();
        	if (udpip.startsWith("255.255.255.255"))
		   sock.setBroadcast(true);
	        sock.send(dgpac);
	        }
	      catch (Exception e) {
	        statusrtv.setText("Netzfehler");
		}
	      }
	   if (zezeit>0)
               zezeit=zezeit-1;
	   // Auto-follow starts only after zezeit has counted down over ten fixes. After that, the map
	   // is redrawn only when more than 3000 ms have passed since kartenzeit.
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
	      new Gpx().execute();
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
    } // Class myLocListener	

   
////////////////// Interne Klasse, Kartendaten nachladen  ////////////////////////////////    
    private class nachladen extends AsyncTask<Void, Void, Void> {

       @Override
       protected Void doInBackground(Void... params) {
          nachladenein=true;
          osmpa=0;
          osmla=0;
          osmaa=0;
          // kchk is indexed [x][y] and cleared over (bmpw+4)×(bmph+2), so it must be at least that
          // size. The value -2 marks a free pixel.
          for (int y=0;y<bmph+2;y++)		// Pixelliste leeren
             for (int x=0;x<bmpw+4;x++)
                kchk[x][y]=-2;
          osmtag.clear();
          int kpx=dnameb.indexOf(".dat");
          boolean tagsok;
          // A name that starts with ".dat" (kpx 0) is treated like one without tags.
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
                // If the tag file fails, the map file is skipped. The counts are already 0, so
                // nothing is drawn.
                nachladenein=false;
                tagsok=false;
                }
             }
          else
             tagsok=true;
          if (tagsok) {
             try {
                // Header is read big-endian: four float bounds, two skipped longs, three int
                // counts and one skipped int, 48 bytes in all. After it come 4 shorts per point,
                // then the float pairs for points, lines and areas.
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
                // Counts are set only after the whole file has been read, so a read error leaves
                // them at 0.
                osmpa=anzp;
                osmla=anzl;
                osmaa=anza;
             } catch (Exception e) {
                nachladenein=false;
                }
             }
          // dnamea is updated even when loading failed.
          dnamea=dnameb;
          // An area more than 0.21 degrees tall caps the scale at hires*12500 (25000 with hires
          // 2). Smaller areas raise it to at least hires*50000 (100000).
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

} // public class MainActivity
