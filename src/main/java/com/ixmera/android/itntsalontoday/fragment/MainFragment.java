/*
 * Entry screen with two images. Each starts MainActivity again with a "key" extra of "GsFragment"
 * or "LsFragment". The three labels use Quicksand fonts loaded from assets on each view creation.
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

import com.ixmera.android.itntsalontoday.MainActivity;
import com.ixmera.android.itntsalontoday.R;

public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Public and reassigned on every onCreateView, so it holds the font from the latest inflation.
     */
    public Typeface ql;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        TextView sg = (TextView) rootView.findViewById(R.id.textView);
        TextView gs = (TextView) rootView.findViewById(R.id.main_gs);
        TextView ls = (TextView) rootView.findViewById(R.id.main_ls);
        ql = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quicksand_Light.otf");
        Typeface bookTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quicksand_Book.otf");
        sg.setTypeface(ql);
        gs.setTypeface(bookTypeface);
        ls.setTypeface(bookTypeface);
        // Only these two images receive the listener; the labels are not clickable.
        ImageView gnt = (ImageView) rootView.findViewById(R.id.imageView6);
        ImageView lad = (ImageView) rootView.findViewById(R.id.imageView7);
        gnt.setOnClickListener(this);
        lad.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The "key" string is the only difference between the two intents; ids other than these
        // two are ignored.
        switch (v.getId()) {
            case R.id.imageView6:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("key", "GsFragment");
                startActivity(intent);
                break;
            case R.id.imageView7:
                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                intent1.putExtra("key", "LsFragment");
                startActivity(intent1);
                break;
        }
    }
}
