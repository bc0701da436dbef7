/*
 * Runs the store's home screen. On creation it restores the saved sign-in from a local SQLite
 * table. It then starts four Volley requests and one AsyncTask, whose responses fill three
 * horizontal product rows, a two-column department list and a department grid. Each response is a
 * JSON array wrapping one object, which the parse methods unwrap by cutting off the outer brackets
 * before reading the inner detail array. A timer posts through a main-thread Handler to turn the
 * image slider every 3.5 seconds. The drawer and header controls start other screens, send order
 * and history to login when no CRM id is stored, and log out by deleting the stored row and
 * resetting the header.
 */
package com.health.pc.healthmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import babu.pc.babugee.R;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it is shared across instances; onCreate, onRestart and logout each replace it
     * with a new helper on the same database file and version.
     */
    public static SQLiteHelper sqLiteHelper;

    /**
     * The list behind the new-products row. It is filled in place by getvalue, and the adapter
     * built there wraps this same list.
     */
    List<SaleProduct> newproduct;
    RecyclerView recynewproduct;
    RecyclerView.Adapter recvNewProductAdapter;
    RequestQueue reqQue;

    /**
     * The list behind the hot-products row, filled by gethotvalue.
     */
    List<SaleProduct> hotproduct;
    RecyclerView recyhotproduct;
    RecyclerView.Adapter recvHotProductAdapter;
    RequestQueue reqQuehot;

    /**
     * The list behind the sale-products row, filled by getsalevalue.
     */
    List<SaleProduct> saleproduct;
    RecyclerView recysaleproduct;
    RecyclerView.Adapter recvsaleProductAdapter;
    RequestQueue reqQuesale;

    /**
     * The departments for the RecyclerView, filled by getDepartment. The GridView further down is
     * fed separately by JSONTask.
     */
    List<SKUDepartmentModel> department;
    RecyclerView recydepartment;
    RecyclerView.Adapter recvdepartmentAdapter;
    RequestQueue reqQuedepartment;
    /**
     * Blocking dialog opened by Loaddepartment and dismissed by either of its Volley callbacks.
     */
    ProgressDialog pd;

    ImageView catg,stores,fav;
    CardView pres;
    Button upload;
    Button product;
    EditText imageview;
    private ArrayList<ImageModel> imageModelArrayList;
    /**
     * Drawable ids for the slider; populateList keeps this order, so it is also the slide order.
     */
    private int[] myImageList = new int[]{R.drawable.slider1, R.drawable.slider2, R.drawable.slider3, R.drawable.slider4,
            R.drawable.slider5, R.drawable.slider6, R.drawable.slider7, R.drawable.slider8};
    /**
     * Base for every endpoint this screen calls, both the Volley requests and JSONTask.
     */
    private final String WebURL = ConnectionSource.WebURL+"/myapi";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built here, before any click can arrive, because logout calls googlesignOut, which needs
        // this client.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build());

        // The table is created on demand, so the read below works on a first run when no row
        // exists yet.
        sqLiteHelper = new SQLiteHelper(this,"JSBOnLine.sqlite",null,1);
        sqLiteHelper.queryData("CREATE TABLE IF NOT EXISTS SignInInfo(Id INTEGER PRIMARY KEY AUTOINCREMENT,CRMId INTEGER,AccountName VARCHAR)");

        Cursor cursor = sqLiteHelper.getData("SELECT CRMId ,AccountName FROM SignInInfo");
        // Each row overwrites the previous values, so with several rows the last row read wins;
        // with none, ConnectionSource keeps whatever it already held.
        while (cursor.moveToNext()){
            ConnectionSource.CRMId = cursor.getString(0);
            ConnectionSource.AccountName = cursor.getString(1);
        }
        cursor.close();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        recynewproduct = (RecyclerView) findViewById(R.id.recynewproduct);
        recyhotproduct = (RecyclerView) findViewById(R.id.recyhotproduct);
        recysaleproduct = (RecyclerView) findViewById(R.id.recysaleproduct);
        recydepartment = (RecyclerView) findViewById(R.id.recydepartment);


        // Tells each RecyclerView that its own size does not change with adapter contents, which
        // lets it skip some layout passes when items arrive.
        recynewproduct.setHasFixedSize(true);
        recyhotproduct.setHasFixedSize(true);
        recysaleproduct.setHasFixedSize(true);
        recydepartment.setHasFixedSize(true);
        // Disabled so the department list scrolls with its enclosing scroll container and not on
        // its own.
        recydepartment.setNestedScrollingEnabled(false);

        recynewproduct.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recyhotproduct.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recysaleproduct.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));


        GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 2);
        // The next line replaces this manager, so the department list ends up as a two-column
        // grid.
        recydepartment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recydepartment.setLayoutManager(lLayout);

        // The lists must exist before the loads below run, because their callbacks add into them.
        newproduct = new ArrayList<>();
        hotproduct = new ArrayList<>();
        saleproduct = new ArrayList<>();
        department = new ArrayList<>();

        // All four calls only queue requests and return at once; their callbacks run later on the
        // main thread, after onCreate has finished.
        Loaddepartment();
        LoadNewProduct();
        LoadHotProduct();
        LoadSaleProduct();

        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading. Please wait...");
        // Fetches the same department endpoint as Loaddepartment, without TopRecord, and feeds the
        // GridView and not the RecyclerView.
        new JSONTask().execute(WebURL + "/SkuDepartment");

        setSupportActionBar(toolbar);


        // Images are cached both in memory and on disk; the config must be set before
        // SKUCategoryAdapter calls displayImage.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
        // The adapters that load images are only set from callbacks that run after onCreate
        // returns, so this init always happens before the first displayImage.
        ImageLoader.getInstance().init(config);

        setSupportActionBar(toolbar);

        // JSONTask's onPostExecute uses this field. It is safe to assign it after execute because
        // onPostExecute cannot run until onCreate, on the same thread, has finished.
        lvSKUDepartment = (GridView) findViewById(R.id.lvCategory);
        ViewCompat.setNestedScrollingEnabled(lvSKUDepartment,true);

        catg = (ImageView) findViewById(R.id.imageView6);
        stores = (ImageView) findViewById(R.id.ivstores);
        fav = (ImageView) findViewById(R.id.ivfavorite);

        upload = (Button) findViewById(R.id.btnupload);
        product = (Button) findViewById(R.id.btnproduct);

        pres = (CardView) findViewById(R.id.llupload);
        imageview = (EditText)findViewById(R.id.imageView2);

        // The list must be built before init, which hands it to the slider adapter and reads its
        // size for NUM_PAGES.
        imageModelArrayList = populateList();
        init();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The sign-up, login and account-name views live in the drawer header, not in the activity
        // layout, so they are looked up through the header view.
        View navView = navigationView.getHeaderView(0);
        txtSignup = (TextView)navView.findViewById(R.id.tvsignup);
        txtlogin = (TextView)navView.findViewById(R.id.txtlogin);
        tvAccountName = (TextView)navView.findViewById(R.id.tv_AccountName);
        menu = navigationView.getMenu();
        // Guest state is the default: logout is hidden first and shown again only when an account
        // name is present.
        menu.findItem(R.id.nav_logout).setVisible(false);
        // Any non-empty name counts as signed in. The header then shows the name, and the sign-up
        // and login links turn invisible but keep their space.
        if (ConnectionSource.AccountName.length()>0){
            tvAccountName.setText(ConnectionSource.AccountName);
            txtSignup.setVisibility(View.INVISIBLE);
            txtlogin.setVisibility(View.INVISIBLE);

            menu = navigationView.getMenu();
            menu.findItem(R.id.nav_logout).setVisible(true);
        }



        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Shows a Snackbar whose action has no click handler.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace With Your Own Action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


        catg.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // Opens categories with an empty DeptId, unlike a tap in the department grid,
                // which passes a real department id.
                Intent j = new Intent(MainActivity.this, CategoryActivity.class);
                j.putExtra("DeptId", "");
                startActivity(j);

            }
        });

        stores.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // Passes empty DeptId and CatId to the subcategory screen.
                final Intent i = new Intent(MainActivity.this, SubCategoryActivity.class);
                i.putExtra("DeptId", "");
                i.putExtra("CatId", "");
                startActivity(i);

            }
        });

        fav.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                Intent d = new Intent(MainActivity.this, Uploadgalleryactivity.class);
                startActivity(d);

            }
        });

        pres.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                Intent i = new Intent(MainActivity.this, Uploadgalleryactivity.class);
                startActivity(i);

            }
        });

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The EditText is used only as a tap target that opens the search screen.
                Intent i = new Intent(MainActivity.this, ActivitySearch.class);
                startActivity(i);

            }
        });

        txtlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // After login returns here, onRestart re-reads the stored sign-in and switches the
                // header to the signed-in state.
                Intent i = new Intent(MainActivity.this, LoginAactivity.class);
                startActivity(i);
            }

        });

        txtSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(MainActivity.this, CreateAndAccountAactivity.class);
                startActivity(i);
            }

        });

    }








    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A first back press only closes an open drawer; the activity is left only when the drawer
        // is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Each load keeps the app's request queue in its own field. Errors are ignored, so
     * on failure this row simply stays empty. TopRecord=15 asks for at most 15 items.
     */
    public void LoadNewProduct(){
        JsonArrayRequest request = new JsonArrayRequest(WebURL+"/Product?FilterItem=NewProduct&TopRecord=15",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Called on the main thread by Volley once the response has been parsed as
                        // a JSON array.
                        getvalue(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The queue comes from ConnectionSource and is kept in the field for this row.
        reqQue = ConnectionSource.requestQueue(MainActivity.this);
        reqQue.add(request);
    }

    public void LoadSaleProduct(){
        JsonArrayRequest request = new JsonArrayRequest(WebURL+"/Product?FilterItem=SaleProduct&TopRecord=15",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        getsalevalue(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        reqQuesale = ConnectionSource.requestQueue(MainActivity.this);
        reqQuesale.add(request);
    }



    /**
     * Expects the response as "[{"productDetail":[...]}]". The brackets are cut off and the detail
     * array is read. For example, an item with SalePrice 120 and RetailPrice 150 is stored as "Rs:
     * 120" and "Rs: 150".
     */
    public void getvalue(JSONArray j) {
        String idtext = j.toString();
        try{
            // strip the outer array brackets to get the single wrapped object
            if(idtext.length()>2) {
                idtext = idtext.substring(1, idtext.length() - 1);
            }
            JSONObject jobj = new JSONObject(idtext);
            JSONArray jrary = jobj.getJSONArray("productDetail");
            for (int i = 0; i < jrary.length(); i++) {
                SaleProduct pc = new SaleProduct();
                try {
                    JSONObject jsnobj = jrary.getJSONObject(i);
                    pc.setSKUId(jsnobj.getInt("SKUId"));
                    pc.setSKUName(jsnobj.getString("SKUName"));
                    pc.setSKUImageURL1(jsnobj.getString("SKUImageURL1"));
                    pc.setSalePrice("Rs: " + jsnobj.getString("SalePrice"));
                    pc.setSKURetailPrice("Rs: " + jsnobj.getString("RetailPrice"));

                   pc.setSKUDiscPerc(jsnobj.getString("SKUDiscPerc"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                newproduct.add(pc);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter wraps the shared list on every call, so a second response would add to the
        // items already there instead of replacing them.
        recvNewProductAdapter = new NewProductAdapter(newproduct,this);
        recynewproduct.setAdapter(recvNewProductAdapter);
    }









    public void Loaddepartment(){
        // Blocks the screen until the department response or an error arrives; both callbacks
        // dismiss it.
        pd = ProgressDialog.show(this, "", "Loading. Please wait...");
        // TopRecord=12 limits the department list to twelve entries, against fifteen for each
        // product row.
        JsonArrayRequest request = new JsonArrayRequest(WebURL+"/SkuDepartment?TopRecord=12",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The check keeps a dialog that is already closed from being dismissed a
                        // second time.
                        if(pd!=null && pd.isShowing()){
                            pd.dismiss();
                        }
                        getDepartment(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(pd!=null && pd.isShowing()){
                    pd.dismiss();
                }
            }
        });
        reqQuedepartment = ConnectionSource.requestQueue(MainActivity.this);
        reqQuedepartment.add(request);
    }

    public void LoadHotProduct(){
        JsonArrayRequest request = new JsonArrayRequest(WebURL+"/Product?FilterItem=HotProduct&TopRecord=15",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        gethotvalue(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        reqQuehot = ConnectionSource.requestQueue(MainActivity.this);
        reqQuehot.add(request);
    }

    /**
     * Same unwrap as getvalue, but it reads the "sKUDepartmentDetail" array and fills id, name and
     * image URL into each model.
     */
    public void getDepartment(JSONArray j) {
        String idtext = j.toString();
        try{
            if(idtext.length()>2) {
                idtext = idtext.substring(1, idtext.length() - 1);
            }
            JSONObject jobj = new JSONObject(idtext);
            JSONArray jrary = jobj.getJSONArray("sKUDepartmentDetail");
            for (int i = 0; i < jrary.length(); i++) {
                SKUDepartmentModel pc = new SKUDepartmentModel();
                try {
                    JSONObject jsnobj = jrary.getJSONObject(i);
                    pc.setSKUDeptId(jsnobj.getInt("SKUDeptId"));
                    pc.setName(jsnobj.getString("Name"));
                    pc.setImageUrl1(jsnobj.getString("ImageUrl1"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                department.add(pc);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        recvdepartmentAdapter = new DepartmentAdapter(department,this);
        recydepartment.setAdapter(recvdepartmentAdapter);
    }

    /**
     * Same unwrap and field mapping as getvalue, feeding the sale row; only the order in which the
     * two price setters run differs.
     */
    public void getsalevalue(JSONArray j) {
        String idtext = j.toString();
        try{
            if(idtext.length()>2) {
                idtext = idtext.substring(1, idtext.length() - 1);
            }
            JSONObject jobj = new JSONObject(idtext);
            JSONArray jrary = jobj.getJSONArray("productDetail");
            for (int i = 0; i < jrary.length(); i++) {
                SaleProduct pc = new SaleProduct();
                try {
                    JSONObject jsnobj = jrary.getJSONObject(i);
                    pc.setSKUId(jsnobj.getInt("SKUId"));
                    pc.setSKUName(jsnobj.getString("SKUName"));
                    pc.setSKUImageURL1(jsnobj.getString("SKUImageURL1"));
                    pc.setSalePrice("Rs: " + jsnobj.getString("SalePrice"));
                    pc.setSKUDiscPerc(jsnobj.getString("SKUDiscPerc"));
                    pc.setSKURetailPrice("Rs: " + jsnobj.getString("RetailPrice"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saleproduct.add(pc);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        recvsaleProductAdapter = new SaleProductAdapter(saleproduct,this);
        recysaleproduct.setAdapter(recvsaleProductAdapter);
    }

    /**
     * Same unwrap and field mapping as getsalevalue, feeding the hot row through
     * HotProductAdapter.
     */
    public void gethotvalue(JSONArray j) {
        String idtext = j.toString();
        try{
            if(idtext.length()>2) {
                idtext = idtext.substring(1, idtext.length() - 1);
            }
            JSONObject jobj = new JSONObject(idtext);
            JSONArray jrary = jobj.getJSONArray("productDetail");
            for (int i = 0; i < jrary.length(); i++) {
                SaleProduct pc = new SaleProduct();
                try {
                    JSONObject jsnobj = jrary.getJSONObject(i);
                    pc.setSKUId(jsnobj.getInt("SKUId"));
                    pc.setSKUName(jsnobj.getString("SKUName"));
                    pc.setSKUImageURL1(jsnobj.getString("SKUImageURL1"));
                    pc.setSalePrice("Rs: " + jsnobj.getString("SalePrice"));
                    pc.setSKUDiscPerc(jsnobj.getString("SKUDiscPerc"));
                    pc.setSKURetailPrice("Rs: " + jsnobj.getString("RetailPrice"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hotproduct.add(pc);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        recvHotProductAdapter = new HotProductAdapter(hotproduct,this);
        recyhotproduct.setAdapter(recvHotProductAdapter);
    }




    /**
     * Each screen turns its own pager with its own timer. The slide position is static, so it is
     * shared by every MainActivity instance and survives activity recreation.
     */
    private ViewPager mPager;
    /**
     * Kept in a field so onDestroy can cancel it; until then its thread keeps firing and holds
     * this activity.
     */
    private Timer swipeTimer;
    /**
     * Index of the next slide to show. It runs from 0 to NUM_PAGES, and init's Runnable wraps it
     * back to 0.
     */
    private static int currentPage = 0;

    /**
     * Builds one ImageModel per drawable id, in array order, so eight ids give eight slides.
     */
    private ArrayList<ImageModel> populateList() {

        ArrayList<ImageModel> list = new ArrayList<>();

        for(int i = 0; i < myImageList.length; i++){
            ImageModel imageModel = new ImageModel();
            imageModel.setImage_drawable(myImageList[i]);
            list.add(imageModel);
        }

        return list;
    }

    /**
     * Wires the slider and its dot indicator, then starts the auto-advance timer. The field
     * imageModelArrayList must already be filled.
     */
    private void init() {

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new SlidingImage_Adapter(MainActivity.this,imageModelArrayList));


        CirclePageIndicator indicator = (CirclePageIndicator)
                findViewById(R.id.indicator);


        indicator.setViewPager(mPager);

        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setRadius(5 * density);

        NUM_PAGES = imageModelArrayList.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Post-increment shows the current index and then moves on. With 8 slides it shows
                // 0 to 7, leaves currentPage at 8, and the next tick resets it to 0.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // The first slide change comes 3500 ms after start, and later ones every 3500 ms. The
        // timer thread only posts to the handler and never touches the pager itself.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3500, 3500);

    }

    /**
     * Set by init from the slide list size. It is static like currentPage, so both hold one value
     * across instances.
     */
    private static int NUM_PAGES = 0;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The action_Search item opens the ShowViewCart screen. Any other item goes to the default
        // handling.
        if (id == R.id.action_Search) {
            Intent i = new Intent(MainActivity.this, ShowViewCart.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The GridView filled by JSONTask. It is separate from recydepartment, which shows the Volley
     * department result.
     */
    private GridView lvSKUDepartment;

    @Override
    protected void onRestart() {
        // Re-reads the stored sign-in because a login or sign-up screen may have written a row
        // while this screen was stopped.
        super.onRestart();
        sqLiteHelper = new SQLiteHelper(this,"JSBOnLine.sqlite",null,1);
        sqLiteHelper.queryData("CREATE TABLE IF NOT EXISTS SignInInfo(Id INTEGER PRIMARY KEY AUTOINCREMENT,CRMId INTEGER,AccountName VARCHAR)");

        Cursor cursor = sqLiteHelper.getData("SELECT CRMId ,AccountName FROM SignInInfo");
        while (cursor.moveToNext()){
            ConnectionSource.CRMId = cursor.getString(0);
            ConnectionSource.AccountName = cursor.getString(1);
        }
        cursor.close();
        // This path only switches the header to the signed-in state. Going back to guest happens
        // only through the logout item.
        if (ConnectionSource.AccountName.length()>0){
            tvAccountName.setText(ConnectionSource.AccountName);
            txtSignup.setVisibility(View.INVISIBLE);
            txtlogin.setVisibility(View.INVISIBLE);
            menu.findItem(R.id.nav_logout).setVisible(true);
        }
    }

    /**
     * Stops the slide timer, which holds this screen, and drops a loading dialog still shown.
     */
    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from posting slider updates to a screen that is being
        // destroyed.
        swipeTimer.cancel();
        dialog.dismiss();
        super.onDestroy();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Starts a new instance of this same screen on top of the current one.
        if (id == R.id.nav_articles) {

            startActivity(new Intent(MainActivity.this, MainActivity.class));

        }else if (id == R.id.nav_ShowProduct) {
            // The application context starts this activity. All four filter extras are empty
            // strings.
            Intent i = new Intent(getApplicationContext(), ShowProduct.class);
            i.putExtra("CatId", "");
            i.putExtra("DeptId", "");
            i.putExtra("SubCatId", "");
            i.putExtra("BrandId", "");
            startActivity(i);
        } else if (id == R.id.nav_ShowCategory) {

            Intent j = new Intent(MainActivity.this, CategoryActivity.class);
            j.putExtra("DeptId","");
            startActivity(j);

        } else if (id == R.id.nav_ShowDepartment) {

            startActivity(new Intent(MainActivity.this, DepartmentActivity.class));

        } else if (id == R.id.nav_ShowBrand)
        {
            startActivity(new Intent(MainActivity.this, BrandActivity.class));

        } else if (id == R.id.nav_Searchandbuymedicine) {
            startActivity(new Intent(MainActivity.this, ActivitySearch.class));
        } else if (id == R.id.nav_UploadPrescription) {
            startActivity(new Intent(MainActivity.this, Uploadgalleryactivity.class));
        } else if (id == R.id.nav_order) {

            // An empty CRM id is taken as not signed in, so the login screen opens instead of
            // order status. The same rule guards history below.
            if (ConnectionSource.CRMId.equals("")){
                startActivity(new Intent(MainActivity.this, LoginAactivity.class));
            }else {
                startActivity(new Intent(MainActivity.this, ActivityOrderStatus.class));
            }

        } else if (id == R.id.nav_history) {
            if (ConnectionSource.CRMId.equals("")){
                startActivity(new Intent(MainActivity.this, LoginAactivity.class));
            }else {
                startActivity(new Intent(MainActivity.this, YourHistoryActivity.class));
            }

        } else if (id == R.id.nav_contactus) {

            startActivity(new Intent(MainActivity.this, ContactUsActivity.class));

        }else if (id == R.id.nav_logout) {
            // Clears the stored sign-in row and the in-memory account fields, then resets the
            // drawer header and menu to the guest state.
            sqLiteHelper = new SQLiteHelper(this,"JSBOnLine.sqlite",null,1);
            // Creates the table first so the delete has a table to work on even if none was made
            // before.
            sqLiteHelper.queryData("CREATE TABLE IF NOT EXISTS SignInInfo(Id INTEGER PRIMARY KEY AUTOINCREMENT,CRMId INTEGER,AccountName VARCHAR)");
            sqLiteHelper.deleteSignIn();
            // The in-memory fields are cleared as well as the row, because other screens read
            // ConnectionSource and not the database.
            ConnectionSource.CRMId = "";
            ConnectionSource.AccountName ="";
            tvAccountName.setText("Hello Guest");
            txtSignup.setVisibility(View.VISIBLE);
            txtlogin.setVisibility(View.VISIBLE);
            menu.findItem(R.id.nav_logout).setVisible(false);
            // For a Google sign-in, the stored Google name, email and id are also cleared, and the
            // Google session is ended; googlesignOut then closes this screen.
            if (ConnectionSource.SignInSource == "Google"){
                ConnectionSource.SignInSource = "";
                ConnectionSource.SIS_Name="";
                ConnectionSource.SIS_Email="";
                ConnectionSource.SIS_Id="";
                googlesignOut();
            }
        }

        // Runs for every item, including logout, so the drawer is closed whichever entry was
        // picked.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    TextView txtSearch;
    /**
     * Created in onCreate, shown by JSONTask.onPreExecute, and dismissed in onPostExecute and
     * again in onDestroy.
     */
    private ProgressDialog dialog;
    private TextView tvData;
    TextView txtSignup,txtlogin,tvAccountName;
    /**
     * Kept from the navigation view so onRestart and logout can toggle the logout item later.
     */
    Menu menu;
    GoogleSignInClient mGoogleSignInClient;


    private void googlesignOut() {
        // The listener is tied to this activity, so the Tasks API removes it if the activity stops
        // before sign-out completes, and finish is then not called.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        finish();

                    }
                });
    }


    /**
     * Callback pair for a tap and a long press on the item at a given adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


    /**
     * Fetches the department list over plain HttpURLConnection off the main thread and maps each
     * entry with Gson. It then fills the GridView and opens the category screen when a cell is
     * tapped.
     */
    public class JSONTask extends AsyncTask<String,String,List<SKUDepartmentModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread inside execute, before doInBackground starts, so dialog must
            // already exist.
            dialog.show();

        }

        @Override
        protected List<SKUDepartmentModel> doInBackground(String... params) {

            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();

                String line = "";

                // Lines are joined without their line breaks. JSON parsing does not depend on
                // them.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                String response = buffer.toString();
                // The same bracket unwrap as the Volley parsers: "[{...}]" becomes "{...}", and a
                // body of two characters or fewer is left as it is and fails to parse.
                if(response.length()>2) {
                    response = response.substring(1, response.length() - 1);
                }

                JSONObject jobj = new JSONObject(response);
                JSONArray jrary = jobj.getJSONArray("sKUDepartmentDetail");
                List<SKUDepartmentModel> departmentModelList = new ArrayList<>();

                Gson gson = new Gson();

                for(int i=0; i < jrary.length(); i++) {
                    JSONObject finalObject = jrary.getJSONObject(i);
                    // Gson fills each model by matching JSON keys to field names, so every key
                    // that matches is set, not only the three that getDepartment copies.
                    SKUDepartmentModel departmentModel = gson.fromJson(finalObject.toString(), SKUDepartmentModel.class);
                    departmentModelList.add(departmentModel);
                }
                // The finally block still runs after this return, closing the connection and the
                // reader.
                return departmentModelList;

            }catch (MalformedURLException ex){
                ex.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }finally {
                if (connection!=null){
                    connection.disconnect();
                }
                try{
                    if (reader!=null){
                        reader.close();
                    }
                }catch (IOException ex){
                    ex.printStackTrace();

                }
            }
            // Reached only after a caught URL, I/O or JSON failure; onPostExecute reads null as a
            // failed fetch.
            return null;
        }

        @Override
        protected void onPostExecute(final List<SKUDepartmentModel> result) {
            super.onPostExecute(result);
            // Dismissed before the result check, so the dialog closes on both success and failure.
            dialog.dismiss();
            if (result!=null) {
                SKUCategoryAdapter adapter = new SKUCategoryAdapter(getApplicationContext(), R.layout.skucategorylayout, result);
                lvSKUDepartment.setAdapter(adapter);

                lvSKUDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The id is turned into a string, so department 7 is passed as "7". This
                        // is the only path on this screen that opens categories with a real
                        // DeptId.
                        String itemid = result.get(position).getSKUDeptId() + "";
                        Intent j = new Intent(getApplicationContext(), CategoryActivity.class);
                        j.putExtra("DeptId", itemid);
                        startActivity(j);
                    }
                });
            }else{
                // Any failure from doInBackground ends here, with the grid left without an
                // adapter.
                Toast.makeText(getApplicationContext(),"Not able to fetch data from server URL, please check Your Internet Connection.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds department models to grid cells, using the given layout resource and a ViewHolder kept
     * in each cell's tag.
     */
    public  class SKUCategoryAdapter extends ArrayAdapter{

        private LayoutInflater inflater;
        private int resource;

        private List<SKUDepartmentModel> skucategoryModelList;

        public SKUCategoryAdapter(Context context, int resource, List<SKUDepartmentModel> skucategoryModelList) {
            super(context, resource, skucategoryModelList);

            this.skucategoryModelList = skucategoryModelList;
            this.resource = resource;

            // Taken from the enclosing activity's system services, not from the context passed in.
            inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        }

        class ViewHolder{
            private TextView tvskuCategoryDetail;
            private ImageView ivImage;
            private TextView tvName;
            private TextView tvSKUCatId;
            private TextView tvRemarks;
            private TextView tvActive;


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Final so that the image-loading listener below can reach the holder's image view.
            final ViewHolder finalHolder;
            // A new cell is inflated and its child views looked up once. Recycled cells reuse the
            // holder stored in their tag, which skips those lookups.
            if (convertView==null){
                finalHolder = new ViewHolder();

                convertView = inflater.inflate(resource,null);
                finalHolder.tvskuCategoryDetail = (TextView)convertView.findViewById(R.id.tvskucategorydetail);
                finalHolder.ivImage = (ImageView)convertView.findViewById(R.id.ivCatImage);
               finalHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
                finalHolder.tvSKUCatId = (TextView)convertView.findViewById(R.id.tvSKUCatId);
                finalHolder.tvRemarks = (TextView)convertView.findViewById(R.id.tvRemarks);
                finalHolder.tvActive = (TextView)convertView.findViewById(R.id.tvActive);

                convertView.setTag(finalHolder);

            }else{
                finalHolder = (ViewHolder)convertView.getTag();
            }

            // The progress bar is not kept in the holder, so it is looked up on every bind.
            final ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
            // While the image loads, the spinner is shown and the image hidden. Only a completed
            // load shows the image; failure and cancel hide both.
            ImageLoader.getInstance().displayImage(skucategoryModelList.get(position).getImageUrl1(),finalHolder.ivImage,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                    finalHolder.ivImage.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                    finalHolder.ivImage.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    finalHolder.ivImage.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progressBar.setVisibility(View.GONE);
                    finalHolder.ivImage.setVisibility(View.INVISIBLE);

                }
            });

            finalHolder.tvName.setText(skucategoryModelList.get(position).getName());
            finalHolder.tvskuCategoryDetail.setText(skucategoryModelList.get(position).getsKUDepartmentDetail());
            // Labels are built by concatenation; for example, department id 7 shows "SKUCatId: 7".
            finalHolder.tvSKUCatId.setText("SKUCatId: "+skucategoryModelList.get(position).getSKUDeptId());
            finalHolder.tvRemarks.setText("Remarks:"+skucategoryModelList.get(position).getRemarks());
            finalHolder.tvActive.setText("Active:"+skucategoryModelList.get(position).getActive());


            return convertView;
        }
    }
}
