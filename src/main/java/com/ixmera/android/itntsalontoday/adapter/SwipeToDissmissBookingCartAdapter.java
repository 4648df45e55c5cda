/*
 * List adapter for the booking cart. Each BookingCartModel row shows its title and price in the
 * book font. Through the UndoAdapter contract, a swiped row is replaced by an undo view, and the
 * library finds that view's button with getUndoClickView. The adapter keeps the caller's list
 * object itself, so remove(int) changes that list as well as the screen.
 */
package com.ixmera.android.itntsalontoday.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.model.BookingCartModel;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;

import java.util.ArrayList;

/**
 * The booking cart's services with their prices; a row swiped away can be undone.
 */
public class SwipeToDissmissBookingCartAdapter extends BaseAdapter implements UndoAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<BookingCartModel> mCartList;

    public SwipeToDissmissBookingCartAdapter(Context context, ArrayList<BookingCartModel> cartList) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCartList = cartList;
    }

    /**
     * Ids come from each model's getid(), so they follow the item rather than its position as rows
     * are removed. This holds only while no two items share an id.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return mCartList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mCartList.get(position).getid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_swipe_to_dissmiss_booking, parent, false);
        }
        // The font is loaded from assets on every bind, recycled views included.
        Typeface bookTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand_Book.otf");
        TextView title = (TextView) convertView.findViewById(R.id.list_item_swipe_to_dissmiss_booking_title);
        TextView price = (TextView) convertView.findViewById(R.id.list_item_swipe_to_dissmiss_bobking_price);
        BookingCartModel item = mCartList.get(position);
        title.setText(item.gettitle());
        price.setText(item.getprice());
        title.setTypeface(bookTypeface);
        price.setTypeface(bookTypeface);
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
        // Reuses the recycled undo view when one is given. Otherwise it inflates
        // list_item_undo_media, the layout that holds undo_button_media.
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_undo_media, parent, false);
        }
        return view;
    }

    /**
     * Removes from the shared list and refreshes, so every later position shifts down by one. An
     * out-of-range position throws from ArrayList.
     */
    public void remove(int position) {
        mCartList.remove(position);
        notifyDataSetChanged();
    }
}
