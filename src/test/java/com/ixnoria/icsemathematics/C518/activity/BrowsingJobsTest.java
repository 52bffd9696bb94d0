/*
 * Walks through chapters, sections and their tiles the way a user taps through them. It checks
 * what each list shows, what is cached in the database of ChapterActivity.myDbHandler, and what
 * happens when the server refuses, fails or can't be reached. shown lays a list out and reads each
 * row's visible texts, which texts joins with spaces, so each expectation is the text a user sees.
 * Connection loss comes from AccountJobsTest.offline, and failure from Jobs.unreachable.
 */
package com.ixnoria.icsemathematics.C518.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.Model_class.NavigationModel;
import com.ixnoria.icsemathematics.C518.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BrowsingJobsTest {

    @Test
    public void twoChaptersShowTheirOwnSections() {
        ChapterActivity chapters = Jobs.signIn("ravi@example.com", "ravi456");
        // Rows read as joined texts: the first chapter row shows "Chapter 1" and "Large Numbers",
        // giving "Chapter 1 Large Numbers".
        assertEquals(asList("Chapter 1 Large Numbers", "Chapter 2 Fractions"), shown(chapters, R.id.chapter_list));
        // Both chapters were also written to the chapter table.
        assertEquals(2, DatabaseUtils.queryNumEntries(ChapterActivity.myDbHandler.getReadableDatabase(), "chapter"));
        Jobs.tap(chapters, R.id.chapter_list, "Large Numbers");
        SectionActivity sections = Jobs.next(chapters, SectionActivity.class);
        // The tapped chapter's id is kept in SectionActivity's static strChapId: 1 here, and 2
        // after tapping Fractions.
        assertEquals("1", SectionActivity.strChapId);
        assertEquals(asList("Place Value", "Comparing Numbers"), shown(sections, R.id.section_recycler));
        // Back from the sections starts a new chapter list, which the next tap uses.
        sections.onBackPressed();
        chapters = Jobs.next(sections, ChapterActivity.class);
        Jobs.tap(chapters, R.id.chapter_list, "Fractions");
        sections = Jobs.next(chapters, SectionActivity.class);
        assertEquals("2", SectionActivity.strChapId);
        assertEquals(asList("Parts of a Whole", "Equal Fractions"), shown(sections, R.id.section_recycler));
    }

    @Test
    public void aFailureStatusShowsTheServersMsg() {
        // Chapter 9 isn't on the server: its failure status puts the server's msg in a toast and
        // leaves the list empty.
        SectionActivity sections = Jobs.start(SectionActivity.class, new Intent()
                .putExtra("ChapterName", "Chapter 9").putExtra("ChapterTitle", "Shapes").putExtra("ChapterId", "9"));
        Jobs.waitFor("the msg", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Chapter 9 not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) sections.findViewById(R.id.section_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void anUnreachableServerClosesTheDialogWithAMessage() {
        NaviagteActivity tiles = Jobs.openTiles("Large Numbers", "Place Value");
        // The tiles are loaded while the server is reachable, so only the calls inside the block
        // fail.
        shown(tiles, R.id.nav_recycler);
        Jobs.unreachable(() -> {
            // A new chapter list and a quiz tile both fail, and the tile opens nothing.
            Jobs.failed(Jobs.start(ChapterActivity.class, new Intent()));
            Jobs.tap(tiles, R.id.nav_recycler, "Place Value Quiz");
            Jobs.failed(tiles);
            assertNull(shadowOf(tiles).getNextStartedActivity());
        });
    }

    @Test
    public void withoutAConnectionAnAlertShowsAndNothingIsRequested() {
        ChapterActivity chapters = Jobs.signIn("asha@example.com", "asha123");
        Jobs.tap(chapters, R.id.chapter_list, "Large Numbers");
        // Going offline falls after the tap and before the sections screen is taken up, so its
        // load finds no connection; back then does the same for the chapter list.
        AccountJobsTest.offline();
        SectionActivity sections = Jobs.next(chapters, SectionActivity.class);
        assertNothingRequested(sections, R.id.section_recycler);
        sections.onBackPressed();
        assertNothingRequested(Jobs.next(sections, ChapterActivity.class), R.id.chapter_list);
    }

    @Test
    public void twoSectionsShowTheirOwnTiles() {
        NaviagteActivity tiles = Jobs.openTiles("Fractions", "Parts of a Whole");
        assertEquals(asList("Fraction Quiz", "Fraction Facts", "Match Fractions", "Listen Fractions", "Fraction Videos"),
                shown(tiles, R.id.nav_recycler));
        tiles.onBackPressed();
        SectionActivity sections = Jobs.next(tiles, SectionActivity.class);
        // Back from the tiles brings the sections with the chapter's name and title still shown.
        assertEquals("Chapter 2", ((TextView) sections.findViewById(R.id.txt_section_chapter)).getText().toString());
        assertEquals("Fractions", ((TextView) sections.findViewById(R.id.txt_section_title)).getText().toString());
        Jobs.tap(sections, R.id.section_recycler, "Equal Fractions");
        tiles = Jobs.next(sections, NaviagteActivity.class);
        assertEquals(asList("Fill the Fraction", "Type a Fraction", "About Fractions", "Shade the Parts", "Fraction Worksheet"),
                shown(tiles, R.id.nav_recycler));
    }

    @Test
    public void offlineTheSectionShowsItsCachedQuizTiles() {
        NaviagteActivity tiles = Jobs.openTiles("Large Numbers", "Place Value");
        shown(tiles, R.id.nav_recycler);
        tiles.onBackPressed();
        SectionActivity sections = Jobs.next(tiles, SectionActivity.class);
        Jobs.tap(sections, R.id.section_recycler, "Place Value");
        // The section was loaded online once before, so offline its quiz tiles come from the
        // cache, four of them here.
        AccountJobsTest.offline();
        tiles = Jobs.next(sections, NaviagteActivity.class);
        assertEquals(asList("Place Value Quiz", "Place Value Facts", "Fill the Place", "Match Numerals"), shown(tiles, R.id.nav_recycler));
    }

    @Test
    public void aSecondLoadOfASectionReplacesItsCachedTiles() {
        NaviagteActivity tiles = Jobs.openTiles("Fractions", "Parts of a Whole");
        // Parts of a Whole is loaded twice and Equal Fractions once; the cache for section 3 still
        // holds three labels, not six, so a later load replaces a section's tiles instead of
        // adding to them.
        for (String section : new String[]{"Parts of a Whole", "Equal Fractions"}) {
            shown(tiles, R.id.nav_recycler);
            tiles.onBackPressed();
            SectionActivity sections = Jobs.next(tiles, SectionActivity.class);
            Jobs.tap(sections, R.id.section_recycler, section);
            tiles = Jobs.next(sections, NaviagteActivity.class);
        }
        shown(tiles, R.id.nav_recycler);
        // Only some of the tiles shown are cached: 3 of the 5 for section 3, and 1 of the 5 for
        // section 4.
        assertEquals(asList("Fraction Quiz", "Fraction Facts", "Match Fractions"), labels(ChapterActivity.myDbHandler.getNav("2", "3")));
        assertEquals(asList("Fill the Fraction"), labels(ChapterActivity.myDbHandler.getNav("2", "4")));
    }

    private static void assertNothingRequested(Activity screen, int listId) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The no-connection alert must already be up when the screen opens.
        assertTrue(alert.isShowing());
        assertEquals(screen.getString(R.string.internet_error_name), shadowOf(alert).getMessage().toString());
        // A second of wall time gives any request that had been sent a chance to fill the list or
        // leave a spinner up.
        long end = System.currentTimeMillis() + 1000;
        Jobs.waitFor("a second", () -> System.currentTimeMillis() > end);
        assertEquals(0, ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a request is waiting", dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    private static List<String> labels(List<NavigationModel> tiles) {
        return tiles.stream().map(NavigationModel::getLabel).collect(Collectors.toList());
    }

    /** Lays the list out once it has items and gives the texts each item shows. */
    private static List<String> shown(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        Jobs.waitFor("items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // RecyclerView builds only the rows that fit, so the list is laid out 4000 pixels tall;
        // the count check below fails if some rows still don't fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            items.add(texts(list.getChildAt(i)).trim());
        }
        assertEquals(list.getAdapter().getItemCount(), items.size());
        return items;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Hidden or empty text views add nothing; each shown text ends with one space, which
            // shown trims from the end.
            return view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0 ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder texts = new StringBuilder();
        // Other views add the texts of their children, depth first and in child order; a view that
        // is neither kind adds nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
