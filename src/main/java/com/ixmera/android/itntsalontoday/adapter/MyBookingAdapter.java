/*
 * Lists the user's bookings. Each row shows the salon id and phone number, the salon name with its
 * services, the address, date, time, price, status and a cancel or delete label. The adapter
 * implements the ListViewAnimations interfaces Swappable, UndoAdapter and OnDismissCallback. With
 * them the list can reorder rows by swapping entries in the backing list, show an undo layout
 * after a swipe, and remove dismissed bookings. The adapter is also the click listener for the
 * call icon and the cancel label. The icon's tag holds the phone number, which goes to the
 * BookingHistory activity for dialling, and on API 23 and later CALL_PHONE is requested first if
 * it is not yet granted.
 */
package com.ixmera.android.itntsalontoday.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmera.android.itntsalontoday.BookingHistory;
import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.model.MyBookingsModel;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;
import com.nhaarman.listviewanimations.util.Swappable;

import java.util.ArrayList;
import java.util.Collections;

public class MyBookingAdapter extends BaseAdapter implements Swappable, UndoAdapter, OnDismissCallback,View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<MyBookingsModel> mBookings;

    /**
     * Receives the phone number and places the call, and it is also the activity that the runtime
     * permission request is sent to.
     */
    public BookingHistory mactivity;

    public MyBookingAdapter(Context context,ArrayList<MyBookingsModel> bookings,BookingHistory at) {
        mContext = context;
        mInflater  = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mBookings=bookings;
        this.mactivity=at;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return mBookings.size();
    }

    @Override
    public Object getItem(int position) {
        return mBookings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mBookings.get(position).getid();
    }

    @Override
    public void swapItems(int positionOne, int positionTwo) {
        // Only the order of the backing list changes here; the call makes no notifyDataSetChanged
        // request itself.
        Collections.swap(mBookings, positionOne, positionTwo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are found once per inflated row, and recycled rows take the holder from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_my_bookings, parent,false);

            holder = new ViewHolder();
            holder.sid = (TextView) convertView.findViewById(R.id.list_booking_ssalonid);
            holder.snumber = (TextView) convertView.findViewById(R.id.list_booking_snumber);
            holder.sslist = (TextView) convertView.findViewById(R.id.list_booking_sslist);
            holder.sprice= (TextView) convertView.findViewById(R.id.list_booking_sprice);
            holder.saddress= (TextView) convertView.findViewById(R.id.list_booking_saddress);
            holder.sdate = (TextView) convertView.findViewById(R.id.list_booking_sdate);
            holder.stime = (TextView) convertView.findViewById(R.id.list_booking_time);
            holder.sstatus = (TextView) convertView.findViewById(R.id.list_booking_status);
            holder.mcall = (ImageView) convertView.findViewById(R.id.list_booking_scall);
            holder.bid = (TextView) convertView.findViewById(R.id.list_booking_id);
            holder.scancel = (TextView) convertView.findViewById(R.id.list_booking_cancel);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Typeface bookTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand_Book.otf");
        MyBookingsModel dm = mBookings.get(position);

        holder.sid.setText(String.valueOf(dm.getSid()));
        holder.snumber.setText(String.valueOf(dm.getSnumber().toString()));
        // The name and service list are joined with " || "; for example, "Luxe" and "Haircut" give
        // "Luxe || Haircut".
        holder.sslist.setText((dm.getSname()+" || "+dm.getSlist()));
        holder.sslist.setTypeface(bookTypeface);
        holder.saddress.setText(dm.getSaddress().toString());
        holder.saddress.setTypeface(bookTypeface);
        holder.sdate.setText(dm.getSdate().toString());
        holder.sdate.setTypeface(bookTypeface);
        holder.stime.setText(dm.getStime().toString());
        holder.stime.setTypeface(bookTypeface);
        holder.sprice.setText(dm.getSprice().toString());
        holder.sprice.setTypeface(bookTypeface);
        holder.bid.setText(String.valueOf(dm.getid()));
        // Listeners are attached on every bind. Every row shares this adapter as its listener, so
        // the tags set next tell onClick which number or action applies.
        holder.mcall.setOnClickListener(this);
        holder.scancel.setOnClickListener(this);
        // The call icon's tag is the phone number that onClick passes to the activity.
        holder.mcall.setTag(dm.getSnumber().toString());

        // The status string is parsed as an integer: 1 is Pending, 2 is Confirmed and 3 is
        // Cancelled, while 4 hides the status text. Each branch sets both the label text and the
        // tag, because a recycled row may still hold the values of the booking shown before.
        if(Integer.parseInt(dm.getSstatus().toString())==1){
            holder.sstatus.setVisibility(View.VISIBLE);
            holder.sstatus.setText("Pending");
            holder.scancel.setVisibility(View.VISIBLE);
            holder.scancel.setText(" Cancel ");
            holder.scancel.setTag("Cancel");
        }
        else if(Integer.parseInt(dm.getSstatus().toString())==4){
            holder.sstatus.setVisibility(View.GONE);
            holder.scancel.setText(" Delete ");
            holder.scancel.setTag("Delete");
        }else if(Integer.parseInt(dm.getSstatus().toString())==2){
            holder.sstatus.setVisibility(View.VISIBLE);
            holder.sstatus.setText("Confirmed");
            holder.scancel.setVisibility(View.VISIBLE);
            holder.scancel.setText(" Cancel ");
            holder.scancel.setTag("Cancel");
        } else if(Integer.parseInt(dm.getSstatus().toString())==3){
            holder.sstatus.setVisibility(View.VISIBLE);
            holder.sstatus.setText("Cancelled");
            holder.scancel.setVisibility(View.VISIBLE);
            holder.scancel.setText(" Delete ");
            holder.scancel.setTag("Delete");
        }
        holder.scancel.setTypeface(bookTypeface);
        holder.sstatus.setTypeface(bookTypeface);


        return convertView;
    }

    @NonNull
    @Override
    public View getUndoClickView(@NonNull View view) {
        return view.findViewById(R.id.undo_button_media);
    }

    @NonNull
    @Override
    public View getUndoView(int position, View convertView, @NonNull ViewGroup parent) {
        // The recycled view is reused when there is one; otherwise the undo layout is inflated.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_undo_media, parent, false);
        }
        return view;
    }

    @Override
    public void onDismiss(@NonNull ViewGroup listView, @NonNull int[] reverseSortedPositions) {
        // Positions arrive in descending order, so removing one does not shift those still to be
        // removed. For example, [5, 2] removes row 5 first, and row 2 is still the right booking.
        for (int position : reverseSortedPositions) {
            remove(position);
        }
    }

    /**
     * Removes the booking and tells the list, which shows the rows left.
     */
    public void remove(int position) {
        // ArrayList.remove shifts the later bookings down by one, and a position out of range
        // throws IndexOutOfBoundsException.
        mBookings.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Both click targets get string tags in getView: a phone number for the call icon, and
        // "Cancel" or "Delete" for the label.
        String tg=v.getTag().toString();
        int id=v.getId();
        switch(id){
            case R.id.list_booking_scall:

                // Below API 23 the permission is granted at install, so the call goes ahead at
                // once.
                if (Build.VERSION.SDK_INT < 23) {
                    mactivity.setnumber(tg);
                    mactivity.phoneCall(tg);
                } else {
                    if (ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    {
                        // The number is stored before the call, in the same way as on the path
                        // that asks for permission.
                        mactivity.setnumber(tg);
                        mactivity.phoneCall(tg);
                    } else {
                        // We don't have permission so prompt the user
                        String[] PERMISSIONS_CALL_PHONE = {
                                Manifest.permission.CALL_PHONE
                        };
                        // The outcome reaches the activity under its REQUEST_CODE, which calls this
                        // number once permission is granted.
                        mactivity.setnumber(tg);
                        ActivityCompat.requestPermissions(
                                mactivity,
                                PERMISSIONS_CALL_PHONE,
                                BookingHistory.REQUEST_CODE
                        );
                    }
                }
                break;
            case R.id.list_booking_cancel:
                // The tag set in getView picks which toast is shown; nothing else changes here.
                if(tg.equals("Delete")){
                    Toast.makeText(mContext,"Delete ",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext,"Cancel ",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    private static class ViewHolder {
        public TextView sid,snumber,sslist,sstatus;
        public TextView bid,sprice,saddress,sdate,stime,scancel;
        public ImageView mcall;

    }
}
