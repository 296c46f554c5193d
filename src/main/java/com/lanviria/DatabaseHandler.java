/*
 * Serves a prebuilt SQLite diary of pregnancy weeks that ships as an app asset. createDataBase
 * copies it into the app's databases folder when no readable copy exists. Readers call
 * openDataBase or openWritableDataBase, which close the previous handle and keep the new one in
 * myDataBase for the query that follows. Each lookup by week binds the id as a query argument and
 * reads one column by position: 1 is the baby text, 2 the advice, 3 the question and 4 the answer.
 * getweekpages combines the rows with the number of weeks to the due date from checkdate, which
 * reads the stored date through AppUtility.
 */
package com.lanviria;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@SuppressLint("SdCardPath")
public class DatabaseHandler extends SQLiteOpenHelper{
    /**
     * Built in the constructor from the package name; checkDataBase and copyDataBase both work on
     * DB_PATH + DB_NAME.
     */
    String DB_PATH = null;
    private static String DB_NAME = "preganancy.sqlite";
    private SQLiteDatabase myDataBase;
    private final Context myContext;
    /**
     * Only table this class reads or writes; its column order matters because the getters read
     * columns by index.
     */
    private static String tablename="pregancydiary";
    private static String columnid="id";
    private static String columnbabytext="your_baby_text";
    private static String columnadvice="health_advice";
    private static String columnquestion="questionofweek";
    private static String columnanswer="answer";
    /**
     * Rebuilt on each getdbrecords call and returned directly, so the caller's list is the object
     * this field holds until the next call.
     */
    ArrayList<HashMap<String, String>> recordlist;
  ArrayList<Pdf> pdflist;
  AppUtility apputil;
    SQLiteDatabase checkDB = null;

    public DatabaseHandler(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        apputil=new AppUtility(context);
    }

    /**
     * Does nothing when a readable copy already exists, so the asset is copied only when the file
     * is missing.
     */
    @SuppressLint("NewApi") public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();

        if (dbExist) {

        } else {
            // Lets SQLiteOpenHelper create the databases folder and an empty file first, so
            // copyDataBase has a folder to write into; the copy then overwrites that file.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // The IOException is rethrown as an unchecked Error, so a caller's IOException
                // handling does not catch it.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Probes by opening the file read-only; a missing or unreadable file raises SQLiteException,
     * which leaves checkDB null and yields false.
     */
    private boolean checkDataBase() {

        try {
            String mypath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
            // database does't exist yet.
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    /**
     * Streams the asset in 1 KB chunks. read returns -1 at end of stream, which ends the loop.
     * Both streams are closed, on an error too.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = null;
        try {
            myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            if (myOutput != null) {
                myOutput.close();
            }
            myInput.close();
        }
    }

    /**
     * Read-only. Writes must go through openWritableDataBase. Both close the handle opened
     * before.
     */
    public void openDataBase() throws SQLException {
        String mypath = DB_PATH + DB_NAME;
        close();
        myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READONLY);
    }
    
    public void openWritableDataBase() throws SQLException {
        String mypath = DB_PATH + DB_NAME;
        close();
        myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);
        
    }

    /**
     * Closes the handle opened by the open methods, then the helper's own handle from
     * getReadableDatabase.
     */
    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }


    /**
     * Left empty because the schema and rows come from the copied asset file, not from SQL run
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {

return  myDataBase.query(tablename, null, null, null, null, null, null) ;
}

//get record from database and retrive in table format
    public  ArrayList<HashMap<String, String>> getdbrecords(){
     // Expects myDataBase to be open already, since it does not call openDataBase. Each row
     // becomes a map keyed id, babytext, advice, question and answer, filled from columns 0 to 4.
     // The handle is closed at the end, so the next query must reopen it.
     recordlist=new ArrayList<HashMap<String, String>>();
    String selectQuery = "SELECT  * FROM "+tablename;
    Cursor cursor =myDataBase.rawQuery(selectQuery, null);
    // looping through all rows and adding to list
    cursor.moveToFirst();
    do {
        HashMap<String, String>map = new HashMap<String, String>();
        map.put("id",(cursor.getString(0)));
        map.put("babytext",(cursor.getString(1)));
        map.put("advice",(cursor.getString(2)));
        map.put("question",(cursor.getString(3)));
        map.put("answer",(cursor.getString(4)));
        recordlist.add(map);
        
      

    } while (cursor.moveToNext());
    
    // closing connection
    cursor.close();
    myDataBase.close();
    close();
    return recordlist;
    }
    //get the baby text for the given week id
    
    public  String getbabytext(String id){
        // Reopens read-only on each call and leaves the handle open afterwards. The do-while keeps
        // column 1 of the last matching row; with one row per id, that is the row for the given
        // week.
        openDataBase();
       String babytext = null;
        String selectQuery = "SELECT  * FROM "+tablename+" where id=?";
        Cursor cursor =myDataBase.rawQuery(selectQuery, new String[]{id});
        cursor.moveToFirst();
        do {
            babytext=cursor.getString(1);
        } while (cursor.moveToNext());
        cursor.close();
        return babytext;
        }
    
    
    
    /**
     * Same pattern as getbabytext, reading column 2.
     */
    public  String getadvicetext(String id){
        openDataBase();
       String advicetext = null;
        String selectQuery = "SELECT  * FROM "+tablename+" where id=?";
        Cursor cursor =myDataBase.rawQuery(selectQuery, new String[]{id});
            cursor.moveToFirst();
        do {
            advicetext=cursor.getString(2);
        } while (cursor.moveToNext());
        cursor.close();
        return advicetext;
        }
    
    /**
     * Scans every row and returns column 2 of the last one, because each pass overwrites
     * advicetext.
     */
    public  String getalladvicetext(){
        openDataBase();
       String advicetext = null;
        String selectQuery = "SELECT  * FROM "+tablename;
        Cursor cursor =myDataBase.rawQuery(selectQuery, null);
            cursor.moveToFirst();
        do {
            advicetext=cursor.getString(2);
        } while (cursor.moveToNext());
        cursor.close();
        return advicetext;
        }
    
    
    
    
    
    /**
     * Same lookup, reading column 3; the number of rows matching the id is logged first.
     */
    public  String getquestiontext(String id){
        openDataBase();
       String questiontext = null;
        String selectQuery = "SELECT  * FROM "+tablename+" where id=?";
        Cursor cursor =myDataBase.rawQuery(selectQuery, new String[]{id});
        Log.e("Count", ""+cursor.getCount());
            cursor.moveToFirst();
        do {
            questiontext=cursor.getString(3);
        } while (cursor.moveToNext());
        cursor.close();
        return questiontext;
        }
    
    /**
     * Example: if checkdate returns 10, currentweek is 30 and only rows with a 1-based position
     * above 30 are added. If checkdate returns 0 or less, currentweek is 40 or more and every row
     * is added. Each Pdf takes its content from column 1, its advice from column 2, and its id
     * from the row position rather than the id column.
     */
    public  ArrayList<Pdf> getweekpages(){
        pdflist=new ArrayList<Pdf>();
        // checkdate runs before openDataBase; it reads only preferences, so it does not touch the
        // database handle.
        int currentweek=40-checkdate();
        openDataBase();
        String selectQuery = "SELECT  * FROM "+tablename;
        Cursor cursor =myDataBase.rawQuery(selectQuery, null);
            cursor.moveToFirst();
        do {
            if(currentweek>=40){
                Pdf pdfobj=new Pdf();
                pdfobj.advice=cursor.getString(2);
                pdfobj.content=cursor.getString(1);
                pdfobj.id=cursor.getPosition()+1;
                pdflist.add(pdfobj);
            }
            else if(currentweek==40){
                if(cursor.getPosition()+1==currentweek){
                    Log.e("==40", "cursor"+currentweek+"  "+(cursor.getPosition()+1));
                    Pdf pdfobj=new Pdf();
                    pdfobj.advice=cursor.getString(2);
                    pdfobj.content=cursor.getString(1);
                    pdfobj.id=cursor.getPosition()+1;
                    pdflist.add(pdfobj);
                
                }
            }
            else{
                // The test is strictly greater, so the row whose position equals currentweek is
                // left out.
                if(cursor.getPosition()+1>currentweek){
                    Log.e("", "cursor"+currentweek+"  "+(cursor.getPosition()+1));    
                    Pdf pdfobj=new Pdf();
                    pdfobj.advice=cursor.getString(2);
                    pdfobj.content=cursor.getString(1);
                    pdfobj.id=cursor.getPosition()+1;
                    pdflist.add(pdfobj);
                }
            }
        } while (cursor.moveToNext());
        cursor.close();
        return pdflist;
        }
    
    
    // weeks between today and the stored due date
    private int checkdate() {
        int week = 0;
        // Both calendars are built from year, month and day alone, so both times are midnight and
        // the differences below count whole days.
        Calendar now = Calendar.getInstance();
        Calendar today = new GregorianCalendar(now.get(Calendar.YEAR),
                (now.get(Calendar.MONTH) + 1), now.get(Calendar.DAY_OF_MONTH));
        Calendar due = new GregorianCalendar(apputil.getyear(),
                apputil.getmonth(), apputil.getday());
        Date todayDate = today.getTime();
        Date dueDay = due.getTime();
        // Weeks between the starts of the two dates' weeks, counted across a new year too.
        Calendar dueWeek = (Calendar) due.clone(), todayWeek = (Calendar) today.clone();
        // Moving each date to the first day of its week, which depends on the locale, makes week
        // count the week boundaries crossed. Math.round absorbs an hour gained or lost over a
        // daylight saving change.
        dueWeek.set(Calendar.DAY_OF_WEEK, dueWeek.getFirstDayOfWeek());
        todayWeek.set(Calendar.DAY_OF_WEEK, todayWeek.getFirstDayOfWeek());
        week = Math.round((dueWeek.getTimeInMillis() - todayWeek.getTimeInMillis())
                / (float) TimeUnit.DAYS.toMillis(7));
        long diff = dueDay.getTime() - todayDate.getTime();
        // Whole days between the dates modulo 7, that is, the days left over beyond full weeks;
        // the value is negative when the due date has passed, but only positive values are used
        // below.
        int days = (int) (TimeUnit.MILLISECONDS.toDays(diff) % 7);
        // Zero or negative weeks, meaning the due date falls in the current week or earlier, are
        // returned unchanged.
        if (week <= 0) {
            Log.e("week", "week 0:" + week + " dyas:" + days);
        } else {
            // Example: with the due date 10 days ahead and the week starts one week apart, week is
            // 1 and days is 3, so the result is 2.
            if (days > 0) {
                week = week + 1;
                Log.e("week", "week1:" + week + " dyas:" + days);
            } else {
                Log.e("week", "week:" + week + " dyas:" + days);
            }

        }

        return week;
    }
    /**
     * Opens the database read-write, which closes any earlier handle, and updates the answer
     * column of the row whose id equals the given int; the handle stays open afterwards. The
     * returned row count is not checked, so an id that matches no row changes nothing.
     */
    public void addanswer(int id,String answer){
    	openWritableDataBase();
    	 ContentValues updateValues = new ContentValues();
         updateValues.put(columnanswer,answer);   
    	   myDataBase.update(tablename,updateValues,columnid+"="+id, null);
    	
    }
    /**
     * Reads back what addanswer writes, from column 4, using the same open-and-scan pattern as
     * getbabytext.
     */
    public  String getanswer(String id){
        openDataBase();
       String answer = null;
        String selectQuery = "SELECT  * FROM "+tablename+" where id=?";
        Cursor cursor =myDataBase.rawQuery(selectQuery, new String[]{id});
        cursor.moveToFirst();
        do {
            answer=cursor.getString(4);
        } while (cursor.moveToNext());
        cursor.close();
        return answer;
        }
        
 }
