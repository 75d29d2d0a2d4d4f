/*
 * Activity that shows a Google map on which the user picks a work position. The position is stored
 * through userPref as a "setting"/"work_position" record whose value is "lat,lng". On create it
 * sets up the map once, draws any stored position and centres the camera on the device's last
 * known location. Each camera change and each long press redraw the single marker at the new point
 * and record it in workPosition. Menu items cycle the map type, save workPosition (asking first if
 * a value is already stored), redraw the stored point, or open the settings dialog.
 */
package it.aldo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.aldo.coreUtils.activityUtils;
import it.aldo.coreUtils.utils;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;

import java.util.List;

//+------------------------------------------------------------------+
public class Fragment__Mappa extends Activity {
	boolean condition;int ok;
	// CURRENT MAP TYPE NUMBER******
	int currentMap=0;
	// Google Map
	private GoogleMap googleMap;
	// Position
	private LatLng workPosition;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment__mappa);
		try {
			// If setup throws, the error is only printed and the activity keeps the bare layout.
			initializeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Walks the enabled providers from last to first and takes the first non-null last known
	 * location. With no fix it returns {-1,-1}, which aggiornaPunto reads as "none".
	 */
	private double[] getGPS() {
	    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 
	    List<String> providers = lm.getProviders(true);
	    
	    /* Loop over the array backwards, and if you get a location, then break out the loop*/
	    Location l = null;
	    
	    for (int i=providers.size()-1; i>=0; i--) {
	            l = lm.getLastKnownLocation(providers.get(i));
	            if (l != null) break;
	    }

	    double[] gps = new double[2];
	    if (l != null) {
	            gps[0] = l.getLatitude();
	            gps[1] = l.getLongitude();
	    }else{
	    	gps[0] = -1;
	        gps[1] = -1;
	    }

	    return gps;
	}
	/**
	 * Asks for the best provider under empty criteria, enabled or not. A null last location throws
	 * the NullPointerException caught below, giving {-1,-1}.
	 */
	private double[] getLocation(){
	    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    Criteria criteria = new Criteria();
	    String PROVIDER = locationManager.getBestProvider(criteria, false);
	    Location location = locationManager.getLastKnownLocation(PROVIDER);
	    double ret[]=new double[2];
	    try{
		    ret[0] = location.getLatitude();
		    ret[1]= location.getLongitude();
	    }catch(NullPointerException e){
	    	ret[0] = -1;
		    ret[1] = -1;
	    }
		return ret;
	}
	/**
	 * function to load map. If map is not created it will create it for you
	 * */
	private void initializeMap() {
		// Runs only while googleMap is unset, so later calls do nothing.
		if (googleMap == null) {
			// When getMap() yields null, only the toast is shown and no listeners are attached.
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap();
			// check if map is created successfully or not
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),"Sorry! unable to create maps", Toast.LENGTH_LONG).show();
			}
			else{
				googleMap.setMyLocationEnabled(true);				
				// Every camera change, including the moveCamera calls in this class, moves the
				// marker to the camera centre and overwrites workPosition.
				googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				    public void onCameraChange(CameraPosition cameraPosition) {
				    	disegnaPunto(cameraPosition.target);				    	
				    }
				});
				
				// Draws the stored position, if there is one, before aggiornaPunto moves the
				// camera.
				disegnaPunto();
				googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
					@Override
					public void onMapLongClick(LatLng point) {				
						 
						// Recentres on the pressed point and keeps the current zoom.
						googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, googleMap.getCameraPosition().zoom));					
						// The my-location layer may have no fix yet.
						if (googleMap.getMyLocation() != null) {
							googleMap.getMyLocation().setLatitude(point.latitude);
							googleMap.getMyLocation().setLongitude(point.longitude);
						}
						Toast.makeText(getApplicationContext(),"Manual Position "+point.latitude+","+point.longitude ,Toast.LENGTH_LONG).show();
						//posiziona il punto manualmente
						disegnaPunto(point);
					}								            
				});
				
				aggiornaPunto();
			}
		}
	}
	//---------------------------------------------------------------------------------------
	private void disegnaPunto(){
		// A value such as "45.1,9.2" becomes LatLng(45.1, 9.2). An empty value leaves the map and
		// workPosition unchanged. clear() first, so only one marker is ever shown.
		tbworktime setting=new userPref().prendiSetting(getApplicationContext(), "setting","work_position");
		if(!setting.getVal().equals("")){
			LatLng l = new LatLng(Double.parseDouble(setting.getVal().split(",")[0]),Double.parseDouble(setting.getVal().split(",")[1]));
			workPosition=l;				
			googleMap.clear();
			googleMap.addMarker(new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher))
				.position(workPosition)
				.draggable(false));	
		}
	}
	/**
	 * Same drawing as above, but for a given point instead of the stored one.
	 */
	private void disegnaPunto(LatLng l){				
		workPosition=l;			
		// Clears all markers from the map
		googleMap.clear();
		//sistema la nuova posizione!		
		googleMap.addMarker(new MarkerOptions()
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher))
			.position(workPosition)
			.draggable(false));	
	}
	
	/**
	 * Prefers the provider scan, then the best-provider lookup. For gps {-1,-1} and loc
	 * {45.0,9.0}, luogo becomes loc. When both are {-1,-1}, the camera is left where it is.
	 * Otherwise it moves at zoom 9.
	 */
	protected void aggiornaPunto(){
		//controllo il gps!
		double loc[]=getLocation();
		double gps[]=getGPS();
		double luogo[]={-1,-1};
		boolean posAusiliaria=false;
		
		if(gps[0]==-1 && gps[1]==-1){
			//controllo la posizione
			if(loc[0]==-1 && loc[1]==-1){
				posAusiliaria=true;
			}else{
				luogo=loc;
			}
		}else{
			luogo=gps;
		}		
		if(posAusiliaria==false){
			// Moving CameraPosition to new position
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(	luogo[0],luogo[1]), 9));								
			googleMap.setMyLocationEnabled(true);
		}	
		
		
		if(ok>=6)condition=false;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.person_icon:
	    	if(googleMap!=null){
	    		// With the map type constants NORMAL=1, SATELLITE=2, TERRAIN=3, the successive
	    		// presses show hybrid, normal, satellite and terrain, then start again.
	    		if(currentMap==0){
	    			googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	    			currentMap++;	    			
	    		}else if(currentMap==GoogleMap.MAP_TYPE_NORMAL){
	    			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	    			currentMap++;
	    		}else if(currentMap==GoogleMap.MAP_TYPE_SATELLITE){
	    			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
	    			currentMap++;
	    		}else if(currentMap==GoogleMap.MAP_TYPE_TERRAIN){
	    			googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
	    			currentMap=0;
	    		}
	    	}else{
	    		Toast.makeText(this,"Map not work", Toast.LENGTH_SHORT).show();
	    	}
	        break;	      
	    case R.id.pick_icon:
	    	if(googleMap!=null){
	    		tbworktime setting=new userPref().prendiSetting(getApplicationContext(), "setting", "work_position");
	    		// An empty stored value means nothing has been saved yet, so the point is stored
	    		// without asking.
	    		if(setting.getVal().equals("")){
					//prima volta!
					LatLng curPos;
					if(workPosition==null){
						// With no drawn point, falls back to the map's my-location fix.
						LatLng ll = new LatLng(googleMap.getMyLocation().getLatitude(),googleMap.getMyLocation().getLongitude());
						curPos=ll;
						workPosition=ll;
					}else{
						curPos=workPosition;
					}
					Toast.makeText(this,"Position "+curPos.latitude+","+curPos.longitude ,Toast.LENGTH_SHORT).show();
		        	//salvo come setting!
		        	tbworktime setting1 = new tbworktime();
		        	setting1.setDay("setting");
		        	setting1.setTipo("work_position");
		        	// Written as "lat,lng", the format disegnaPunto() parses back.
		        	setting1.setVal(String.valueOf(curPos.latitude)+","+String.valueOf( curPos.longitude));
		        	userPref.salvaDay(getApplicationContext(),setting1.getDay(),setting1.getVal(),setting1.getTipo());		        	
				}else{
					//chiedo se sostituire il vecchio punto
					AlertDialog ad = new AlertDialog.Builder(this)
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .setTitle(utils.getFromStrings(R.string.labelInformazioni))
			        .setMessage(utils.getFromStrings(R.string.labelSostituireIlVecchioPunto))
			        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			    			// Same choice of point as the first-save branch, run only after the
			    			// user confirms.
			    			LatLng curPos;
			    			if(workPosition==null){
			    				LatLng ll = new LatLng(googleMap.getMyLocation().getLatitude(),googleMap.getMyLocation().getLongitude());
			    				curPos=ll;
			    				workPosition=ll;
			    			}else{
			    				curPos=workPosition;
			    			}
			    			Toast.makeText(getApplicationContext(),"Position "+curPos.latitude+","+curPos.longitude ,Toast.LENGTH_SHORT).show();
			    			//salvo come setting!
			            	tbworktime setting = new tbworktime();
			            	setting.setDay("setting");
			            	setting.setTipo("work_position");
			            	setting.setVal(String.valueOf(curPos.latitude)+","+String.valueOf( curPos.longitude));
			            	userPref.salvaDay(getApplicationContext(),setting.getDay(),setting.getVal(),setting.getTipo());
			            	// Redraws from the value just stored.
			            	disegnaPunto();
			            }
			        })
			        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			                /* User clicked Cancel */
			            }
			        })
			        .show();
				}
	    	}else{
	    		Toast.makeText(this,"Map not work", Toast.LENGTH_SHORT).show();
	    	}
	        break;
	    case R.id.android:
	    	disegnaPunto();
	        break;
	      
	    case R.id.menu_configurazione_ore:
			// Opens the settings dialog with null as the third argument.
			activityUtils.apriCustomDialogImpostazioni(this, getApplicationContext(), null);
	        break;	
	    }
	 
	    // Returns true for every item, so none are passed on to the superclass.
	    return true;
	}
	//------------------------------------------------------------------------------
		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menumappa, menu);	        
	        return true;
	    }

	/**
	 * Accepts a date string but does nothing in this class.
	 */
	public void aggiornaData(String dataStringa){		
	}	
}
