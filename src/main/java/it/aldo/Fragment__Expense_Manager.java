/*
 * Shows the expense notes stored for one day in a list, and lets the user add an expense row,
 * export a monthly spreadsheet, or attach a camera photo to one expense. The day string comes from
 * the "giorno-notifica" argument once the activity is created. Each rebuild of the list reloads
 * that day's expenses through userPref and binds them to lstNotePresenti with a new Adapter__Note
 * that gets this fragment. The photo flow needs numberOfSpesa to hold the index of the row to
 * update when the camera result arrives; onActivityResult saves the photo into that row, persists
 * it and resets the index to -1.
 */
package it.aldo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import it.aldo.coreUtils.utils;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;
import it.aldo.excel.ExcelUtility;
import it.aldo.excel.ReportExcelWorker;

import java.util.ArrayList;

//+------------------------------------------------------------------+
//| Expense_Manager, use for upload image and report it              |
//+------------------------------------------------------------------+
public class Fragment__Expense_Manager extends Fragment{  
	public String filephotoname;
	/**
	 * -1 means no row is selected, and no list index ever equals it, so a camera result that
	 * arrives then updates no row.
	 */
	public int numberOfSpesa=-1;//usato per sapere quale spesa si modifica
	/**
	 * Day in dd/MM/yyyy form, such as "18/09/2013". makeReport splits it on "/" and reads parts 1
	 * and 2.
	 */
	String datastringa="";
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment__note, container, false);		
		return view;
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		try{
			Bundle bundle =getArguments();
			// A missing argument bundle throws here and the exception is swallowed, so the list is
			// still bound with the empty default day.
			datastringa=bundle.getString("giorno-notifica");
		}catch(Exception e){				
		}
		aggiornaData(datastringa);
	}	
	/**
	 * Public entry point that replaces the current day and rebuilds the list from storage.
	 */
	public void aggiornaData(String data){		
		datastringa=data;//  xx/xx/xxxx
		//---------------------bind della lista
		bindaNoteSpese();
	}
	public void bindaNoteSpese(){
		// Reads the day's rows again on each call. getView() must already exist, so this works
		// only after onCreateView.
		ArrayList<tbworktime> l = new userPref().prendiSpeseNotifiche(getActivity().getApplicationContext(),datastringa);
		Adapter__Note adapter = new Adapter__Note(getActivity().getApplicationContext(),l,datastringa,this);
		final ListView listView = (ListView) getView().findViewById(R.id.lstNotePresenti);	
		listView.setAdapter(adapter);	
	}
	public boolean onOptionsItemSelected(MenuItem item) {
  	    boolean ret = true;
  	    switch(item.getItemId()){
  	    case R.id.action_settings_note_report:
  	    	makeReport();
  	        break;
  	    case R.id.action_settings_note:
  	    	addSpesa();         
  	        break;
  	    default:
  	        ret = super.onOptionsItemSelected(item);
  	        break;
  	    }
  	    return ret;
  	}
	//report dell'excel 
      void makeReport(){
      	try{           		
      		//datastringa=  18/09/2013     provo a estrarre MM/YYYY
      		boolean check = ReportExcelWorker.doTheReportSpese(getActivity().getApplicationContext(), datastringa.split("/")[1] +"/" + datastringa.split("/")[2]);
      		if(check==true){
      			//apro il popup
      			String msg  = " generate file in "+ExcelUtility.getCompleteFileName();
      			utils.openPopupMessage(getActivity().getApplicationContext(), msg);
      			utils.openExcelFile(getActivity().getApplicationContext(), ExcelUtility.getCompleteFileName());
      		}      		
      	}catch(Exception e){
      		e.printStackTrace();
      	}
      	
      }
      //----------------------aggiungo una spesa
	void addSpesa(){
		// The blank tbworktime is added only to this in-memory list. A later bindaNoteSpese
		// reloads from userPref, so the row shows only in this adapter until it is saved
		// elsewhere.
		ArrayList<tbworktime> l = new userPref().prendiSpeseNotifiche(getActivity().getApplicationContext(),datastringa);	
		l.add(new tbworktime());
		Adapter__Note adapter = new Adapter__Note(getActivity().getApplicationContext(),l,datastringa,this);
		final ListView listView = (ListView) getView().findViewById(R.id.lstNotePresenti);	
		listView.setAdapter(adapter);
	}

//------------------------------------------------------------------------------
     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Only results with request code CAMERA_REQUEST are handled, and only when a photo was
         // taken (a cancelled camera hands no data). The photo is the Bitmap in the "data" extra.
         if(requestCode==utils.CAMERA_REQUEST && resultCode==Activity.RESULT_OK){
             // The camera returns its image as a Bitmap in the "data" extra. The bitmap is written
             // to storage and its file name kept in filephotoname.
             Bitmap bmp = (Bitmap) data.getExtras().get("data");
             //save bmp into memory
             filephotoname=utils.saveBitmap(bmp);
             ArrayList<tbworktime> l = new userPref().prendiSpeseNotifiche(getActivity().getApplicationContext(),datastringa);
             for(int k=0;k<l.size();k++){
            	 // Replaces element k in place: with [a,b,c] and numberOfSpesa=1, add(1,kk) gives
            	 // [a,kk,b,c] and remove(2) gives [a,kk,c]. The size stays the same, so the loop
            	 // bound holds. Resetting numberOfSpesa to -1 stops any later k from matching.
            	 if(k==numberOfSpesa){
	            	 tbworktime kk = utils.save(filephotoname,IConstants.FOTONOTA,l.get(k));
	            	 userPref.salvaNotaSpesaByBean(getActivity().getApplicationContext(),kk);
	            	 l.add(k, kk);
	            	 l.remove(k+1);            	 
	            	 numberOfSpesa=-1;
	         		 filephotoname="";
            	 }
             }
     		//---------fine salvataggio
     		//---------------------bind della lista
             Adapter__Note adapter = new Adapter__Note(getActivity().getApplicationContext(),l,datastringa,this);
     		final ListView listView = (ListView) getView().findViewById(R.id.lstNotePresenti);	
     		listView.setAdapter(adapter);
     		//----------------fine bind della lista
         }
     } 
  //------------------------------------------------------------------------------
}
