/*
 * Fetches all departments from SkuDepartment when the activity is created and fills a two-column
 * grid. Loaddepartment queues the request on the shared Volley queue. getDepartment unwraps the
 * reply's sKUDepartmentDetail array into SKUDepartmentModel objects and binds a new
 * DepartmentAdapter over that list.
 */
package com.health.pc.healthmart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import babu.pc.babugee.R;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every department as cards in two columns; DepartmentAdapter opens a tapped department's
 * categories.
 */
public class DepartmentActivity extends AppCompatActivity {
    RecyclerView recydepartment;
    List<SKUDepartmentModel> department;
    RecyclerView.Adapter recvdepartmentAdapter;
    /**
     * Built when the activity object is made, so ConnectionSource.WebURL must be set before then.
     */
    private String WebURL = ConnectionSource.WebURL + "/myapi/SkuDepartment";
    RequestQueue reqQuedepartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recydepartment = (RecyclerView) findViewById(R.id.recydepartment);
        recydepartment.setHasFixedSize(true);
        recydepartment.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        department = new ArrayList<>();

        Loaddepartment();
    }

    public void Loaddepartment() {
        JsonArrayRequest request = new JsonArrayRequest(WebURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        getDepartment(response);
                    }
                }, new Response.ErrorListener() {
            // Errors are dropped; with no reply, no adapter is ever set and the grid stays blank.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        reqQuedepartment = ConnectionSource.requestQueue(this);
        reqQuedepartment.add(request);
    }

    public void getDepartment(JSONArray j) {
        String idtext = j.toString();
        try {
            // Cuts the outer brackets of the one-element reply array, e.g.
            // [{"sKUDepartmentDetail":[...]}] becomes {"sKUDepartmentDetail":[...]}. An empty
            // array "[]" is kept whole, fails to parse as an object, and leaves an empty list.
            if (idtext.length() > 2) {
                idtext = idtext.substring(1, idtext.length() - 1);
            }
            JSONObject jobj = new JSONObject(idtext);
            JSONArray jrary = jobj.getJSONArray("sKUDepartmentDetail");
            for (int i = 0; i < jrary.length(); i++) {
                SKUDepartmentModel pc = new SKUDepartmentModel();
                // A row missing a key is logged but still added, with whatever setters ran before
                // the failure.
                try {
                    JSONObject jsnobj = jrary.getJSONObject(i);
                    pc.setSKUDeptId(jsnobj.getInt("SKUDeptId"));
                    pc.setName(jsnobj.getString("Name"));
                    pc.setImageUrl1(jsnobj.getString("ImageUrl1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Appends without clearing; getDepartment runs once per created activity, so rows
                // are not doubled.
                department.add(pc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so once a reply arrives an adapter, possibly empty, is
        // always set.
        recvdepartmentAdapter = new DepartmentAdapter(department, this);
        recydepartment.setAdapter(recvdepartmentAdapter);
    }
}
