/*
 * Menu of salon service categories. onCreateView inflates the layout, applies Quicksand fonts from
 * assets to the labels, and registers the fragment as click listener on seven images. onClick
 * dispatches on the view id. Six category images open GoogleCardsShopActivity with "key" set to
 * "Ladies" and "type" set to a category name, and the search image opens SearchBarMediaActivity.
 */
package com.ixmera.android.itntsalontoday.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmera.android.itntsalontoday.GoogleCardsShopActivity;
import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.SearchBarMediaActivity;

/**
 * One onClick serves every image, so each image id needs a case in the switch below.
 */
public class LsFragment extends Fragment implements View.OnClickListener {

    Typeface lightTypeface;
    Typeface boldTypeface;

    /**
     * No arguments are stored, so a re-created instance needs nothing restored.
     */
    public static LsFragment newInstance() {
        return new LsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ls, container, false);
        TextView sg = (TextView) rootView.findViewById(R.id.textView);
        TextView sg1 = (TextView) rootView.findViewById(R.id.textView1);
        TextView hr = (TextView) rootView.findViewById(R.id.ls_hair);
        TextView mk = (TextView) rootView.findViewById(R.id.ls_makeup);
        TextView nl = (TextView) rootView.findViewById(R.id.ls_nails);
        TextView sp = (TextView) rootView.findViewById(R.id.ls_spa);
        TextView sk = (TextView) rootView.findViewById(R.id.ls_skin);
        TextView lr = (TextView) rootView.findViewById(R.id.ls_laser);
        TextView sr = (TextView) rootView.findViewById(R.id.ls_searcht);
        // Fonts are loaded from assets on each view creation. The light and bold faces are kept in
        // fields, the book face only locally.
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quicksand_Light.otf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quicksand_Bold.otf");
        Typeface bookTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quicksand_Book.otf");
        sg.setTypeface(lightTypeface);
        sg1.setTypeface(boldTypeface);
        hr.setTypeface(bookTypeface);
        mk.setTypeface(bookTypeface);
        nl.setTypeface(bookTypeface);
        sp.setTypeface(bookTypeface);
        sk.setTypeface(bookTypeface);
        lr.setTypeface(bookTypeface);
        sr.setTypeface(bookTypeface);
        // Only these seven images get the listener; the text labels above are styled but not
        // clickable.
        ImageView gnt = (ImageView) rootView.findViewById(R.id.imageView4);
        ImageView lad = (ImageView) rootView.findViewById(R.id.imageView5);
        ImageView gnt1 = (ImageView) rootView.findViewById(R.id.imageView6);
        ImageView lad1 = (ImageView) rootView.findViewById(R.id.imageView7);
        ImageView skin = (ImageView) rootView.findViewById(R.id.skin);
        ImageView laser = (ImageView) rootView.findViewById(R.id.laser);
        ImageView lssearch = (ImageView) rootView.findViewById(R.id.ls_search);

        lssearch.setOnClickListener(this);
        gnt.setOnClickListener(this);
        lad.setOnClickListener(this);
        gnt1.setOnClickListener(this);
        lad1.setOnClickListener(this);
        skin.setOnClickListener(this);
        laser.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, which here covers every view not registered above, do nothing.
        switch (v.getId()) {
            case R.id.imageView4:
                Intent intent = new Intent(getActivity(), GoogleCardsShopActivity.class);
                intent.putExtra("key", "Ladies");
                intent.putExtra("type", "Hair");
                startActivity(intent);
                break;
            // imageView5 maps to "Makeup", imageView6 to "Spa" and imageView7 to "Nails". The
            // "type" comes from the id alone, not from the neighbouring label text.
            case R.id.imageView5:
                Intent intent1 = new Intent(getActivity(), GoogleCardsShopActivity.class);
                intent1.putExtra("key", "Ladies");
                intent1.putExtra("type", "Makeup");
                startActivity(intent1);
                break;
            case R.id.imageView6:
                Intent intent2 = new Intent(getActivity(), GoogleCardsShopActivity.class);
                intent2.putExtra("key", "Ladies");
                intent2.putExtra("type", "Spa");
                startActivity(intent2);
                break;
            case R.id.imageView7:
                Intent intent3 = new Intent(getActivity(), GoogleCardsShopActivity.class);
                intent3.putExtra("key", "Ladies");
                intent3.putExtra("type", "Nails");
                startActivity(intent3);
                break;
            // The "type" values can contain spaces, as in "Skin Specialist", and are passed
            // unchanged.
            case R.id.skin:
                Intent intent4 = new Intent(getActivity(), GoogleCardsShopActivity.class);
                intent4.putExtra("key", "Ladies");
                intent4.putExtra("type", "Skin Specialist");
                startActivity(intent4);
                break;
            case R.id.laser:
                Intent intent5 = new Intent(getActivity(), GoogleCardsShopActivity.class);
                intent5.putExtra("key", "Ladies");
                intent5.putExtra("type", "Laser Clinics");
                startActivity(intent5);
                break;
            // The search image starts SearchBarMediaActivity with no extras.
            case R.id.ls_search:
                Intent intent6 = new Intent(getActivity(), SearchBarMediaActivity.class);
                startActivity(intent6);
                break;
        }

    }
}
