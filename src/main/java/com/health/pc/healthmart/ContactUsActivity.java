/*
 * Inflates activity_contactus and does nothing more; any text shown comes from that layout and its
 * resources.
 */
package com.health.pc.healthmart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import babu.pc.babugee.R;

/**
 * The shop's contact details, from string resources.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
    }
}
