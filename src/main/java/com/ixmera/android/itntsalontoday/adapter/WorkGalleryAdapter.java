/*
 * Binds gallery models to rows of list_item_work_gallery. Each row is an ImageView loaded from the
 * model's URL through ImageUtil. The constructor flag chooses between cropping the image to fill
 * the view and fitting it whole inside.
 */
package com.ixmera.android.itntsalontoday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.model.ImageGallerySubcategoryModel;
import com.ixmera.android.itntsalontoday.util.ImageUtil;

import java.util.ArrayList;

/**
 * One row an image of the salon's work gallery, in list order.
 */
public class WorkGalleryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ImageGallerySubcategoryModel> mImageList;
    private boolean mCenterCrop;

    public WorkGalleryAdapter(Context context, ArrayList<ImageGallerySubcategoryModel> imageList, boolean centerCrop) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageList = imageList;
        mCenterCrop = centerCrop;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id. BaseAdapter's hasStableIds default of false means the
        // list does not rely on these ids across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_work_gallery, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.list_item_work_gallery_image);
        // The scale type is set on every bind because rows are recycled. With centerCrop false,
        // the image is scaled to fit entirely inside the view.
        image.setScaleType(mCenterCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        ImageUtil.displayImage(image, mImageList.get(position).getUrl(), null);
        return convertView;
    }
}
