/*
 * Wraps each DBAdapter operation in its own open and close, so every method is one self-contained
 * database call and no handle is kept between calls. Each method passes on exactly what the
 * adapter returns: insert row ids or -1, counts of deleted rows, or null for the user and the
 * lists when nothing is stored.
 */
package com.ixmera.android.itntsalontoday.db;

import android.content.Context;

import com.ixmera.android.itntsalontoday.model.User;
import com.ixmera.android.itntsalontoday.model.area;
import com.ixmera.android.itntsalontoday.model.city;

import java.util.ArrayList;

public class DBHelper {
    private DBAdapter dbAdapter;

    public DBHelper(Context context) {
        dbAdapter = new DBAdapter(context);
    }
    public long createUser(User user){
        long count = 0;
        // The adapter has to be open before its query runs. Closing it right afterwards releases
        // the database until the next call.
        dbAdapter.open();
        count = dbAdapter.createUser(user);
        dbAdapter.close();
        return count;
    }
    public User getUser(){
        User user;
        dbAdapter.open();
        // Null when no user row is stored, as with DBAdapter.getUser.
        user = dbAdapter.getUser();
        dbAdapter.close();
        return user;
    }
    public int deleteUser(){
        int count = 0;
        dbAdapter.open();
        count = dbAdapter.deleteUser();
        dbAdapter.close();
        return count;
    }
    public long createCity(city city){
        long count = 0;
        dbAdapter.open();
        count = dbAdapter.createCity(city);
        dbAdapter.close();
        return count;
    }
    public ArrayList<city> getCity(){
        ArrayList<city> city;
        dbAdapter.open();
        city = dbAdapter.getCity();
        dbAdapter.close();
        return city;
    }
    public int deleteCity(){
        int count = 0;
        dbAdapter.open();
        count = dbAdapter.deleteCity();
        dbAdapter.close();
        return count;
    }
    public long createArea(area area){
        long count = 0;
        dbAdapter.open();
        count = dbAdapter.createArea(area);
        dbAdapter.close();
        return count;
    }
    public ArrayList<area> getArea(int cid){
        ArrayList<area> area;
        dbAdapter.open();
        // Null when no areas are stored for this city id.
        area = dbAdapter.getArea(cid);
        dbAdapter.close();
        return area;
    }
    public int deleteArea(){
        int count = 0;
        dbAdapter.open();
        count = dbAdapter.deleteArea();
        dbAdapter.close();
        return count;
    }
}
