/*
 * Shows one category's details from a JSON string passed in the "movieModel" extra. onCreate binds
 * the views, turns the extra into a CategoryModel with Gson, starts an image load that toggles the
 * progress bar, and fills the text views; the home button closes the screen.
 */
package com.health.pc.healthmart;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import babu.pc.babugee.R;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CategoryDetailActivity extends AppCompatActivity {
    private ImageView ivImageUrl1;
    private ProgressBar progressBar;
    private TextView tvskuCategoryDetail;
    private TextView tvName;
    private TextView tvRemarks;
    private TextView tvActive;
    private TextView tvSKUCatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);

        // Guarded because the action bar may be absent for the theme in use.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Views are looked up before the extras are applied, since the image listener and setText
        // calls use them.
        setUpUIViews();

        Bundle extras = getIntent().getExtras();
        // Without extras the screen keeps its layout defaults.
        if (extras != null) {
            String strtext = extras.getString("movieModel");
            // Gson matches JSON keys to field names exactly, so the keys must read SKUCatId, Name,
            // Remarks, ImageUrl1 and Active; a missing id leaves 0.
            CategoryModel t = new Gson().fromJson(strtext, CategoryModel.class);

            // The bar is shown when loading starts and hidden on failure, completion or
            // cancellation, so it never stays up after the load ends.
            ImageLoader.getInstance().displayImage(t.getImageUrl1(), ivImageUrl1, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    progressBar.setVisibility(View.GONE);
                }
            });
            tvSKUCatId.setText(String.valueOf(t.getSKUCatId()));
            tvName.setText("Name: " + t.getName());
            tvRemarks.setText("Remarks: " + t.getRemarks());
            tvActive.setText("Active: " + t.getActive());

        }

    }

    private void setUpUIViews() {
        ivImageUrl1 = (ImageView) findViewById(R.id.ivIcon);
        // Detail fields reuse views named for other content: name goes in tvTagline, remarks in
        // tvYear, active in tvDuration and id in tvDirector.
        tvskuCategoryDetail = (TextView) findViewById(R.id.tvMovie);
        tvName = (TextView) findViewById(R.id.tvTagline);
        tvRemarks = (TextView) findViewById(R.id.tvYear);
        tvActive = (TextView) findViewById(R.id.tvDuration);
        tvSKUCatId = (TextView) findViewById(R.id.tvDirector);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; other items fall through to the default handling.
        if (item.getItemId() ==  android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
