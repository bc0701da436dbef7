/*
 * Robolectric tests of the prescription upload screen against the stub shop. pick() writes a small
 * PNG into a temporary folder and hands it back as the gallery-pick result. The test then clicks
 * the upload button and waits for the reply toast. The stored rows are read straight from the
 * shop's database over JDBC, so both success and refusal are checked in the data, not only on
 * screen.
 */
package com.health.pc.healthmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import babu.pc.babugee.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class UploadTest extends ShopTest {
    /**
     * Gives each test its own folder for the generated image, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Uploadgalleryactivity pick() throws Exception {
        File png = folder.newFile("prescription.png");
        // Writes a 6-by-4 image. The width of 6 is what the upload test later decodes from the
        // stored bytes.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Uploadgalleryactivity upload = Robolectric.buildActivity(Uploadgalleryactivity.class).setup().get();
        upload.findViewById(R.id.btnChoose).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals("image/*", asked.intent.getType());
        shadowOf(upload).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return upload;
    }

    private int prescriptions() throws Exception {
        // Opens its own connection with the server's JDBC URL, so it sees the same in-memory data
        // the server writes.
        try (Connection c = DriverManager.getConnection(shop.jdbcUrl());
                ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM Prescription")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void uploadsThePickedImageWithTheCrmId() throws Exception {
        // Customer 2 must exist in the shop's data, or the server answers with a sign-in failure
        // instead.
        ConnectionSource.CRMId = "2";
        Uploadgalleryactivity upload = pick();
        assertNotNull(((ImageView) upload.findViewById(R.id.ivPrescription)).getDrawable());
        upload.findViewById(R.id.btnUpload).performClick();
        idleUntil(() -> "Prescription Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        try (Connection c = DriverManager.getConnection(shop.jdbcUrl());
                ResultSet rs = c.createStatement().executeQuery("SELECT CRMId, Image FROM Prescription")) {
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            byte[] image = rs.getBytes(2);
            // Decoding the stored bytes back to a bitmap 6 pixels wide shows the image arrived
            // intact. The check after it proves the image was stored only once.
            assertEquals(6, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
            assertFalse(rs.next());
        }
    }

    @Test
    public void noImageOrNoCustomerStoresNothing() throws Exception {
        Uploadgalleryactivity upload = Robolectric.buildActivity(Uploadgalleryactivity.class).setup().get();
        // The refusal toast is checked straight after the click, so it must already be shown when
        // the click handler returns.
        upload.findViewById(R.id.btnUpload).performClick();
        assertEquals("Please choose an image first", ShadowToast.getTextOfLatestToast());

        upload = pick();
        upload.findViewById(R.id.btnUpload).performClick();
        // ShopTest leaves CRMId empty, so the server refuses the upload.
        idleUntil(() -> "Please sign in first".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, prescriptions());
        // Exactly the two refusal toasts were shown, one per click.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
