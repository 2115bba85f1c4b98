package valderia.liquidNitrogen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper{
	/**
	 * Static, so setMainTable on any instance changes the table for all of them; it must be set
	 * before any query, or the SQL will name a table "null".
	 */
	public static String mainTable;

	public void setMainTable(String mainTable) {
		this.mainTable = mainTable;
	}
 
    //The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/jalmevio.liquidNitrogen/databases/";     
    private static String DB_NAME = "bigbang.sqlite";
    private SQLiteDatabase myDataBase; 
    private final Context myContext;
 
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DataBaseHelper(Context context) {        
        // Version 1; onUpgrade only logs, so raising the version leaves the schema unchanged.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // DB_PATH is static, so each new helper replaces the path for every instance with the
        // context's real database folder.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }	
 	/**
 	 * Creates a empty database on the system and rewrites it with your own database.
 	 * */
    public int createDataBase() throws IOException{
    	// Returns 1 only when the asset was copied, and 0 when the file already existed.
    	int result = 0;
    	boolean dbExist = databaseExist();
    	
    	if(dbExist){
    		//do nothing - database already exist
    	}else{  		    		
    		try {    			//By calling this method and empty database will be created into the default system path
        	    // Opening and closing the database first creates the database folder and file, so
        	    // the FileOutputStream in copyDataBase has somewhere to write.
        	    SQLiteDatabase dbcreate = this.getReadableDatabase();
        	    dbcreate.close();    			
    			copyDataBase();
    			result = 1;
    		} catch (IOException e) {
    			// Copy failures are rethrown as an Error, so callers never get them as an
    			// IOException.
    			throw new Error("Error copying database");
    		}
    	}
		return result;
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    public boolean databaseExist(){
    	
    	File dbFile = new File(DB_PATH + DB_NAME);
    	
		return dbFile.exists();    	 
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException{    	
    	Log.d("Copying database", "copy database");
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = null;
		try {
			myOutput = new FileOutputStream(outFileName);
		
			byte[] buffer = new byte[1024];
			int length;
			// Stops at end of stream (read returns -1).
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			if (myOutput != null) myOutput.close();
			myInput.close();
		}
    }
 
    public void openDataBase() throws SQLException{ 
        //Open the database
        String myPath = DB_PATH + DB_NAME;
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }
 
    @Override
    public synchronized void close() { 
	    // Closes the handle from openDataBase as well as the helper's own handle.
	    if(myDataBase != null){
		    myDataBase.close(); 
	    }
	    super.close();
    }
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		 Log.d("ups", "i did it again");
	}
	
	public int setUsed(int value, int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The table name, value and id are concatenated straight into the SQL text.
		String setUsedQuery = "UPDATE "+ mainTable +" SET used="+value+" WHERE _id="+id;
		db.execSQL(setUsedQuery);
		
		db.close();
		return 0;
	}
	
	public int updateQuery(String query) {
		SQLiteDatabase db = this.getWritableDatabase();		
		db.execSQL(query);
		db.close();
		return 0;
	}
	
	public int setAllUsed(int value) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("used", value);
		db.update(mainTable, cv, null, null);
		db.close();
		return 0;
	}
	public int countUnused(int count, int seasons) {

		String countQuery = "SELECT * FROM "+mainTable+" WHERE used=0 " + " AND season <= " +seasons+" LIMIT "+count ;
		SQLiteDatabase db = this.getReadableDatabase();		
		Cursor cursor = db.rawQuery(countQuery, null);
		// At most count rows are counted because of the LIMIT.
		int ccount = cursor.getCount();
		cursor.close();
		db.close();
		return ccount;
	}
	public int countAll(int count, int seasons) {
		
		String countQuery = "SELECT * FROM "+mainTable+" WHERE used=0 "  + " AND season <= " +seasons+" ORDER BY RANDOM() LIMIT "+count ;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int ccount = cursor.getCount();
		cursor.close();
		db.close();
		return ccount;
	}
	
	public List<Question> getAllQuestions(int count, int seasons) {
		List<Question> questionList = new ArrayList<Question>();
		String selectQuery = "SELECT * FROM "+mainTable+" WHERE used=0 " + " AND season <= " +seasons+" ORDER BY RANDOM() LIMIT "+count ;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				// Relies on SELECT * column order; columns 0 and 6 must hold integer text or
				// parseInt throws.
				Question question = new Question(Integer.parseInt(cursor.getString(0)),cursor.getString(1), 
				cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),Integer.parseInt(cursor.getString(6)));
				questionList.add(question);
				} while (cursor.moveToNext());
		}
	cursor.close();
	db.close();
	return questionList;
	}
	
	public String ListToString(List<Question> listQ) {
		StringBuilder sb = new StringBuilder();
		int lcount = listQ.size();
		
		for (int i =0;i<lcount;i++){
		
		
			sb.append("Rekord: " + listQ.get(i)._question + "|" + listQ.get(i)._ansc + "|" +listQ.get(i)._used + " \n");
			
		}
		
	return sb.toString();
	}
	
}
