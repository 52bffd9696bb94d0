/*
 * Runs the three timed quiz screens, MCQActivity, True_false and Filltheblanks, from a section's
 * tiles through Review to Result, stepping time by idling the main looper. Answers are clicks, or
 * for fill-in a drop event built by reflection. Each answer moves to the next question after a
 * short delay, and the last one opens Review. A tapped Review row reopens its question on the
 * clock's remaining time. Submitting Review, or letting a quiz clock run out, opens Result with
 * the score as right/total. Result's Done and Review's back lead to the same section's tiles.
 */
package com.ixnoria.icsemathematics.C518.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

    @Test
    public void mcqRunsThroughReviewToResultAndAReopenedQuestionChangesTheScore() {
        MCQActivity mcq = Jobs.openTile(Jobs.openTiles("Large Numbers", "Place Value"), "Place Value Quiz", MCQActivity.class);
        // A fresh quiz starts on question 1 of 3 with three minutes on the clock; the delta of 1
        // lets a second tick away during startup.
        assertEquals("1/3", text(mcq, R.id.current_question));
        assertEquals(180, secondsLeft(mcq), 1);
        assertEquals("What is the place value of 7 in 4,732?", text(mcq, R.id.txtFill));
        assertEquals("7000", text(mcq, R.id.txt_opt4));
        // The question is unchanged 900 ms after the answer, and 100 ms more bring question 2, so
        // the quiz waits one second before moving on.
        answer(mcq, R.id.btnOption3, 900);                      // "700": right
        assertEquals("1/3", text(mcq, R.id.current_question));  // the next one after one second
        idle(100);
        assertEquals("2/3", text(mcq, R.id.current_question));
        // Question 2 has only two options, so the third and fourth buttons are hidden.
        assertEquals(View.GONE, mcq.findViewById(R.id.btnOption3).getVisibility());
        assertEquals(View.GONE, mcq.findViewById(R.id.btnOption4).getVisibility());
        answer(mcq, R.id.btnOption2, 1000);                     // "4": wrong
        assertEquals(View.VISIBLE, mcq.findViewById(R.id.img_opt2).getVisibility()); // "assets/square.png"
        assertEquals(View.GONE, mcq.findViewById(R.id.txt_opt2).getVisibility());
        mcq.findViewById(R.id.btnOption2).performClick();       // the square: right
        Review review = Jobs.next(mcq, Review.class);
        View picked = assertShows(review, "Which shape has four right angles (90°)?"); // "(90&deg;)"
        // A picture answer's row hides its text and shows an image that loads asynchronously.
        assertEquals(View.GONE, picked.findViewById(R.id.txt_row_text).getVisibility());
        ImageView square = picked.findViewById(R.id.img_row);
        Jobs.waitFor("the picture answer", () -> square.getDrawable() != null);

        // The reopened question gets 180 seconds minus the seconds already used.
        MCQActivity again = reopen(review, "Which shape has four right angles (90°)?", MCQActivity.class, 180);
        again.findViewById(R.id.btnOption1).performClick();     // the circle: wrong
        review = Jobs.next(again, Review.class);
        idle(181000);                                           // its clock stopped on leaving
        assertNull(shadowOf(review).getNextStartedActivity());
        // The first answers scored 2/3: question 1 right, question 2 wrong, question 3 right.
        // Changing question 3 to the circle leaves one right answer, 1/3.
        assertEquals("1/3", submit(review));
    }

    @Test
    public void mcqImageZoomsAndItsCloseButtonReturns() {
        MCQActivity mcq = Jobs.openTile(Jobs.openTiles("Large Numbers", "Place Value"), "Place Value Quiz", MCQActivity.class);
        // The zoom button stays hidden on question 1 and is tapped only after the quiz moves to
        // question 2, whose picture path goes to the zoom screen as the img extra.
        assertEquals(View.GONE, mcq.findViewById(R.id.img_zoom).getVisibility());
        answer(mcq, R.id.btnOption3, 1000);
        mcq.findViewById(R.id.img_zoom).performClick();
        McqImageActivity zoom = Jobs.next(mcq, McqImageActivity.class);
        assertEquals("assets/triangle.png", zoom.getIntent().getStringExtra("img"));
        ImageView image = zoom.findViewById(R.id.img_mcq);
        Jobs.waitFor("the zoomed image", () -> image.getDrawable() != null);
        zoom.findViewById(R.id.img_cancel).performClick();
        // The close button finishes the zoom screen without starting another.
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void trueFalseRunsThroughReviewToResultAndAReopenedQuestionChangesTheScore() {
        True_false quiz = Jobs.openTile(Jobs.openTiles("Large Numbers", "Place Value"), "Place Value Facts", True_false.class);
        assertEquals("1/2", text(quiz, R.id.current_question));
        assertEquals(60, secondsLeft(quiz), 1);
        answer(quiz, R.id.btnTrue, 1000);                       // right
        assertEquals("10,000 is a four-digit number.", text(quiz, R.id.question));
        quiz.findViewById(R.id.btnTrue).performClick();         // wrong
        Review review = Jobs.next(quiz, Review.class);
        // Review shows a true/false answer as T or F.
        assertShows(review, "T");

        // The first pass scored 1/2. Reopening question 2 and answering False makes both answers
        // right, 2/2.
        True_false again = reopen(review, "10,000 is a four-digit number.", True_false.class, 60);
        again.findViewById(R.id.btnFalse).performClick();
        review = Jobs.next(again, Review.class);
        assertShows(review, "F");
        assertEquals("2/2", submit(review));
    }

    @Test
    public void fillInRunsThroughReviewToResultAndAReopenedQuestionChangesTheScore() {
        Filltheblanks quiz = Jobs.openTile(Jobs.openTiles("Large Numbers", "Place Value"), "Fill the Place", Filltheblanks.class);
        assertEquals("1/2", text(quiz, R.id.current_question));
        assertEquals(60, secondsLeft(quiz), 1);
        assertEquals("The smallest five-digit number is ____.", text(quiz, R.id.txt_part1));
        drop(quiz, R.id.opt1);                                  // "10000": right
        Spanned filled = (Spanned) ((TextView) quiz.findViewById(R.id.txt_part1)).getText();
        // Dropping fills the blank: the underscores become the option text followed by a space.
        assertEquals("The smallest five-digit number is 10000 .", filled.toString());
        // The inserted answer, from its start up to the space before the period, must be bold and
        // underlined.
        assertBoldAndUnderlined(filled, filled.toString().indexOf("10000"), filled.toString().indexOf(" ."));
        // Fill-in moves on sooner than the other quizzes: 300 ms are enough here.
        idle(300);
        assertEquals("2/2", text(quiz, R.id.current_question));
        assertEquals(View.GONE, quiz.findViewById(R.id.btn3_container).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.btn4_container).getVisibility());
        drop(quiz, R.id.opt2);                                  // "tens": wrong
        Review review = Jobs.next(quiz, Review.class);
        assertShows(review, "tens");

        // Question 2 was answered wrong, so reopening it and dropping the right option raises the
        // score to 2/2.
        Filltheblanks again = reopen(review, "In 3,508 the digit 5 is in the ____ place.", Filltheblanks.class, 60);
        drop(again, R.id.opt1);                                 // "hundreds": right
        assertEquals("2/2", submit(Jobs.next(again, Review.class)));
    }

    /** Each quiz whose clock runs out opens Result; its button returns to the same section's tiles. */
    @Test
    public void aQuizWhoseClockRunsOutLandsOnResult() {
        NaviagteActivity tiles = Jobs.openTiles("Large Numbers", "Comparing Numbers");
        MCQActivity mcq = Jobs.openTile(tiles, "Compare Quiz", MCQActivity.class);
        // Idling 181 s, past the 180 s clock, opens Result without Review. One right answer of two
        // gives 1/2.
        answer(mcq, R.id.btnOption4, 181000);                   // "4,950": right
        // done returns the tiles that Result went back to, so the next quiz opens from there.
        tiles = done(Jobs.next(mcq, Result.class), "1/2");

        True_false tnf = Jobs.openTile(tiles, "Compare Facts", True_false.class);
        // The same applies for a 60 s clock with 61 s idled: one right answer of three gives 1/3.
        answer(tnf, R.id.btnTrue, 61000);                       // right
        tiles = done(Jobs.next(tnf, Result.class), "1/3");

        Filltheblanks fill = Jobs.openTile(tiles, "Fill the Sign", Filltheblanks.class);
        drop(fill, R.id.opt1);                                  // "<": right
        idle(61000);
        done(Jobs.next(fill, Result.class), "1/2");
    }

    @Test
    public void reviewBackReturnsToTheTiles() {
        True_false quiz = Jobs.openTile(Jobs.openTiles("Large Numbers", "Comparing Numbers"), "Compare Facts", True_false.class);
        // One True per question answers all three questions and reaches Review.
        for (int k = 0; k < 3; k++) {
            answer(quiz, R.id.btnTrue, 1000);
        }
        Review review = Jobs.next(quiz, Review.class);
        assertShows(review, "5,001 is less than 5,010.");
        // Relies on assertShows having just laid the list out. The second row is a picture
        // statement, so its title is empty and its answer shows T.
        View circle = ((RecyclerView) review.findViewById(R.id.review_recycler)).getChildAt(1);
        assertEquals("", ((TextView) circle.findViewById(R.id.txt_row_title)).getText().toString());
        assertEquals("T", ((TextView) circle.findViewById(R.id.txt_row_text)).getText().toString());
        ImageView picture = circle.findViewById(R.id.img_row);
        Jobs.waitFor("the statement's picture", () -> picture.getDrawable() != null);
        circle.performClick();
        True_false again = Jobs.next(review, True_false.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_tnf).getVisibility());
        answer(again, R.id.btnTrue, 1000);
        review = Jobs.next(again, Review.class);
        review.onBackPressed();
        // Back from Review opens the tiles of chapter 1, section 2.
        assertTiles(Jobs.next(review, NaviagteActivity.class));
    }

    private static String text(Activity activity, int id) {
        // Trimmed so that whitespace around a view's text does not affect comparisons.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /** The row of the review list that shows the text (a question or a user's answer). */
    private static View assertShows(Review review, String text) {
        RecyclerView list = review.findViewById(R.id.review_recycler);
        // The list is laid out at 1080 by 4000 px so its rows exist as child views; without layout
        // a RecyclerView has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Jobs.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("review shows " + text);
    }

    /** The seconds that the quiz's clock, mm:ss, shows left. */
    private static int secondsLeft(Activity quiz) {
        String[] clock = text(quiz, R.id.time_bar_text).split(":");
        // For example, "02:59" gives 2 * 60 + 59 = 179.
        return Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]);
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void answer(Activity quiz, int button, long wait) {
        quiz.findViewById(button).performClick();
        idle(wait);
    }

    /** Taps the question's row: its quiz reopens on the time left, which goes on from there. */
    private static <T extends Activity> T reopen(Review review, String question, Class<T> screen, int fullTime) {
        Jobs.tap(review, R.id.review_recycler, question);
        T quiz = Jobs.next(review, screen);
        // Review carries the seconds the quiz ran as ProgressTime. The reopened quiz must get the
        // full time minus that as updatedTime, for example 180 - 12 = 168, and must show a clock
        // strictly between zero and the full time.
        int ran = review.getIntent().getIntExtra("ProgressTime", 0);
        assertTrue(ran > 0);
        assertEquals(fullTime - ran, quiz.getIntent().getIntExtra("updatedTime", -1));
        int left = secondsLeft(quiz);
        assertTrue("time left " + left, left > 0 && left < fullTime);
        return quiz;
    }

    private static String submit(Review review) {
        review.findViewById(R.id.btn_review_submit).performClick();
        // The returned text is Result's score, for example "2/2".
        return text(Jobs.next(review, Result.class), R.id.txt_score);
    }

    private static NaviagteActivity done(Result result, String score) {
        assertEquals(score, text(result, R.id.txt_score));
        result.findViewById(R.id.btn_result_done).performClick();
        return assertTiles(Jobs.next(result, NaviagteActivity.class));
    }

    /** The tiles of chapter 1's section 2, "Comparing Numbers". */
    private static NaviagteActivity assertTiles(NaviagteActivity tiles) {
        assertEquals("1", tiles.getIntent().getStringExtra("Chap_no"));
        assertEquals("2", tiles.getIntent().getStringExtra("SectionId"));
        return tiles;
    }

    /** Drops the option on the sentence, as a drag of that option ends there. */
    private static void drop(Filltheblanks quiz, int option) {
        // Every obtain overload with more than one parameter is called by reflection, with
        // arguments chosen by type. The first int is ACTION_DROP, other ints and floats are zero,
        // booleans false, the Object slot holds the option view as local state, and the rest are
        // null. The last overload found supplies the event.
        Object event = null;
        for (Method obtain : DragEvent.class.getMethods()) {
            if (obtain.getName().equals("obtain") && obtain.getParameterCount() > 1) {
                Class<?>[] types = obtain.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int k = 0; k < types.length; k++) {
                    args[k] = types[k] == int.class ? (k == 0 ? DragEvent.ACTION_DROP : 0)
                            : types[k] == float.class ? 0f : types[k] == boolean.class ? false
                            : types[k] == Object.class ? quiz.findViewById(option) : null;
                }
                try {
                    event = obtain.invoke(null, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // The sentence view must report the drop as handled.
        assertTrue(quiz.findViewById(R.id.txt_part1).dispatchDragEvent((DragEvent) event));
    }

    private static void assertBoldAndUnderlined(Spanned text, int start, int end) {
        boolean bold = false, underlined = false;
        for (Object span : text.getSpans(start, end, Object.class)) {
            // A span counts only if it covers the whole range, so styling just part of the answer
            // fails the check.
            boolean covers = text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end;
            bold |= covers && span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            underlined |= covers && span instanceof UnderlineSpan;
        }
        assertTrue("bold", bold);
        assertTrue("underlined", underlined);
    }
}
