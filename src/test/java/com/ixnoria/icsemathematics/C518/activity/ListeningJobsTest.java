/*
 * Runs the listening lessons end to end under Robolectric. Each test signs in through Jobs, opens
 * an audio tile in a Large Numbers section and waits for AudioPlayer's media player to start.
 * listen registers the lesson audio with ShadowMediaPlayer before the screen opens. quiz waits for
 * the screen the player starts once the audio is over and checks the texts it shows. Time moves
 * only when the main looper is idled, so pauses, completion and dialogs happen as each test steps
 * the clock.
 */
package com.ixnoria.icsemathematics.C518.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import co.mobiwise.library.InteractivePlayerView;

@RunWith(RobolectricTestRunner.class)
public class ListeningJobsTest {

    /**
     * The lesson audio (2.5 s, ready 1 s after it is asked for) is known to the device's player; taps the
     * audio tile and returns the player once it plays.
     */
    private static AudioPlayer listen(String section, String label, String url) {
        // Must run before the tile is tapped, because the shadow player needs media info for a
        // source before that source is set. The audio lasts 2500 ms and takes 1000 ms to prepare,
        // which is why isPlaying is still false right after the screen opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://www.lessons.example/ICSEMathematics_app/" + url),
                new ShadowMediaPlayer.MediaInfo(2500, 1000));
        AudioPlayer player = Jobs.openTile(Jobs.openTiles("Large Numbers", section), label, AudioPlayer.class);
        assertFalse("the screen opens while the lesson loads", player.mediaplayer.isPlaying());
        // waitFor idles the looper in 250 ms steps, so the one-second preparation is over within a
        // few rounds.
        Jobs.waitFor("the lesson to play", () -> player.mediaplayer.isPlaying());
        return player;
    }

    /** Once the audio ends, the quiz it opens, started, showing these texts. */
    private static <T extends Activity> T quiz(AudioPlayer player, Class<T> type, String... shown) {
        // Jobs.next idles until the player has started an activity, which these tests expect after
        // the 2.5 s audio completes. It fails if that activity is not of the given class.
        T quiz = Jobs.next(player, type);
        for (String text : shown) {
            // The whole decor view is searched, and a match must equal a TextView's full text.
            assertTrue(text, Jobs.shows(quiz.getWindow().getDecorView(), text));
        }
        return quiz;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int control(AudioPlayer player) {
        // Compares the resource the control icon was created from, so the tests can tell the pause
        // icon from the play icon without comparing bitmaps.
        return shadowOf(((ImageView) player.findViewById(R.id.control)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mcqLessonPlaysWithProgressAndPauseThenItsQuizOpensAndGoesBackToItsTiles() {
        AudioPlayer player = listen("Place Value", "Listen MCQ", "audio/lesson1.wav");
        // After one second of playing the player view reads 1, so the assertion expects progress
        // counted in seconds.
        idle(1000);
        assertEquals(1, ((InteractivePlayerView) player.findViewById(R.id.interactivePlayerView)).getProgress());

        // The play button toggles. The first click pauses and shows the play icon. Five idle
        // seconds, well past the 2.5 s length, then open no quiz, so completion depends on actual
        // playback.
        player.findViewById(R.id.play).performClick();
        assertFalse(player.mediaplayer.isPlaying());
        assertEquals(R.drawable.ic_action_play, control(player));
        idle(5000);
        assertNull("quiz while paused", shadowOf(player).getNextStartedActivity());
        player.findViewById(R.id.play).performClick();
        assertTrue(player.mediaplayer.isPlaying());
        assertEquals(R.drawable.ic_action_pause, control(player));

        // After resuming, the rest of the audio plays out and the MCQ opens on question 1 of 2 in
        // navigation mode.
        MCQActivity mcq = quiz(player, MCQActivity.class, "1/2", "Which number did you hear?", "2,500", "25");
        assertEquals("navigation", mcq.getIntent().getStringExtra("mode"));
        mcq.onBackPressed();                                    // the tiles of the lesson's chapter and section
        Intent back = shadowOf(mcq).getNextStartedActivity();
        assertEquals(NaviagteActivity.class.getName(), back.getComponent().getClassName());
        // Each row is a key and its expected string value; the key also serves as the assertion
        // message.
        String[][] extras = {{"Chap_no", "1"}, {"SectionId", "1"}, {"ChapterName", "Chapter 1"}, {"ChapterTitle", "Large Numbers"}};
        for (String[] extra : extras) {
            assertEquals(extra[0], extra[1], back.getStringExtra(extra[0]));
        }
    }

    @Test
    public void matchLessonOpensMatchingWithItsInstruction() {
        AudioPlayer player = listen("Place Value", "Listen Match", "audio/lesson1.wav");
        Matching matching = quiz(player, Matching.class, "300", "30", "3", "Three", "Thirty", "Three hundred");
        // The instruction is the message of the latest dialog, which is shown as Matching opens.
        assertEquals("Match the numbers you heard with their names.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // This lesson has three pairs, so the fourth left button is hidden.
        assertEquals(View.GONE, matching.findViewById(R.id.left4).getVisibility());
    }

    @Test
    public void blanksLessonOpensFillTheBlanks() {
        AudioPlayer player = listen("Comparing Numbers", "Listen Blanks", "audio/lesson2.wav");
        // A lesson from another section, with its own audio file, leads to the fill-in quiz, also
        // in navigation mode.
        Filltheblanks fill = quiz(player, Filltheblanks.class, "1/2", "The number you heard is ____.", "1,200", "2,100");
        assertEquals("navigation", fill.getIntent().getStringExtra("mode"));
    }

    @Test
    public void trueFalseLessonOpensTrueFalse() {
        AudioPlayer player = listen("Comparing Numbers", "Listen True False", "audio/lesson2.wav");
        True_false tnf = quiz(player, True_false.class, "1/2", "The number you heard has four digits.");
        assertEquals("navigation", tnf.getIntent().getStringExtra("mode"));
    }

    @Test
    public void backAsksToQuitAndYesOpensChapters() {
        AudioPlayer player = listen("Place Value", "Listen MCQ", "audio/lesson1.wav");
        // Back does not leave at once: it shows an AlertDialog. No, the negative button, dismisses
        // it, leaves the audio playing and starts nothing.
        player.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to quit?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue("No keeps playing", player.mediaplayer.isPlaying());
        assertNull(shadowOf(player).getNextStartedActivity());

        player.onBackPressed();
        // Yes starts the chapter list and finishes the player. Idling the looper lets posted work
        // run before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(player.isFinishing());
    }
}
