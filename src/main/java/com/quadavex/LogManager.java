/*
 * Appends timestamped lines to per-level folders on external storage, one file per day, and keeps
 * in-memory name lists of the error and trade log files for a browsing screen. writeLog picks the
 * folder from the level and appends to the file named after today. purgeOldLogs deletes files
 * whose date name is more than nine days old. The load methods fill errorFiles and tradeFiles, and
 * deleteFiles removes the entries checked in a parallel Boolean list and then rebuilds those
 * lists. All state is static and shared, and today is fixed when the class loads.
 */
package com.quadavex;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class LogManager {
	private static String logFileName;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Computed once at class load, so writes and purges keep using this date after the calendar
	 * day changes.
	 */
	private static String     today  = dateFormat.format(new Date());
	private static ArrayList queryItems = new ArrayList();
	private static ArrayList errorFiles = new ArrayList();
	private static ArrayList tradeFiles = new ArrayList();
	private static ArrayList currentFiles = new ArrayList();
	public final static int LOG_ERROR = 1;
	public final static int LOG_TRADE = 2;
	public final static int LOG_INFO  = 3;
	
	/**
	 * Counts whole days by stepping earlier forward one day at a time until it is no longer before
	 * later, so a name ten days older than today gives 10. It returns 0 when later is not after
	 * earlier or when either string fails to parse.
	 */
	private static int daysBetween(String earlier, String later) { 
	    DateFormat sdf= new SimpleDateFormat("yyyy-MM-dd"); 
	    Calendar cal1 = Calendar.getInstance(); 
	    Calendar cal2 = Calendar.getInstance(); 
	    int betweenDays = 0; 
	    try { 
	        cal1.setTime(sdf.parse(earlier)); 
	        cal2.setTime(sdf.parse(later)); 
	          
	        while(cal1.before(cal2)) { 
	             cal1.add(Calendar.DAY_OF_YEAR,1); 
	             betweenDays ++; 
	          
	        } 
	    } catch (ParseException e) { 
	    	e.printStackTrace(); 
	    }
	    return betweenDays; 
	}
	/**
	 * A null throwable yields an empty string, so the message is logged alone.
	 */
	private static String stackTraceToString(Throwable e){
		String result = "";
		if(e == null){
			return result;
		}
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		result = writer.toString();
		return result;
	}
		
 /**
  * Clears and refills the same shared list on each call, so repeated calls keep exactly two
  * entries and earlier holders of the reference see the refill.
  */
 public static ArrayList getQueryItems(){
	 queryItems.removeAll(queryItems);
	 queryItems.add("1 error查询");
	 queryItems.add("2 trade查询");
	 return queryItems;
}
	
 
public static String readFile(File file) {
    // Locks on the caller's File object, so only callers that pass that same instance are
    // serialized.
    synchronized (file) { 
        BufferedReader reader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
        	reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
            	// Each line ending is rewritten as "\n". On a read error the text read so far is
            	// returned.
            	stringBuilder.append(line + "\n");
            }
        } catch (IOException e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return stringBuilder.toString();
    }
}
	
 /**
  * Static synchronized, so concurrent calls append one at a time. A level-1 call on any day
  * appends message plus stack trace to that day's .txt file under the error folder. An unknown
  * level writes only to the Android log.
  */
 public static synchronized void writeLog(int logLevel ,String message, Throwable throwable) {
		logFileName = "/" + today + ".txt";
		switch(logLevel) {
			case LOG_ERROR:
				appendToFile("/sdcard/zscf/error", message + stackTraceToString(throwable), logFileName);
				break;
			case LOG_TRADE:
				appendToFile("/sdcard/zscf/trade", message + stackTraceToString(throwable), logFileName);
				break;
			case LOG_INFO:
				appendToFile("/sdcard/zscf/info", message , logFileName);
				break;
			default:
				Log.e("default","default");
		}
}
 /**
  * Does nothing unless external storage reports mounted. It creates the folder and file as needed,
  * appends one line prefixed with the time of day, and prints rather than rethrows any exception.
  */
 private static void appendToFile(String dir, String contents, String fileName){
	 try {
 		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
 			File pathFile = new File(dir);
 			File logFile = new File(dir + fileName);
            synchronized (logFile) {
     			if (!pathFile.exists()) {
     				pathFile.mkdirs();
     			}
     			if (!logFile.exists()) {
     				logFile.createNewFile();
     			}
     			OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(logFile, true));
     			osw.write(DateFormat.getTimeInstance().format(new Date()) + " : " + contents + "\n");
     			osw.close();
            }
 		}
 	} catch (Exception e) {
 		e.printStackTrace();
 	}
 }
 /**
  * The stored list maps each index in deleteFiles' Boolean list to a file name, so both lists must
  * be in the same order.
  */
 public static void setCurrentFiles(ArrayList currentArrayList){
	 currentFiles = currentArrayList;
 }
 /**
  * A true at index i deletes path plus currentFiles[i]. realDels counts every checked entry
  * whether or not the delete succeeded.
  */
 public static void deleteFiles(ArrayList delArrayList, String path){
	 int realDels = 0;
	 for(int i=0; i< delArrayList.size(); i++){
		 if((Boolean)delArrayList.get(i)){
			String filePath = currentFiles.get(i).toString();
			Log.e("path", filePath);
			File delFile = new File(path + "/" + filePath);
			 synchronized (delFile) {
				 delFile.delete();
				 realDels++;
			}
		 }
	 }
	 // After at least one checked entry, the check list is cleared and, for the error or trade
	 // folder, the name list is rebuilt from the directory and becomes currentFiles. Any other
	 // path leaves the lists as they were.
	 if(realDels > 0){
		 File file = new File(path);
		 File[] files = file.listFiles();
		 delArrayList.removeAll(delArrayList);
			if(path.equals("/sdcard/zscf/error")){
				errorFiles.removeAll(errorFiles);
				for(int i=0; i<files.length; i++){
					errorFiles.add(files[i].getName());
				}
				currentFiles = errorFiles;
			}
			if(path.equals("/sdcard/zscf/trade")){
				tradeFiles.removeAll(tradeFiles);
				for(int i=0; i<files.length; i++){
					tradeFiles.add(files[i].getName());
				}
				currentFiles = tradeFiles;
			}
	 }
} 
 /**
  * Only error and trade levels have a folder. Each file name minus its last four characters is
  * parsed as yyyy-MM-dd, and a file ten days older than today is deleted while one nine days old
  * is kept. Names that fail to parse count as 0 days and stay. Returns true if any delete was
  * attempted.
  */
 public static boolean purgeOldLogs(int logLevel) {
	 File file = null;
	 boolean purge = false;
	 switch (logLevel){
		case LOG_ERROR:
			file = new File("/sdcard/zscf/error");
			break;
		case LOG_TRADE:
			file = new File("/sdcard/zscf/trade");
			break;
		default:
			break;
	 }
	 if(file != null){
		 File[] files = file.listFiles();
		 if(files != null){
			 for(int i=0; i<files.length; i++){
				if(daysBetween(files[i].getName().substring(0, files[i].getName().length()-4), today)>9){
					 files[i].delete();
					 purge =true;
				}
			}
		 }
	 }
	 return purge;
}
 /**
  * Rebuilds the list from the directory listing, leaving it empty when the folder does not exist.
  */
 public static void loadErrorFiles() {
	 errorFiles.removeAll(errorFiles);
 	File file = new File("/sdcard/zscf/error");
 	if(file.exists()){
 		File[] files = file.listFiles();
 		for(int i=0; i<files.length; i++){
 			errorFiles.add(files[i].getName());
 			Log.e("arralist2",files[i].getName());
		}
 	}
 }
 
 public static ArrayList getErrorFiles(){
 		return errorFiles;
 }
 public static ArrayList getTradeFiles(){
		return tradeFiles;
}
 //返回当前文件列表
 public static ArrayList getCurrentFiles(){
	 return currentFiles;
 }
 
 /**
  * Same rebuild as loadErrorFiles, applied to the trade folder and list.
  */
 public static void loadTradeFiles() {
	 tradeFiles.removeAll(tradeFiles);
		File file = new File("/sdcard/zscf/trade");
		if(file.exists()){
			File[] files = file.listFiles();
			for(int i=0; i<files.length; i++){
				tradeFiles.add(files[i].getName());
				Log.e("arralist3",files[i].getName());
			}
		}
	}
}
