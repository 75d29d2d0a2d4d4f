/*
 * Hosts a navigation drawer whose first row shows the selected day and whose other rows open
 * per-day screens, either by swapping fragments into content_frame or by starting another
 * activity. The selected day is shared state: it is kept as a day/month/year string in dataStringa
 * and mirrored in mYear, mMonth and mDay. Swipes move it by one day and the date picker in
 * selectItem sets it. Each of these rebuilds the drawer adapter and the action bar title, then
 * pushes the day into whichever known fragment is showing. onCreate starts and binds a remote
 * service, which runs doServiceTask once connected, and onDestroy unbinds it. Action-bar items
 * open settings dialogs, or send the expense and agenda actions to their fragment, creating that
 * fragment first when another one is showing.
 */
package it.aldo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import it.aldo.coreUtils.activityUtils;
import it.aldo.coreUtils.utils;
import it.aldo.database.Convert;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;
import it.aldo.swipe.OnSwipeTouchListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * Fragments get the selected day in two ways: as the "giorno-notifica" argument when they are
 * created, and through aggiornaData when the day changes while they are shown.
 */
public class Activity__Menu extends ActionBarActivity {
	
	
	/**
	 * Lets the anonymous listeners reach this activity, since inside them "this" means the
	 * listener. It is set in onCreate before any swipe or date callback can run.
	 */
	private Activity__Menu menuActivity;
	// Navigation Drawer
	private DrawerLayout mDrawerLayout;
	/**
	 * Given a new Adapter__Menu every time the day changes, because its first row displays the
	 * date text.
	 */
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Last title passed to setTitle. onCreate sets it to a placeholder until a menu choice
	 * replaces it.
	 */
	private 	CharSequence mTitle;
	/**
	 * Holds six entries whose indexes match the position cases in selectItem: 0 date, 1 time, 2
	 * notification, 3 expense, 4 work position, 5 agenda. Reordering the adds breaks that mapping.
	 */
	private 	ArrayList<String> mMenuTitles;

	/**
	 * Values that seed the date picker. mMonth is zero-based, as DatePickerDialog expects, so a
	 * middle field of "07" becomes 6.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Selected day with fields separated by "/". Every parser here splits on "/" and reads index 0
	 * as day, 1 as month and 2 as year, so a string in any other shape makes the parse throw.
	 */
	String dataStringa;
	/**
	 * Assigned only in onServiceConnected, and that callback is the only place in this activity
	 * that calls it.
	 */
	RemoteServiceTimeAtWork remoteService;
	/**
	 * Created in onCreate. onDestroy must pass this same instance to unbindService to release the
	 * binding.
	 */
	private RemoteServiceConnection conn = null;
	/**
	 * dispatchTouchEvent uses it with no null check, so it has to exist before the first touch
	 * arrives. onCreate sets it before the window shows.
	 */
	OnSwipeTouchListener onSwipeTouchListener;

	 /**
	  * Every touch goes to the swipe detector first and then through normal dispatch, so swipes
	  * are seen even over child views that consume the event. Only the normal dispatch decides the
	  * return value.
	  */
	 @Override
	  public boolean dispatchTouchEvent(MotionEvent ev) {
	      onSwipeTouchListener.onTouch(getWindow().getDecorView()
	              .findViewById(android.R.id.content), ev);
	      return super.dispatchTouchEvent(ev);
	  }

	
	/**
	 * Callbacks for the bindService call in onCreate. On each connection the binder is turned into
	 * the RemoteServiceTimeAtWork interface and doServiceTask is called once.
	 */
	class RemoteServiceConnection implements ServiceConnection
    {
		public void onServiceConnected(ComponentName className,
                                       IBinder boundService ) {
			// remoteService stays null until this runs, so code reaching it before the
			// connection completes would see null.
			remoteService = RemoteServiceTimeAtWork.Stub.
        	                  asInterface(boundService);
        	// A RemoteException from the cross-process call is only printed. The binding stays in
        	// place and nothing retries.
        	try {
        		remoteService.doServiceTask();
        	} catch (RemoteException e) {
        		e.printStackTrace();
        	}
        	Log.d(getClass().getSimpleName(),"onServiceConnected()");
		}
		/**
		 * Disconnection only writes a log line; remoteService keeps the proxy it already had.
		 */
		public void onServiceDisconnected(ComponentName className) {
			Log.d( getClass().getSimpleName(), "onServiceDisconnected" );
		}
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls further down, which all search
		// inside it.
		setContentView(R.layout.activity_telaro_menu);
		// Stores the application context and this activity in utils before any utils helper below,
		// such as getFromStrings or completaGiorni, is called.
		utils.saveContext(getApplicationContext());
		utils.setActivity(this);
		menuActivity = this;
		// Swipes change the selected day: right goes back one day and left goes forward one. Top
		// and bottom swipes do nothing.
		onSwipeTouchListener = new OnSwipeTouchListener(getApplicationContext()) {
		    public void onSwipeTop() {
		    	
		    }
		    public void onSwipeRight() {
		    	// The result must stay in day/month/year form, because the three parses below read
		    	// fields by index.
		    	dataStringa = Convert.sub1Day(dataStringa);
		    	// For fields "12", "07" and a year Y, this gives mYear Y, mMonth 6 (one less than
		    	// the text, for the picker) and mDay 12.
		    	mYear = Integer.parseInt(dataStringa.split("/")[2]); 
		    	mMonth = Integer.parseInt(dataStringa.split("/")[1])-1;
		    	mDay = Integer.parseInt(dataStringa.split("/")[0]);
		    	// Rebuilt because entry 0 shows the date text. The other five labels are the same
		    	// as in onCreate.
		    	mMenuTitles = new ArrayList<String>();
				mMenuTitles.add(dataStringa);
				mMenuTitles.add("Time");
				mMenuTitles.add("Notification");
				mMenuTitles.add("Expense");
				mMenuTitles.add("Work Position");
				mMenuTitles.add(utils.getFromStrings(R.string.labelAgenda));
				
				// Views are looked up again from the current layout before the adapter is
				// replaced.
				mDrawerLayout = (DrawerLayout) findViewById(R.id.contenitore_drawer_layout);
				mDrawerList = (ListView) findViewById(R.id.listaMenu);
				// The title shows the day parsed into a Date and formatted by
				// Convert.dataIT2_NAME, not the raw slash string.
				getSupportActionBar().setTitle(Convert.dataIT2_NAME(Convert.toDate(dataStringa)));
				
				// A new adapter receives the new day, so both the first row and the adapter's date
				// argument follow the change.
				mDrawerList.setAdapter(new Adapter__Menu(menuActivity,mMenuTitles,menuActivity,dataStringa));
				// Only the four fragment types checked below are told the new day in place. Any
				// other fragment in content_frame, including the intro, is left as it is, and
				// fragments created later get the day through their arguments.
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (fragment != null) {
					if(fragment instanceof Fragment__Expense_Manager) {
						((Fragment__Expense_Manager) fragment).aggiornaData(dataStringa);
					} else if(fragment instanceof Fragment__Recorder_Audio) {
						((Fragment__Recorder_Audio) fragment).aggiornaData(dataStringa);
					} else if(fragment instanceof Fragment__TimeAtWork) {
						((Fragment__TimeAtWork) fragment).aggiornaData(dataStringa);
					} else if(fragment instanceof Fragment__AgendaAct) {
						((Fragment__AgendaAct) fragment).aggiornaData(dataStringa);
					}
				} 
		    }
		    // Same steps as onSwipeRight, except that Convert.add1Day moves the day forward. A
		    // change to either handler needs the same change in the other one and in the
		    // date-picker callback in selectItem.
		    public void onSwipeLeft() {
		    	dataStringa = Convert.add1Day(dataStringa);
		    	mYear = Integer.parseInt(dataStringa.split("/")[2]); 
		    	mMonth = Integer.parseInt(dataStringa.split("/")[1])-1;
		    	mDay = Integer.parseInt(dataStringa.split("/")[0]);
		    	mMenuTitles = new ArrayList<String>();
				mMenuTitles.add(dataStringa);
				mMenuTitles.add("Time");
				mMenuTitles.add("Notification");
				mMenuTitles.add("Expense");
				mMenuTitles.add("Work Position");
				mMenuTitles.add(utils.getFromStrings(R.string.labelAgenda));
				
				mDrawerLayout = (DrawerLayout) findViewById(R.id.contenitore_drawer_layout);
				mDrawerList = (ListView) findViewById(R.id.listaMenu);
				getSupportActionBar().setTitle(Convert.dataIT2_NAME(Convert.toDate(dataStringa)));
				
				mDrawerList.setAdapter(new Adapter__Menu(menuActivity,mMenuTitles,menuActivity,dataStringa));
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (fragment != null) {
					if(fragment instanceof Fragment__Expense_Manager) {
						((Fragment__Expense_Manager) fragment).aggiornaData(dataStringa);
					} else if(fragment instanceof Fragment__Recorder_Audio) {
						((Fragment__Recorder_Audio) fragment).aggiornaData(dataStringa);
					} else if(fragment instanceof Fragment__TimeAtWork) {
						((Fragment__TimeAtWork) fragment).aggiornaData(dataStringa);
					} else if(fragment instanceof Fragment__AgendaAct) {
						((Fragment__AgendaAct) fragment).aggiornaData(dataStringa);
					}
				} 
		    }
		    public void onSwipeBottom() {
		    }
		};
		// Today's date seeds the picker fields. campi is read by index as day, month and year.
		dataStringa = Convert.dataIT2(new Date());
		String campi[] = dataStringa.split("/");
		//variabili preferenze per dialog scelta
		this.mYear = Integer.parseInt(campi[2]); 
		// Minus one because DatePickerDialog counts months from zero.
		this.mMonth = Integer.parseInt(campi[1])-1;
		this.mDay = Integer.parseInt(campi[0]); 
		// Calling startService before bindService means the service is started, not just bound, so
		// it is not stopped when onDestroy removes the last binding.
		conn = new RemoteServiceConnection();
        Intent i = new Intent();
        // The service is addressed by package and class name strings, which must match the
        // declared service component.
        i.setClassName("it.aldo","it.aldo.Service__CoreRemoteTimeAtWork");
        startService(i);        
        bindService(i, conn, Context.BIND_AUTO_CREATE);
        
        // Used only for the adapter's date argument below. That argument is Convert.dataIT2(d)
        // without completaGiorni, while the swipe and picker paths pass dataStringa.
        Date d = new Date();
		
		// Placeholder title. The first real one comes from setTitle in selectItem or from a date
		// change.
		mTitle = "test";
		// Overwrites the value set above with its completaGiorni form. The year, month and day
		// fields were parsed from the earlier string.
		this.dataStringa = utils.completaGiorni(Convert.dataIT2(new Date()));
		mMenuTitles = new ArrayList<String>();
		mMenuTitles.add(dataStringa);
		mMenuTitles.add("Time");
		mMenuTitles.add("Notification");
		mMenuTitles.add("Expense");
		mMenuTitles.add("Work Position");
		mMenuTitles.add(utils.getFromStrings(R.string.labelAgenda));
        
		//elenco menu particolare con swipe
		mDrawerLayout = (DrawerLayout) findViewById(R.id.contenitore_drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.listaMenu);
		mDrawerList.setAdapter(new Adapter__Menu(this, mMenuTitles, this, Convert.dataIT2(d)));
		mDrawerList.setClickable(true);
		// Both drawer callbacks are empty, so opening and closing the drawer run no code of this
		// activity.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, 
				R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}
		};
		// With the toggle registered as listener, it tracks how far the drawer slides and whether
		// it is open.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The intro fragment fills content_frame at start. Because it is on the back stack, the
		// first Back press pops it and leaves content_frame empty; the next one leaves the
		// activity.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment__Intro newFragment = new Fragment__Intro();
		transaction.replace(R.id.content_frame, newFragment);
		transaction.addToBackStack(null);
		transaction.commit();
		
    	}

	/**
	 * The items inflated here are dispatched by id in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/** Swaps fragments in the main content view */
	public void selectItem(int position, String bundleKEY, String bundleVAL) {
		// A bundleKEY of "dataSelezionata" replaces the selected day with bundleVAL before the
		// screen opens; any other key, including "", changes nothing. bundleKEY must not be null,
		// because equals is called on it. This path does not update mYear, mMonth and mDay.
		if(!bundleKEY.equals("")) {
			if(bundleKEY.equals("dataSelezionata")) {
				this.dataStringa = bundleVAL;
			}
		}
		// Highlight the selected item, update the title, and close the drawer
		mDrawerList.setItemChecked(position, true);
		// Position must be within the six entries of mMenuTitles, or get throws.
		setTitle(mMenuTitles.get(position));
		// The drawer closes before the chosen action runs. Exactly one branch below matches each
		// valid position: 0 shows a dialog, 4 starts an activity, and the rest replace
		// content_frame.
		mDrawerLayout.closeDrawer(mDrawerList);
		
		// The picker opens on mYear, mMonth and mDay, and its callback rebuilds the drawer, the
		// title and the shown fragment just as a swipe does.
		if( position == 0 ) {
			DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, so one is added for the text, while mMonth keeps
					// the value as given. For example, day 5, monthOfYear 0 and year Y give
					// "5/1/Y" before completaGiorni is applied.
					dataStringa = utils.completaGiorni(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
					mYear = year; mMonth = monthOfYear; mDay = dayOfMonth;
					mMenuTitles = new ArrayList<String>();
					mMenuTitles.add(dataStringa);
					// Unlike the swipe handlers, labels 1 to 3 here come from string resources.
					mMenuTitles.add(utils.getFromStrings(R.string.labelTime));
					mMenuTitles.add(utils.getFromStrings(R.string.labelNotification));
					mMenuTitles.add(utils.getFromStrings(R.string.labelExpense));
					mMenuTitles.add("Work Position");
					mMenuTitles.add(utils.getFromStrings(R.string.labelAgenda));
					
					mDrawerLayout = (DrawerLayout) findViewById(R.id.contenitore_drawer_layout);
					mDrawerList = (ListView) findViewById(R.id.listaMenu);
					getSupportActionBar().setTitle(Convert.dataIT2_NAME(Convert.toDate(dataStringa)));
					
					mDrawerList.setAdapter(new Adapter__Menu(menuActivity,mMenuTitles,menuActivity,dataStringa));
					// Same in-place refresh of the shown fragment as in the swipe handlers.
					Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
					if (fragment != null) {
						if(fragment instanceof Fragment__Expense_Manager) {
							((Fragment__Expense_Manager) fragment).aggiornaData(dataStringa);
						} else if(fragment instanceof Fragment__Recorder_Audio) {
							((Fragment__Recorder_Audio) fragment).aggiornaData(dataStringa);
						} else if(fragment instanceof Fragment__TimeAtWork) {
							((Fragment__TimeAtWork) fragment).aggiornaData(dataStringa);
						} else if(fragment instanceof Fragment__AgendaAct) {
							((Fragment__AgendaAct) fragment).aggiornaData(dataStringa);
						}
					} 
				}
			},mYear,mMonth,mDay) ;
			dpd.show();
		}
		
		// Positions 1, 2, 3 and 5 each create a new fragment with the current day under the
		// "giorno-notifica" key. Each replaces content_frame and is added to the back stack.
		if( position == 1 )
		{
			// Create new fragment from our own Fragment class
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			Fragment__TimeAtWork newFragment = new Fragment__TimeAtWork();
			Bundle args = new Bundle();
			  args.putString("giorno-notifica", dataStringa);
			newFragment.setArguments(args);
			// Replace whatever is in the fragment container with this fragment
			//  and add the transaction to the back stack so the user can navigate back
			transaction.replace(R.id.content_frame, newFragment);
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
		}
		if( position == 2 )
		{
			// Create new fragment from our own Fragment class
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			Fragment__Recorder_Audio newFragment = new Fragment__Recorder_Audio();
			Bundle args = new Bundle();
			  args.putString("giorno-notifica", dataStringa);
			newFragment.setArguments(args);
			transaction.replace(R.id.content_frame, newFragment);
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
		}
		if( position == 3 )
		{
			// Create new fragment from our own Fragment class
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			Fragment__Expense_Manager newFragment = new Fragment__Expense_Manager();
			Bundle args = new Bundle();
			  args.putString("giorno-notifica", dataStringa);
			newFragment.setArguments(args);
			// Replace whatever is in the fragment container with this fragment
			//  and add the transaction to the back stack so the user can navigate back
			transaction.replace(R.id.content_frame, newFragment);
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
		}
		// Work position opens a separate activity, and its Intent carries no day.
		if( position == 4 )
		{
			Intent intent = new Intent(this, Fragment__Mappa.class);
    		startActivity(intent);
		}
		if( position == 5 )
		{
			// Create new fragment from our own Fragment class
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			Fragment__AgendaAct newFragment = new Fragment__AgendaAct();
			Bundle args = new Bundle();
			args.putString("giorno-notifica", dataStringa);
			// Only this branch also copies the day into the static utils.datastringa.
			utils.datastringa = dataStringa;
			newFragment.setArguments(args);
			// Replace whatever is in the fragment container with this fragment
			//  and add the transaction to the back stack so the user can navigate back
			transaction.replace(R.id.content_frame, newFragment);
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
		}
	}

	/**
	 * The drawer toggle sees the item first, so the home button opens and closes the drawer. Other
	 * items are handled by id, and any id not listed falls through to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action buttons
		switch(item.getItemId()) {
		// Hour settings are handled by activityUtils, which receives this activity, the
		// application context and the fragment manager.
		case R.id.menu_configurazione_ore:
			
			activityUtils.apriCustomDialogImpostazioni(this,getApplicationContext(),getSupportFragmentManager());
        	return true;
        case R.id.menu_configurazione_bp:
        	
        	apriConfigurazioneBP(this);
        	return true;
        	
        // Add-expense calls addSpesa directly when the expense fragment is already shown.
        // Otherwise it replaces content_frame with a new one for the selected day and then acts on
        // it.
        case R.id.action_settings_note:
        	Fragment fragment;
			fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (fragment != null) {
				if(fragment instanceof Fragment__Expense_Manager) {
					((Fragment__Expense_Manager) fragment).addSpesa();
				} else {
					// Create new fragment from our own Fragment class
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					Fragment__Expense_Manager newFragment = new Fragment__Expense_Manager();
					Bundle args = new Bundle();
					args.putString("giorno-notifica", dataStringa);
					newFragment.setArguments(args);
					transaction.replace(R.id.content_frame, newFragment);
					transaction.addToBackStack(null);
					transaction.commit();
					// commit() is asynchronous: run it now, so this lookup returns the new fragment.
					getSupportFragmentManager().executePendingTransactions();
					fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
					if (fragment instanceof Fragment__Expense_Manager) ((Fragment__Expense_Manager) fragment).addSpesa();
				}
			} else {
				// Create new fragment from our own Fragment class
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				Fragment__Expense_Manager newFragment = new Fragment__Expense_Manager();
				Bundle args = new Bundle();
				args.putString("giorno-notifica", dataStringa);
				newFragment.setArguments(args);
				transaction.replace(R.id.content_frame, newFragment);
				transaction.addToBackStack(null);
				transaction.commit();
				fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (fragment instanceof Fragment__Expense_Manager) ((Fragment__Expense_Manager) fragment).makeReport();
			}
        	return true;
        // Report follows the same routing as add-expense, but ends in makeReport.
        case R.id.action_settings_note_report:
        	fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (fragment != null) {
				if(fragment instanceof Fragment__Expense_Manager) {
					((Fragment__Expense_Manager) fragment).makeReport();
				} else {
					// Create new fragment from our own Fragment class
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					Fragment__Expense_Manager newFragment = new Fragment__Expense_Manager();
					Bundle args = new Bundle();
					args.putString("giorno-notifica", dataStringa);
					newFragment.setArguments(args);
					transaction.replace(R.id.content_frame, newFragment);
					transaction.addToBackStack(null);
					transaction.commit();
					getSupportFragmentManager().executePendingTransactions();
					fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
					if (fragment instanceof Fragment__Expense_Manager) ((Fragment__Expense_Manager) fragment).makeReport();
				}
			} else {
				// Create new fragment from our own Fragment class
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				Fragment__Expense_Manager newFragment = new Fragment__Expense_Manager();
				Bundle args = new Bundle();
				args.putString("giorno-notifica", dataStringa);
				newFragment.setArguments(args);
				transaction.replace(R.id.content_frame, newFragment);
				transaction.addToBackStack(null);
				transaction.commit();
				fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (fragment instanceof Fragment__Expense_Manager) ((Fragment__Expense_Manager) fragment).makeReport();
			}
        	return true;
        // The udienza, appuntamento and scadenza items share one pattern for the agenda fragment.
        // If it is shown, the matching add method is called; if another fragment is shown, the
        // agenda opens for the selected day and the method is called after the transaction runs;
        // if content_frame is empty, the agenda opens but no add method runs.
        case R.id.action_settings_udienza:
        	Fragment fragmentQ;
			fragmentQ = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (fragmentQ != null) {
				if(fragmentQ instanceof Fragment__AgendaAct) {
					((Fragment__AgendaAct) fragmentQ).addUdienza();
				} else {
					// Create new fragment from our own Fragment class
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					Fragment__AgendaAct newFragment = new Fragment__AgendaAct();
					Bundle args = new Bundle();
					args.putString("giorno-notifica", dataStringa);
					newFragment.setArguments(args);
					transaction.replace(R.id.content_frame, newFragment);
					transaction.addToBackStack(null);
					transaction.commit();
					getSupportFragmentManager().executePendingTransactions();
					fragmentQ = getSupportFragmentManager().findFragmentById(R.id.content_frame);
					if (fragmentQ instanceof Fragment__AgendaAct) ((Fragment__AgendaAct) fragmentQ).addUdienza();
				}
			} else {
				// Create new fragment from our own Fragment class
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				Fragment__AgendaAct newFragment = new Fragment__AgendaAct();
				Bundle args = new Bundle();
				args.putString("giorno-notifica", dataStringa);
				newFragment.setArguments(args);
				transaction.replace(R.id.content_frame, newFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
        	return true;
        // Same routing as the udienza case, ending in addAppuntamento.
        case R.id.action_settings_appuntamento:
        	Fragment fragmentQQ;
        	fragmentQQ = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (fragmentQQ != null) {
				if(fragmentQQ instanceof Fragment__AgendaAct) {
					((Fragment__AgendaAct) fragmentQQ).addAppuntamento();
				} else {
					// Create new fragment from our own Fragment class
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					Fragment__AgendaAct newFragment = new Fragment__AgendaAct();
					Bundle args = new Bundle();
					args.putString("giorno-notifica", dataStringa);
					newFragment.setArguments(args);
					transaction.replace(R.id.content_frame, newFragment);
					transaction.addToBackStack(null);
					transaction.commit();
					getSupportFragmentManager().executePendingTransactions();
					fragmentQQ = getSupportFragmentManager().findFragmentById(R.id.content_frame);
					if (fragmentQQ instanceof Fragment__AgendaAct) ((Fragment__AgendaAct) fragmentQQ).addAppuntamento();
				}
			} else {
				// Create new fragment from our own Fragment class
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				Fragment__AgendaAct newFragment = new Fragment__AgendaAct();
				Bundle args = new Bundle();
				args.putString("giorno-notifica", dataStringa);
				newFragment.setArguments(args);
				transaction.replace(R.id.content_frame, newFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
        	return true;
        // Same routing as the udienza case, ending in addScadenza.
        case R.id.action_settings_scadenza:
        	Fragment fragmentQQQQ;
        	fragmentQQQQ = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (fragmentQQQQ != null) {
				if(fragmentQQQQ instanceof Fragment__AgendaAct) {
					((Fragment__AgendaAct) fragmentQQQQ).addScadenza();
				} else {
					// Create new fragment from our own Fragment class
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					Fragment__AgendaAct newFragment = new Fragment__AgendaAct();
					Bundle args = new Bundle();
					args.putString("giorno-notifica", dataStringa);
					newFragment.setArguments(args);
					transaction.replace(R.id.content_frame, newFragment);
					transaction.addToBackStack(null);
					transaction.commit();
					getSupportFragmentManager().executePendingTransactions();
					fragmentQQQQ = getSupportFragmentManager().findFragmentById(R.id.content_frame);
					if (fragmentQQQQ instanceof Fragment__AgendaAct) ((Fragment__AgendaAct) fragmentQQQQ).addScadenza();
				}
			} else {
				// Create new fragment from our own Fragment class
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				Fragment__AgendaAct newFragment = new Fragment__AgendaAct();
				Bundle args = new Bundle();
				args.putString("giorno-notifica", dataStringa);
				newFragment.setArguments(args);
				transaction.replace(R.id.content_frame, newFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
        	return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Releases the binding made in onCreate; the started service keeps running.
	 */
	@Override
	protected void onDestroy() {
		unbindService(conn);
		super.onDestroy();
	}

	/**
	 * Overridden so titles go to the support action bar and are kept in mTitle. selectItem uses it
	 * to show the chosen drawer label.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only request code CAMERA_REQUEST is forwarded, and only to the fragment currently in
	    // content_frame; other results go no further than the base class.
	    if (requestCode == utils.CAMERA_REQUEST) 
	    {
	        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
	        if (fragment != null) 
	        {
	        	   
	        	fragment.onActivityResult(requestCode, resultCode, data);
	        } 
	    }
	}

	/**
	 * The dialog's seven fields each show the value stored for day "setting" under one key. OK
	 * writes every field back under the same keys and then closes the dialog.
	 */
	void apriConfigurazioneBP(final Context context){
		
	final Dialog dialog = new Dialog(context);
	dialog.setContentView(R.layout.setting_configurazione_busta_paga);
	dialog.setTitle("Configurazione Busta");
	
	final EditText txtRetribbase = (EditText)dialog.findViewById(R.id.txtRetribbase);
	final EditText txtContingenza = (EditText)dialog.findViewById(R.id.txtContingenza);
	final EditText txtTerzoElemento = (EditText)dialog.findViewById(R.id.txtTerzoElemento);
	final EditText txtScattiAnzianita = (EditText)dialog.findViewById(R.id.txtScattiAnzianita);
	final EditText txtSuperminimo = (EditText)dialog.findViewById(R.id.txtSuperminimo);
	final EditText txtStraordinario = (EditText)dialog.findViewById(R.id.txtStraordinario);
	final EditText txtOreGG = (EditText)dialog.findViewById(R.id.txtOreGG);
	
	//get dal database
	txtRetribbase.setText(userPref.prendiSetting(context, "setting", "RETRIBBASE").getVal());
	txtContingenza.setText(userPref.prendiSetting(context, "setting", "CONTINGENZA").getVal());
	txtTerzoElemento.setText(userPref.prendiSetting(context, "setting", "TERZOELEMENTO").getVal());
	txtScattiAnzianita.setText(userPref.prendiSetting(context, "setting", "SCATTI_ANZIANITA").getVal());
	txtSuperminimo.setText(userPref.prendiSetting(context, "setting", "SUPERMINIMO").getVal());
	txtStraordinario.setText(userPref.prendiSetting(context, "setting", "STRAORDINARIO").getVal());
	txtOreGG.setText(userPref.prendiSetting(context, "setting", "ore-gg").getVal());
	
	
	
	Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
	
	dialogButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    
		// One tbworktime is reused for all seven saves. The day stays "setting" and only tipo and
		// val change, and each salvaDay call reads them right after they are set.
		tbworktime lavoro = new tbworktime();
    	
    	
		lavoro.setDay("setting");
		lavoro.setTipo("RETRIBBASE");
		// Text that utils.isSordi rejects is saved as an empty string, so invalid input clears the
		// stored value instead of keeping the old one.
		if(utils.isSordi(txtRetribbase.getText().toString()))lavoro.setVal(txtRetribbase.getText().toString()); else lavoro.setVal("");
		userPref.salvaDay(context, lavoro.getDay(), lavoro.getVal(), lavoro.getTipo());
		
		lavoro.setDay("setting");
		lavoro.setTipo("CONTINGENZA");
		if(utils.isSordi(txtContingenza.getText().toString()))lavoro.setVal(txtContingenza.getText().toString()); else lavoro.setVal("");
		userPref.salvaDay(context, lavoro.getDay(), lavoro.getVal(), lavoro.getTipo());
		
		lavoro.setDay("setting");
		lavoro.setTipo("TERZOELEMENTO");
		if(utils.isSordi(txtTerzoElemento.getText().toString()))lavoro.setVal(txtTerzoElemento.getText().toString()); else lavoro.setVal("");
		userPref.salvaDay(context, lavoro.getDay(), lavoro.getVal(), lavoro.getTipo());
		
		lavoro.setDay("setting");
		lavoro.setTipo("SCATTI_ANZIANITA");
		if(utils.isSordi(txtScattiAnzianita.getText().toString()))lavoro.setVal(txtScattiAnzianita.getText().toString()); else lavoro.setVal("");
		userPref.salvaDay(context, lavoro.getDay(), lavoro.getVal(), lavoro.getTipo());
		
		lavoro.setDay("setting");
		lavoro.setTipo("SUPERMINIMO");
		if(utils.isSordi(txtSuperminimo.getText().toString()))lavoro.setVal(txtSuperminimo.getText().toString()); else lavoro.setVal("");
		userPref.salvaDay(context, lavoro.getDay(), lavoro.getVal(), lavoro.getTipo());
		
		lavoro.setDay("setting");
		lavoro.setTipo("STRAORDINARIO");
		if(utils.isSordi(txtStraordinario.getText().toString()))lavoro.setVal(txtStraordinario.getText().toString()); else lavoro.setVal("");
		userPref.salvaDay(context, lavoro.getDay(), lavoro.getVal(), lavoro.getTipo());
		
		lavoro.setDay("setting");
		lavoro.setTipo("ore-gg");
		if(utils.isSordi(txtOreGG.getText().toString()))lavoro.setVal(txtOreGG.getText().toString()); else lavoro.setVal("");
		userPref.salvaDay(context, lavoro.getDay(), lavoro.getVal(), lavoro.getTipo());
		
	        // Closes only after all seven values have been saved.
	        dialog.dismiss();
	    }
	});
	dialog.show();
	
	}
	
    public void addDays(int i){
    }
    
    public void subDays(int i){
    }
}
