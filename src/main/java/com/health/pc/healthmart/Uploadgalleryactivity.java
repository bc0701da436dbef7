/*
 * Keeps the chosen image in a Bitmap field: the gallery result decodes into it and displays it,
 * and Upload sends it only when it is non-null. Uploading compresses the image to JPEG,
 * Base64-encodes the bytes and posts them as form fields through the shared Volley queue. The
 * reply is unwrapped and its Message shown, while a network error shows the VolleyError's text.
 */
package com.health.pc.healthmart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import babu.pc.babugee.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a prescription image from the gallery, shows it and posts it as Base64 with the
 * customer's CRMID to UploadPrescription; the server's Message is shown as a Toast.
 */
public class Uploadgalleryactivity extends AppCompatActivity {
    String WebUrl= ConnectionSource.WebURL+"/myapi";
    /**
     * Request code that ties onActivityResult back to the picker launch.
     */
    private static final int PICK_IMAGE = 1;
    ImageView ivPrescription;
    Button btnChoose,btnUpload;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadgallery);

        ivPrescription = (ImageView) findViewById(R.id.ivPrescription);
        btnChoose = (Button) findViewById(R.id.btnChoose);
        btnUpload = (Button) findViewById(R.id.btnUpload);

        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap == null) {
                    Toast.makeText(Uploadgalleryactivity.this, "Please choose an image first", Toast.LENGTH_LONG).show();
                } else {
                    UploadPrescription();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code leaves the earlier bitmap in place.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            try {
                InputStream stream = getContentResolver().openInputStream(uri);
                // decodeStream returns null for data it cannot decode. That leaves bitmap null, so
                // Upload keeps asking for an image.
                bitmap = BitmapFactory.decodeStream(stream);
                ivPrescription.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void UploadPrescription() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the largest size. The whole image sits in memory
        // twice, as the bitmap and as bytes, before encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Base64.DEFAULT inserts line breaks into the output, and these are sent as part of the
        // field.
        final String Image = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,WebUrl+"/UploadPrescription",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Uploadgalleryactivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("CRMID", ConnectionSource.CRMId);
                map.put("Image", Image);

                return map;
            }
        };

        RequestQueue requestQueue = ConnectionSource.requestQueue(this);

        requestQueue.add(stringRequest);
    }

    public void parseData(String msg)
    {
        // Drops the first and last characters, as ShowViewCart does with its bracketed reply, so
        // "[{...}]" becomes "{...}".
        if (msg.length() > 2)
        {
            msg = msg.substring(1, msg.length() - 1);
        }

        try {
            JSONObject jsonObject = new JSONObject(msg);
            // getString throws if Message is absent. The exception is only printed, so no Toast
            // appears in that case.
            String ModelMsg = jsonObject.getString("Message");
            Toast.makeText(Uploadgalleryactivity.this, ModelMsg, Toast.LENGTH_LONG).show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
