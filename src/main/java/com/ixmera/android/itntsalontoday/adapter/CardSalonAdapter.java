/*
 * Shows each SalonCard as a list row, filling a cached ViewHolder with the salon's image, name,
 * address, review count, rating and a deal label. The card image gets a tag that joins id,
 * position, name and image URL with line breaks. Tapping the image reaches this adapter, which is
 * the click listener: it splits that tag and opens TabTravelActivity with the salon's id, name and
 * image. Each getView call loads the Quicksand fonts from assets into the shared fields and then
 * applies them to the row.
 */
package com.ixmera.android.itntsalontoday.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.TabTravelActivity;
import com.ixmera.android.itntsalontoday.model.SalonCard;
import com.ixmera.android.itntsalontoday.util.ImageUtil;

import java.util.List;

/**
 * Holds the salon list through ArrayAdapter's own storage, so getItem and the row count come from
 * the list passed to the constructor.
 */
public class CardSalonAdapter extends ArrayAdapter<SalonCard> implements View.OnClickListener {

    /**
     * Reassigned on every getView call, so these always hold the fonts loaded for the row bound
     * most recently.
     */
    private Typeface bookTypeface,boldTypeface;
    private LayoutInflater mInflater;
    private Context context;

    public CardSalonAdapter(Context context, List<SalonCard> items) {
        // The resource id is 0 because getView is overridden and inflates list_item_cards_salons
        // itself, so ArrayAdapter's own row creation is never used.
        super(context, 0, items);
        this.context=context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the salon's id, not its position, so the same salon keeps its id wherever
        // it sits in the list.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row carries its holder in its tag, so findViewById runs only when a new row
        // is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_cards_salons, parent,false);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.list_item_cards_salons_image);
            holder.pin = (ImageView) convertView.findViewById(R.id.list_item_google_cards_shop_pin);
            holder.id = (TextView) convertView.findViewById(R.id.list_item_cards_salons_id);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_cards_salon_name);
            holder.address = (TextView) convertView.findViewById(R.id.list_item_cards_salons_address);
            holder.comments = (TextView) convertView.findViewById(R.id.list_item_cards_salons_comments);
            holder.ratings = (RatingBar) convertView.findViewById(R.id.list_item_cards_salons_rating);
            holder.offer = (TextView) convertView.findViewById(R.id.list_item_cards_salons_offers);

            // Set only once per inflated row, because this one adapter handles the clicks for
            // every image; the per-row data travels in the tag instead.
            holder.image.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bookTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand_Book.otf");
        boldTypeface= Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand_Bold.otf");

        SalonCard sm = getItem(position);
        // onClick splits this tag on line breaks, which no name or URL holds, so the id and position
        // must stay first and both must parse as integers. For example, id 7, position 2, name
        // "Luxe" and URL "a.png" give "7\n2\nLuxe\na.png".
        holder.image.setTag(String.valueOf(sm.getId())+"\n"+String.valueOf(position)+"\n"+sm.getName()+"\n"+sm.getImageURL());
        ImageUtil.displayImage(holder.image,sm.getImageURL(),null);
        holder.name.setText(sm.getName());
        holder.address.setText(sm.getAddress());
        // The review counter is shown in brackets; for example, 12 becomes "(12)".
        holder.comments.setText("("+String.valueOf(sm.getRCounter())+")");
        holder.name.setTypeface(boldTypeface);
        holder.address.setTypeface(bookTypeface);
        holder.comments.setTypeface(bookTypeface);
        holder.id.setText(String.valueOf(sm.getId()));
        // The rating arrives as a string; a salon not rated yet has an empty one.
        holder.ratings.setRating(sm.getRating().isEmpty() ? 0 : Float.parseFloat(sm.getRating()));

        // Only the work value "1" shows the label. Any other value sets empty text, so a recycled
        // row never keeps the label of the salon it showed before.
        if(sm.getWork().equals("1")){
            holder.offer.setText("Discounted Deals");
        } else {
            holder.offer.setText("");
        }


        return convertView;
    }

    @Override
    public void onClick(View v) {
        Intent i;

        String tmptag=v.getTag().toString();
        // Integer.parseInt throws NumberFormatException if either of the first two fields is not
        // an integer.
        String data[]=tmptag.split("\n");
        int key=Integer.parseInt(data[1]);
        int sid=Integer.parseInt(data[0]);

        switch (v.getId()) {
            case R.id.list_item_cards_salons_image:
                i = new Intent(v.getContext(), TabTravelActivity.class);
                i.putExtra("key",1);
                i.putExtra("sid",sid);
                i.putExtra("sname",data[2]);
                i.putExtra("simage",data[3]);
                v.getContext().startActivity(i);
                break;

        }

    }


    /**
     * Caches the views of one inflated row so that rebinding it skips the lookups by id.
     */
    private static class ViewHolder {
        public ImageView image,pin;
        public TextView id,name,address,comments,offer;
        public RatingBar ratings;
    }
}
