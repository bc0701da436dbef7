/*
 * Starts CategoryDetailActivity with a category serialised as JSON in its extras, then checks the
 * labelled fields it shows and that its image finishes loading.
 */
package com.health.pc.healthmart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import babu.pc.babugee.R;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CategoryDetailTest extends ShopTest {

    @Test
    public void showsTheCategoryWithLabelsAndItsImage() {
        // The image loader is set up before the screen starts, because the screen fetches ivIcon
        // from the category's URL on the test shop server.
        initImageLoader(RuntimeEnvironment.getApplication());
        CategoryModel category = new CategoryModel();
        category.setSKUCatId(1);
        category.setName("Pain Relief");
        category.setRemarks("Tablets and syrups for pain and fever");
        category.setImageUrl1(shop.baseUrl() + "/images/medicine.png");
        category.setActive("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class)
                .putExtra("movieModel", new Gson().toJson(category));
        CategoryDetailActivity a = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();

        assertEquals("Name: Pain Relief", ((TextView) a.findViewById(R.id.tvTagline)).getText().toString());
        assertEquals("Remarks: Tablets and syrups for pain and fever",
                ((TextView) a.findViewById(R.id.tvYear)).getText().toString());
        assertEquals("Active: 1", ((TextView) a.findViewById(R.id.tvDuration)).getText().toString());
        // tvDirector holds the bare id without a label, unlike the three labelled fields above.
        assertEquals("1", ((TextView) a.findViewById(R.id.tvDirector)).getText().toString());
        View progress = a.findViewById(R.id.progressBar);
        ImageView image = a.findViewById(R.id.ivIcon);
        idleUntil(() -> image.getDrawable() != null && progress.getVisibility() == View.GONE);
    }
}
