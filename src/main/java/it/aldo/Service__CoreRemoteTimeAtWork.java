/*
 * Runs a background service that checks the day's recorded work times and reminders every five
 * minutes, and either posts notifications or records clock events itself. A start call, or a bind
 * followed by doServiceTask, creates one static Timer. MyTimerTask then runs on the timer's
 * thread: it refreshes the cached static settings list, checks whether today is an enabled
 * weekday, and passes the day's rows to analisiGiorno and the reminder rows to analisiAudio and
 * analisiScadenza. Those methods compare times of day with values from prendiSetting and,
 * depending on the device position relative to the stored work position, either call salva to
 * record an event or post a notification through the Notify methods. onDestroy cancels the timer
 * so that a later start can schedule a fresh one.
 */
package it.aldo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import it.aldo.coreUtils.utils;
import it.aldo.database.Convert;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Service__CoreRemoteTimeAtWork extends Service {

	
	/**
	 * The task on the current timer; a new one is created each time a new timer is scheduled.
	 */
	MyTimerTask timerTask;
		
	/**
	 * Static, so all instances in the process share one timer; the null checks in onStart and
	 * doServiceTask stop a second schedule from starting while one is alive.
	 */
	static Timer timer;
	/**
	 * Settings rows for the current date, read by prendiSetting and replaced by MyTimerTask.run
	 * and salva; null until the first run loads them.
	 */
	public static ArrayList<tbworktime>setting;
	public static ArrayList<tbworktime>audioSetting;
	
	/**
	 * Zero delay, so the first check runs as soon as the timer is scheduled.
	 */
	private long startingInterval = 0;
    /**
     * 5 × 60 × 1000 = 300000 ms; Timer.schedule with a period is fixed-delay, so each run is timed
     * from when the previous one actually ran.
     */
    private long repeatingInterval = 5 * 60 * 1000; // 5 minuti


	/**
	 * Binding only hands out the stub; the timer starts when the client calls doServiceTask.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(this.getClass().getSimpleName(), "onBind()");
		return coreRemoteServiceStub;
	}

	
	/**
	 * Its single call starts the periodic check the same way onStart does, so a bind call and a
	 * start never create two timers.
	 */
	private RemoteServiceTimeAtWork.Stub coreRemoteServiceStub = new RemoteServiceTimeAtWork.Stub(){
		@Override
		public void doServiceTask() throws RemoteException {

			if(timer==null)
			{
				Log.d("viene rischedulato", "uguale a null");
				timer = new Timer();
				timerTask = new MyTimerTask();
				timer.schedule(timerTask, startingInterval, repeatingInterval);
			}
			else
			{
				Log.d("non viene rischedulato", "diverso da null");
			}



		}
	};

	
	/**
	 * Posts a clock reminder that opens Activity__Menu when tapped. Sound and vibration stay on
	 * unless the 'notifichesilenziose' value is exactly "si"; a missing row, a null or empty
	 * value, any other text, or an exception while reading all leave them on. Id 9999 makes each
	 * new reminder of this kind replace the previous one.
	 */
	private void NotifyPresenza(String notificationTitle, String notificationMessage,String idEvento  )
	{
		
	    
		
	    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
		
    	 boolean audioOut = true ;
  	  	
    	// valutiamo se le notifiche sono silenziose
   	    try{
   	    	// Read through userPref.prendiSetting with the context on every call, not from the
   	    	// cached setting list.
   	    	tbworktime audioSetting =  userPref.prendiSetting(this.getApplicationContext(),"setting","notifichesilenziose");
   	    	if(audioSetting!=null)
   	    	{
   	    		if(audioSetting.getVal()!=null)
   	    		{
   	    			if(!audioSetting.getVal().equals(""))
   	    			{
   	    				if(audioSetting.getVal().equals("no"))
   	    					audioOut=true;
   	    				else
   	    				{
   	    					if(audioSetting.getVal().equals("si"))
   	    						audioOut=false;
   	    					else
   	    						audioOut=true;
   	    				}
   	    			}
   	    			
   	    		}
   	    		
   	    	}
          
   	    }catch(Exception ex){}
 	    
 	    // The blue light blinks 1000 ms on and 500 ms off, and auto-cancel clears the notification
 	    // once it is tapped.
 	    NotificationCompat.Builder noti = new NotificationCompat.Builder(this.getApplicationContext())
        .setContentTitle(notificationTitle)
        .setContentText(notificationMessage)
        .setSmallIcon(R.drawable.ic_launcher)
        
        .setLights(Color.BLUE, 1000, 500)
        .setAutoCancel(true);
       

        
        if(audioOut)
            noti.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE).setSound(alarmSound);
        
        Intent notificationIntent = new Intent(this, Activity__Menu.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        noti.setContentIntent(pendingIntent);
        
        notificationManager.notify(9999, noti.build()); 
		
	}
	
	
	/**
	 * Uses the user's own audio as the sound: audioUri is a file path turned into a file Uri and
	 * played on the music stream, with no default sound or vibration. The silent rule is the same
	 * as in NotifyPresenza. Id 9998 is shared with NotifyScadenza and NotifyEventi, so a new post
	 * from any of them replaces whichever is showing.
	 */
	private void NotifyAudio(String notificationTitle, String notificationMessage, String audioUri   )
	{
		
		
	    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    
	    File fileSound = new File(audioUri);
	    Uri alarmSound = Uri.fromFile(fileSound);
      
		
      	 boolean audioOut = true ;
    	  	
      	// valutiamo se le notifiche sono silenziose
     	    try{
     	    	tbworktime audioSetting =  userPref.prendiSetting(this.getApplicationContext(),"setting","notifichesilenziose");
     	    	if(audioSetting!=null)
     	    	{
     	    		if(audioSetting.getVal()!=null)
     	    		{
     	    			if(!audioSetting.getVal().equals(""))
     	    			{
     	    				if(audioSetting.getVal().equals("no"))
     	    					audioOut=true;
     	    				else
     	    				{
     	    					if(audioSetting.getVal().equals("si"))
     	    						audioOut=false;
     	    					else
     	    						audioOut=true;
     	    				}
     	    			}
     	    			
     	    		}
     	    		
     	    	}
            
     	    }catch(Exception ex){}
   	    
   	    NotificationCompat.Builder noti = new NotificationCompat.Builder(this.getApplicationContext())
          .setContentTitle(notificationTitle)
          .setContentText(notificationMessage)
          .setSmallIcon(R.drawable.ic_launcher)
          .setLights(Color.BLUE, 1000, 500)
          .setAutoCancel(true);
      
          
          // Silence drops only the sound; the notification is still posted.
          if(audioOut)
              noti.setSound(alarmSound, AudioManager.STREAM_MUSIC);
          
          Intent notificationIntent = new Intent(this, Activity__Menu.class);
          PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
          noti.setContentIntent(pendingIntent);
        
        notificationManager.notify(9998, noti.build()); 
		
	}
	
	
	
	/**
	 * Notification for rows chosen by analisiScadenza, with the default notification sound and
	 * vibration under the same silent rule.
	 */
	private void NotifyScadenza(String notificationTitle, String notificationMessage   )
	{
		
		
	    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
		
      	 boolean audioOut = true ;
    	  	
      	// valutiamo se le notifiche sono silenziose
     	    try{
     	    	tbworktime audioSetting =  userPref.prendiSetting(this.getApplicationContext(),"setting","notifichesilenziose");
     	    	if(audioSetting!=null)
     	    	{
     	    		if(audioSetting.getVal()!=null)
     	    		{
     	    			if(!audioSetting.getVal().equals(""))
     	    			{
     	    				if(audioSetting.getVal().equals("no"))
     	    					audioOut=true;
     	    				else
     	    				{
     	    					if(audioSetting.getVal().equals("si"))
     	    						audioOut=false;
     	    					else
     	    						audioOut=true;
     	    				}
     	    			}
     	    			
     	    		}
     	    		
     	    	}
            
     	    }catch(Exception ex){}
   	    
   	    NotificationCompat.Builder noti = new NotificationCompat.Builder(this.getApplicationContext())
          .setContentTitle(notificationTitle)
          .setContentText(notificationMessage)
          .setSmallIcon(R.drawable.ic_launcher)
          .setLights(Color.BLUE, 1000, 500)
          .setAutoCancel(true);
          
          if(audioOut)
              noti.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE).setSound(alarmSound);
          
          Intent notificationIntent = new Intent(this, Activity__Menu.class);
          PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
          noti.setContentIntent(pendingIntent);
        
        notificationManager.notify(9998, noti.build()); 
		
	}
	
	
	/**
	 * Built with the older Notification constructor and setLatestEventInfo, without the silent
	 * setting or a sound.
	 */
	private void NotifyEventi(String notificationTitle, String notificationMessage,String idEvento  )
	{
		
		
	    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    
          
        Notification notification = new Notification(R.drawable.ic_launcher, "Mario Esempio...", System.currentTimeMillis());
        Intent notificationIntent = new Intent(this, Activity__Menu.class);
        // idEvento must not be null; an empty string sends the plain menu intent, and any other
        // value adds the "TIPO" and "ID" extras.
        if(!idEvento.equals(""))
        {
        	notificationIntent.putExtra("TIPO","EVENTO");
        	notificationIntent.putExtra("ID",idEvento);
        	
        }
        	
        
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.setLatestEventInfo(this.getApplicationContext(), notificationTitle ,
                        notificationMessage, pendingIntent);
        notificationManager.notify(9998, notification);
        
		
	}
	

	
	@Override
	public void onCreate() {
		super.onCreate();
		// Notification texts come through utils.getFromStrings, also when no screen is open.
		utils.saveContext(getApplicationContext());
		Log.d(this.getClass().getSimpleName(), "onCreate()");
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A later start or bind schedules a new timer, as both do only while timer is null.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		Log.d(this.getClass().getSimpleName(), "onDestroy()");
	}

		
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d(this.getClass().getSimpleName(), "onStart()");

		
		try{
			
			if(timer==null)
			{
				Log.d("viene rischedulato", "uguale a null");
				timer = new Timer();
				timerTask = new MyTimerTask();
				timer.schedule(timerTask, startingInterval, repeatingInterval);
			}
			else
			{
				Log.d("non viene rischedulato", "diverso da null");
			}
	 
		    
		}catch(Exception ex)
		{
			
		}
		
		
	}

	
	/**
	 * Runs on the Timer's own background thread, so the analysis, position lookups and the writes
	 * in salva all happen off the main thread.
	 */
	private class MyTimerTask extends java.util.TimerTask {

		public void run() {

	    	 Date  d = new Date();
	    	 
	    	   //controllo se la data è cambiata .. e allora rivaluto settings...
	    	  String dataDiControllo   =  Convert.dataIT2(d); 
	    	  
	    	   userPref u = new userPref();		   
	    	   // Settings load on the first run and reload whenever the cached 'giornodicontrollo'
	    	   // value differs from today's string from Convert.dataIT2; a missing entry returns
	    	   // "" from prendiSetting and also forces a reload.
	    	   if(setting==null)
	    	   {	    		   
	    		   setting =  u.prendiSettings(getApplicationContext(),"setting",dataDiControllo);	    		   
	    	   }else
	    	   {
	    		    if (!Service__CoreRemoteTimeAtWork.prendiSetting("giornodicontrollo").equals(dataDiControllo))		    	   
	            		setting =  u.prendiSettings(getApplicationContext(),"setting",dataDiControllo);
	    		   
	    	   }
	    	   
	    	   
	 	         int i=0; 
	 	         
	 	        	SimpleDateFormat sdf;

	 	        	// The Italian full weekday name, lowercased below like the enabled names, so
	 	        	// the capitalised setting keys still match the formatted day.
	 	        	sdf = new SimpleDateFormat("EEEE",Locale.ITALIAN);

	 	        	Calendar calendar = Calendar.getInstance();
	 	        	String giorno = sdf.format(calendar.getTime());
	 	        	ArrayList<String> listaGiorniNotifica=new ArrayList<String>();
	 	        	
	 	        	// Cases 0 to 5 test six names and the default branch covers index 6,
	 	        	// "Domenica"; a day is added only when its value is exactly "si", so a missing
	 	        	// setting leaves it off.
	 	        	for(i=0;i<7;i++)
	 	        	{
	 	        		String temp ="";
	 	        		switch (i) {
	 	        		case 0:
	 	                	 	
	 	           		 if(Service__CoreRemoteTimeAtWork.prendiSetting("Lunedì").equals("si"))
	 	                 		temp="Lunedì";	 	                	
	 	           		 break;
	 	        		case 1:
	 	           		 if(Service__CoreRemoteTimeAtWork.prendiSetting("Martedì").equals("si"))
	 	                 		temp="Martedì";	 	                	
	 	           		 break;
	 	        		case 2:
	 	           			 if(Service__CoreRemoteTimeAtWork.prendiSetting("Mercoledì").equals("si"))
	 	                 		temp="Mercoledì";	 	                	
	 	           		 break;
	 	        		case 3:
	 	           		 if(Service__CoreRemoteTimeAtWork.prendiSetting("Giovedì").equals("si"))
	 	                 		temp="Giovedì";	 	                	
	 	           		 break;
	 	        		case 4:
	 	           		 if(Service__CoreRemoteTimeAtWork.prendiSetting("Venerdì").equals("si"))
	 	                 		temp="Venerdì";	 	                	
	 	           		 break;
	 	        		case 5:
	 	           		 if(Service__CoreRemoteTimeAtWork.prendiSetting("Sabato").equals("si"))
	 	                 		temp="Sabato";	 	                	
	 	           		 break;
	 	        		default:
	 	           		 if(Service__CoreRemoteTimeAtWork.prendiSetting("Domenica").equals("si"))
	 	                 		temp="Domenica";	 	                	
	 	           		   
	 	        		  break;
	 	        		}
	 	        		
	 	        		if(!temp.equals(""))
	 	        		    listaGiorniNotifica.add(temp.toLowerCase());
	 	        			
	 	        	}
	 	        		
	 	        	// Only the day analysis depends on the enabled weekdays; the reminder checks
	 	        	// below run on every tick.
	 	        	if (listaGiorniNotifica.contains(giorno.toLowerCase()))
	 	        	{
	 	        		//analisi sulla giornata e notifiche
	 	        		ArrayList<tbworktime> l = u.prendiDay(getApplicationContext(),Convert.dataIT2(d));
	 	        		analisiGiorno(l);
	 	        		
	 	        		
	 	        		
	 	        	}	 		 	        
	    	   
	     		   
	    	   //promemoria audio per utente 
	    	   analisiAudio(u.prendiAudio(getApplicationContext(),Convert.dataIT2(d),"notifica-audio"));
	    	  
	    	   //promemoria udienze, scadenze e appuntamenti
	    	   analisiScadenza(u.prendiAudio(getApplicationContext(),Convert.dataIT2(d),"udienze"));
	    	   // Each category is checked on its own, so with the audio reminder above up to four
	    	   // notifications can be chosen in one run; all use id 9998, so the last one posted
	    	   // is the one left showing.
	    	   analisiScadenza(u.prendiAudio(getApplicationContext(),Convert.dataIT2(d),"scadenze"));
	    	   analisiScadenza(u.prendiAudio(getApplicationContext(),Convert.dataIT2(d),"appuntamenti"));
			
	}
	
	}

	/**
	 * Linear search of the cached list: returns the value of the first row whose tipo matches
	 * cosavuoi ignoring case, or "" when the list is not loaded yet or no row matches.
	 */
	public static String prendiSetting (String cosavuoi)
	{
		if(setting!=null)
		{
		 for(int i=0;i<setting.size();i++)	
		 {
			if(cosavuoi.equalsIgnoreCase(setting.get(i).getTipo().toLowerCase()) )
					return  setting.get(i).getVal();
		 }
		
		
		} 
		return "";
	}
	
	/**
	 * Plays at most one reminder whose time falls within the next 'minuti-notifica-audio' minutes.
	 * Each row's value holds a time and a file path joined by "_". An empty setting does nothing,
	 * and a non-numeric one is caught as NumberFormatException.
	 */
	public void analisiAudio(ArrayList<tbworktime> lista)
	{
			
		String minutiNotificaaudio= prendiSetting("minuti-notifica-audio");
		if(minutiNotificaaudio==null || minutiNotificaaudio.equals(""))
				return;		//non posso fare notifiche....
		
		try{
			// The window in milliseconds: a setting of "10" gives 600000.
			long minuti = Long.parseLong(minutiNotificaaudio) * 60000 ;  
			Date  notifica= null;
			Date  oggi=null;
	   	 	SimpleDateFormat df = new SimpleDateFormat("HH:mm");
	   	 	Date  d = new Date();
		 	// Built without zero padding (9:05 gives "9:5") and passed through utils.completaOre
		 	// before parsing.
		 	String oreminuti= d.getHours()+":"+d.getMinutes();
		 	oreminuti = utils.completaOre(oreminuti);
	 	  		 
		 
	 		long precedente = Long.MAX_VALUE;
	 		tbworktime f= null;
	 		tbworktime scelto= null;
	 		int i=0;
	 		for(i=0;i<lista.size();i++)
	 		{
	 			f =  lista.get(i);
	 			String mediaNotifica = f.getVal().split("_")[0];
	 			// Both times parse against the same base day with "HH:mm", so their difference is
	 			// only the gap in time of day.
	 			notifica = df.parse(mediaNotifica);
	 			oggi =df.parse(oreminuti);
	 			long difference = oggi.getTime() -notifica.getTime() ;
	 			
	 			// Keeps rows strictly in the future and less than one window ahead: with a
	 			// 10-minute window at 09:55, a 10:00 row gives -300000 and passes, a 10:05 row
	 			// gives exactly -600000 and fails, and a 09:55 row gives 0 and fails.
	 			if(  (difference<0) && (difference>-minuti) )
	 			{
	 				// The inner checks always hold for a row that passed the window test, so the
	 				// row chosen is the first qualifying one in list order, not the nearest.
	 				if(scelto == null)
	 				{
	 					if(notifica.getTime() > oggi.getTime())
	 					{
	 		 				if(precedente > difference)
	 		 				{
	 		 					//notificare un solo promemoria...
	 		 					precedente = difference;
	 		 					scelto = f;
	 		 				}
	 					}
	 					
	 				}
	 				
	 			}
	 		}
	 		 if(scelto!=null)
	 		 {
	 			// The path is the text after the first "_" and before any second one, as split
	 			// gives it at index 1.
	 			NotifyAudio(utils.getFromStrings(R.string.labelAPPnotificationTitle),utils.getFromStrings(R.string.labelAPPnotificationAudioNotification),scelto.getVal().split("_")[1]);
	 		 }
	 		 
		}catch(ParseException | NumberFormatException e)
		 {
			 e.printStackTrace();
			 return;
		 }

	}
	
	/**
	 * Uses the same 'minuti-notifica-audio' window and the same first-match choice as
	 * analisiAudio, but the time ends at the first "_;" and the notification has a fixed message
	 * and the default sound.
	 */
	public void analisiScadenza(ArrayList<tbworktime> lista)
	{
			
		String minutiNotificaaudio= prendiSetting("minuti-notifica-audio");
		if(minutiNotificaaudio==null || minutiNotificaaudio.equals(""))
				return;		//non posso fare notifiche....
		
		try{
			long minuti = Long.parseLong(minutiNotificaaudio) * 60000 ;  
			Date  notifica= null;
			Date  oggi=null;
	   	 	SimpleDateFormat df = new SimpleDateFormat("HH:mm");
	   	 	Date  d = new Date();
		 	String oreminuti= d.getHours()+":"+d.getMinutes();
		 	oreminuti = utils.completaOre(oreminuti);
		 
	 		long precedente = Long.MAX_VALUE;
	 		tbworktime f= null;
	 		tbworktime scelto= null;
	 		int i=0;
	 		for(i=0;i<lista.size();i++)
	 		{
	 			f =  lista.get(i);
	 			// These values join their fields, the time first, with "_;" instead of "_".
	 			String mediaNotifica = f.getVal().split("_;")[0];
	 			
	 			notifica = df.parse(mediaNotifica);
	 			oggi =df.parse(oreminuti);
	 			long difference = oggi.getTime() -notifica.getTime() ;
	 			
	 			
	 			
	 			if(  (difference<0) && (difference>-minuti) )
	 			{
	 				if(scelto == null)
	 				{
	 					if(notifica.getTime() > oggi.getTime())
	 					{
	 		 				if(precedente > difference)
	 		 				{
	 		 					//notificare un solo promemoria...
	 		 					precedente = difference;
	 		 					scelto = f;
	 		 				}
	 					}
	 					
	 				}
	 				
	 			}
	 		}
	 		 if(scelto!=null)
	 		 {
	 			NotifyScadenza(utils.getFromStrings(R.string.labelAPPnotificationTitle),utils.getFromStrings(R.string.labelAPPnotificationLawNotification));	 			
	 		 }
	 		 
		}catch(ParseException | NumberFormatException e)
		 {
			 e.printStackTrace();
			 return;
		 }

	}
	
	
	
	//analisi di tutta la giornata
	public void analisiGiorno(ArrayList<tbworktime> lista)
	{
			// Checks four moments in order: an exit after the daily hours, the entry, the pause
			// start and the pause end. For each one it either records the event through salva when
			// the position fits or posts a reminder.
			int i=0;
	   	 	SimpleDateFormat df = new SimpleDateFormat("HH:mm");
	   	 	
	   	 	String mediaEntrata="";
	   	 	String mediaUscita ="";
	   	 	String mediaPausa ="",mediaPausaFine ="";
	   	 	
	   	 
	   	 	boolean presenzaEntrata = false;
	   	 	boolean presenzaPausa=false;
	   	 	boolean presenzaFinePausa=false;
	   	 	boolean presenzaUscita=false;
	   		String oraIngresso="";
	   		String oraPausa="";
	   		String oraFP="";
	   	 	
	   	 	
			
	   	 	Date  d = new Date();
	   	 	
	   	 	// se è un giorno di riposo...
	   	 	String giornoPausa= prendiSetting("day_off");
	   	 	// Any non-empty 'day_off' value stops the analysis, whatever its text.
	   	 	if(!giornoPausa.equals(""))
	   	 	{
			// non facciamo analisi ...
                 return;
	   	 	}
		
	   	 	// An empty 'orealgiorno' disables the automatic exit check and an empty
	   	 	// 'orepausagiorno' disables the pause-start check; for the pause, only emptiness is
	   	 	// tested.
	   	 	String oreAl_giorno= prendiSetting("orealgiorno");
	   	 	String oreAl_giorno_pausa= prendiSetting("orepausagiorno");
			
	   	 	 
	 	 	 // Expected times as "HH:mm"; an empty or malformed value makes its parse throw
	 	 	 // ParseException, which skips that one check while the others still run.
	 	 	 mediaEntrata = prendiSetting("ingresso");
	 	 	 mediaPausa = prendiSetting("pausa");
	 	 	 mediaPausaFine = prendiSetting("pausafine");
	 	 
			 String oreminuti= d.getHours()+":"+d.getMinutes();
				oreminuti = utils.completaOre(oreminuti);
			
			
			 String datasalva =  Convert.dataIT2(d);			
	 		
	 		 // Records which events today already has; when a type appears more than once, the
	 		 // value from the last row wins.
	 		 for(i=0;i<lista.size();i++)
	 		 {
	 		    if(lista.get(i).getTipo().equalsIgnoreCase("ingresso"))
	 		    {
	 		    	presenzaEntrata=true;
	 		    	oraIngresso = lista.get(i).getVal();
	 		    }
	 		    if(lista.get(i).getTipo().equalsIgnoreCase("pausa"))
	 		    {
	 		   	 presenzaPausa=true;
	 		   	 oraPausa= lista.get(i).getVal();

	 		    }if(lista.get(i).getTipo().equalsIgnoreCase("pausafine"))
	 		    {
	 		    	presenzaFinePausa=true;
	 		    	oraFP = lista.get(i).getVal();

	 		    }if(lista.get(i).getTipo().equalsIgnoreCase("uscita"))
	 		    {
	 		    	presenzaUscita=true;
	 		    	mediaUscita = lista.get(i).getVal();

	 		    }
	 		    
	 		 }
	 		 
	 		// ore al giorno... 
	 		 if(presenzaEntrata && !presenzaUscita && !oreAl_giorno.equals("") )
	 		 {
	 			 
	 			 try
	 			 {
	 				 Date  reale = null;
		 			 Date  prevista =null;
		 			 
		 			 reale = df.parse(oraIngresso);
		 			 prevista =df.parse(oreminuti);
		 			 
		 			 // Seconds since the recorded entry; an int holds it easily, since a day has
		 			 // 86400 seconds.
		 			 long diff = prevista.getTime() - reale.getTime();
		 			 int diff2 = (int) (diff / (1000));
		 			 
		 		      // Hours passed with their fraction: entry at 08:00 and now 16:30 gives 30600 s,
		 		      // which is 8.5 hours, more than "8", so the exit is taken.
		 		      double orePassate = diff2/3600.0;
		 			 
		 			 if(orePassate > Double.parseDouble(oreAl_giorno))
		 			 {
		 				 // The exit is recorded automatically only when the device is farther than
		 				 // the tolerance from 'work_position'; if it is still within range, the
		 				 // user gets a reminder instead.
		 				 tbworktime t =  userPref.prendiSetting(this.getApplicationContext(),"setting","work_position");
		 				 double metriTolleranza = 0;
		 				 try
		 				 {
		 					 // A missing or non-numeric 'metri_tolleranza' leaves the tolerance at
		 					 // 0 metres.
		 					 metriTolleranza = Double.parseDouble(userPref.prendiSetting(this.getApplicationContext(),"setting","metri_tolleranza").getVal());
		 				 }catch(Exception ex){}
		 				 
		 				  boolean ok = false;
		 				  double[] coord;
	      			      // Index 0 holds the success flag and, on success, index 1 holds the
	      			      // coordinates, passed to distFrom in array order.
	      			      Object[] posizione =  utils.androidPosition(this);
	      			      ok =  (Boolean) posizione[0];
	      			      if(ok)
	      			    	  coord	=	(double[])  posizione[1];	 			      
	      			      else
	      			    	  coord = null;
		 				 
		 				 if(ok)
		 				 {
		 					// A -10000 result skips both the save and the reminder for this run;
		 					// only a failed position lookup falls back to the reminder.
		 					double dista = utils.distFrom(t.getVal() ,  coord[0],  coord[1] );
		 					// -10000 indica una distanza non calcolabile
		 					if(dista != -10000)
		 					{
		 				  		if(dista>metriTolleranza)		 					
		 				  			this.salva(datasalva, oreminuti, "uscita");		 					
		 				  		else		 					
		 				  			NotifyPresenza(utils.getFromStrings(R.string.labelAPPnotificationTitle),utils.getFromStrings(R.string.labelAPPnotificationTimeNotification4),"");
		 					}
		 				 }else
		 				 {
		 					NotifyPresenza(utils.getFromStrings(R.string.labelAPPnotificationTitle),utils.getFromStrings(R.string.labelAPPnotificationTimeNotification4),"");	
		 				 }
		 			 }		 			 
	 			 }
	 			 catch(ParseException e)
				 {
					 e.printStackTrace();
				 }
	 		 }
	 		 
	 		// al timbro di ingresso... 
				try
				{
					Date  reale = null;
					Date  prevista =null;
					
					reale = df.parse(mediaEntrata);
					prevista =df.parse(oreminuti);
					
					// Expected minus now, so the value turns negative once the expected entry time
					// has passed: expected 08:30 at 08:35 gives -300000.
					long diff = reale.getTime()  - prevista.getTime();

					
					if(!presenzaEntrata)
					{
						if(diff < 0)
						{
							 tbworktime t =  userPref.prendiSetting(this.getApplicationContext(),"setting","work_position");							
							
			 				 double metriTolleranza = 0;
			 				 try
			 				 {
			 					 metriTolleranza = Double.parseDouble(userPref.prendiSetting(this.getApplicationContext(),"setting","metri_tolleranza").getVal());
			 				 }catch(Exception ex){}
			 				 
			 				  boolean ok = false;
			 				  double[] coord;
		      			      Object[] posizione =  utils.androidPosition(this);
		      			      ok =  (Boolean) posizione[0];
		      			      if(ok)
		      			    	  coord	=	(double[])  posizione[1];	 			      
		      			      else
		      			    	  coord = null;
		      			    	  
							if(ok)
			 				{
			 					double dista = utils.distFrom(t.getVal() ,  coord[0],  coord[1] );
			 					if(dista != -10000)
			 					{
			 				  		// Entry and pause end are recorded when the device is within
			 				  		// the tolerance, the opposite of exit and pause start, which
			 				  		// require it to be beyond.
			 				  		if(dista<=metriTolleranza)			 					
			 				  			this.salva(datasalva, oreminuti, "ingresso");
			 				  		else		 					
			 				  			NotifyPresenza(utils.getFromStrings(R.string.labelAPPnotificationTitle),utils.getFromStrings(R.string.labelAPPnotificationTimeNotification1),"");
			 					}
			 				}else
			 				{
			 					NotifyPresenza(utils.getFromStrings(R.string.labelAPPnotificationTitle),utils.getFromStrings(R.string.labelAPPnotificationTimeNotification1),"");
			 				}
							
						}
					}
					
				 }
				catch(ParseException e)
				{
					e.printStackTrace();
				}
				

			 
				try
				{
					Date  reale = null;
					Date  prevista =null;
					
					reale = df.parse(mediaPausa);
					prevista =df.parse(oreminuti);
					
					long diff = prevista.getTime()  - reale.getTime();

					// Presence flags come from lista as read before this call, so an entry saved
					// earlier in this run does not count here until the next run reloads the day.
					if(presenzaEntrata)
					{
						if(!presenzaPausa  && diff > 0 && !oreAl_giorno_pausa.equals(""))
						{ 
								 tbworktime t =  userPref.prendiSetting(this.getApplicationContext(),"setting","work_position");							
								
				 				 double metriTolleranza = 0;
				 				 try
				 				 {
				 					 metriTolleranza = Double.parseDouble(userPref.prendiSetting(this.getApplicationContext(),"setting","metri_tolleranza").getVal());
				 				 }catch(Exception ex){}
				 				 
				 				  boolean ok = false;
				 				  double[] coord;
			      			      Object[] posizione =  utils.androidPosition(this);
			      			      ok =  (Boolean) posizione[0];
			      			      if(ok)
			      			    	  coord	=	(double[])  posizione[1];	 			      
			      			      else
			      			    	  coord = null;
								
								if(ok)
				 				{
				 					double dista = utils.distFrom(t.getVal() ,  coord[0],  coord[1] );
				 					if(dista != -10000)
				 					{
				 				  		if(dista>metriTolleranza)
				 				  			this.salva(datasalva, oreminuti, "pausa");
				 				  		else
				 				  			NotifyPresenza(utils.getFromStrings(R.string.labelAPPnotificationTitle),utils.getFromStrings(R.string.labelAPPnotificationTimeNotification2),"");
				 					}
				 				}else
				 				{
				 					NotifyPresenza(utils.getFromStrings(R.string.labelAPPnotificationTitle),utils.getFromStrings(R.string.labelAPPnotificationTimeNotification2),"");
				 				}
							
						}
					}

				 }
				catch(ParseException e)
				{
					e.printStackTrace();
				}
				
				
				 
				try
				{
					Date  reale = null;
					Date  prevista =null;
					
					reale = df.parse(mediaPausaFine);
					prevista =df.parse(oreminuti);
					
					long diff = prevista.getTime() - reale.getTime();

					// The pause end is checked only once a pause row exists, and unlike the pause
					// start it needs no hours setting.
					if(presenzaPausa)
					{
						if(!presenzaFinePausa  && diff > 0)
						{
							 tbworktime t =  userPref.prendiSetting(this.getApplicationContext(),"setting","work_position");							
							
			 				 double metriTolleranza = 0;
			 				 try
			 				 {
			 					 metriTolleranza = Double.parseDouble(userPref.prendiSetting(this.getApplicationContext(),"setting","metri_tolleranza").getVal());
			 				 }catch(Exception ex){}
			 				 
			 				  boolean ok = false;
			 				  double[] coord;
		      			      Object[] posizione =  utils.androidPosition(this);
		      			      ok =  (Boolean) posizione[0];
		      			      if(ok)
		      			    	  coord	=	(double[])  posizione[1];	 			      
		      			      else
		      			    	  coord = null;
							
							if(ok)
			 				{
			 					double dista = utils.distFrom(t.getVal() ,  coord[0],  coord[1] );
			 					if(dista != -10000)
			 					{
			 				  		if(dista<=metriTolleranza)
			 				  			this.salva(datasalva, oreminuti, "pausafine");
			 				  		else
			 				  			NotifyPresenza(utils.getFromStrings(R.string.labelAPPnotificationTitle),utils.getFromStrings(R.string.labelAPPnotificationTimeNotification3),"");
			 					}
			 				}else
			 				{
			 					NotifyPresenza(utils.getFromStrings(R.string.labelAPPnotificationTitle),utils.getFromStrings(R.string.labelAPPnotificationTimeNotification3),"");
			 				}

						}
					}
					 
				 }
				catch(ParseException e)
				{
					e.printStackTrace();
				}
	
	}
	
	/**
	 * Writes the event through userPref.salvaDay under the given date and time, with parte naming
	 * it as analisiGiorno passes it, then reloads the cached settings for that date so
	 * prendiSetting reads the list as stored after the write.
	 */
	private void salva(String data,String ora,String parte )
	{
 	   userPref u = new userPref(); 		   
 	   u.salvaDay(getApplicationContext(), data,ora,parte );
 	 
 	   Service__CoreRemoteTimeAtWork.setting =  u.prendiSettings(getApplicationContext(),"setting",data);	
		
	}
}
