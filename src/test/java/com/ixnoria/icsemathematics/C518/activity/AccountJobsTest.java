package com.ixnoria.icsemathematics.C518.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.Model_class.UserModel;
import com.ixnoria.icsemathematics.C518.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void signInOpensChapters() {
        // Jobs.signIn hands back the chapter list the sign-in ends on; a UserModel built on it
        // reads the user that sign-in stored.
        ChapterActivity chapters = Jobs.signIn("asha@example.com", "asha123");
        UserModel user = new UserModel(chapters);
        assertEquals("Asha Rao", user.getUser_name());
        assertEquals("101", user.getUser_id());
        NavigationView drawer = chapters.findViewById(R.id.nav_view);
        assertEquals("Asha Rao", text(drawer.getHeaderView(0), R.id.nav_header_name));
        // The header line laid out for the email shows the class string, not the user's address.
        assertEquals(chapters.getString(R.string.class_num), text(drawer.getHeaderView(0), R.id.nav_header_email));
    }

    @Test
    public void signInShowsTheServersRefusal() {
        // A known email with the other user's password, so the server itself refuses.
        NewLogin login = login("asha@example.com", "ravi456");
        assertEquals("Wrong email, mobile number or password", message());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInChecksItsFieldsAndTheConnection() {
        // An empty email and one without a domain (asha@) both stop at the email check, and a
        // password of one space stops at the password check.
        NewLogin login = login("", "asha123");
        assertEquals(login.getString(R.string.err_msg_email), error(login, R.id.edtEmail));
        login = login("asha@", "asha123");
        assertEquals(login.getString(R.string.err_msg_email), error(login, R.id.edtEmail));
        login = login("asha@example.com", " ");
        assertEquals(login.getString(R.string.err_msg_password), error(login, R.id.edtPassword));
        // Inside Jobs.unreachable the request fails: the alert shows request_failed and the screen
        // stays where it is.
        Jobs.unreachable(() -> {
            NewLogin failed = login("asha@example.com", "asha123");
            assertEquals(failed.getString(R.string.request_failed), message());
            assertNull(shadowOf(failed).getNextStartedActivity());
        });
        // Going offline is left to the end because it holds for the rest of the test; the sign-in
        // then stops at the connection check with no_internet_connection.
        offline();
        login = login("asha@example.com", "asha123");
        assertEquals(login.getString(R.string.no_internet_connection), message());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signUpOpensChapters() {
        Registration form = openSignUp();
        fill(form, "Meera Nair", "meera@example.com", "9000000001", "meera789", "Kerala", "Ernakulam", "Kochi", "Lake View School");
        form.findViewById(R.id.btn_register).performClick();
        ChapterActivity chapters = Jobs.next(form, ChapterActivity.class);
        UserModel user = new UserModel(chapters);
        assertEquals("Meera Nair", user.getUser_name());
        assertEquals("meera@example.com", user.getUser_mail());
        assertEquals("Kochi", user.getCity());
        // The id is given by the server, so only that it is set is checked.
        assertFalse(user.getUser_id().isEmpty());
    }

    @Test
    public void signUpChecksItsFieldsShowsARefusalAndGoesBack() {
        Registration form = openSignUp();
        // School is left empty, so the first click stops at the field check; once it is filled,
        // the server refuses because Asha's email and number are already taken.
        fill(form, "Asha Rao", "asha@example.com", "9876543210", "asha123", "Karnataka", "Bengaluru Urban", "Bengaluru", "");
        form.findViewById(R.id.btn_register).performClick();
        assertEquals(form.getString(R.string.err_msg_empty), ((EditText) form.findViewById(R.id.edt_school)).getError().toString());
        ((EditText) form.findViewById(R.id.edt_school)).setText("Green Valley School");
        form.findViewById(R.id.btn_register).performClick();
        assertEquals("This email or mobile number is already registered", message());
        // Back from sign-up opens a new sign-in screen, since openSignUp saw the old one finish.
        form.onBackPressed();
        Jobs.next(form, NewLogin.class);
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() {
        NewLogin login = Jobs.start(NewLogin.class, new Intent());
        // Unlike sign-up, the forgot-password link leaves the sign-in screen running, so back from
        // it only finishes ForgotPassword.
        login.findViewById(R.id.txt_forgot).performClick();
        ForgotPassword forgot = Jobs.next(login, ForgotPassword.class);
        EditText email = forgot.findViewById(R.id.edt_email);
        // ravi@ fails the email check before anything is sent.
        email.setText("ravi@");
        forgot.findViewById(R.id.btn_forgot).performClick();
        assertEquals(forgot.getString(R.string.err_msg_email), email.getError().toString());
        email.setText("ravi@example.com");
        forgot.findViewById(R.id.btn_forgot).performClick();
        assertEquals("Password reset instructions were sent to ravi@example.com", message());
        forgot.onBackPressed();
        assertTrue(forgot.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void updateProfileKeepsTheNewValues() {
        // Signs in by mobile number instead of email.
        ChapterActivity chapters = Jobs.signIn("9123456780", "ravi456");
        UpdateProfileActivity profile = drawer(chapters, R.id.nav_updateProfile, UpdateProfileActivity.class);
        assertEquals("Ravi Kumar", text(profile.getWindow().getDecorView(), R.id.edt_name));
        assertEquals("Pune", text(profile.getWindow().getDecorView(), R.id.edt_city));
        ((EditText) profile.findViewById(R.id.edt_city)).setText("Mumbai");
        profile.findViewById(R.id.btn_update).performClick();
        UserModel user = new UserModel(Jobs.next(profile, ChapterActivity.class));
        assertEquals("Mumbai", user.getCity());
        assertEquals("Ravi Kumar", user.getUser_name());
        assertEquals("102", user.getUser_id());
    }

    @Test
    public void feedbackIsSentWithTheUserId() throws Exception {
        FeedbackActivity feedback = drawer(Jobs.signIn("ravi@example.com", "ravi456"), R.id.nav_feedback, FeedbackActivity.class);
        // An empty feedback only shows the txt_ener_feedback toast and opens nothing.
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals(feedback.getString(R.string.txt_ener_feedback), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("More fraction games please");
        feedback.findViewById(R.id.btn_feedback).performClick();
        Jobs.next(feedback, ChapterActivity.class);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // The server's __received list holds what it has stored, in order, so its last record is
        // this feedback, sent with Ravi's id 102.
        try (InputStream in = new URL("https://app.example/__received").openStream()) {
            JSONArray received = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject last = received.getJSONObject(received.length() - 1);
            assertEquals("More fraction games please", last.getString("feedback"));
            assertEquals("102", last.getString("userId"));
        }
    }

    @Test
    public void aboutUsShowsTheAboutTextAndGoesBack() {
        AboutUs about = drawer(Jobs.signIn("asha@example.com", "asha123"), R.id.nav_aboutus, AboutUs.class);
        assertEquals(about.getString(R.string.about_text), text(about.getWindow().getDecorView(), R.id.txtAdd));
        about.onBackPressed();
        Jobs.next(about, ChapterActivity.class);
    }

    @Test
    public void shareSendsTheStoreLink() {
        ChapterActivity chapters = Jobs.signIn("asha@example.com", "asha123");
        ((NavigationView) chapters.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(chapters).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.ixnoria.icsemathematics.C518"));
    }

    @Test
    public void logOutForgetsTheUser() {
        ChapterActivity chapters = Jobs.signIn("asha@example.com", "asha123");
        // Log-out opens the sign-in screen, finishes the chapter list and clears the stored id and
        // name to empty strings.
        drawer(chapters, R.id.nav_logout, NewLogin.class);
        assertTrue(chapters.isFinishing());
        assertEquals("", new UserModel(chapters).getUser_id());
        assertEquals("", new UserModel(chapters).getUser_name());
    }

    /** The chapter list, noting a close of every screen of the app, which Robolectric keeps no task to show. */
    public static class ChaptersClosingAll extends ChapterActivity {
        boolean closedAll;

        @Override
        public void finishAffinity() {
            closedAll = true;
            super.finishAffinity();
        }
    }

    @Test
    public void backAsksBeforeLeavingAndYesClosesEveryScreen() {
        AboutUs about = drawer(Jobs.signIn("ravi@example.com", "ravi456"), R.id.nav_aboutus, AboutUs.class);
        about.onBackPressed();                                  // a second chapter list over the first
        // The intent that about's back sent is started as the recording subclass, so the chapter
        // list under test is the one the app asked for.
        ChaptersClosingAll chapters = Jobs.start(ChaptersClosingAll.class, shadowOf(about).getNextStartedActivity());
        // Both the sign-in screen and the chapter list ask first: No dismisses the CustomDialog
        // titled with the app name and keeps the screen, while a second back followed by Yes
        // finishes it.
        for (Activity screen : new Activity[]{Jobs.start(NewLogin.class, new Intent()), chapters}) {
            screen.onBackPressed();
            Dialog no = ShadowDialog.getLatestDialog();
            assertTrue(no instanceof CustomDialog && no.isShowing());
            assertEquals(screen.getString(R.string.app_name), shadowOf(no).getTitle().toString());
            no.findViewById(R.id.btn_no).performClick();
            assertFalse(no.isShowing() || screen.isFinishing());
            screen.onBackPressed();
            Dialog yes = ShadowDialog.getLatestDialog();
            yes.findViewById(R.id.btn_yes).performClick();
            assertTrue(screen.isFinishing());
        }
        // Only the chapter list's Yes is checked for closing every screen; for the sign-in screen
        // only its finishing is checked.
        assertTrue("Yes closes every screen of the app", chapters.closedAll);
    }

    /**
     * Starts a fresh sign-in screen for each attempt, types both fields and taps sign-in, leaving
     * the answer for the caller to check.
     */
    private static NewLogin login(String email, String password) {
        NewLogin login = Jobs.start(NewLogin.class, new Intent());
        ((EditText) login.findViewById(R.id.log_email)).setText(email);
        ((EditText) login.findViewById(R.id.log_password)).setText(password);
        login.findViewById(R.id.btn_signin).performClick();
        return login;
    }

    private static Registration openSignUp() {
        NewLogin login = Jobs.start(NewLogin.class, new Intent());
        login.findViewById(R.id.txt_signUp).performClick();
        // Tapping sign-up finishes the sign-in screen and tells the form, through mComingFrom,
        // where it came from.
        assertTrue(login.isFinishing());
        Registration form = Jobs.next(login, Registration.class);
        assertEquals("NewLogin", form.getIntent().getStringExtra("mComingFrom"));
        return form;
    }

    /**
     * Values go in the order of ids: name, email, mobile, password, state, district, city, school;
     * all eight must be given, as values[7] is read for the school.
     */
    private static void fill(Activity form, String... values) {
        int[] ids = {R.id.edt_name, R.id.edt_email, R.id.edt_mobile, R.id.edt_password, R.id.edt_state, R.id.edt_district,
                R.id.edt_city, R.id.edt_school};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    /**
     * Picks a drawer item by id as a tap would and returns the screen it starts.
     */
    private static <T extends Activity> T drawer(ChapterActivity chapters, int item, Class<T> screen) {
        ((NavigationView) chapters.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return Jobs.next(chapters, screen);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The error is read from the TextInputLayout with this id, not from its EditText; null means
     * the field passed.
     */
    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /** The message of the alert that shows once the screen's progress dialog, if any, has given way. */
    private static String message() {
        // ProgressDialog is itself an AlertDialog, so the latest alert stays the spinner until the
        // answer's message replaces it.
        Jobs.waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectivityHelper.isConnectedToNetwork answers false for the
        // rest of the test.
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
