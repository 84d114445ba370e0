/*
 * Keeps the game's local state in one SQLite database through Android's SQLiteOpenHelper: a single
 * saved game, the option flags, a player profile, a highscore list, a multiplayer switch and a
 * rating counter. onCreate builds six tables and seeds row 1 of four of them (options, savegame,
 * multiplayer and rate count). Most accessors then read or update exactly that row 1, so they
 * depend on the seed rows existing. Boolean settings are stored as the text "TRUE" or "FALSE" and
 * read back by comparing with "TRUE". Each public method opens the database, runs one query or
 * update and closes it again, so no connection or cursor is held between calls.
 */
package de.zalvania.xtreme.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.demo.util.Highscore;
import de.zalvania.xtreme.android.ui.demo.util.SaveGameObject;

import java.util.ArrayList;

/**
 * The getReadableDatabase and getWritableDatabase calls below make the helper run onCreate when no
 * database file exists yet, and onUpgrade when the stored schema version is lower than the one
 * given in the constructor.
 */
public class DataBase extends SQLiteOpenHelper {
	
	/**
	 * File name of the database; with a different name the helper would create and open a
	 * separate, empty database instead of the existing one.
	 */
	static final String dbName="XTreme10";
	
	//
	//SaveGame
	//
	static final String tSaveGame="Savegame";
	/**
	 * Column names of the single savegame row; saveGame writes and loadGame reads each of them, so
	 * a new column needs entries in both methods and in the CREATE statements of onCreate and
	 * onUpgrade.
	 */
	static final String fSaveGameID="savegame_id";
	static final String fSNickname="nickname";
	static final String fSAvatar="avatar";
	static final String fSAvatar1="avatar1";
	static final String fSAvatar2="avatar2";
	static final String fSAvatar3="avatar3";
	static final String fSKIschwer="kiSchwer";
	static final String fSwithJoker="withJoker";
	static final String fSKIanfeanger="kiAnfaenger";
	static final String fSwithSkip="withSkip";
	static final String fSandererModus="andererModus";
	static final String fSpunkte0="punkte0";
	static final String fSpunkte1="punkte1";
	static final String fSpunkte2="punkte2";
	static final String fSpunkte3="punkte3";
	static final String fSstufe0="stufe0";
	static final String fSstufe1="stufe1";
	static final String fSstufe2="stufe2";
	static final String fSstufe3="stufe3";
	static final String fSanderReihe="anDerReihe";
	
	/**
	 * Ten text flags stored as "TRUE" or "FALSE", moved to and from the SaveGameObject through
	 * isStufeG1..isStufeG10 and setStufeG1..setStufeG10.
	 */
	static final String fSStufeG1="stufeG1";
	static final String fSStufeG2="stufeG2";
	static final String fSStufeG3="stufeG3";
	static final String fSStufeG4="stufeG4";
	static final String fSStufeG5="stufeG5";
	static final String fSStufeG6="stufeG6";
	static final String fSStufeG7="stufeG7";
	static final String fSStufeG8="stufeG8";
	static final String fSStufeG9="stufeG9";
	static final String fSStufeG10="stufeG10";
	
	//
	//Options
	//
	static final String tOptions="Options";
	/**
	 * Columns of the options table; onCreate and onUpgrade seed row 1 with defaults, and each
	 * set/is pair below updates or reads one column of that row.
	 */
	static final String fOptionsID="option_id";
	static final String fKiSchwer="kischwer";
	static final String fKiAnfaenger="kianfaenger";
	static final String fWithJoker="withJoker";
	static final String fWithSkip="withSkip";
	static final String fAndererModus="andererModus";
	static final String fNormaleGeschwindigkeit="normalegeschwindigkeit";
	static final String fVibrationEnabled="vibration_enabled";
	static final String fMultiplayerIP="multiplayerip";
	
	//
	//Profil
	//
	static final String tProfile="Profile";
	/**
	 * Profile columns; no profile row is seeded, so row 1 only exists after setNewProfile has run.
	 */
	static final String fProfileID="profile_id";
	static final String fNickname="nickname";
	static final String fAvatar="avatar";
	
	//
	//Highscore
	//
	static final String tHighscore="Highscore";
	/**
	 * The id is declared AUTOINCREMENT, so getLastInsertedHighscoreId can find the newest entry as
	 * the one with the highest id.
	 */
	static final String fHighscoreID="highscore_id";
	static final String fHNickname="nickname";
	static final String fHDatum="datum";
	static final String fPunkte="punkte";
	
	//
	//Multiplayer
	//
	static final String tMultiplayer="Multiplayer";
	/**
	 * Multiplayer flag table; its row 1 is seeded with "FALSE" in onCreate only.
	 */
	static final String fMultiplayerID="multiplayer_id";
	static final String fMultiplayer_Enabled="multiplayer_enabled";
	
	//
	//Rate Count
	//
	static final String tRateCount="RateCount";
	/**
	 * Rate table with one row 1 holding an integer counter and a "TRUE"/"FALSE" enabled flag.
	 */
	static final String fRateCountID="rateCount_id";
	static final String fRateCounter="rateCounter";
	static final String fRateCountEnabled="rateCountEnabled";
	
	
	/**
	 * Passes schema version 7; raising this number makes the helper run onUpgrade on devices that
	 * already have the database, which resets the saved game and the options.
	 */
	public DataBase(Context context) {
		super(context, dbName, null, 7);
    }

 
 
	@Override
	public void onCreate(SQLiteDatabase db) {
	    ZalvaniaLog.v("DB", "create");
	    
	    //
	    //Savegame
	    //
	    String sql = "CREATE TABLE IF NOT EXISTS " + tSaveGame + " ("
	    		+ fSaveGameID + " INTEGER PRIMARY KEY , "
	    		+ fSNickname + " TEXT , "
	    		+ fSAvatar + " TEXT , "
	    		+ fSAvatar1 + " TEXT , "
	    		+ fSAvatar2 + " TEXT , "
	    		+ fSAvatar3 + " TEXT , "
	    		+ fSKIschwer + " TEXT , "
	    		+ fSwithJoker + " TEXT , "
	    		+ fSKIanfeanger + " TEXT , "
	    		+ fSwithSkip + " TEXT , "
	    		+ fSandererModus + " TEXT , "
	    		+ fSpunkte0 + " INTEGER , "
	    		+ fSpunkte1 + " INTEGER , "
	    		+ fSpunkte2 + " INTEGER , "
	    		+ fSpunkte3 + " INTEGER , "
	    		+ fSstufe0 + " INTEGER , "
	    		+ fSstufe1 + " INTEGER , "
	    		+ fSstufe2 + " INTEGER , "
	    		+ fSstufe3 + " INTEGER , "
	    		+ fSanderReihe + " INTEGER , "
	    		+ fSStufeG1 + " TEXT , "
	    		+ fSStufeG2 + " TEXT , "
	    		+ fSStufeG3 + " TEXT , "
	    		+ fSStufeG4 + " TEXT , "
	    		+ fSStufeG5 + " TEXT , "
	    		+ fSStufeG6 + " TEXT , "
	    		+ fSStufeG7 + " TEXT , "
	    		+ fSStufeG8 + " TEXT , "
	    		+ fSStufeG9 + " TEXT , "
	    		+ fSStufeG10 + " TEXT )";
	    // CREATE TABLE IF NOT EXISTS lets these statements run again without failing when a table
	    // is already present, as the same definitions are reused in onUpgrade.
	    db.execSQL(sql);
	    
	    //
	    //Options
	    //
	    sql = "CREATE TABLE IF NOT EXISTS " + tOptions + " ("
		    + fOptionsID + " INTEGER PRIMARY KEY , "
		    + fKiSchwer + " TEXT, "
		    + fKiAnfaenger + " TEXT, "
		    + fWithJoker + " TEXT, "
		    + fWithSkip + " TEXT, "
		    + fAndererModus + " TEXT, "
		    + fNormaleGeschwindigkeit + " TEXT, "
		    + fVibrationEnabled + " TEXT ,"
		    + fMultiplayerIP + " TEXT)";
	    db.execSQL(sql);
	    
	    //
	    //Profile
	    //
	    sql = "CREATE TABLE IF NOT EXISTS " + tProfile + " ("
		    + fProfileID + " INTEGER PRIMARY KEY , "
		    + fNickname + " TEXT , "
		    + fAvatar + " TEXT )";
	    db.execSQL(sql);
	    
	    //
	    //Highscore
	    //
	    sql = "CREATE TABLE IF NOT EXISTS " + tHighscore + " ("
			    + fHighscoreID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
			    + fHNickname + " TEXT , "
			    + fHDatum + " TEXT , "
			    + fPunkte + " INTEGER )";
	    db.execSQL(sql);
	    
	    //
	    //Multiplayer
	    //
	    sql = "CREATE TABLE IF NOT EXISTS " + tMultiplayer + " ("
			    + fMultiplayerID + " INTEGER PRIMARY KEY , "
			    + fMultiplayer_Enabled + " TEXT )";
	    db.execSQL(sql);
	    
	    //
	    //Rate Count
	    //
	    sql = "CREATE TABLE IF NOT EXISTS " + tRateCount + " ("
			    + fRateCountID + " INTEGER PRIMARY KEY , "
			    + fRateCounter + " INTEGER, "
			    + fRateCountEnabled + " TEXT )";
	    db.execSQL(sql);
	    
	    
	    //
	    //default Einträge
	    //
	    ContentValues cv = new ContentValues();
		// Seeds options row 1 with its defaults; every option getter reads row 1 and calls equals
		// on the value, so this row must exist before any option is read. The multiplayer address
		// column starts with a fixed default string.
		cv.put(fOptionsID, 1);
		cv.put(fKiSchwer, "FALSE");
		cv.put(fKiAnfaenger, "FALSE");
		cv.put(fWithJoker, "TRUE");
		cv.put(fWithSkip, "TRUE");
		cv.put(fVibrationEnabled, "TRUE");
		cv.put(fAndererModus, "FALSE");
		cv.put(fNormaleGeschwindigkeit, "TRUE");
		cv.put(fMultiplayerIP, "203.0.113.10");
		db.insert(tOptions, null, cv);
		
		// Only the id is set, so every other savegame column starts as NULL; loadGame sees the
		// NULL nickname and reports that there is no saved game.
		ContentValues cvSG = new ContentValues();
		cvSG.put(fSaveGameID, 1);
        db.insert(tSaveGame, null, cvSG);
        
        // Row 1 read by isMultipalyerEnabled and written by setMultiplayerEnabled; multiplayer
        // starts disabled.
        ContentValues cvMP = new ContentValues();
        cvMP.put(fMultiplayerID, 1);
        cvMP.put(fMultiplayer_Enabled, "FALSE");
        db.insert(tMultiplayer, null, cvMP);
        
        // The rate counter starts at 0 with its enabled flag set to "TRUE".
        ContentValues cvRC = new ContentValues();
        cvRC.put(fRateCountID, 1);
        cvRC.put(fRateCounter, 0);
        cvRC.put(fRateCountEnabled, "TRUE");
        db.insert(tRateCount, null, cvRC);
	}

 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    ZalvaniaLog.v("DB", "upgrade");
	    // Only the Savegame and Options tables are dropped; Profile, Highscore, Multiplayer and
	    // RateCount keep their rows, so a stored profile and the highscores survive while the
	    // saved game and every option choice return to their defaults.
	    db.execSQL("DROP TABLE IF EXISTS "+tSaveGame);
	    db.execSQL("DROP TABLE IF EXISTS "+tOptions);
	    
	    //
	    //Savegame
	    //
	    String sql = "CREATE TABLE IF NOT EXISTS " + tSaveGame + " ("
	    		+ fSaveGameID + " INTEGER PRIMARY KEY , "
	    		+ fSNickname + " TEXT , "
	    		+ fSAvatar + " TEXT , "
	    		+ fSAvatar1 + " TEXT , "
	    		+ fSAvatar2 + " TEXT , "
	    		+ fSAvatar3 + " TEXT , "
	    		+ fSKIschwer + " TEXT , "
	    		+ fSwithJoker + " TEXT , "
	    		+ fSKIanfeanger + " TEXT , "
	    		+ fSwithSkip + " TEXT , "
	    		+ fSandererModus + " TEXT , "
	    		+ fSpunkte0 + " INTEGER , "
	    		+ fSpunkte1 + " INTEGER , "
	    		+ fSpunkte2 + " INTEGER , "
	    		+ fSpunkte3 + " INTEGER , "
	    		+ fSstufe0 + " INTEGER , "
	    		+ fSstufe1 + " INTEGER , "
	    		+ fSstufe2 + " INTEGER , "
	    		+ fSstufe3 + " INTEGER , "
	    		+ fSanderReihe + " INTEGER , "
	    		+ fSStufeG1 + " TEXT , "
	    		+ fSStufeG2 + " TEXT , "
	    		+ fSStufeG3 + " TEXT , "
	    		+ fSStufeG4 + " TEXT , "
	    		+ fSStufeG5 + " TEXT , "
	    		+ fSStufeG6 + " TEXT , "
	    		+ fSStufeG7 + " TEXT , "
	    		+ fSStufeG8 + " TEXT , "
	    		+ fSStufeG9 + " TEXT , "
	    		+ fSStufeG10 + " TEXT )";
	    db.execSQL(sql);
	    
	    // The recreated savegame row holds only its id, so after an upgrade loadGame returns null
	    // until saveGame runs again.
	    ContentValues cvSG = new ContentValues();
		cvSG.put(fSaveGameID, 1);
        db.insert(tSaveGame, null, cvSG);
	    
	    //
	    //Options
	    //
	    sql = "CREATE TABLE IF NOT EXISTS " + tOptions + " ("
		    + fOptionsID + " INTEGER PRIMARY KEY , "
		    + fKiSchwer + " TEXT, "
		    + fKiAnfaenger + " TEXT, "
		    + fWithJoker + " TEXT, "
		    + fWithSkip + " TEXT, "
		    + fAndererModus + " TEXT, "
		    + fNormaleGeschwindigkeit + " TEXT, "
		    + fVibrationEnabled + " TEXT ,"
		    + fMultiplayerIP + " TEXT)";
	    db.execSQL(sql);
	    
	    // These option defaults match the ones seeded in onCreate; a changed default has to be
	    // made in both places to behave the same on new and upgraded installs.
	    ContentValues cv = new ContentValues();
		cv.put(fOptionsID, 1);
		cv.put(fKiSchwer, "FALSE");
		cv.put(fKiAnfaenger, "FALSE");
		cv.put(fWithJoker, "TRUE");
		cv.put(fWithSkip, "TRUE");
		cv.put(fVibrationEnabled, "TRUE");
		cv.put(fAndererModus, "FALSE");
		cv.put(fNormaleGeschwindigkeit, "TRUE");
		cv.put(fMultiplayerIP, "203.0.113.10");
		db.insert(tOptions, null, cv);
	    
		//
	    //Rate Count
	    //
	    sql = "CREATE TABLE IF NOT EXISTS " + tRateCount + " ("
			    + fRateCountID + " INTEGER PRIMARY KEY , "
			    + fRateCounter + " INTEGER, "
			    + fRateCountEnabled + " TEXT )";
	    // RateCount is not dropped, so where it already exists this CREATE does nothing and the
	    // insert below meets the existing primary key 1; SQLiteDatabase.insert then returns -1
	    // instead of throwing, leaving the stored counter and flag as they were. Where the table
	    // is missing, both steps create and seed it.
	    db.execSQL(sql);
	    
	    ContentValues cvRC = new ContentValues();
        cvRC.put(fRateCountID, 1);
        cvRC.put(fRateCounter, 0);
        cvRC.put(fRateCountEnabled, "TRUE");
        db.insert(tRateCount, null, cvRC);
        
        
	}
	
	
	
	
	/**
	 * Overwrites savegame row 1 with every field of the given object. It updates rather than
	 * inserts, so it relies on the row seeded by onCreate or onUpgrade; each boolean getter is
	 * turned into "TRUE" or "FALSE" before storing.
	 */
	public void saveGame(SaveGameObject saveGame){
    	SQLiteDatabase myDB = this.getWritableDatabase();
    	String[] mySearch = {String.valueOf(1)};
		ContentValues cv = new ContentValues();
		
		cv.put(fSNickname, saveGame.getNickname());
		cv.put(fSAvatar, saveGame.getAvatar());
		cv.put(fSAvatar1, saveGame.getAvatar1());
		cv.put(fSAvatar2, saveGame.getAvatar2());
		cv.put(fSAvatar3, saveGame.getAvatar3());
		cv.put(fSKIschwer, saveGame.isKiSchwer()?"TRUE":"FALSE");
		cv.put(fSKIanfeanger, saveGame.isKiAnfaenger()?"TRUE":"FALSE");
		cv.put(fSwithJoker, saveGame.isWithJoker()?"TRUE":"FALSE");
		cv.put(fSwithSkip, saveGame.isWithSkip()?"TRUE":"FALSE");
		// The andererModus column stores the object's isGemeinsameStufen flag, and loadGame hands
		// it back through setGemeinsameStufen.
		cv.put(fSandererModus, saveGame.isGemeinsameStufen()?"TRUE":"FALSE");
		cv.put(fSpunkte0, saveGame.getPunkte0());
		cv.put(fSpunkte1, saveGame.getPunkte1());
		cv.put(fSpunkte2, saveGame.getPunkte2());
		cv.put(fSpunkte3, saveGame.getPunkte3());
		cv.put(fSstufe0, saveGame.getStufe0());
		cv.put(fSstufe1, saveGame.getStufe1());
		cv.put(fSstufe2, saveGame.getStufe2());
		cv.put(fSstufe3, saveGame.getStufe3());
		cv.put(fSanderReihe, saveGame.getAnderreihe());
		
		cv.put(fSStufeG1, saveGame.isStufeG1()?"TRUE":"FALSE");
		cv.put(fSStufeG2, saveGame.isStufeG2()?"TRUE":"FALSE");
		cv.put(fSStufeG3, saveGame.isStufeG3()?"TRUE":"FALSE");
		cv.put(fSStufeG4, saveGame.isStufeG4()?"TRUE":"FALSE");
		cv.put(fSStufeG5, saveGame.isStufeG5()?"TRUE":"FALSE");
		cv.put(fSStufeG6, saveGame.isStufeG6()?"TRUE":"FALSE");
		cv.put(fSStufeG7, saveGame.isStufeG7()?"TRUE":"FALSE");
		cv.put(fSStufeG8, saveGame.isStufeG8()?"TRUE":"FALSE");
		cv.put(fSStufeG9, saveGame.isStufeG9()?"TRUE":"FALSE");
		cv.put(fSStufeG10, saveGame.isStufeG10()?"TRUE":"FALSE");
		// The where-clause binds "1" so only the single savegame row is changed; the row count
		// returned by update is not used.
		myDB.update(tSaveGame, cv, fSaveGameID + " = ? ", mySearch);
		
		myDB.close();
    }
    
    /**
     * Marks the saved game as gone by setting only the nickname to NULL; the other columns keep
     * their values, but loadGame treats a NULL nickname as no save and returns null.
     */
    public void deleteSaveGame(){
    	SQLiteDatabase myDB = this.getWritableDatabase();
    	String[] mySearch = {String.valueOf(1)};
		String myQuery;
		ContentValues cv = new ContentValues();
		
		myQuery=fSNickname;
		cv.putNull(myQuery);
		myDB.update(tSaveGame, cv, fSaveGameID + " = ? ", mySearch);
		
		myDB.close();
	}
	
    
    /**
     * Reads the counter from rate row 1; the cursor is moved to its first row and read directly,
     * so the method relies on that row existing as seeded on create or upgrade.
     */
    public int getRateCount(){
		SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		int myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+ fRateCounter+" FROM "+tRateCount+" WHERE "+ fRateCountID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		myCursor.moveToFirst();
			
		int index=myCursor.getColumnIndex(fRateCounter);
		myAnswer=myCursor.getInt(index);
		myCursor.close();
		myDB.close();
				
		return myAnswer;
	}
	
	/**
	 * Stores the next counter value computed from the count the caller passes in, not from the
	 * table: values below 5 go up by one and anything else wraps to 0. For example aktCount 4
	 * stores 5 and aktCount 5 stores 0, so repeated calls cycle 0, 1, 2, 3, 4, 5, 0; a negative
	 * count also goes up by one, e.g. -1 becomes 0.
	 */
	public void increaseRateCount(int aktCount){
		SQLiteDatabase myDB = this.getWritableDatabase();
		int value=0;
		
		if(aktCount<5){
			value=aktCount+1;
		}
		
		
		// The int is written into the SQL as a quoted literal; the column's INTEGER affinity turns
		// text such as '5' back into the integer 5, so getRateCount reads it with getInt.
		String myQueryUpdate="UPDATE "+ tRateCount +" SET " + fRateCounter +" = '" + value + "' WHERE " + fRateCountID + " = 1";
    	myDB.execSQL(myQueryUpdate);
    	
    	myDB.close();
	}
	
	/**
	 * Returns true only when rate row 1 holds exactly "TRUE"; any other text, including lowercase
	 * "true", reads as false.
	 */
	public boolean isRateCountEnabled(){
		SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fRateCountEnabled+" FROM "+tRateCount+" WHERE "+ fRateCountID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		myCursor.moveToFirst();
			
		int index=myCursor.getColumnIndex(fRateCountEnabled);
		myAnswer=myCursor.getString(index);
		myCursor.close();
		myDB.close();
				
		return myAnswer.equals("TRUE");
	}
	
	public void setRateCountEnabled(Boolean isRateCountEnabled){
		SQLiteDatabase myDB = this.getWritableDatabase();
		
		// Boolean.toString gives "true" or "false" and toUpperCase turns it into the
		// "TRUE"/"FALSE" form the readers compare with; the parameter is a boxed Boolean, so
		// passing null throws a NullPointerException.
		String myQueryUpdate="UPDATE "+ tRateCount +" SET " + fRateCountEnabled +" = '" + isRateCountEnabled.toString().toUpperCase() + "' WHERE " + fRateCountID + " = 1";
    	myDB.execSQL(myQueryUpdate);
    	
    	myDB.close();
	}
    
    
    /**
     * Builds a SaveGameObject from savegame row 1, or returns null when the row is missing or its
     * nickname is NULL, which is the state after onCreate, onUpgrade or deleteSaveGame. When a
     * nickname is present every flag column is compared with "TRUE", so those columns must be
     * non-NULL; saveGame writes all of them on each save.
     */
    public SaveGameObject loadGame(){
    	SaveGameObject sg = new SaveGameObject();
    	SQLiteDatabase myDB = this.getReadableDatabase();
    	String[] mySearch = {String.valueOf(1)};
		String myQuery;
		boolean help;
		
		Cursor myCursor;
			
		myQuery="SELECT * FROM " + tSaveGame + " WHERE " + fSaveGameID + " = ? ";
		
		myCursor = myDB.rawQuery(myQuery,mySearch);
		
		if(myCursor.getCount()==0){
			//kein Savegame vorhanden
			myCursor.close();
			myDB.close();
			// Each empty case closes the cursor and the database before returning null, so a
			// caller only needs a null check.
			sg=null;
		}else{
			myCursor.moveToFirst();
			
			int index=myCursor.getColumnIndex(fSNickname);
			// The nickname serves as the marker that a save exists, which is why deleteSaveGame
			// clears only this column.
			if(myCursor.getString(index)==null){
				//kein Savegame vorhanden
				myCursor.close();
				myDB.close();
				sg=null;
			}else{
				
				sg.setNickname(myCursor.getString(index));
				index=myCursor.getColumnIndex(fSAvatar);
				sg.setAvatar(myCursor.getString(index));
				index=myCursor.getColumnIndex(fSAvatar1);
				sg.setAvatar1(myCursor.getString(index));
				index=myCursor.getColumnIndex(fSAvatar2);
				sg.setAvatar2(myCursor.getString(index));
				index=myCursor.getColumnIndex(fSAvatar3);
				sg.setAvatar3(myCursor.getString(index));
				
				
				// Each flag below follows one pattern: the text "TRUE" gives true and any other
				// text gives false, and the result goes to the matching setter.
				index=myCursor.getColumnIndex(fSKIschwer);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setKiSchwer(help);
				
				index=myCursor.getColumnIndex(fSKIanfeanger);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setKiAnfaenger(help);
				
				index=myCursor.getColumnIndex(fSwithJoker);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setWithJoker(help);
				
				index=myCursor.getColumnIndex(fSwithSkip);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setWithSkip(help);
				
				
				index=myCursor.getColumnIndex(fSandererModus);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setGemeinsameStufen(help);
				
				
				
				// Scores and levels are INTEGER columns and are read with getInt, in the same
				// order saveGame writes them.
				index=myCursor.getColumnIndex(fSpunkte0);
				sg.setPunkte0(myCursor.getInt(index));
				index=myCursor.getColumnIndex(fSpunkte1);
				sg.setPunkte1(myCursor.getInt(index));
				index=myCursor.getColumnIndex(fSpunkte2);
				sg.setPunkte2(myCursor.getInt(index));
				index=myCursor.getColumnIndex(fSpunkte3);
				sg.setPunkte3(myCursor.getInt(index));
				
				index=myCursor.getColumnIndex(fSstufe0);
				sg.setStufe0(myCursor.getInt(index));
				index=myCursor.getColumnIndex(fSstufe1);
				sg.setStufe1(myCursor.getInt(index));
				index=myCursor.getColumnIndex(fSstufe2);
				sg.setStufe2(myCursor.getInt(index));
				index=myCursor.getColumnIndex(fSstufe3);
				sg.setStufe3(myCursor.getInt(index));
				
				
				index=myCursor.getColumnIndex(fSanderReihe);
				sg.setAnderreihe(myCursor.getInt(index));
				
				// The ten StufeG flags are restored one by one, matching the ten columns saveGame
				// fills.
				index=myCursor.getColumnIndex(fSStufeG1);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setStufeG1(help);
				
				index=myCursor.getColumnIndex(fSStufeG2);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setStufeG2(help);
				
				index=myCursor.getColumnIndex(fSStufeG3);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setStufeG3(help);
				
				index=myCursor.getColumnIndex(fSStufeG4);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setStufeG4(help);
				
				index=myCursor.getColumnIndex(fSStufeG5);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setStufeG5(help);
				
				
				index=myCursor.getColumnIndex(fSStufeG6);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setStufeG6(help);
				
				
				index=myCursor.getColumnIndex(fSStufeG7);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setStufeG7(help);
				
				
				index=myCursor.getColumnIndex(fSStufeG8);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setStufeG8(help);
				
				
				index=myCursor.getColumnIndex(fSStufeG9);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setStufeG9(help);
				
				
				index=myCursor.getColumnIndex(fSStufeG10);
				if(myCursor.getString(index).equals("TRUE")){
					help=true;
				}else{
					help=false;
				}
				sg.setStufeG10(help);
				
				// Together with the two null paths above, every return path closes the cursor and
				// the database.
				myCursor.close();
				myDB.close();
			}
		}
    	
		
		return sg;
    }
	
    
    /**
     * Reads the vibration flag from options row 1; any text other than "TRUE" reads as false.
     */
    public boolean isVibrationEnabled(){
    	SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fVibrationEnabled+" FROM "+tOptions+" WHERE "+ fOptionsID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		myCursor.moveToFirst();
			
		int index=myCursor.getColumnIndex(fVibrationEnabled);
		myAnswer=myCursor.getString(index);
		myCursor.close();
		myDB.close();
				
		return myAnswer.equals("TRUE");
    }
    
    public void setVibrationEnabled(Boolean isVibrationEnabled){
    	SQLiteDatabase myDB = this.getWritableDatabase();
    	
    	// Same upper-casing of Boolean.toString as setRateCountEnabled; a null argument throws
    	// before the database is touched.
    	String myQueryUpdate="UPDATE "+ tOptions +" SET " + fVibrationEnabled +" = '" + isVibrationEnabled.toString().toUpperCase() + "' WHERE " + fOptionsID + " = 1";
    	myDB.execSQL(myQueryUpdate);
    	
    	myDB.close();
    }
	
    
    /**
     * Each option setter has this shape: the boolean becomes "TRUE" or "FALSE" and is written
     * inline into an UPDATE of options row 1, since the value is always one of those two fixed
     * strings.
     */
    public void setKIanfaenger(boolean isKIanfaenger){
    	SQLiteDatabase myDB = this.getWritableDatabase();
    	String booleanString;
    	
    	if(isKIanfaenger){
    		booleanString="TRUE";
    	}else{
    		booleanString="FALSE";
    	}
		
    	String myQueryUpdate="UPDATE "+ tOptions +" SET " + fKiAnfaenger +" = '" + booleanString + "' WHERE " + fOptionsID + " = 1";
    	myDB.execSQL(myQueryUpdate);
    	
    	myDB.close();
	}
	
	/**
	 * Reader for the beginner-AI flag; each option getter below does the same single-column SELECT
	 * on row 1 followed by the equals check.
	 */
	public boolean isKIanfaenger(){
		SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fKiAnfaenger+" FROM "+tOptions+" WHERE "+ fOptionsID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		myCursor.moveToFirst();
			
		int index=myCursor.getColumnIndex(fKiAnfaenger);
		myAnswer=myCursor.getString(index);
		myCursor.close();
		myDB.close();
				
		return myAnswer.equals("TRUE");
	}
	
    
    /**
     * Writes the hard-AI flag of options row 1; isKIschwer reads it back.
     */
    public void setKIschwer(boolean isKIschwer){
    	SQLiteDatabase myDB = this.getWritableDatabase();
		String booleanString;
    	
    	if(isKIschwer){
    		booleanString="TRUE";
    	}else{
    		booleanString="FALSE";
    	}
		
    	String myQueryUpdate="UPDATE "+ tOptions +" SET " + fKiSchwer +" = '" + booleanString + "' WHERE " + fOptionsID + " = 1";
    	myDB.execSQL(myQueryUpdate);
    	
    	myDB.close();
	}
	
	/**
	 * Returns true only when the hard-AI column holds "TRUE"; it is "FALSE" after create or
	 * upgrade.
	 */
	public boolean isKIschwer(){
		SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fKiSchwer+" FROM "+tOptions+" WHERE "+ fOptionsID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		myCursor.moveToFirst();
			
		int index=myCursor.getColumnIndex(fKiSchwer);
		myAnswer=myCursor.getString(index);
		myCursor.close();
		myDB.close();
				
		return myAnswer.equals("TRUE");
	}
    
    /**
     * Writes the normal-speed flag, which starts as "TRUE" in the seeded options row.
     */
    public void setNormaleGeschwindigkeit(boolean normaleGeschwindigkeit){
    	SQLiteDatabase myDB = this.getWritableDatabase();
		String booleanString;
    	
    	if(normaleGeschwindigkeit){
    		booleanString="TRUE";
    	}else{
    		booleanString="FALSE";
    	}
		
    	String myQueryUpdate="UPDATE "+ tOptions +" SET " + fNormaleGeschwindigkeit +" = '" + booleanString + "' WHERE " + fOptionsID + " = 1";
    	myDB.execSQL(myQueryUpdate);
    	
    	myDB.close();
	}
	
	/**
	 * Returns true only when the normal-speed column holds "TRUE".
	 */
	public boolean isNormaleGeschwindigkeit(){
		SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fNormaleGeschwindigkeit+" FROM "+tOptions+" WHERE "+ fOptionsID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		myCursor.moveToFirst();
			
		int index=myCursor.getColumnIndex(fNormaleGeschwindigkeit);
		myAnswer=myCursor.getString(index);
		myCursor.close();
		myDB.close();
				
		return myAnswer.equals("TRUE");
	}
    
    /**
     * The address is passed as a bind argument rather than pasted into the SQL, so the caller's
     * text is stored as given, quotes included.
     */
    public void setMultiplayerIP(String ip){
    	SQLiteDatabase myDB = this.getWritableDatabase();
    	
    	String myQueryUpdate="UPDATE "+ tOptions +" SET " + fMultiplayerIP +" = ? WHERE " + fOptionsID + " = 1";
    	myDB.execSQL(myQueryUpdate, new Object[]{ip});
    	
    	myDB.close();
	}
	
    /**
     * Returns the stored address text unchanged; after create or upgrade it is the fixed default
     * seeded there.
     */
    public String getMultiplayerIP(){
    	SQLiteDatabase myDB = this.getReadableDatabase();
    	String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fMultiplayerIP+" FROM "+tOptions+" WHERE "+ fOptionsID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		myCursor.moveToFirst();
			
		int index=myCursor.getColumnIndex(fMultiplayerIP);
		myAnswer=myCursor.getString(index);
		myCursor.close();
		myDB.close();
				
		return myAnswer;
	}
    
    /**
     * Writes the andererModus column of the options table, which is a different column from the
     * savegame column of the same name that loadGame reads.
     */
    public void setAndererModus(boolean andererModus){
    	SQLiteDatabase myDB = this.getWritableDatabase();
		String booleanString;
    	
    	if(andererModus){
    		booleanString="TRUE";
    	}else{
    		booleanString="FALSE";
    	}
		
    	String myQueryUpdate="UPDATE "+ tOptions +" SET " + fAndererModus +" = '" + booleanString + "' WHERE " + fOptionsID + " = 1";
    	myDB.execSQL(myQueryUpdate);
    	
    	myDB.close();
	}
	
	/**
	 * Returns true only when the options column andererModus holds "TRUE"; it starts as "FALSE".
	 */
	public boolean isAndererModus(){
		SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fAndererModus+" FROM "+tOptions+" WHERE "+ fOptionsID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		myCursor.moveToFirst();
			
		int index=myCursor.getColumnIndex(fAndererModus);
		myAnswer=myCursor.getString(index);
		myCursor.close();
		myDB.close();
				
		return myAnswer.equals("TRUE");
	}
	
    
    /**
     * Writes the joker option of options row 1; it starts as "TRUE" in the seed values.
     */
    public void setWithJoker(boolean isJoker){
    	SQLiteDatabase myDB = this.getWritableDatabase();
		String booleanString;
    	
    	if(isJoker){
    		booleanString="TRUE";
    	}else{
    		booleanString="FALSE";
    	}
		
    	String myQueryUpdate="UPDATE "+ tOptions +" SET " + fWithJoker +" = '" + booleanString + "' WHERE " + fOptionsID + " = 1";
    	myDB.execSQL(myQueryUpdate);
    	
    	myDB.close();
	}
    
    /**
     * Writes the withSkip column that isWithSkipcards reads; it also starts as "TRUE".
     */
    public void setWithSkipcards(boolean isSkip){
    	SQLiteDatabase myDB = this.getWritableDatabase();
		String booleanString;
    	
    	if(isSkip){
    		booleanString="TRUE";
    	}else{
    		booleanString="FALSE";
    	}
		
    	String myQueryUpdate="UPDATE "+ tOptions +" SET " + fWithSkip +" = '" + booleanString + "' WHERE " + fOptionsID + " = 1";
    	myDB.execSQL(myQueryUpdate);
    	
    	myDB.close();
	}
	
	/**
	 * Returns true only when the joker column holds "TRUE".
	 */
	public boolean isWithJoker(){
		SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fWithJoker+" FROM "+tOptions+" WHERE "+ fOptionsID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		myCursor.moveToFirst();
			
		int index=myCursor.getColumnIndex(fWithJoker);
		myAnswer=myCursor.getString(index);
		myCursor.close();
		myDB.close();
				
		return myAnswer.equals("TRUE");
	}
    
	/**
	 * Returns true only when the withSkip column holds "TRUE".
	 */
	public boolean isWithSkipcards(){
		SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fWithSkip+" FROM "+tOptions+" WHERE "+ fOptionsID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		myCursor.moveToFirst();
			
		int index=myCursor.getColumnIndex(fWithSkip);
		myAnswer=myCursor.getString(index);
		myCursor.close();
		myDB.close();
				
		return myAnswer.equals("TRUE");
	}
	
    /**
     * Returns null while profile row 1 has not been created, since onCreate seeds no profile;
     * otherwise the stored nickname, which may itself be NULL.
     */
    public String getNickname(){
    	SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fNickname+" FROM "+tProfile+" WHERE "+ fProfileID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		if(myCursor.getCount()==0){
			myCursor.close();
			myDB.close();
			return null;
		}else{
			myCursor.moveToFirst();
			
			int index=myCursor.getColumnIndex(fNickname);
			myAnswer=myCursor.getString(index);
			myCursor.close();
			myDB.close();
					
			return myAnswer;
		}
	}
    
    /**
     * Same lookup as getNickname for the avatar column, with null when no profile row exists yet.
     */
    public String getAvatar(){
    	SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fAvatar+" FROM "+tProfile+" WHERE "+ fProfileID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		
		if(myCursor.getCount()==0){
			myCursor.close();
			myDB.close();
			return null;
		}else{
			myCursor.moveToFirst();
			
			int index=myCursor.getColumnIndex(fAvatar);
			myAnswer=myCursor.getString(index);
			myCursor.close();
			myDB.close();
					
			return myAnswer;
		}
	}
    
    
    /**
     * Creates profile row 1. The id is fixed, so once the row exists a second call meets the
     * primary key and insert returns -1 without changing anything; updateProfile is the call that
     * changes an existing profile.
     */
    public void setNewProfile(String nickname, String avatar){
		SQLiteDatabase myDB = this.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put(fProfileID, 1);
		cv.put(fNickname, nickname);
		cv.put(fAvatar, avatar);
		myDB.insert(tProfile, null, cv);
		myDB.close();
	}
	
	
	/**
	 * Both values are bound as arguments; before setNewProfile has run, the UPDATE matches no row
	 * and changes nothing.
	 */
	public void updateProfile(String nickname, String avatar){
		SQLiteDatabase myDB = this.getWritableDatabase();
		
		String myQueryUpdate="UPDATE "+ tProfile 
				+" SET " + fNickname +" = ?, "
				+ fAvatar +" = ? WHERE "
				+ fProfileID + " = 1";
		myDB.execSQL(myQueryUpdate, new Object[]{nickname, avatar});
		myDB.close();
	}
    
    
    /**
     * Adds a new highscore row; the id is left out so SQLite assigns the next AUTOINCREMENT value,
     * which getLastInsertedHighscoreId then returns.
     */
    public void setHighscore(String nickname, String datum, int punkte){
		SQLiteDatabase myDBr = this.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put(fHNickname, nickname);
		cv.put(fHDatum, datum);
		cv.put(fPunkte, punkte);
		myDBr.insert(tHighscore, null, cv);
		myDBr.close();
    }
    
    /**
     * Returns at most ten entries ordered by points ascending, since the order-by is the bare
     * column name and SQLite sorts ascending by default; for points 120, 80 and 300 the list is
     * 80, 120, 300. Returns null, not an empty list, when the table has no rows.
     */
    public ArrayList<Highscore> getHighscoreTop10(){
    	ArrayList<Highscore> hs = new ArrayList<Highscore>();
    	SQLiteDatabase myDB = this.getReadableDatabase();
    	int id;
		String nickname;
		String datum;
		int punkte;
		Cursor myCursor=myDB.query(tHighscore,
				   new String[] {fHighscoreID,fHNickname,fHDatum,fPunkte},
				   null, null, null, null, fPunkte,  String.valueOf(10));
		     
		if(myCursor.getCount()!=0){
			myCursor.moveToFirst();
					
			int indexId=myCursor.getColumnIndex(fHighscoreID);
			int indexNickame=myCursor.getColumnIndex(fHNickname);
			// indexAvatar holds the index of the date column, whose value fills the Highscore's
			// datum argument.
			int indexAvatar=myCursor.getColumnIndex(fHDatum);
			int indexPunkte=myCursor.getColumnIndex(fPunkte);
					
			id=myCursor.getInt(indexId);
			nickname=myCursor.getString(indexNickame);
			datum=myCursor.getString(indexAvatar);
			punkte=myCursor.getInt(indexPunkte);
			hs.add(new Highscore(id, nickname, datum, punkte));
			// The first row is read before the loop because moveToFirst has already positioned the
			// cursor there; moveToNext then walks the rest until it returns false.
			while(myCursor.moveToNext()){
				id=myCursor.getInt(indexId);
				nickname=myCursor.getString(indexNickame);
				datum=myCursor.getString(indexAvatar);
				punkte=myCursor.getInt(indexPunkte);
				hs.add(new Highscore(id, nickname, datum, punkte));
			}
			myCursor.close();
			myDB.close();
			return hs;
		}else{
			myCursor.close();
			myDB.close();
			return null;
		}
    }
    
    
    /**
     * Same as getHighscoreTop10 without the limit of ten: every entry, lowest points first, or
     * null when the table is empty.
     */
    public ArrayList<Highscore> getHighscoreAll(){
    	ArrayList<Highscore> hs = new ArrayList<Highscore>();
    	SQLiteDatabase myDB = this.getReadableDatabase();
    	int id;
		String nickname;
		String datum;
		int punkte;
		Cursor myCursor=myDB.query(tHighscore,
				   new String[] {fHighscoreID,fHNickname,fHDatum,fPunkte},
				   null, null, null, null, fPunkte);
		     
		if(myCursor.getCount()!=0){
			myCursor.moveToFirst();
					
			int indexId=myCursor.getColumnIndex(fHighscoreID);
			int indexNickame=myCursor.getColumnIndex(fHNickname);
			int indexAvatar=myCursor.getColumnIndex(fHDatum);
			int indexPunkte=myCursor.getColumnIndex(fPunkte);
					
			id=myCursor.getInt(indexId);
			nickname=myCursor.getString(indexNickame);
			datum=myCursor.getString(indexAvatar);
			punkte=myCursor.getInt(indexPunkte);
			hs.add(new Highscore(id, nickname, datum, punkte));
			while(myCursor.moveToNext()){
				id=myCursor.getInt(indexId);
				nickname=myCursor.getString(indexNickame);
				datum=myCursor.getString(indexAvatar);
				punkte=myCursor.getInt(indexPunkte);
				hs.add(new Highscore(id, nickname, datum, punkte));
			}
			myCursor.close();
			myDB.close();
			return hs;
		}else{	
			myCursor.close();
			myDB.close();
			return null;
		}
    }
    
    
    /**
     * Returns the largest highscore id, or 0 when there are no entries; with AUTOINCREMENT, ids
     * only grow, so this is the row added by the most recent setHighscore.
     */
    public int getLastInsertedHighscoreId(){
    	SQLiteDatabase myDB = this.getReadableDatabase();
		int myAnswer;
		Cursor myCursor;
			
		myCursor = myDB.rawQuery("SELECT "+fHighscoreID+" from "+tHighscore+" ORDER BY "+fHighscoreID+" DESC limit 1",null);
		if(myCursor.getCount()==0){
			myCursor.close();
			myDB.close();
			return 0;
		}else{
			myCursor.moveToFirst();
			
			int index=myCursor.getColumnIndex(fHighscoreID);
			myAnswer=myCursor.getInt(index);
			myCursor.close();
			myDB.close();
					
			return myAnswer;
		}
    }
    
    
    /**
     * Writes multiplayer row 1, the row seeded by onCreate; the value is one of two fixed strings
     * written inline.
     */
    public void setMultiplayerEnabled(boolean isMultiplayerEnabled){
    	SQLiteDatabase myDB = this.getWritableDatabase();
		String booleanString;
    	
    	if(isMultiplayerEnabled){
    		booleanString="TRUE";
    	}else{
    		booleanString="FALSE";
    	}
		
    	String myQueryUpdate="UPDATE "+ tMultiplayer +" SET " + fMultiplayer_Enabled +" = '" + booleanString + "' WHERE " + fMultiplayerID + " = 1";
    	myDB.execSQL(myQueryUpdate);
    	
    	myDB.close();
	}
	
	/**
	 * Returns true only when multiplayer row 1 holds "TRUE"; it starts as "FALSE".
	 */
	public boolean isMultipalyerEnabled(){
		SQLiteDatabase myDB = this.getReadableDatabase();
		String[] mySearch = {String.valueOf(1)};
		String myQuery;
		String myAnswer;
		Cursor myCursor;
			
		myQuery="SELECT "+fMultiplayer_Enabled+" FROM "+tMultiplayer+" WHERE "+ fMultiplayerID + " = ? ";
		myCursor = myDB.rawQuery(myQuery,mySearch);
		myCursor.moveToFirst();
			
		int index=myCursor.getColumnIndex(fMultiplayer_Enabled);
		myAnswer=myCursor.getString(index);
		myCursor.close();
		myDB.close();
				
		return myAnswer.equals("TRUE");
	}
	
   
}
