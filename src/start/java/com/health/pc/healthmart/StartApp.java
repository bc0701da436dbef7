/*
 * Runs the app once under Robolectric against a stub shop service and records what the home screen
 * ends up showing. The stub's addresses go into ConnectionSource before MainActivity is built, so
 * the activity's requests reach the stub. frame() alternates real sleeps, which give background
 * requests time, with short main-looper advances and redraws until the rows, departments and grid
 * are filled. The static bitmap screen receives every redraw and the final screenshot.
 */
package com.health.pc.healthmart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import babu.pc.babugee.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shop.ShopServer;

/**
 * The start (README): starts the stub shop service, launches MainActivity as the launcher does,
 * lets the home screen load, prints what it shows and writes target/home.png (the screen) and
 * target/home-full.png (the whole scrolling home page). Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {
    /**
     * Must exist before frame() is first called, since every frame draws into it.
     */
    private static Bitmap screen;

    @Test
    public void start() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            ConnectionSource.WebURL = shop.baseUrl();
            ConnectionSource.DBURL = shop.jdbcUrl();
            System.out.println("Stub shop service at " + shop.baseUrl() + "/myapi");

            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            GridView grid = (GridView) home.findViewById(R.id.lvCategory);
            View decor = home.getWindow().getDecorView();
            // With the w411dp-h891dp-xhdpi qualifiers the decor measures 822 by 1782 pixels, 411
            // and 891 dp at xhdpi's factor of two.
            screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);

            // Bounded: at most about 20 s for the rows, the departments and their images.
            for (int i = 0; i < 400 && !(loaded(home.recynewproduct) && loaded(home.recyhotproduct)
                    && loaded(home.recysaleproduct) && loaded(home.recydepartment) && grid.getAdapter() != null); i++) {
                // Each pass costs 50 ms of real time; the loop stops early once all four rows have
                // laid-out items and the grid has an adapter.
                frame(decor);
            }
            // Sixty extra frames give about three seconds of real time and 960 ms of looper time
            // (60 × 16 ms) for images that arrive after the rows.
            for (int i = 0; i < 60; i++) {
                frame(decor);
            }

            print("New products", home.newproduct);
            print("Hot products", home.hotproduct);
            print("Sale products", home.saleproduct);
            System.out.println("Departments (cards):");
            for (SKUDepartmentModel d : home.department) {
                System.out.println("  " + d.getSKUDeptId() + " " + d.getName());
            }
            System.out.println("Departments (grid):");
            ListAdapter gridItems = grid.getAdapter();
            for (int i = 0; gridItems != null && i < gridItems.getCount(); i++) {
                SKUDepartmentModel d = (SKUDepartmentModel) gridItems.getItem(i);
                System.out.println("  " + d.getSKUDeptId() + " " + d.getName());
            }
            View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
            System.out.println("Drawer header: " + shown(header, R.id.tv_AccountName) + " | "
                    + shown(header, R.id.tvsignup) + " | " + shown(header, R.id.txtlogin));

            ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
            // Lets a slide that is moving come to rest before the screenshot.
            for (int i = 0; i < 100 && pager.getScrollX() % pager.getWidth() != 0; i++) {
                frame(decor);
            }
            // getCurrentItem is zero-based, hence the + 1.
            System.out.println("Slider: " + pager.getAdapter().getCount() + " slides, showing slide "
                    + (pager.getCurrentItem() + 1));

            decor.draw(new Canvas(screen));
            write(screen, new File("target", "home.png"));
            // The parent of the new-products row is the scrolling content, which can be taller
            // than the screen; the canvas is filled white first because areas without a background
            // would stay transparent in the PNG.
            View content = (View) home.recynewproduct.getParent();
            Bitmap whole = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(whole);
            canvas.drawColor(Color.WHITE);
            content.draw(canvas);
            write(whole, new File("target", "home-full.png"));
        } finally {
            shop.stop();
        }
    }

    private static boolean loaded(RecyclerView list) {
        // An adapter with items is not enough: rows count only once they are laid out as children.
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
    }

    private static void frame(View decor) throws InterruptedException {
        // The real sleep lets network threads deliver; idleFor then moves the paused main looper
        // 16 ms forward and runs whatever became due.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        decor.draw(new Canvas(screen));
    }

    private static void write(Bitmap bitmap, File png) throws Exception {
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(String title, List<SaleProduct> row) {
        System.out.println(title + ":");
        for (SaleProduct p : row) {
            // A discount of "0" prints nothing after the price.
            System.out.println("  " + p.getSKUId() + " " + p.getSKUName() + "  " + p.getSalePrice()
                    + " (was " + p.getSKURetailPrice() + ")"
                    + (p.getSKUDiscPerc().equals("0") ? "" : "  " + p.getSKUDiscPerc() + "% Off"));
        }
    }

    private static String shown(View header, int id) {
        TextView view = (TextView) header.findViewById(id);
        // INVISIBLE and GONE are both reported as hidden.
        return view.getText() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)");
    }
}
