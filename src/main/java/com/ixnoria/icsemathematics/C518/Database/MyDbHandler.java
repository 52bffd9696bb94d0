/*
 * Keeps a local SQLite copy of chapters, navigation tiles and four question kinds, one table per
 * kind, each built from a column-name array. Each per-section delete clears the rows of one
 * chapter and section, so deleting before inserting replaces that section's rows; the chapter
 * table is only cleared whole. Every value is stored as TEXT and bound as an argument. Chapter and
 * section pass through key on both write and lookup, so a null matches as the text "null". Of all
 * the tables, only navigation tiles are read back here.
 */
package com.ixnoria.icsemathematics.C518.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnoria.icsemathematics.C518.Model_class.Chapter;
import com.ixnoria.icsemathematics.C518.Model_class.Fill_blankModel;
import com.ixnoria.icsemathematics.C518.Model_class.Maching_Model;
import com.ixnoria.icsemathematics.C518.Model_class.NavigationModel;
import com.ixnoria.icsemathematics.C518.Model_class.QuestionModeldata;
import com.ixnoria.icsemathematics.C518.Model_class.True_False_Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline cache of chapters, navigation tiles and the four question kinds. Every tile and
 * question row is kept with its chapter and section; values always go in as parameters.
 */
public class MyDbHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "content_cache.db";
    /**
     * Raising this makes onUpgrade drop and rebuild every table, so every cached row is lost on
     * upgrade.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_CHAPTER = "chapter", TABLE_NAVIGATION = "navigation", TABLE_MCQ = "mcq",
            TABLE_TNF = "tnf", TABLE_FILL = "fill", TABLE_MAT = "matching";
    /**
     * CHAPTER is both the chapter table's name and the chapter column in the other tables.
     */
    private static final String CHAPTER = "chapter", SECTION = "section_id";

    /**
     * Each array fixes the columns created and the order insert expects its values in. getNav
     * reads cursor columns by position in NAVIGATION_COLUMNS order, so reordering that array
     * changes what each index means.
     */
    private static final String[] CHAPTER_COLUMNS = {"chap_name", "chap_id", "chapT_name"};
    private static final String[] NAVIGATION_COLUMNS = {"series", CHAPTER, SECTION, "stu_class", "type", "chap_name", "chap_title", "label"};
    private static final String[] MCQ_COLUMNS = {CHAPTER, SECTION, "q_id", "question", "opta", "optb", "optc", "optd", "answer", "img_url"};
    private static final String[] TNF_COLUMNS = {CHAPTER, SECTION, "q_id", "question", "answer"};
    private static final String[] FILL_COLUMNS = {CHAPTER, SECTION, "q_id", "qpart1", "qpart2", "opta", "optb", "optc", "optd",
            "answer", "question", "fill"};
    private static final String[] MAT_COLUMNS = {CHAPTER, SECTION, "total_val",
            "loptionA", "loptionB", "loptionC", "loptionD", "loptionE",
            "roptionA", "roptionB", "roptionC", "roptionD", "roptionE",
            "aoptionA", "aoptionB", "aoptionC", "aoptionD", "aoptionE"};

    public MyDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_CHAPTER, CHAPTER_COLUMNS);
        createTable(db, TABLE_NAVIGATION, NAVIGATION_COLUMNS);
        createTable(db, TABLE_MCQ, MCQ_COLUMNS);
        createTable(db, TABLE_TNF, TNF_COLUMNS);
        createTable(db, TABLE_FILL, FILL_COLUMNS);
        createTable(db, TABLE_MAT, MAT_COLUMNS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{TABLE_CHAPTER, TABLE_NAVIGATION, TABLE_MCQ, TABLE_TNF, TABLE_FILL, TABLE_MAT}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Table and column names are the constants above; no value is ever part of the SQL text.
     */
    private void createTable(SQLiteDatabase db, String table, String[] columns) {
        // Each table starts with an autoincrement _id, which getNav orders by. For CHAPTER_COLUMNS
        // the statement becomes CREATE TABLE chapter (_id INTEGER PRIMARY KEY AUTOINCREMENT,
        // chap_name TEXT, chap_id TEXT, chapT_name TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : columns) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    /**
     * values line up with columns, one for one.
     */
    private void insert(String table, String[] columns, String... values) {
        ContentValues contentValues = new ContentValues();
        // The loop counts columns, not values. Extra values are ignored, and too few throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < columns.length; i++) {
            // Putting a null String stores SQL NULL in that column.
            contentValues.put(columns[i], values[i]);
        }
        // SQLiteDatabase.insert reports a failure by returning -1 rather than throwing.
        getWritableDatabase().insert(table, null, contentValues);
    }

    /**
     * A missing chapter or section (an intent without the extra) is kept as the text "null", the
     * same text the requests send, so it can still be bound as an argument.
     */
    private static String key(String value) {
        return String.valueOf(value);
    }

    private void delete(String table, String chapter, String section) {
        // Removes only rows where both chapter and section match after key, so passing null clears
        // rows stored as "null".
        getWritableDatabase().delete(table, CHAPTER + " = ? AND " + SECTION + " = ?", new String[]{key(chapter), key(section)});
    }

    public void delete_chap() {
        // A null where clause deletes every chapter row.
        getWritableDatabase().delete(TABLE_CHAPTER, null, null);
    }

    public void insetIntoChapter(Chapter chapter) {
        insert(TABLE_CHAPTER, CHAPTER_COLUMNS, chapter.getChap_name(), chapter.getChap_id(), chapter.getChapT_name());
    }

    public void delete_nav(String chapter, String section) {
        delete(TABLE_NAVIGATION, chapter, section);
    }

    public void insertIntoNavigation(NavigationModel model) {
        // Chapter and section go through key so they match what delete and getNav bind. The other
        // six fields are stored as given.
        insert(TABLE_NAVIGATION, NAVIGATION_COLUMNS, model.getSeries(), key(model.getChapter()), key(model.getSectionId()),
                model.getStu_class(), model.getType(), model.getChapName(), model.getChapTitle(), model.getLabel());
    }

    /**
     * The cached tiles of one chapter and section, in the order they were inserted.
     */
    public List<NavigationModel> getNav(String chapter, String section) {
        List<NavigationModel> navList = new ArrayList<>();
        // Ordering by _id returns tiles in insert order. try-with-resources closes the cursor even
        // if building a model throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE_NAVIGATION, NAVIGATION_COLUMNS,
                CHAPTER + " = ? AND " + SECTION + " = ?", new String[]{key(chapter), key(section)}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // Indices 0 to 7 follow NAVIGATION_COLUMNS, which matches the constructor's order
                // from series to label. A tile stored with a null chapter comes back with chapter
                // "null".
                navList.add(new NavigationModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
            }
        }
        // Empty, not null, when nothing is cached for the pair.
        return navList;
    }

    public void delete_mcq(String chapter, String section) {
        delete(TABLE_MCQ, chapter, section);
    }

    public void insetIntoMcq(QuestionModeldata model, String chapter, String section) {
        // Values must follow MCQ_COLUMNS exactly, since insert pairs them by index; getId fills
        // q_id.
        insert(TABLE_MCQ, MCQ_COLUMNS, key(chapter), key(section), model.getId(), model.getQuestion(), model.getOpta(),
                model.getOptb(), model.getOptc(), model.getOptd(), model.getAnswer(), model.getImg_url());
    }

    public void delete_tnf(String chapter, String section) {
        delete(TABLE_TNF, chapter, section);
    }

    public void insetIntoTNF(True_False_Model model, String chapter, String section) {
        insert(TABLE_TNF, TNF_COLUMNS, key(chapter), key(section), model.getId(), model.getQuestion(), model.getAnswer());
    }

    public void delete_fill(String chapter, String section) {
        delete(TABLE_FILL, chapter, section);
    }

    public void insetIntoFILL(Fill_blankModel model, String chapter, String section) {
        insert(TABLE_FILL, FILL_COLUMNS, key(chapter), key(section), model.getId(), model.getQpart1(), model.getQpart2(),
                model.getOptA(), model.getOptB(), model.getOptC(), model.getOptD(), model.getAnswer(),
                model.getQuetion(), model.getFill());
    }

    public void delete_mat(String chapter, String section) {
        delete(TABLE_MAT, chapter, section);
    }

    public void insetIntoMat(Maching_Model model, String chapter, String section) {
        // total_val is the only non-text field and is stored as its decimal text, so 3 becomes
        // "3".
        insert(TABLE_MAT, MAT_COLUMNS, key(chapter), key(section), String.valueOf(model.getTotal_val()),
                model.getLoptionA(), model.getLoptionB(), model.getLoptionC(), model.getLoptionD(), model.getLoptionE(),
                model.getRoptionA(), model.getRoptionB(), model.getRoptionC(), model.getRoptionD(), model.getRoptionE(),
                model.getAoptionA(), model.getAoptionB(), model.getAoptionC(), model.getAoptionD(), model.getAoptionE());
    }
}
