/*
 * Lists Comment objects in rows that show the author's name, the date, the comment body and a star
 * rating. The adapter keeps the list reference it was given, and getCount, getItem and getItemId
 * read that list directly. Views are looked up once per inflated row and cached in a ViewHolder
 * stored as the row's tag. On each bind the Quicksand fonts are loaded from assets and applied.
 */
package com.ixmera.android.itntsalontoday.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.model.Comment;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Comment> mComments;

    public CommentsAdapter(Context context,ArrayList<Comment> comments) {
        mContext = context;
        mInflater  = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mComments=comments;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return mComments.size();
    }

    @Override
    public Object getItem(int position) {
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the comment's own id rather than its position.
        return mComments.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Recycled rows reuse the holder saved in their tag, so the views are searched only after
        // inflation.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_comments, parent,false);

            holder = new ViewHolder();
            holder.name =(TextView) convertView.findViewById(R.id.co_name);
            holder.cdate =(TextView) convertView.findViewById(R.id.co_date);
            holder.cbody=(TextView) convertView.findViewById(R.id.co_body);
            holder.urating=(RatingBar) convertView.findViewById(R.id.co_rating);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both fonts are created from assets on every call, before the row's fields are set.
        Typeface bookTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand_Book.otf");
        Typeface boldTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand_Bold.otf");
        Comment dm = mComments.get(position);
        holder.name.setText(dm.getUname());
        holder.cdate.setText(dm.getCdate());
        holder.cbody.setText(dm.getComt());
        // The rating from the comment is passed to the RatingBar unchanged.
        holder.urating.setRating(dm.getRating());
        holder.name.setTypeface(boldTypeface);
        holder.cdate.setTypeface(boldTypeface);
        holder.cbody.setTypeface(bookTypeface);

        return convertView;
    }

    /**
     * Caches a row's views so that getView can rebind recycled rows without calling findViewById.
     */
    private static class ViewHolder {
        TextView name,cdate,cbody;
        ImageView image;

        RatingBar urating;
    }
}
