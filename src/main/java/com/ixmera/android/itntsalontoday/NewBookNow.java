/*
 * First booking step. It collects a date, a time and an optional note for the cart passed in as
 * "bcart", then forwards them to Booking_Step_2 with the salon's name, id and address. The address
 * is not passed in: getsalon() asks the server for it while the user picks, and onTaskCompleted
 * stores it in saddress for the NEXT click to forward. NEXT refuses to continue until both pickers
 * have returned.
 */
package com.ixmera.android.itntsalontoday;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;
import com.ixmera.android.itntsalontoday.util.AndyUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Booking step 1: the date, the time and a note for the cart, then Booking_Step_2.
 */
public class NewBookNow extends AppCompatActivity implements Response.ErrorListener, AsyncTaskCompleteListener {

    /**
     * saddress starts out empty, so NEXT still sends a non-null address when the getsalon reply
     * has not arrived or did not succeed.
     */
    private String bcart, sname, saddress = "";
    private int sid;
    private TextView mdate, mtime;
    private EditText mnote;
    /**
     * These hold the formatted picker results, date as dd/MM/yyyy and time as HH:mm. They stay
     * null until the matching picker returns.
     */
    private String date, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_book_now);
        Bundle b = getIntent().getExtras();
        bcart = b.getString("bcart");
        sname = b.getString("sname");
        sid = b.getInt("sid");

        Typeface bookTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Book.otf");
        mdate = (TextView) findViewById(R.id.book_date);
        mtime = (TextView) findViewById(R.id.book_time);
        mnote = (EditText) findViewById(R.id.book_note);
        TextView next = (TextView) findViewById(R.id.book_next);
        mdate.setTypeface(bookTypeface);
        mtime.setTypeface(bookTypeface);
        mnote.setTypeface(bookTypeface);
        next.setTypeface(bookTypeface);

        // A single snapshot taken at creation seeds both pickers. The date picker opens on that
        // day and the time picker on that hour with minute 0, even after the user has picked
        // something else.
        final Calendar now = Calendar.getInstance();
        mdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(NewBookNow.this, new DatePickerDialog.OnDateSetListener() {
                    // DatePicker months are zero-based, which is why the format adds one: month 0
                    // is written as 01.
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Booking_Step_2 splits "date-time" on "-", so the date holds none
                        date = String.format(Locale.US, "%02d/%02d/%d", dayOfMonth, month + 1, year);
                        mdate.setText(date);
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        mtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(NewBookNow.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Uses 24-hour time with leading zeros, so 9:05 becomes "09:05", matching
                        // the dialog's 24-hour mode.
                        time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                        mtime.setText(time);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), 0, true).show();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (date == null || time == null) {
                    Toast.makeText(NewBookNow.this, "Please select date and time!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(NewBookNow.this, Booking_Step_2.class);
                intent.putExtra("bcart", bcart);
                intent.putExtra("sname", sname);
                intent.putExtra("saddress", saddress);
                intent.putExtra("sid", String.valueOf(sid));
                // Date and time travel in one extra joined by "-", giving the form
                // dd/MM/yyyy-HH:mm.
                intent.putExtra("tm", date + "-" + time);
                intent.putExtra("adnote", mnote.getText().toString());
                startActivity(intent);
            }
        });
        // This runs after the listeners are in place. The address reply arrives later, on the main
        // thread, through onTaskCompleted.
        getsalon();
    }

    /**
     * Without a network only a toast is shown and saddress keeps its starting value. Otherwise the
     * salon is requested by id under service code 44 on a fresh request queue.
     */
    private void getsalon() {
        if (!AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showToast("No Internet Available!", this);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("url", "https://api.example/public/user/getsalon");
            map.put("sid", String.valueOf(sid));
            Volley.newRequestQueue(this).add(new VolleyHttpRequest(Request.Method.POST, map, 44, this, this));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // The code must match this request and ParseContent must judge the reply successful. The
        // address is then read from the first entry of the "salons" array.
        if (serviceCode == 44 && new ParseContent(this).isSuccess(response)) {
            try {
                saddress = new JSONObject(response).getJSONArray("salons").getJSONObject(0).getString("saddress");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
