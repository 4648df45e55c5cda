/*
 * Turns JSON response strings from the server into app state. Every parser first reads the
 * "success" flag, and some show the "error" text as a toast when it is false. On success, the
 * methods either copy login fields into PreferenceHelper, build a User and save it through
 * DBHelper, or append salons, cities and areas to lists the caller passes in. The activity and
 * preferenceHelper are set once in the constructor and shared by all methods. Parse failures are
 * caught and printed, so callers see false, null, or the list as it stood at the failure.
 */
package com.ixmera.android.itntsalontoday.parse;

import android.app.Activity;
import android.text.TextUtils;

import com.ixmera.android.itntsalontoday.db.DBHelper;
import com.ixmera.android.itntsalontoday.model.SalonCard;
import com.ixmera.android.itntsalontoday.model.User;
import com.ixmera.android.itntsalontoday.model.area;
import com.ixmera.android.itntsalontoday.model.city;
import com.ixmera.android.itntsalontoday.util.AndyUtils;
import com.ixmera.android.itntsalontoday.util.AppLog;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ParseUtility class
 * class to parse response content from server
 */
public class ParseContent {

	private PreferenceHelper preferenceHelper;
	private Activity activity;

	// Parsing keys
	private final String KEY_SUCCESS ="success",KEY_ERROR = "error",NAME = "name",
			AGE = "age",TYPE = "type",MIN_FARE = "min_fare",MAX_SIZE = "max_size",
			NOTES = "notes",IMAGE_URL = "image_url",THINGS_ID = "thing_id",
			KEY_ERROR_CODE = "error_code",KEY_WALKER = "walker",BILL="bill",KEY_BILL="bill",
			IS_WALKER_STARTED ="is_walker_started",IS_WALKER_ARRIVED ="is_walker_arrived",
			IS_WALK_STARTED = "is_walk_started",IS_WALKER_RATED = "is_walker_rated",
			IS_COMPLETED="is_completed",STATUS="status",CONFIRMED_WALKER="confirmed_walker",
			TIME ="time",BASE_PRICE="base_price",BASE_DISTANCE="base_distance",
			DISTANCE_COST ="distance_cost",DISTANCE ="distance",UNIT="unit",
			TIME_COST="time_cost",TOTAL="total",IS_PAID="is_paid",START_TIME="start_time",
			TYPES="types",ID = "id",ICON = "icon",IS_DEFAULT="is_default",
			PRICE_PER_UNIT_TIME="price_per_unit_time",PRICE_PER_UNIT_DISTANCE="price_per_unit_distance",
			STRIPE_TOKEN = "stripe_token",LAST_FOUR="last_four",CREATED_AT="created_at",
			UPDATED_AT="updated_at",OWNER_ID="owner_id",CARD_TYPE="card_type",PAYMENTS="payments",
			REQUESTS="requests",WALKER="walker",CUSTOMER_ID="customer_id",REFERRAL_CODE="referral_code",
			TOTAL_REFERRALS="total_referrals",AMOUNT_EARNED="total_referrals",AMOUNT_SPENT="total_referrals",
			BALANCE_AMOUNT="balance_amount",WALKERS="walker_list",
			PROMO_CODE="promo_code",PROMO_BONUS="promo_bonus",REFERRAL_BONUS="referral_bonus";

	public static final String DATE = "date";
	/**
	 * parse constructor
	 * 
	 * @param activity
	 */
	public ParseContent(Activity activity) {
		// The activity is the context for toasts, for the preference store and for each DBHelper
		// the methods create.
		this.activity = activity;
		this.preferenceHelper = new PreferenceHelper(activity);
	}

	/**
	 * Returns true only when "success" is true and every required key is present, because
	 * getString throws on a missing key and the catch turns that into false. Preferences are
	 * written one by one, so a failure part-way leaves the earlier values stored. For example, if
	 * "area" is missing, id, token, email, login_by and city are already saved when false comes
	 * back.
	 */
	public boolean isSuccessWithStoreId(String response) {
		// the response carries the session token and password, so it is not logged
		AppLog.Log("Glamora", "login response received");
		if (!TextUtils.isEmpty(response)) {

			try {
				JSONObject jsonObject = new JSONObject(response);
				// If "success" is absent, getBoolean throws, so the method returns false without
				// any toast.
				if (jsonObject.getBoolean(KEY_SUCCESS)) {
					preferenceHelper.putUserId(jsonObject.getString("id"));
					preferenceHelper.putSessionToken(jsonObject.getString("token"));
					// optString stores an empty string when "email" is missing, so that key alone
					// never makes the login fail.
					preferenceHelper.putEmail(jsonObject.optString("email"));
					preferenceHelper.putLoginBy(jsonObject.getString("login_by"));
					preferenceHelper.putcity(jsonObject.getString("city"));
					preferenceHelper.putarea(jsonObject.getString("area"));
					preferenceHelper.putUsername(jsonObject.getString("first_name")+" "+jsonObject.getString("last_name"));
					preferenceHelper.putPassword(jsonObject.getString("password"));
					
					return true;
				} else {
					// If "error" is also missing, getString throws here and the exception is
					// caught, so no toast appears.
					AndyUtils.showToast(jsonObject.getString(KEY_ERROR),activity );
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return false;
	}

	/**
	 * Does the same success and error check as isSuccessWithStoreId but stores nothing. An empty
	 * or null response returns false without parsing.
	 */
	public boolean isSuccess(String response) {
		if (!TextUtils.isEmpty(response)) {

			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getBoolean(KEY_SUCCESS)) {
					return true;
				} else {
					AndyUtils.showToast(jsonObject.getString(KEY_ERROR),activity );
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return false;
	}

	/**
	 * Returns null when "success" is false or when any required key is missing or has the wrong
	 * type. createUser runs only after every field is set, so a failed parse never writes a
	 * partial user. The name is "first_name" and "last_name" joined with one space.
	 */
	public User parseUserAndStoreToDb(String response)
	{
		User dusers = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getBoolean(KEY_SUCCESS)) {
				dusers=new User();
				DBHelper dbHelper=new DBHelper(activity);
				dusers.setUserId(jsonObject.getInt("id"));
				dusers.setMemail(jsonObject.optString("email"));
				dusers.setFname(jsonObject.getString("first_name")+" "+jsonObject.getString("last_name"));
				dusers.setMnumber(jsonObject.getString("phone"));			
				dusers.setMaddress(jsonObject.getString("address"));
				dusers.setMarea(jsonObject.getString("area"));
				dusers.setMcity(jsonObject.getString("city"));
				dusers.setMpicture(jsonObject.getString("picture"));
				dusers.setMpass(jsonObject.getString("password"));	
				dbHelper.createUser(dusers);				
			} 
		}catch (JSONException e) {
			e.printStackTrace();
			dusers = null;
		}
		return dusers;

	}
	
	/**
	 * Adds to the caller's list and returns that same list, without clearing it first, so calling
	 * it twice duplicates entries. If one entry lacks a key, the loop stops there. For example,
	 * with three salons where the second has no "srating", only the first is added.
	 */
	public ArrayList<SalonCard> parseSalons(String response,ArrayList<SalonCard> listSalons)
	{
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getBoolean(KEY_SUCCESS)) {
				JSONArray jsonArray = jsonObject.getJSONArray("salons");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					SalonCard card = new SalonCard();
					JSONObject cardJson = jsonArray.getJSONObject(i);
					card.setId(cardJson.getInt("sid"));
					card.setName(cardJson.getString("sname"));
					card.setAddress(cardJson.getString("saddress"));
					card.setImageURL(cardJson.getString("slogo"));
					card.setRating(cardJson.getString("srating"));
					card.setRCounter(cardJson.getString("sratingcounter"));
					card.setWork(cardJson.getString("sworkprofile"));
					card.setSid(cardJson.getString("salonid"));
					listSalons.add(card);
				}
			} 
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return listSalons;
	}
	/**
	 * Works like parseSalons for the "cities" array. Entries parsed before a bad one stay in the
	 * list.
	 */
	public ArrayList<city> parseCities(String response,ArrayList<city> listCities)
	{
	  try {
           JSONObject jsonObject = new JSONObject(response);
           if (jsonObject.getBoolean(KEY_SUCCESS)) {
               JSONArray jsonArray = jsonObject.getJSONArray("cities");
               for (int i = 0; i < jsonArray.length(); i++)
               {
                  city card = new city();
                   JSONObject cardJson = jsonArray.getJSONObject(i);
                   card.setcid(cardJson.getInt("city_id"));
                   card.setCname(cardJson.getString("city_name"));
                   card.setCzipcode(cardJson.getString("city_zipcode"));
                   listCities.add(card);
               }
           }
       }catch (JSONException e) {
           e.printStackTrace();
       }
       return listCities;
	}
	/**
	 * Takes no response and reads cities from the local database. The argument is returned only
	 * when getCity throws, since any Exception is caught. Otherwise the database result replaces
	 * it.
	 */
	public ArrayList<city> parseGetCities(ArrayList<city> listCities)
	{
		try {
			
				DBHelper dbHelper=new DBHelper(activity);
				listCities= dbHelper.getCity();
				
			} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return listCities;
	}
	/**
	 * Each area keeps its "city_id", so areas can be matched to a city parsed by parseCities.
	 */
	public ArrayList<area> parseAreas(String response,ArrayList<area> listAreas)
	{
	  try {
          JSONObject jsonObject = new JSONObject(response);
          if (jsonObject.getBoolean(KEY_SUCCESS)) {
              JSONArray jsonArray = jsonObject.getJSONArray("areas");
              for (int i = 0; i < jsonArray.length(); i++)
              {
                 area carea = new area();
                  JSONObject cardJson = jsonArray.getJSONObject(i);
                  carea.setaid(cardJson.getInt("area_id"));
                  carea.setcid(cardJson.getInt("city_id"));
                  carea.setAname(cardJson.getString("area_name"));
                  listAreas.add(carea);
              }
          }
      }catch (JSONException e) {
          e.printStackTrace();
      }
      return listAreas;
	}


}
