/*
 * Shows a map screen titled with the category text from the "stype" extra and places a
 * CardsDisplayFragment in its content frame. onCreate loads the fonts before calling setTitle,
 * because the overridden setTitle styles the action-bar title with the bold typeface. The fragment
 * is committed through a Handler post, so the transaction runs after onCreate returns, on a later
 * pass of the main thread's message loop.
 */
package com.ixmera.android.itntsalontoday;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixmera.android.itntsalontoday.fragment.CardsDisplayFragment;
import com.ixmera.android.itntsalontoday.util.CustomTypefaceSpan;

public class MapViewCards extends AppCompatActivity {

    Fragment cardsFragment;

    String tt;
    private Handler mHandler;
    private Typeface bookTypeface;
    private Typeface boldTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_view_cards);
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            // Without extras tt stays null, and the label set from it shows no text.
            tt = b.getString("stype");
        }

        bookTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Book.otf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Bold.otf");
        TextView tv=(TextView)findViewById(R.id.map_tt);
        tv.setText(tt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after the fonts load, since setTitle uses boldTypeface.
        setTitle("MAP VIEW");
        cardsFragment = CardsDisplayFragment.newInstance();

        mHandler = new Handler();

        commitFragment(cardsFragment);
    }

    @Override
    public void setTitle(CharSequence title) {
        SpannableStringBuilder SS = new SpannableStringBuilder(title);
        // The span covers the whole title; EXCLUSIVE_INCLUSIVE means text appended at the end
        // would take the bold typeface too.
        SS.setSpan (new CustomTypefaceSpan("", boldTypeface), 0, SS.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(SS);
    }
    private class CommitFragmentRunnable implements Runnable {

        private Fragment fragment;

        public CommitFragmentRunnable(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // replace removes whatever fragment is already in content_frame, so repeated commits
            // leave only the latest one.
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }
    }

    public void commitFragment(Fragment fragment) {
        // Posts to the Handler created in onCreate, so this must only run after mHandler is set.
        mHandler.post(new CommitFragmentRunnable(fragment));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
