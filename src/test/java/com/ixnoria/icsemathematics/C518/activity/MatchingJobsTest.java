/*
 * Exercises the drag-and-drop matching quiz and its review screen. drop builds an ACTION_DROP
 * carrying a left button and dispatches it to a right button. colour reads the pair colour that a
 * paired button takes as a ColorDrawable background, while an unpaired button keeps a
 * GradientDrawable. texts flattens all ten buttons into one string so a whole board can be
 * compared at once. The tests pair the items, idle the looper past the delay before MatchingReview
 * opens, then check that leaving the review returns to the same section's tiles.
 */
package com.ixnoria.icsemathematics.C518.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MatchingJobsTest {
    /**
     * Ids in screen order; texts and the first test index into these arrays by position.
     */
    private static final int[] LEFT = {R.id.left1, R.id.left2, R.id.left3, R.id.left4, R.id.left5};
    private static final int[] RIGHT = {R.id.Right1, R.id.Right2, R.id.Right3, R.id.Right4, R.id.Right5};

    /** Drops the left button on the right one, as the drag the left button starts ends there. */
    private static void drop(Activity screen, int left, int right, boolean pairs) {
        // Captured before the drop so that a refused drop can be shown to leave both buttons as
        // they were.
        String before = colour(screen, left) + colour(screen, right);
        // The left button goes in as the event's local state, the value a drag listener reads with
        // getLocalState to learn which view was dragged. The other arguments stay zero or null.
        DragEvent event = DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, screen.findViewById(left),
                null, null, null, null, true);
        screen.findViewById(right).dispatchDragEvent(event);
        if (pairs) {
            // A pairing drop gives the right button a solid ColorDrawable in the same colour as
            // the left button.
            assertTrue(screen.findViewById(right).getBackground() instanceof ColorDrawable);
            assertEquals(colour(screen, left), colour(screen, right));
        } else {
            assertEquals("colours unchanged", before, colour(screen, left) + colour(screen, right));
        }
    }

    /** The pair colour of a button, "" while unpaired (its plain background). */
    private static String colour(Activity screen, int id) {
        Drawable background = screen.findViewById(id).getBackground();
        // The ARGB int after "#" makes two buttons compare equal only when their pair colours
        // match. Joining two results gives "" only when both buttons are unpaired.
        return background instanceof GradientDrawable ? "" : "#" + ((ColorDrawable) background).getColor();
    }

    /** Texts of the ten buttons (left then right), "" for a hidden one. */
    private static String texts(Activity screen) {
        StringBuilder all = new StringBuilder();
        for (int[] column : new int[][]{LEFT, RIGHT}) {
            for (int id : column) {
                TextView button = screen.findViewById(id);
                // A hidden button adds an empty field, so a board with fewer items still yields
                // ten fields. For example, three items per side end each column with two empty
                // fields, "|||".
                all.append(button.getVisibility() == View.VISIBLE ? button.getText() : "").append('|');
            }
        }
        return all.toString();
    }

    /** The picture fetched from the host arrived as the button's top drawable. */
    private static boolean hasImage(Button button) {
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the drawable
        // above the text.
        Drawable top = button.getCompoundDrawables()[1];
        return top instanceof BitmapDrawable && ((BitmapDrawable) top).getBitmap() != null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Reviews the pairs, then leaves by Done or back: the tiles of the same chapter and section open. */
    private static void leaveReview(NaviagteActivity tiles, MatchingReview review, boolean done) {
        if (done) {
            review.findViewById(R.id.btnDone).performClick();
        } else {
            review.onBackPressed();
        }
        // Done and back must both start NaviagteActivity with the same four string extras the
        // tiles screen was opened with.
        Intent back = shadowOf(review).getNextStartedActivity();
        assertEquals(NaviagteActivity.class.getName(), back.getComponent().getClassName());
        for (String key : new String[]{"SectionId", "Chap_no", "ChapterTitle", "ChapterName"}) {
            assertNotNull(key, back.getStringExtra(key));
            assertEquals(key, tiles.getIntent().getStringExtra(key), back.getStringExtra(key));
        }
        // Starting the returned intent and waiting for the same tile count shows that the extras
        // lead back to the same section.
        int count = ((RecyclerView) tiles.findViewById(R.id.nav_recycler)).getAdapter().getItemCount();
        RecyclerView again = Jobs.start(NaviagteActivity.class, back).findViewById(R.id.nav_recycler);
        Jobs.waitFor("the same tiles", () -> again.getAdapter().getItemCount() == count);
    }

    @Test
    public void fivePairsDroppedOpenTheirReviewAfterOneSecond() {
        NaviagteActivity tiles = Jobs.openTiles("Large Numbers", "Place Value");
        Matching matching = Jobs.openTile(tiles, "Match Numerals", Matching.class);
        assertEquals("Match each number name with its numeral.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("One thousand|Two hundred|Fifty|Nine|Ten thousand|9|10000|50|1000|200|", texts(matching));

        // answer[p] is the right button that matches LEFT[p]; for example, One thousand on left1
        // goes to 1000 on Right4.
        int[] answer = {R.id.Right4, R.id.Right5, R.id.Right3, R.id.Right1, R.id.Right2};
        for (int p = 0; p < 5; p++) {
            drop(matching, LEFT[p], answer[p], true);
            // After each of the first four pairs, two seconds pass with no review. After the fifth
            // only 900 ms pass, and the 200 ms that follow bring the review, so it opens about one
            // second after the last pair.
            idle(p < 4 ? 2000 : 900);
            assertNull("review before the pairs are in place and a second is over",
                    shadowOf(matching).getNextStartedActivity());
        }
        idle(200);
        Intent opened = shadowOf(matching).getNextStartedActivity();
        assertEquals(MatchingReview.class.getName(), opened.getComponent().getClassName());
        MatchingReview review = Jobs.start(MatchingReview.class, opened);
        // The review lists the right column in the order of the left column, each name beside its
        // numeral.
        assertEquals("One thousand|Two hundred|Fifty|Nine|Ten thousand|1000|200|50|9|10000|", texts(review));
        leaveReview(tiles, review, true);
    }

    @Test
    public void undonePairIsDroppedAgainBeforeTheReviewOfFewerPairs() {
        NaviagteActivity tiles = Jobs.openTiles("Large Numbers", "Comparing Numbers");
        Matching matching = Jobs.openTile(tiles, "Match Order", Matching.class);
        assertEquals("assets/triangle.png|Ninety-nine plus one|Nine hundred ninety-nine plus one|||1000|3|100|||",
                texts(matching));
        Button image = matching.findViewById(R.id.left1);
        // Text size zero hides the path text on the button, leaving only the fetched picture to
        // show.
        assertEquals(0f, image.getTextSize(), 0f);
        Jobs.waitFor("the image on the first left button", () -> hasImage(image));

        drop(matching, R.id.left1, R.id.Right2, true);
        drop(matching, R.id.left2, R.id.Right3, true);
        // Clicking a paired right button undoes its pair, returning both that button and left1 to
        // plain backgrounds.
        matching.findViewById(R.id.Right2).performClick();
        assertEquals("", colour(matching, R.id.left1) + colour(matching, R.id.Right2));
        drop(matching, R.id.left1, R.id.Right1, true);
        matching.findViewById(R.id.Right2).performClick(); // no pair there any more: nothing to undo
        assertEquals(colour(matching, R.id.Right1), colour(matching, R.id.left1));
        drop(matching, R.id.left1, R.id.Right2, false); // left1 and left2 are paired
        drop(matching, R.id.left2, R.id.Right2, false);
        drop(matching, R.id.left3, R.id.Right3, false); // Right3 is taken
        // Clicking Right1 undoes its pair with left1, which frees Right1 for left3 and leaves
        // left1 unpaired.
        matching.findViewById(R.id.Right1).performClick();
        drop(matching, R.id.left3, R.id.Right1, true);
        idle(2000);
        // Three drops have been made but left1 is unpaired, so even two seconds open no review.
        assertNull("review with a pair undone", shadowOf(matching).getNextStartedActivity());

        drop(matching, R.id.left1, R.id.Right2, true);
        // Pairing left1 again completes all three pairs, and Jobs.next idles through the delay
        // until the review starts.
        MatchingReview review = Jobs.next(matching, MatchingReview.class);
        // Rights follow the left order: 3, 100, 1000.
        assertEquals("assets/triangle.png|Ninety-nine plus one|Nine hundred ninety-nine plus one|||3|100|1000|||",
                texts(review));
        Button reviewImage = review.findViewById(R.id.left1);
        // The review loads the left image itself rather than sharing the quiz's drawable.
        Jobs.waitFor("the image in the review", () -> hasImage(reviewImage));
        leaveReview(tiles, review, false);
    }
}
