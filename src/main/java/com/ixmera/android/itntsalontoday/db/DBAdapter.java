/*
 * Stores the signed-in user, a city list and an area list in a local SQLite database named
 * salontoday, created through the nested SQLiteOpenHelper subclass. Callers must call open before
 * any read or write, since every query goes through the db field that open fills, and call close
 * afterwards. Writes build ContentValues keyed by the column constants. Reads run SELECT * and
 * pick columns by position, so the column order in the create statements and the cursor indexes
 * must change together.
 */
package com.ixmera.android.itntsalontoday.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixmera.android.itntsalontoday.model.User;
import com.ixmera.android.itntsalontoday.model.area;
import com.ixmera.android.itntsalontoday.model.city;

import java.util.ArrayList;

public class DBAdapter {

	private static final String TAG = "[ DBAdapter ]"; 

	private static final String DATABASE_NAME = "salontoday";
	/**
	 * Raising this number makes onUpgrade run on the next open, which drops all three tables
	 * together with their rows.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String TABLE_LOCATION = "table_location";

	/**
	 * Column order matters here: getArea reads area_id at index 1, area_city_id at 2 and area_name
	 * at 3, after the rowidarea key at 0.
	 */
	private static final String TABLE_CREATE_AREA =
			"create table area("
					+" rowidarea integer primary key autoincrement,"
					+"area_id integer not null,"
					+"area_city_id integer not null,"
					+"area_name text not null);";
	private static final String TABLE_CREATE_CITY =
			"create table city("
					+" rowidcity integer primary key autoincrement,"
					+"city_id integer not null,"
					+"city_name text not null,"
					+"city_zipcode text);";
	private static final String KEY_AREA_NAME = "area_name";
	private static final String AREA_TABLE = "area";
	private static final String KEY_AREA_CITY_ID = "area_city_id";
	private static final String KEY_AREA_ID = "area_id";
	private static final String KEY_ROWIDAREA = "rowidarea";



	private static final String KEY_CITY_NAME = "city_name";
	private static final String CITY_TABLE = "city";
	private static final String KEY_CITY_ID = "city_id";
	private static final String KEY_ROWIDCITY = "rowidcity";
	/**
	 * The ten columns map onto cursor indexes 0 to 9 in getUser, with rowid at 0, so a new column
	 * must go at the end or the reads must be shifted.
	 */
	private static final String TABLE_CREATE_USER =
			"create table User("
					+" rowid integer primary key autoincrement,"
					+"user_id integer not null,"
					+"full_name text not null,"
					+"mobile text not null,"
					+"email text not null,"
					+"password text not null,"
					+"city text not null,"
					+"area text,"
					+"picture text,"
					+"address text);";

	private static final String USER_TABLE = "User";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_AREA = "area";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_MOBILE = "mobile";
	private static final String KEY_PASS = "password";
	private static final String KEY_CITY = "city";
	private static final String KEY_LAT = "latitude";
	private static final String KEY_LON = "longitude";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_FULL_NAME = "full_name";
	private static final String KEY_PICTURE = "picture";

	private static final String KEY_ROWID = "rowid";


	private SQLiteDatabase db;
	private DatabaseHelper DBhelper;

	public DBAdapter(Context ctx) {
		this.DBhelper = new DatabaseHelper(ctx);
	}

	//---opens the database---
	public DBAdapter open() throws SQLiteException {
		// On first use getWritableDatabase creates the tables through onCreate; when the stored
		// version is older it runs onUpgrade instead.
		db = DBhelper.getWritableDatabase();
		return this;
	}
	/**
	 * Unlike isOpen, this can be called before open has ever run, and then reports false.
	 */
	public boolean isCreated(){
		if(db!=null) {
			return db.isOpen();
		}
		else
			return false;
	}
	public boolean isOpen(){
		return db.isOpen();
	}
	//---closes the database---
	public void close() {
		// Both the helper and the database handle are closed, so open must run again before the
		// next query.
		DBhelper.close();
		db.close();
	}
	// To Create new area Row
	public long createArea(area marea) {
		ContentValues areaValues = new ContentValues();

		areaValues.put(KEY_AREA_CITY_ID, marea.getcid());
		areaValues.put(KEY_AREA_ID, marea.getaid());
		areaValues.put(KEY_AREA_NAME, marea.getAname());

		// insert returns the new row id, or -1 when SQLite rejects the row, for example a null
		// area name against the not null constraint.
		return db.insert(AREA_TABLE, null, areaValues);
	}
	// To Create new City Row
	public long createCity(city cityItem) {
		ContentValues values = new ContentValues();

		values.put(KEY_CITY_ID, cityItem.getcid());
		values.put(KEY_CITY_NAME, cityItem.getCname());
		// city_zipcode is the only nullable city column, so a city without a zipcode is still
		// stored.
		values.put("city_zipcode", cityItem.getCzipcode());


		return db.insert(CITY_TABLE, null, values);
	}
	// Replaces the stored user with the given one
	public long createUser(User user) {
		// Clearing the table first means that after this call it holds only this user, and that is
		// the row getUser reads.
		deleteUser();
		ContentValues values = new ContentValues();

		values.put(KEY_USER_ID,user.getUserId());
		values.put(KEY_FULL_NAME, user.getFname());
		values.put(KEY_MOBILE, user.getMnumber());
		values.put(KEY_EMAIL, user.getMemail());
		values.put(KEY_PASS, user.getMpass());
		values.put(KEY_CITY, user.getMcity());
		values.put(KEY_AREA, user.getMarea());
		values.put(KEY_PICTURE, user.getMpicture());
		values.put(KEY_ADDRESS, user.getMaddress());
		// Inserting Row
		return db.insert(USER_TABLE, null, values);
	}
	public User getUser(){
		User user = null;
		String selectQuery = "SELECT * from "+USER_TABLE;
		Cursor c = db.rawQuery(selectQuery, null);
		// With an empty table the method returns null rather than an empty User, so callers must
		// check for null.
		if (c != null && c.getCount()>0 ){
			c.moveToFirst();
			user = new User();
			// Index 1 skips the rowid key at 0; the indexes follow the column order of
			// TABLE_CREATE_USER.
			user.setUserId(c.getInt(1));
			user.setFname(c.getString(2));
			user.setMnumber(c.getString(3));
			user.setMemail(c.getString(4));
			user.setMpass(c.getString(5));
			user.setMcity(c.getString(6));
			user.setMarea(c.getString(7));
			user.setMpicture(c.getString(8));
			user.setMaddress(c.getString(9));
		}
		c.close();
		return user;
	}
	public ArrayList<city> getCity(){
		city dcity = null;
		String selectQuery = "SELECT * from "+CITY_TABLE;
		ArrayList<city> acity = null;
		Cursor c = db.rawQuery(selectQuery, null);
		if (c != null && c.getCount()>0 ){
			// As in getUser, an empty table yields null rather than an empty list. Only city_id
			// and city_name are read; the zipcode at index 3 is not copied into the returned
			// objects.
			if (c.moveToFirst()) {
				acity = new ArrayList<>();
				do {
					dcity = new city();
					dcity.setcid(c.getInt(1));
					dcity.setCname(c.getString(2));
					acity.add(dcity);
				} while (c.moveToNext());
			}
		}
		c.close();
		return acity;
	}
	public ArrayList<area> getArea(int cid){
		area darea = null;
		// Only areas whose area_city_id equals cid are selected; for cid 5 the query ends with
		// where area_city_id=5, and no match returns null.
		String selectQuery = "SELECT * from "+AREA_TABLE+" where area_city_id="+cid;
		ArrayList<area> aarea = null;
		Cursor c = db.rawQuery(selectQuery, null);
		if (c != null && c.getCount()>0 ){
			if (c.moveToFirst()) {
				aarea = new ArrayList<>();
				do {
					darea = new area();
					darea.setaid(c.getInt(1));
					darea.setcid(c.getInt(2));
					darea.setAname(c.getString(3));
					aarea.add(darea);
				} while (c.moveToNext());
			}
		}
		c.close();
		return aarea;
	}
	/* Delete all Users.
	*/
	public int deleteUser(){
		// A null where clause deletes every row; the result is the number of rows removed, 0 for
		// an empty table.
		return db.delete(USER_TABLE,null,null);
	}
	/* Delete all Cities.
	*/
	public int deleteCity(){
		return db.delete(CITY_TABLE,null,null);
	}
	/* Delete all Area.
	*/
	public int deleteArea(){
		return db.delete(AREA_TABLE,null,null);
	}
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Runs when the database file is first created, building all three tables in one pass.
			db.execSQL(TABLE_CREATE_USER);
			db.execSQL(TABLE_CREATE_CITY);
			db.execSQL(TABLE_CREATE_AREA);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// IF EXISTS lets this run even when a table is missing; the onCreate call afterwards
			// rebuilds the schema empty.
			db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + CITY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + AREA_TABLE);
			onCreate(db);
		}
	}
}
