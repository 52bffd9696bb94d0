package com.ixnoria.icsemathematics.C518.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.R;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app's screens the way a user reaches them, against the backend stand-in (stubs/).
 */
final class Jobs {
    private static boolean picasso;

    private Jobs() {
    }

    /** Runs the main looper (Volley delivers there, Picasso batches 200 ms) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the step while every web request fails to connect, as when the server can't be reached. */
    static void unreachable(Runnable step) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            step.run();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** Waits for the toast that tells of a failed request, and checks that no progress dialog still shows. */
    static void failed(Activity screen) {
        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the progress dialog is gone", dialog == null || !dialog.isShowing());
        ShadowToast.reset();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (!picasso) {
            Robolectric.setupContentProvider(PicassoProvider.class);
            picasso = true;
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The next screen that the activity started, once it has started one, launched as the app would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue("opened " + next[0].getComponent(), next[0].getComponent().getClassName().equals(type.getName()));
        return start(type, next[0]);
    }

    /** Signs in on the app's start, NewLogin, and returns the chapter list it opens. */
    static ChapterActivity signIn(String email, String password) {
        NewLogin login = start(NewLogin.class, new Intent());
        ((EditText) login.findViewById(R.id.log_email)).setText(email);
        ((EditText) login.findViewById(R.id.log_password)).setText(password);
        login.findViewById(R.id.btn_signin).performClick();
        return next(login, ChapterActivity.class);
    }

    /** Lays the list out and taps the item whose text shows the given words. */
    static void tap(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        waitFor(text, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** From sign-in (Asha), the chapter list, a chapter and one of its sections: that section's content tiles. */
    static NaviagteActivity openTiles(String chapterTitle, String sectionName) {
        ChapterActivity chapters = signIn("asha@example.com", "asha123");
        tap(chapters, R.id.chapter_list, chapterTitle);
        SectionActivity sections = next(chapters, SectionActivity.class);
        tap(sections, R.id.section_recycler, sectionName);
        return next(sections, NaviagteActivity.class);
    }

    /** Taps the tile of that label and follows to the screen it opens. */
    static <T extends Activity> T openTile(NaviagteActivity tiles, String label, Class<T> screen) {
        tap(tiles, R.id.nav_recycler, label);
        return next(tiles, screen);
    }
}
