/*
 * Inflates the intro layout and, once the hosting activity exists, loads a banner ad into
 * adViewIntro. The emulator and TEST_DEVICE_ID are registered as test devices on the request.
 */
package it.aldo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

//+------------------------------------------------------------------+
//| Intro page of the program                                        |
//+------------------------------------------------------------------+
public class Fragment__Intro extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__intro, container, false);
        return view;
    }  	
	/**
	 * Passed to addTestDevice, so a device reporting this ID gets test ads.
	 */
	private static final String TEST_DEVICE_ID = "TEST_DEVICE_ID";	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	    // The view lookup needs onCreateView to have run, which holds by onActivityCreated.
	    AdView adView = (AdView) getView().findViewById(R.id.adViewIntro);
	    AdRequest adRequest = new AdRequest.Builder()
	    	  .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    	  .addTestDevice(TEST_DEVICE_ID)
	    	  .build();	    			    	  
	    adView.loadAd(adRequest);		
	}	
}
