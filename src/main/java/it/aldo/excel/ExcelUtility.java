/*
 * Static helpers around the jxl library for writing .xls files. createWorkbook makes the
 * TimeAtWork folder under external storage, opens a workbook there and remembers its full path for
 * getCompleteFileName. The cell writers add text or numeric cells to a sheet, optionally in a
 * bold, centred header style. Callers create a workbook, then sheets, then cells, and must call
 * write() and close() on the workbook themselves for anything to reach the file.
 */
package it.aldo.excel;

import android.os.Environment;
import android.util.Log;

import it.aldo.coreUtils.utils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExcelUtility{
	/**
	 * Path of the last workbook made by createWorkbook; it is empty until the first call and
	 * replaced by each later one.
	 */
	static String completeFileName="";
	
	public static String getCompleteFileName(){
		return completeFileName;
	}
	
	/**
	 * Carriage return followed by line feed, the two-character Windows line ending.
	 */
	public static String crLf=Character.toString((char) 13) + Character.toString((char)10);
	
	public static WritableWorkbook createWorkbook(String fileName) {
        WorkbookSettings wbSettings = new WorkbookSettings();
        // Writing through a temporary file keeps the workbook data out of memory until write().
        wbSettings.setUseTemporaryFileDuringWrite(true);
        wbSettings.setLocale(Locale.ITALY);

        /** Browsing the SD card */
        File sdCard = Environment.getExternalStorageDirectory();

        // The path is recorded before the folder or file is made, so it is set even when creation
        // fails below.
        completeFileName = sdCard.getAbsolutePath() + "/TimeAtWork" + "/" + fileName;
        
        File dir = new File(sdCard.getAbsolutePath() + "/TimeAtWork");
        // mkdirs also creates missing parents, and its result is not checked.
        dir.mkdirs();
        File wbfile = new File(dir,fileName);

        WritableWorkbook wb = null;
        try {
        	wb = Workbook.createWorkbook(wbfile, wbSettings);
		} catch (IOException e1) {
			// An IOException is only logged, so the caller gets null rather than an exception.
			Log.e("", e1.getStackTrace().toString());
            Log.e("", e1.getMessage());
		}
        return wb;
	}

	public static WritableSheet createSheet(WritableWorkbook wb , String sheetName, int sheetIndex) {
		return wb.createSheet(sheetName, sheetIndex);
		
	}
	
	public static void writeCell( int columnPosition, int rowPosition, String contents, boolean headerCell, WritableSheet sheet) throws RowsExceededException, WriteException {
		Label newCell = new Label(columnPosition, rowPosition, contents);
		
		if (headerCell) {
			// Set the cell format: bold Arial, centred horizontally
		    WritableFont assignmentName = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
		    WritableCellFormat headercellFormat = new WritableCellFormat(assignmentName);
		    headercellFormat.setAlignment(Alignment.CENTRE);
		     
		    newCell.setCellFormat(headercellFormat);   
		}
		sheet.addCell(newCell);
		 
	}
	
	public static void writeNumberCell(int columnPosition, int rowPosition, String contents, boolean headerCell, WritableSheet sheet) throws RowsExceededException, WriteException  {
		jxl.write.Number newCell = new jxl.write.Number(columnPosition, rowPosition, 0);
		try{
			// The comma is turned into a dot so that decimals written with a comma parse: "7,5"
			// becomes 7.5. Text that does not parse leaves the cell at 0 from the line above.
			newCell = new jxl.write.Number(columnPosition, rowPosition, Double.parseDouble(contents.replace(",", ".")));
		}catch(Exception e){}
		
		if (headerCell) {
			// Set the cell format: bold Arial, centred horizontally
		    WritableFont assignmentName = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
		    WritableCellFormat headercellFormat = new WritableCellFormat(assignmentName);
		    headercellFormat.setAlignment(Alignment.CENTRE);
		     
		    newCell.setCellFormat(headercellFormat);   
		}
		
		sheet.addCell(newCell);
	}
	
	public static void addNumberCell(int columnPosition, int rowPosition, String contents, boolean headerCell, WritableSheet sheet) throws RowsExceededException, WriteException  {
		jxl.write.Number newCell = new jxl.write.Number(columnPosition, rowPosition, 0);
		jxl.write.Number newCell2 = new jxl.write.Number(columnPosition, rowPosition, 0);
		try{
			newCell = new jxl.write.Number(columnPosition, rowPosition, Double.parseDouble(contents.replace(",", ".")));
		}catch(Exception e){}

		// Add the value already in the cell, if it is a number
		try{
			 // The cast succeeds only if the cell already at these coordinates is a
			 // jxl.write.Number. Otherwise the exception is swallowed and the parsed contents are
			 // written alone. For example, an existing 12.5 plus contents "3,5" gives 16.0.
			 newCell2 = (jxl.write.Number) sheet.getCell(columnPosition, rowPosition);
					if(utils.isNumber(""+newCell2.getValue())){
						newCell = new jxl.write.Number(columnPosition, rowPosition, Double.parseDouble(contents.replace(",", "."))+newCell2.getValue());
					}
		}catch(Exception e){}
		
		if (headerCell) {
			// Set the cell format: bold Arial, centred horizontally
		    WritableFont assignmentName = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
		    WritableCellFormat headercellFormat = new WritableCellFormat(assignmentName);
		    headercellFormat.setAlignment(Alignment.CENTRE);
		     
		    newCell.setCellFormat(headercellFormat);   
		}
		
		// A cell added at the same column and row replaces the one there.
		sheet.addCell(newCell);
	}

}
