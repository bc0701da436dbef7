/*
 * Robolectric tests of signing in, signing up, Google sign-in and logging out, run against the
 * stub shop in ShopTest's shop field. Each test drives real activities by setting field text and
 * clicking, and passes a condition to idleUntil before checking results. It then checks the three
 * places sign-in state lives: the static ConnectionSource fields, the app's local SignInInfo table
 * and the shop's own database read through JDBC. The helpers keep each test readable as a sequence
 * of user actions.
 */
package com.health.pc.healthmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import babu.pc.babugee.R;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTest {

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Builds a fresh LoginAactivity from the given intent, which may carry SKUId and SKUQty to
     * hand off, fills both fields and clicks; it returns at once, so callers wait for the outcome
     * themselves.
     */
    private static LoginAactivity login(Intent intent, String email, String password) {
        LoginAactivity a = Robolectric.buildActivity(LoginAactivity.class, intent).setup().get();
        type(a, R.id.txtEmail, email);
        type(a, R.id.txtPassword, password);
        a.findViewById(R.id.btnLogin).performClick();
        return a;
    }

    private static void google(LoginAactivity a, int result, Intent account) {
        a.findViewById(R.id.btnGoogleSignIn).performClick();
        // The click must start an activity with GoogleSignIn.ACTION_SIGN_IN; receiveResult then
        // delivers result and account to the activity as the answer to that same request.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, chooser.getAction());
        shadowOf(a).receiveResult(chooser, result, account);
    }

    private static String signInRows() {
        // Reads the app's local database, not the shop's; each row becomes "CRMId AccountName;"
        // and no rows give an empty string, which is what a logout is checked against.
        Cursor c = new SQLiteHelper(RuntimeEnvironment.getApplication(), "JSBOnLine.sqlite", null, 1)
                .getData("SELECT CRMId, AccountName FROM SignInInfo");
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            rows.append(c.getString(0)).append(' ').append(c.getString(1)).append(';');
        }
        c.close();
        return rows.toString();
    }

    private String shopValue(String sql) throws SQLException {
        try (Connection c = DriverManager.getConnection(shop.jdbcUrl());
             ResultSet r = c.createStatement().executeQuery(sql)) {
            // Only the first column of the first row is returned, and null when the query matches
            // nothing.
            return r.next() ? r.getString(1) : null;
        }
    }

    private static String toastIs() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // and null means nothing further was started.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void drawerLoginStaysOnWrongPasswordThenSignsInAndHeaderShowsAccount() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NavigationView nav = main.get().findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        header.findViewById(R.id.txtlogin).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginAactivity.class.getName(), open.getComponent().getClassName());

        LoginAactivity login = login(open, "ali@example.com", "wrong");
        // The toast text, not a fixed wait, marks that the rejected request has come back.
        idleUntil(() -> "Invalid Email or Password".equals(toastIs()));
        assertFalse(login.isFinishing());
        // CRMId stays empty: a wrong password must sign nobody in.
        assertEquals("", ConnectionSource.CRMId);

        type(login, R.id.txtPassword, "ali123");
        login.findViewById(R.id.btnLogin).performClick();
        idleUntil(login::isFinishing);
        assertEquals("1", ConnectionSource.CRMId);
        assertEquals("Ali Khan", ConnectionSource.AccountName);
        assertEquals("1 Ali Khan;", signInRows());
        // No hand-off extras were given, so a successful login finishes without opening another
        // screen.
        assertNull(started(login));

        // Taking MainActivity through pause to resume is what makes it show the new account; the
        // header fetched earlier is expected to be the same view afterwards.
        main.pause().stop().restart().start().resume();
        assertEquals("Ali Khan", ((TextView) header.findViewById(R.id.tv_AccountName)).getText().toString());
        assertEquals(View.INVISIBLE, header.findViewById(R.id.tvsignup).getVisibility());
        assertEquals(View.INVISIBLE, header.findViewById(R.id.txtlogin).getVisibility());
        assertTrue(nav.getMenu().findItem(R.id.nav_logout).isVisible());
    }

    @Test
    public void signedOutAddToCartPutsItemInCartAfterLoginAndOpensCart() throws SQLException {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("SKUId", "6")).setup().get();
        idleUntil(() -> ((TextView) detail.findViewById(R.id.txtItemName)).length() > 0);
        // One plus click is expected to bring the quantity to 2, which travels to login as SKUQty.
        detail.findViewById(R.id.btnPlus).performClick();
        detail.findViewById(R.id.btn_proceed).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals("6", open.getStringExtra("SKUId"));
        assertEquals("2", open.getStringExtra("SKUQty"));

        LoginAactivity login = login(open, "ali@example.com", "ali123");
        idleUntil(login::isFinishing);
        // With hand-off extras, a successful login puts the item in the cart and opens
        // ShowViewCart instead of only finishing.
        assertEquals(ShowViewCart.class.getName(), started(login));
        assertEquals("Cart Updated Successfully", toastIs());
        assertEquals("2", shopValue("SELECT Qty FROM Cart WHERE CRMId = 1 AND SKUId = 6"));
    }

    @Test
    public void googleButtonSignsInThroughLogin() throws SQLException {
        LoginAactivity login = Robolectric.buildActivity(LoginAactivity.class).setup().get();
        google(login, Activity.RESULT_OK, new Intent().putExtra("name", "Zara Malik")
                .putExtra("email", "zara@gmail.com").putExtra("id", "g-77"));
        idleUntil(login::isFinishing);
        assertEquals("Google", ConnectionSource.SignInSource);
        assertEquals("Zara Malik|zara@gmail.com|g-77",
                ConnectionSource.SIS_Name + "|" + ConnectionSource.SIS_Email + "|" + ConnectionSource.SIS_Id);
        // The Google account becomes customer 3 in the stub shop; the local row's name is expected
        // to differ from the display name passed in the result.
        assertEquals("3", ConnectionSource.CRMId);
        assertEquals("3 zara;", signInRows());
        assertEquals("Google", shopValue("SELECT SignInSource FROM Customer WHERE Email = 'zara@gmail.com'"));
    }

    @Test
    public void signUpShowsTakenEmailThenSignsInNewCustomer() throws SQLException {
        CreateAndAccountAactivity a = Robolectric.buildActivity(CreateAndAccountAactivity.class).setup().get();
        type(a, R.id.txtFirstName, "Omar");
        type(a, R.id.txtLastName, "Farooq");
        type(a, R.id.txtEmail, "ali@example.com");
        type(a, R.id.txtCellNo, "03111111111");
        type(a, R.id.txtPassword, "omar123");
        a.findViewById(R.id.btnCreateAccount).performClick();
        idleUntil(() -> "Email already registered".equals(toastIs()));
        assertFalse(a.isFinishing());
        assertEquals("", ConnectionSource.CRMId);

        type(a, R.id.txtEmail, "omar@example.com");
        a.findViewById(R.id.btnCreateAccount).performClick();
        idleUntil(a::isFinishing);
        assertEquals("3", ConnectionSource.CRMId);
        assertEquals("Omar Farooq", ConnectionSource.AccountName);
        assertEquals("3 Omar Farooq;", signInRows());
        assertEquals("omar123", shopValue("SELECT Password FROM Customer WHERE CRMId = 3"));
    }

    @Test
    public void logoutAfterGoogleSignInClearsAccountSignsOutAndCloses() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LoginAactivity login = Robolectric.buildActivity(LoginAactivity.class).setup().get();
        google(login, Activity.RESULT_OK, new Intent().putExtra("name", "Sara")
                .putExtra("email", "sara@example.com").putExtra("id", "g-2"));
        idleUntil(login::isFinishing);
        main.pause().stop().restart().start().resume();
        NavigationView nav = main.get().findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        // The expected header name differs from the "name" extra, so the header does not simply
        // echo the Google result.
        assertEquals("Sara Ahmed", ((TextView) header.findViewById(R.id.tv_AccountName)).getText().toString());

        // Called directly rather than through a drawer tap; the checks that follow expect every
        // trace of the account gone and MainActivity finishing.
        main.get().onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        assertEquals("", signInRows());
        assertEquals("||", ConnectionSource.CRMId + "|" + ConnectionSource.AccountName + "|" + ConnectionSource.SignInSource);
        assertEquals("Hello Guest", ((TextView) header.findViewById(R.id.tv_AccountName)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.tvsignup).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.txtlogin).getVisibility());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void orderAndHistoryOpenLoginWhileSignedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        main.onNavigationItemSelected(menu.findItem(R.id.nav_order));
        assertEquals(LoginAactivity.class.getName(), started(main));
        main.onNavigationItemSelected(menu.findItem(R.id.nav_history));
        // Because started pops each intent, this check sees the second start, not the first again.
        assertEquals(LoginAactivity.class.getName(), started(main));
    }

    @Test
    public void cancelledGoogleStaysAndRefusedHandOffItemOpensNoCart() {
        Intent handOff = new Intent().putExtra("SKUId", "5").putExtra("SKUQty", "1");
        LoginAactivity a = Robolectric.buildActivity(LoginAactivity.class, handOff).setup().get();
        // A cancelled result with no data must leave the user signed out and the activity open.
        google(a, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        assertEquals("", ConnectionSource.CRMId + ConnectionSource.SignInSource);

        type(a, R.id.txtEmail, "ali@example.com");
        type(a, R.id.txtPassword, "ali123");
        a.findViewById(R.id.btnLogin).performClick();
        idleUntil(a::isFinishing);
        // The hand-off names SKU 5, which the stub shop is expected to refuse; the login itself
        // still succeeds, so CRMId is set while no cart screen opens.
        assertEquals("Product not found", toastIs());
        assertNull(started(a));
        assertEquals("1", ConnectionSource.CRMId);
    }
}
