/*
 * Opens each content screen from the Place Value tiles of Large Numbers and checks what it shows,
 * what it sends to the server and how it leaves. Typing and drawing step through their items one
 * per tap, and the last tap returns to the tiles. The worksheet, short answer, introduction and
 * picture term screens show their content and return to the tiles on back, while the video list
 * only finishes on back, since the tiles stay beneath it. leavesToTiles checks the hand-back to
 * the tiles, assertRows checks the rows of the shared row layout, and typed reads the typing
 * answers from the server's __received list.
 */
package com.ixnoria.icsemathematics.C518.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnoria.icsemathematics.C518.Model_class.DrawingModel;
import com.ixnoria.icsemathematics.C518.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Issue 9: the content screens reached from the Place Value tiles, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /**
     * Each call opens a new tiles screen for Place Value and taps the named tile.
     */
    private static <T extends Activity> T open(String tile, Class<T> screen) {
        return Jobs.openTile(Jobs.openTiles("Large Numbers", "Place Value"), tile, screen);
    }

    @Test
    public void typingSendsEachAnswerWithItsPromptThenLeaves() throws Exception {
        // Counting first lets the checks look only at records this test adds, whatever is already
        // stored.
        int before = typed().length();
        Typing typing = open("Type in Words", Typing.class);
        TextView prompt = typing.findViewById(R.id.txt_input_text);
        EditText answer = typing.findViewById(R.id.edt_text_input);
        Button send = typing.findViewById(R.id.send_data);
        assertEquals("Write 1,234 in words.", prompt.getText().toString());

        answer.setText("One thousand two hundred thirty-four");
        // A send that fails while the server can't be reached stores nothing and keeps the prompt.
        Jobs.unreachable(() -> {
            send.performClick();
            Jobs.failed(typing);
        });
        assertEquals(before, typed().length());
        answer.onEditorAction(EditorInfo.IME_ACTION_NEXT);     // the keyboard's Next sends it as the button does
        // The prompt moves on only once the server has taken the answer, so it is unchanged right
        // after the send.
        assertEquals("Write 1,234 in words.", prompt.getText().toString());
        Jobs.waitFor("second prompt", () -> prompt.getText().toString().equals("Write 608 in words."));
        assertEquals(before + 1, typed().length());
        // On the last prompt the button reads Done, and its tap leaves to the tiles.
        assertEquals("Done", send.getText().toString());

        answer.setText("Six hundred eight");
        send.performClick();
        leavesToTiles(typing);
        JSONArray received = typed();
        assertEquals(before + 2, received.length());
        // Each record holds the user id, the prompt's qid (201, then 202) and the typed words.
        String[][] expected = {{"201", "One thousand two hundred thirty-four"}, {"202", "Six hundred eight"}};
        for (int i = 0; i < 2; i++) {
            JSONObject record = received.getJSONObject(before + i);
            assertEquals("101", record.getString("userId"));
            assertEquals(expected[i][0], record.getString("qid"));
            assertEquals(expected[i][1], record.getString("typing"));
        }
    }

    @Test
    public void drawingShowsInstructionsThenEachDrawingPerTapThenLeaves() {
        DrawingActivity drawing = open("Colour the Shapes", DrawingActivity.class);
        boolean instructions = false;
        // The instructions may not be the latest dialog, so every shown dialog is searched for one
        // still showing with that message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            instructions |= dialog.isShowing() && message != null && message.getText().toString()
                    .equals("Tap the colour palette to select the colour and fill in the given picture.");
        }
        assertTrue(instructions);
        TextView title = drawing.findViewById(R.id.txt_title);
        WebView web = drawing.findViewById(R.id.drawWeb);
        Button button = drawing.findViewById(R.id.btnal);
        assertEquals("Colour the triangle red", title.getText().toString());
        // Each drawing loads draw.php with its own id: 301 first, then 302 after the first tap.
        assertEquals("https://app.example/app/draw.php?id=301", shadowOf(web).getLastLoadedUrl());

        button.performClick();
        assertEquals("Colour the circle blue", title.getText().toString());
        assertEquals("https://app.example/app/draw.php?id=302", shadowOf(web).getLastLoadedUrl());
        assertEquals("Done", button.getText().toString());
        // The second drawing is the last, so the button now reads Done and the screen stays until
        // it is tapped.
        assertFalse(drawing.isFinishing());

        button.performClick();
        leavesToTiles(drawing);
        // With an empty canvasList the screen leaves to the tiles at once.
        DrawingActivity none = Jobs.start(DrawingActivity.class,
                new Intent(drawing.getIntent()).putExtra("canvasList", new ArrayList<DrawingModel>()));
        leavesToTiles(none);
    }

    @Test
    public void worksheetShowsTheLastPdfOfTheSection() {
        WorkSeetActivity worksheet = open("Worksheet", WorkSeetActivity.class);
        WebView web = worksheet.findViewById(R.id.web_worksheet);
        // Of the section's pdfs, the last one, sheet2, is loaded.
        assertEquals("https://app.example/worksheets/sheet2.pdf", shadowOf(web).getLastLoadedUrl());
        worksheet.onBackPressed();
        leavesToTiles(worksheet);
    }

    @Test
    public void videosListThenPlayTheTappedOneAndBackReturnsToTheTiles() {
        NaviagteActivity tiles = Jobs.openTiles("Large Numbers", "Place Value");
        VideoRecyclerView videos = Jobs.openTile(tiles, "Place Value Videos", VideoRecyclerView.class);
        // The video list opens over the tiles, which keep running.
        assertFalse(tiles.isFinishing());
        // Video rows have no text line, and their thumbnails are told apart by colour.
        assertRows(videos, R.id.video_recycler, new String[][]{
                {"Counting in thousands", null}, {"Reading large numbers", null}},
                Color.rgb(0xfa, 0xd2, 0x00), Color.BLACK);

        Jobs.tap(videos, R.id.video_recycler, "Reading large numbers");
        ShadowVideoView player = shadowOf((VideoView) videos.findViewById(R.id.video_view));
        assertEquals("https://media.example/video/lesson2.mp4", player.getVideoURIString());
        // The tapped row's url is set and playback started.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        videos.onBackPressed();
        assertTrue(videos.isFinishing());
        // Back starts nothing: the video list just finishes onto the tiles below.
        assertNull(shadowOf(videos).getNextStartedActivity());
        assertFalse(tiles.isFinishing());
    }

    @Test
    public void shortAnswersShowEachQuestionWithItsAnswer() {
        ShortAnswer answers = open("Short Questions", ShortAnswer.class);
        // No colours are given, so these rows must have no image.
        assertRows(answers, R.id.short_recycler, new String[][]{
                {"Write 5,006 in words.", "Five thousand six"}, {"What is the greatest four-digit number?", "9,999"}});
        answers.onBackPressed();
        leavesToTiles(answers);
    }

    @Test
    public void introductionShowsTheLastItemWithItsLineBreaks() {
        Introduction intro = open("About Place Value", Introduction.class);
        assertEquals("Place value", ((TextView) intro.findViewById(R.id.txt_intro_title)).getText().toString());
        // The text keeps its line break between the two sentences.
        assertEquals("Each digit has a place.\nIts value depends on that place.",
                ((TextView) intro.findViewById(R.id.txt_intro_text)).getText().toString());
        intro.onBackPressed();
        leavesToTiles(intro);
    }

    @Test
    public void imageAnswersShowEachTermWithItsTextAndImage() {
        ImageAnswer terms = open("Picture Terms", ImageAnswer.class);
        assertRows(terms, R.id.image_answer_recycler, new String[][]{
                {"Abacus", "An abacus shows numbers with beads."},
                {"Place value chart", "A chart of ones, tens, hundreds and thousands."}},
                Color.rgb(0xe6, 0xa0, 0x14), Color.rgb(0x8c, 0x3c, 0xb4));
        terms.onBackPressed();
        leavesToTiles(terms);
    }

    /** The rows show these titles and texts (null: hidden), and the images of these colours (none: hidden). */
    private static void assertRows(Activity activity, int listId, String[][] rows, int... colours) {
        RecyclerView list = activity.findViewById(listId);
        // Lays the list out tall enough for every row (the window's own layout pass may shrink it
        // while the images load) until every row shows and has its image.
        Jobs.waitFor("rows", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            // An empty list isn't loaded yet; images are checked only when colours are expected,
            // and count as loaded once they are BitmapDrawables.
            boolean loaded = list.getChildCount() > 0;
            for (int i = 0; i < list.getChildCount() && colours.length > 0; i++) {
                loaded &= ((ImageView) list.getChildAt(i).findViewById(R.id.img_row)).getDrawable() instanceof BitmapDrawable;
            }
            return loaded;
        });
        // Every expected row must be laid out, no more and no fewer.
        assertEquals(rows.length, list.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.txt_row_title)).getText().toString());
            TextView text = row.findViewById(R.id.txt_row_text);
            assertEquals(rows[i][1] == null ? View.GONE : View.VISIBLE, text.getVisibility());
            if (rows[i][1] != null) {
                assertEquals(rows[i][1], text.getText().toString());
            }
            ImageView image = row.findViewById(R.id.img_row);
            assertEquals(colours.length == 0 ? View.GONE : View.VISIBLE, image.getVisibility());
            if (colours.length > 0) {
                // The top-left pixel of each image must be that row's colour, in row order.
                assertEquals(colours[i], ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
            }
        }
    }

    /** The screen left to the tiles with "flagb" "game" and the section and chapter extras it received. */
    private static void leavesToTiles(Activity screen) {
        // A one-element array lets the wait lambda keep the intent, since getNextStartedActivity
        // hands out each started intent only once.
        Intent[] next = new Intent[1];
        Jobs.waitFor("the tiles", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(NaviagteActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("game", next[0].getStringExtra("flagb"));
        Intent received = screen.getIntent();
        // Each extra must be the one this screen received and be passed on unchanged: section 1,
        // chapter 1, Large Numbers.
        String[][] extras = {{"SectionId", "1"}, {"Chap_no", "1"}, {"ChapterTitle", "Large Numbers"}, {"ChapterName", "Chapter 1"}};
        for (String[] extra : extras) {
            assertEquals(extra[1], received.getStringExtra(extra[0]));
            assertEquals(extra[1], next[0].getStringExtra(extra[0]));
        }
        assertTrue(screen.isFinishing());
    }

    /** The typing answers the stand-in has stored so far. */
    private static JSONArray typed() throws Exception {
        try (InputStream in = new URL("https://app.example/__received").openStream()) {
            JSONArray all = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray typing = new JSONArray();
            // The __received list holds every kind of record, feedback among them, so only those
            // of kind typing are kept, in order.
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("kind").equals("typing")) {
                    typing.put(all.getJSONObject(i));
                }
            }
            return typing;
        }
    }
}
