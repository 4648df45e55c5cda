/*
 * Shows a category menu where tapping an image opens GoogleCardsShopActivity with key "Gents" and
 * a type string naming the category, and a search image opens SearchBarMediaActivity. onCreateView
 * inflates the layout, applies three Quicksand typefaces from assets to the text labels, and
 * registers the fragment as click listener on five images. onClick maps the clicked view's id to
 * the intent it starts.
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

public class GsFragment extends Fragment implements View.OnClickListener {
    Typeface lightTypeface,boldTypeface ;
    /**
     * The fragment takes no arguments, so no Bundle is attached to the new instance.
     */
    public static GsFragment newInstance()
    {
        GsFragment fragment = new GsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gs, container, false);

        TextView sg = (TextView) rootView.findViewById(R.id.textView);
        TextView sg1 = (TextView) rootView.findViewById(R.id.textView1);

        TextView hr = (TextView) rootView.findViewById(R.id.gs_grooming);
        TextView mk = (TextView) rootView.findViewById(R.id.gs_spa);
        TextView nl = (TextView) rootView.findViewById(R.id.gs_skin);
        TextView sp = (TextView) rootView.findViewById(R.id.gs_laser);
        TextView sk = (TextView) rootView.findViewById(R.id.gs_searcht);
        // Typefaces are read from the app's assets each time the view is built. The light and bold
        // faces are kept in fields, and the book face is only used locally.
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quicksand_Light.otf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quicksand_Bold.otf");
        Typeface bookTypeface= Typeface.createFromAsset(getActivity().getAssets(),"fonts/Quicksand_Book.otf");

        sg.setTypeface(lightTypeface);
        sg1.setTypeface(boldTypeface);
        hr.setTypeface(bookTypeface);
        mk.setTypeface(bookTypeface);
        nl.setTypeface(bookTypeface);
        sp.setTypeface(bookTypeface);
        sk.setTypeface(bookTypeface);



        ImageView gnt1 = (ImageView) rootView.findViewById(R.id.imageView6);
        ImageView gnt = (ImageView) rootView.findViewById(R.id.imageView9);
        ImageView skin = (ImageView) rootView.findViewById(R.id.skin1);
        ImageView laser = (ImageView) rootView.findViewById(R.id.laser1);
        ImageView gsserach = (ImageView) rootView.findViewById(R.id.gs_search);
        // Only these five images get a listener; the text labels beside them do not respond to
        // taps.
        gsserach.setOnClickListener(this);
        skin.setOnClickListener(this);
        laser.setOnClickListener(this);
        gnt.setOnClickListener(this);
        gnt1.setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onClick(View v) {
        // Each category case builds its own intent with the same "key" extra and a different
        // "type" string. For example, tapping laser1 sends key "Gents" and type "Laser Clinics".
        Intent intent = null;
        switch (v.getId()) {
            case R.id.imageView6:
                intent = new Intent(getActivity(), GoogleCardsShopActivity.class);
                intent.putExtra("key", "Gents");
                intent.putExtra("type", "Grooming");
                startActivity(intent);
                break;
            case R.id.imageView9:
                intent = new Intent(getActivity(), GoogleCardsShopActivity.class);
                intent.putExtra("key", "Gents");
                intent.putExtra("type", "Spa");
                startActivity(intent);
                break;
            case R.id.skin1:
                intent = new Intent(getActivity(), GoogleCardsShopActivity.class);
                intent.putExtra("key", "Gents");
                intent.putExtra("type", "Skin Specialist");
                startActivity(intent);
                break;
            case R.id.laser1:
                intent = new Intent(getActivity(), GoogleCardsShopActivity.class);
                intent.putExtra("key", "Gents");
                intent.putExtra("type", "Laser Clinics");
                startActivity(intent);
                break;
            // The search screen is started without any extras, unlike the category screens.
            case R.id.gs_search:
                Intent intent6 = new Intent(getActivity(), SearchBarMediaActivity.class);

                startActivity(intent6);
                break;
        }


    }
}
