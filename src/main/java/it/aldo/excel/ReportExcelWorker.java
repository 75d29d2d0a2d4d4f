/*
 * Builds two monthly .xls reports through ExcelUtility from data that userPref loads for a
 * month-year string. doTheReport writes a header row and then one row per time entry.
 * doTheReportSpese groups expense records by type and day with creaListaComodo and collects the
 * distinct types with estraiTipi. It lays them out as one numeric column per type, a Totale column
 * and a closing grand-total row. Both methods name the file with the current time in milliseconds
 * and finish by writing and closing the workbook.
 */
package it.aldo.excel;

import android.content.Context;

import it.aldo.coreUtils.utils;
import it.aldo.database.Motivi;
import it.aldo.database.comodoKCK;
import it.aldo.database.tbreporttime;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ReportExcelWorker{
     /**
      * Writes one row per entry returned for meseAnno into a new file. Returns false when the file
      * cannot be written or closed, and true otherwise, also when there are no entries and no file
      * is made.
      */
     public static boolean doTheReport(Context c, String meseAnno, String orePausa, long ore){
          // The timestamp only gives each file a distinct name, repoTAW followed by the
          // millisecond count.
          Date d= new Date();
          userPref u = new userPref();
          ArrayList<tbreporttime> report = u.prendiReportPerMeseAnno(c, meseAnno,orePausa, ore);
          
          if(report.size()>0){
         	 WritableWorkbook wb = ExcelUtility.createWorkbook("repoTAW" +d.getTime() + ".xls");
         	 WritableSheet ws = ExcelUtility.createSheet(wb,"repo", 1);
	    	                 
         	 // Starting at -1 folds the header into the loop: i = -1 writes row 0 in header style,
         	 // and each entry i lands on row i+1.
         	 for(int i = -1;i<report.size();i++){
         		 
         		 if(i==-1){
         			 try {
						
         				ExcelUtility.writeCell(0, i+1, "Info", i==-1, ws);
         				ExcelUtility.writeCell(1, i+1, "ingresso", i==-1, ws);
                  		ExcelUtility.writeCell(2, i+1, "pausa", i==-1, ws);
                  		ExcelUtility.writeCell(3, i+1, "fine pausa", i==-1, ws);
                  		ExcelUtility.writeCell(4, i+1, "uscita", i==-1, ws);
                  		ExcelUtility.writeCell(5, i+1, "Totale", i==-1, ws);
                  		ExcelUtility.writeCell(6, i+1, "Plus", i==-1, ws);

                  	} catch (RowsExceededException e) {
						
					} catch (WriteException e) {
						
					}
         		 }else{

        			 // Write errors are swallowed per row, so a failing row is left partial and
        			 // the remaining rows are still written.
        			 try {
						
             			ExcelUtility.writeCell(0, i+1, report.get(i).getDay(), i==-1, ws);
                  		ExcelUtility.writeCell(1, i+1, report.get(i).getIngresso(), i==-1, ws);
                  		ExcelUtility.writeCell(2, i+1, report.get(i).getPausa(), i==-1, ws);
                  		ExcelUtility.writeCell(3, i+1, report.get(i).getFinepausa(), i==-1, ws);
                  		ExcelUtility.writeCell(4, i+1, report.get(i).getUscita(), i==-1, ws);
                  		ExcelUtility.writeCell(5, i+1, report.get(i).getOre(), i==-1, ws);
                  		// Only Plus is written as a number, parsed from its text; the other
                  		// columns, Totale included, stay text.
                  		ExcelUtility.writeNumberCell(6, i+1, report.get(i).getPlus(), i==-1, ws);
                  	} catch (RowsExceededException e) {
						
					} catch (WriteException e) {
						
					}
         		 }

         	 }
         	 
            try {
            	// Nothing reaches the file until write(), and close() must follow it to finish the
            	// workbook.
            	wb.write();
					wb.close();
				} catch (WriteException e) {
					e.printStackTrace();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
            return true;
          }
          
          return true;
          
     }
      
     
     public static boolean doTheReportSpese(Context c, String meseAnno){
              Date d= new Date();
              userPref u = new userPref();
              ArrayList<tbworktime> report = u.prendiReportSpesePerMeseAnno(c, meseAnno);
              
              //estraggo chiavi/tipi e faccio i totali
              
              ArrayList<comodoKCK> lista=creaListaComodo(report);
              // Each expense type is kept once, in the order first met, and its index fixes the
              // type's column.
              ArrayList<String> listatipi=estraiTipi(lista);
              
              // The check is on the raw records, so if every record fails to parse, the file still
              // gets a header and a zero total.
              if(report.size()>0){
             	 WritableWorkbook wb = ExcelUtility.createWorkbook("speseTAW" +d.getTime() + ".xls");
             	 WritableSheet ws = ExcelUtility.createSheet(wb,"spese", 1);
    	                 
              	 // Each entry pairs a type with its column offset as the string "type_;index"; the
              	 // row loop splits it again to find the column.
              	 ArrayList<String> listapos = new ArrayList<String>();
              	 
              	 double totale = 0;
             	 int i=0;
             	// i is declared outside the loop so that afterwards it equals lista.size(), the
             	// row just below the last group, where the grand total goes.
             	for(i = -1;i<lista.size();i++){
             		 
             		 if(i==-1){
             			 try {

                 				ExcelUtility.writeCell(0, i+1, "Progetto", i==-1, ws);
                 				ExcelUtility.writeCell(1, i+1, "Giorno", i==-1, ws);
                          		ExcelUtility.writeCell(2, i+1, "Motivo", i==-1, ws);
                          		ExcelUtility.writeCell(3, i+1, "Note", i==-1, ws);
                          		ExcelUtility.writeCell(4, i+1, "Qta", i==-1, ws);
                          		// Totale sits right after the type columns: with two types they
                          		// take columns 5 and 6, and Totale takes column 7.
                          		ExcelUtility.writeCell(0+listatipi.size()+5, i+1, "Totale", i==-1, ws);

                          		int gg;
                          		for(gg=0;gg<listatipi.size();gg++){
                          			ExcelUtility.writeCell(gg+5, i+1, listatipi.get(gg), i==-1, ws);
                          			listapos.add(listatipi.get(gg)+"_;"+gg);
                          		}
                          		
                              } catch (RowsExceededException e) {
        						
                  			  } catch (WriteException e) {
        						
              				  }
                     		 }else{

                    			 try {
                    				 // The inner catch takes RowsExceededException, a subclass of
                    				 // WriteException, and the outer one takes every other write
                    				 // error; either way the rest of that row is skipped.
                    				 try {
                        				
											ExcelUtility.writeCell(1, i+1, lista.get(i).getData(), i==-1, ws);

                    				 	String progetto="";
                    				 	String motivo="";
                    				 	String note="";
                    				 	int f;
                    				 	
                            		 	// The project, reason and note of every record in the
                            		 	// group are joined with no separator, one cell each.
                            		 	for(f=0;f<lista.get(i).getLista().size();f++){
                            		 		progetto+=lista.get(i).getLista().get(f).getProgetto();
                            		 		motivo+=lista.get(i).getLista().get(f).getMotivo();
                            		 		note+=lista.get(i).getLista().get(f).getConChi();
                            			}
                    				 
                                			ExcelUtility.writeCell(0, i+1,progetto, i==-1, ws);
                                			ExcelUtility.writeCell(2, i+1, motivo, i==-1, ws);
                                    		ExcelUtility.writeCell(3, i+1, note, i==-1, ws);
                                    		ExcelUtility.writeNumberCell(4, i+1, ""+lista.get(i).getCont(), i==-1, ws);
                            		 
                            		// posizione stays -1 when the group's type is missing from
                            		// listapos, and then neither the type column nor the totals
                            		// get that group's amount.
                            		int posizione = -1;
                            		for(int j=0;j<listapos.size();j++){
                            			String pos = listapos.get(j);
                            			String[] campi2 =pos.split("_;");
                            			if(campi2[0].equals(lista.get(i).getKiave())){
                            				posizione = Integer.parseInt(campi2[1]);
                            				break;
                            			}
                            		}
                            		if(posizione>-1){
												ExcelUtility.writeNumberCell(posizione+5, i+1, ""+lista.get(i).getSum(), i==-1, ws);
                            				
                            				totale = totale + lista.get(i).getSum();
                            				// Nothing was written to this row's Totale cell
                            				// earlier, so the cell ends up holding the group's
                            				// sum.
                            				ExcelUtility.addNumberCell(0+listapos.size()+5, i+1, ""+lista.get(i).getSum(), i==-1, ws);
                           		 }
                    		 
                    				 } catch (RowsExceededException e) {
           						
                    				 }
                       		     } catch (WriteException e) {
           						
                       		     }
                         		 }

                    		 

                    	 }
                    	 
             	try {
                    	// Runs with i = lista.size(), so the sum of all groups lands in the Totale
                    	// column one row below the last group (row 3 with two groups), and not in
                    	// header style.
                    	ExcelUtility.writeNumberCell(0+listapos.size()+5, i+1, ""+(totale), i==-1, ws);

					} catch (RowsExceededException e) {
						e.printStackTrace();
					} catch (WriteException e) {
						e.printStackTrace();
					}
                    	
                    try {
                    	wb.write();
           				wb.close();
           			} catch (WriteException e) {
           				e.printStackTrace();
           				return false;
           			} catch (IOException e) {
           				e.printStackTrace();
           				return false;
           			}
                    return true;
                  }
                  
             return true;
                  
     }



     /**
      * The linear contains check drops duplicates and keeps first-seen order; an empty list gives
      * an empty result.
      */
     private static ArrayList<String> estraiTipi(ArrayList<comodoKCK> lista){
    	 ArrayList<String> ret = new ArrayList<String>();
    	 
    	 for(int i=0;i<lista.size();i++){
    		 if(!ret.contains(lista.get(i).getKiave())){
    			 ret.add(lista.get(i).getKiave());
    		 }
    	 }
    	 
    	 return ret;
     }
 
     
     private static ArrayList<comodoKCK> creaListaComodo(ArrayList<tbworktime> report){
    	 String[] campi;
    	 ArrayList<comodoKCK> l = new ArrayList<comodoKCK>();
    	 int j;
    	 
    	 for(int i=0;i<report.size();i++){
  		 
  		  
  		  try{
     	     // Fields are separated by "_;" and read at indexes 0 to 6. A record with fewer than
     	     // seven fields throws here, is caught at the end of the loop body, and is left out.
     	     campi=report.get(i).getVal().split("_;");
  			
          String txtMotivoNota = utils.scrivi( campi[0]);
          String txtImportoNota = utils.scrivi( campi[1]);
          String txtPersone = utils.scrivi( campi[2]);
          String txtProgetto = utils.scrivi( campi[3]);
          String txtTipoSpesa = utils.scrivi( campi[4]);
          String txtQuantisu = utils.scrivi( campi[6]);
          String txtFoto = utils.scrivi( campi[5]);
          String data = report.get(i).getDay();
          
           boolean KeyPresente = false;
           // Groups match on type and day joined into one string. After a break j points at the
           // match; otherwise j ends at l.size() and a new group is made.
           for( j = 0; j < l.size(); j++) {
             String curCatName = l.get(j).getKiave()+l.get(j).getData();
             
             if(curCatName.equals(txtTipoSpesa+data)) {
                 KeyPresente = true;
                 break;
               }
           }
           

           if(!KeyPresente) {
        	   comodoKCK KCK = new comodoKCK();
                  KCK.setKiave(txtTipoSpesa);
                  KCK.setData(data);
                  KCK.setCont(utils.getInt(txtQuantisu));
                  // Each record adds amount times quantity. For example, 10 × 2 and then 5 × 1 for
                  // the same type and day give count 3 and sum 25.
                  KCK.setSum(utils.getDouble(txtImportoNota) * utils.getDouble(txtQuantisu));
                  Motivi m = new Motivi();
                  m.setConChi(txtPersone);
                  m.setFoto(txtFoto);
                  m.setMotivo(txtMotivoNota);
                  m.setProgetto(txtProgetto);
                  KCK.getLista().add(m);
                   
                  l.add(KCK);
           } else {
                 comodoKCK KCK = l.get(j);
                 KCK.setCont( KCK.getCont() + utils.getInt(txtQuantisu));
                 KCK.setSum( KCK.getSum() + (utils.getDouble(txtImportoNota) * utils.getDouble(txtQuantisu)));                 
                  
                 Motivi m = new Motivi();
                  m.setConChi(txtPersone);
                  m.setFoto(txtFoto);
                  m.setMotivo(txtMotivoNota);
                  m.setProgetto(txtProgetto);
                  KCK.getLista().add(m);
           	}
  			} catch (Exception gg) {gg.printStackTrace();}
     	}
    	 
    	 return l;
     }
 
     
     
}
