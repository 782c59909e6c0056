package de.dalnonor.dalnonor;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
                         implements View.OnTouchListener
{
 //=======================================================================================================================
 static long logzeit=9500; //Millisekunden
 static boolean nachladenein=false; //Nachladen läuft
 static boolean udpein=false; //Lesen UDP
 //======================================================================================================================
 private String pnint;
 private String pnext;
 private TextView statusrtv;
 private TextView zeitltv;
 private TextView statusltv;
 private float[][] xyzp;
 private float[][] xyzl;
 private short[][] gpxpx;
 private float[][] gpxp;
 private float[][] gpxl;
 private int gpxpa=0;
 private int gpxla=0;
 private int osmka=0; //Anzahl vorhandener OSM Daten
 private float[][] osmkat;
 private int xyzpa=0;
 private int xyzla=0;
 private String pnamebin;
 private String dnameb="x.x";
 private ArrayList<String> gpxtag;
 private ArrayList<String> osmdat;
 private float hwmi=53.9281f;  //Breite
 private float rwmi=12.3451f; //Länge
//Startparameter LADEN=====================================================================================================
 private void laden()
 {
  try 
  {
   String line;
   BufferedReader file = new BufferedReader(new FileReader(getFilesDir()+"Dalnonor.ini"));
   while((line = file.readLine()) != null)
   {
    // Only Extsd is read back; substring(6) drops "Extsd=".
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
   // The file is rewritten whole with CRLF line ends, and any failure is dropped.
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
  int osmdatz=0; //Anzahl Dateien
  File dname=new File(pnamebin);
  File[] dlist=dname.listFiles();
  // First pass counts files so osmkat has a row for every candidate; osmka gives the number of
  // rows actually filled.
  for(File fd:dlist) if(fd.isFile()) osmdatz++;
  osmdat=new ArrayList<String>();
  osmkat=new float[osmdatz][4];
  osmka=0;
  for(File fd:dlist)
  {
   if(fd.isFile())
   {
    String dname2=fd.getName();
    // ".dat" may appear anywhere after the first character, not only at the end. Gpx and Xyz files
    // are left out.
    if(dname2.indexOf(".dat")>0 && !dname2.startsWith("Gpx") && !dname2.startsWith("Xyz"))
    {
//Dateinamen setzen==========================================================================
     boolean ist=false;
     try
     {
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
     // A file whose first 16 bytes cannot be read as four floats goes into neither list. Its row
     // in osmkat is reused by the next file because osmka is not advanced.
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
  for(int o=0;o<osmka;o++)
  {
   name=pnamebin+osmdat.get(o);
   float f0 =osmkat[o][0];
   float l0 =osmkat[o][1];
   float f1 =osmkat[o][2];
   float l1 =osmkat[o][3];
   float dfm=(f0+f1)/2f;
   float dlm=(l0+l1)/2f;
   double dff= dfm-hwmi; //H Abstand kacheln zu Gerät
   double dlf= dlm-rwmi; //W Abstand kacheln zu Gerät
   // Distance in plain degree units, both axes weighted equally. For example, a centre at
   // 54.0/12.5 against 53.9281/12.3451 gives sqrt(0.0719²+0.1549²), about 0.171.
   double dist=Math.sqrt(dff*dff+dlf*dlf); //DS Abstand zur Mitte der Kacheln
   float bf=f1-f0;
   // Comparisons are strict, so a device exactly on a tile edge counts as outside.
   boolean inh=(hwmi>f0 && hwmi<f1); //H Liegt Gerät innerhalb der Kache
   boolean inl=(rwmi>l0 && rwmi<l1); //W Liegt Gerät innerhalb der Kache
   boolean ino=inh&&inl;  // Liegt Gerät innerhalb Kacheln
   // Tiles spanning more than 0.21 between the first and third header values count as big.
   boolean big=(bf>0.21);   //Riesige Kacheln
   if(big){if(ino){if(dist<entfminbig)  {entfminbig=dist;  nameb=name;}}else{if(dist<entfmaxbig)  {entfmaxbig=dist;  namem=name;}}}
   else   {if(ino){if(dist<entfminsmall){entfminsmall=dist;names=name;}}else{if(dist<entfmaxsmall){entfmaxsmall=dist;namen=name;}}}
   // Preference order is small tile containing the device, then big containing, then small
   // outside, then big outside. A name counts only if longer than four characters, so the empty
   // start value never wins.
   if(names.length()>4){dnameb=names; ganz=true;}
   else if(nameb.length()>4){dnameb=nameb; ganz=true;}
   else if(namen.length()>4){dnameb=namen; ganz=true;}
   else if(namem.length()>4){dnameb=namem; ganz=true;}
  }
  return ganz;
 }//findosm
//DATEN AUS KARTE LADEN (In Hintergrundtask nebenlaufend)=======================================================================
 private void ladeosmbin()
 {
  // The static flag is set before the task starts, so further calls do nothing while it stays
  // true.
  if(nachladenein==false)
  { 
   nachladenein=true;
   statusrtv.setText(R.string.load);
   nachladen ladeosm=new nachladen();
   ladeosm.execute();
  }
 }//=ladeosmbin
//DATEN AUS DATEIEN LADEN (GPX Version in Text und Bin)==========================================================================
private void ladegpxbin()
 {
  String nameb=pnamebin+"Gpx.dat";
  String namet=pnamebin+"Gpx.txt";
  gpxpa=0;
  gpxla=0;
  gpxtag.clear();
  boolean istt=false;
  try
  { 
   String line;
   BufferedReader datt =new BufferedReader(new FileReader(namet));
   while((line=datt.readLine())!=null) gpxtag.add(line);
   datt.close();
   istt=true;
  }
  catch(Exception e){}

  // Gpx.dat is read only if Gpx.txt could be read; otherwise both counts stay 0.
  if(istt) //Nur wenn Text ok
  {
   try
   {
    RandomAccessFile datb = new RandomAccessFile(nameb,"r");
    datb.seek(0);
    //Kopfdaten überspringen
    datb.readFloat();
    datb.readFloat();
    datb.readFloat();
    datb.readFloat();
    datb.readLong();
    datb.readLong();
    // Four floats and two longs (32 bytes) are skipped, so the counts start at byte 32. The fourth
    // int is ignored.
    int p=datb.readInt();
    int l=datb.readInt();
    int v=datb.readInt();
    datb.readInt();
    // Lines hold l plus v entries, read in one run after the points.
    int lv=l+v;
    gpxpx= new short[p][2];
    gpxp=new float[p][2];  //[xy]][abstand x[n] (m)
    gpxl=new float[lv][2]; //[xy]][striche x[n] (m)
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
    // Counts are set only after every record was read, so a short file leaves both at 0 even
    // though the arrays may be partly filled.
    gpxpa=p;  //Ortsanzahl 
    gpxla=lv; //Linienanzahl
   }
   catch(Exception e1){}
  }//istt OK
 }//ladegpx
//DATEN AUS DATEIEN LADEN (XYZ Version in Binär)================================================================================
private void ladexyzbin()
 {
  xyzpa=0;
  xyzla=0;
  try
  { 
   RandomAccessFile datb=new RandomAccessFile(pnamebin+"Xyz.dat","r");
   datb.seek(0);
   //Kopfdaten überspringen
   datb.readFloat();
   datb.readFloat();
   datb.readFloat();
   datb.readFloat();
   datb.readLong();
   datb.readLong();
   int p=datb.readInt();
   int l=datb.readInt();
   datb.readInt();
   datb.readInt();
   xyzp=new float[p][4];  //[abstand x[n] (m)
   xyzl=new float[l][2]; //[xy]][striche x[n] (m)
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
  // Below 9000 ms shows the 2-second text, above 10000 ms the 1-minute text, and anything between
  // (the default 9500) the 10-second text.
  if(logzeit<9000) zeitltv.setText(R.string.sek2);
  else if(logzeit>10000) zeitltv.setText(R.string.min1) ;
  else zeitltv.setText(R.string.sek10);
  if(udpein) statusltv.setText(R.string.udp) ;
  else statusltv.setText("---");
 } 
 private void zeichnestatus(int stat)
 {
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
   // Every code not listed shows the network error; 200 reuses the download text of 2.
   default: statusrtv.setText(R.string.netzfehler);     break;
  }
 }//=zeichnestatus

 }//===================================================================================ENDE==========
