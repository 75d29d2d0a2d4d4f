/*
 * Starts Service__CoreRemoteTimeAtWork on every broadcast received, whatever its action or extras.
 */
package it.aldo.BroadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.aldo.Service__CoreRemoteTimeAtWork;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {		
		Intent pushIntent = new Intent(context, Service__CoreRemoteTimeAtWork.class);
        // A running service gets another start request rather than a second instance.
        context.startService(pushIntent);
 
	}

}
