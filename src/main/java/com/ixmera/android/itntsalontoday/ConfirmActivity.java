/*
 * Displays the booking number from the "bid" extra in the bold font. DONE starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
 */
package com.ixmera.android.itntsalontoday;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the number of the booking just made; DONE goes back home.
 */
public class ConfirmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Bold.otf");
        TextView number = (TextView) findViewById(R.id.confirm_bid);
        // A missing "bid" extra yields null, which string concatenation prints as the text "null".
        number.setText("Booking No: " + getIntent().getStringExtra("bid"));
        number.setTypeface(boldTypeface);
        TextView done = (TextView) findViewById(R.id.confirm_done);
        done.setTypeface(boldTypeface);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP closes the activities stacked above an existing MainActivity in the
                // task, and finish() then removes this screen as well.
                startActivity(new Intent(ConfirmActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
