/*
 * Shows a two-column grid of exercise tiles for one chapter section and opens the exercise behind
 * a tapped tile. onCreate reads the chapter and section extras and saves some of them in
 * UserModel. It then loads the tile types from the server through typeList and categoryType, or
 * reads the cached tiles through navOffline when there is no connection. A tap comes back through
 * NavigateInterface.navType, which sends a Volley GET for that kind of exercise. Each response
 * handler treats status "0" as success, parses the JSON into model lists, caches some kinds in
 * ChapterActivity.myDbHandler, and starts the matching activity with the list and the chapter
 * extras, finishing this one in most cases. All requests share one ProgressDialog, and test_typ
 * tells the quiz handlers whether they were reached from the audio path.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.icsemathematics.C518.Adapter.NavigateAdapter;
import com.ixnoria.icsemathematics.C518.Interfaces.NavigateInterface;
import com.ixnoria.icsemathematics.C518.Model_class.AudioModel;
import com.ixnoria.icsemathematics.C518.Model_class.DrawingModel;
import com.ixnoria.icsemathematics.C518.Model_class.Fill_blankModel;
import com.ixnoria.icsemathematics.C518.Model_class.IntroModel;
import com.ixnoria.icsemathematics.C518.Model_class.LabelModel;
import com.ixnoria.icsemathematics.C518.Model_class.Maching_Model;
import com.ixnoria.icsemathematics.C518.Model_class.NavigationModel;
import com.ixnoria.icsemathematics.C518.Model_class.QuestionModeldata;
import com.ixnoria.icsemathematics.C518.Model_class.ShortAnswerModel;
import com.ixnoria.icsemathematics.C518.Model_class.TermsModel;
import com.ixnoria.icsemathematics.C518.Model_class.True_False_Model;
import com.ixnoria.icsemathematics.C518.Model_class.UserModel;
import com.ixnoria.icsemathematics.C518.Model_class.VideoModel;
import com.ixnoria.icsemathematics.C518.Model_class.Workseet_model;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.helper.AppController;
import com.ixnoria.icsemathematics.C518.helper.ConnectivityHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NavigateInterface and passes itself to NavigateAdapter as the third argument, so the
 * adapter can call navType with the type and label of the tapped tile. Many fields below are
 * scratch values that parsers overwrite for each item, so they hold the last item parsed, not
 * state that lasts.
 */
public class NaviagteActivity extends AppCompatActivity implements NavigateInterface {

    /**
     * Backs the grid. onCreate gives this exact list to the first adapter, categoryType clears and
     * refills it, and navOffline replaces it with the list read from the database, so the
     * reference can change after onCreate.
     */
    private List<NavigationModel> navList = new ArrayList<>();
    private NavigateAdapter navigateAdapter;
    public ArrayList<String> arrayList;
    private NavigationModel navigateModel;
    private Toolbar navToolbar;
    /**
     * Holds the chapter title, section id and chapter name set in onCreate; onBackPressed removes
     * all three before leaving.
     */
    UserModel userModel;

    /**
     * Each list in this block collects one kind of exercise from a response and is then put into
     * the next activity's Intent as an extra; the quiz, video, audio, terms, intro and
     * short-answer lists are cleared at the start of their handler.
     */
    ArrayList<QuestionModeldata> questList = new ArrayList<>();
    QuestionModeldata questionModeldata;
    ArrayList<True_False_Model> truetList = new ArrayList<>();
    True_False_Model true_false_model;
    ArrayList<Maching_Model> macthigList = new ArrayList<>();
    Maching_Model machingModel;
    ArrayList<Fill_blankModel> Fill_list = new ArrayList<>();
    Fill_blankModel fill_blankModel;
    ArrayList<VideoModel> Video_list = new ArrayList<>();
    private VideoModel videoModel;
    ArrayList<AudioModel> Audio_list = new ArrayList<>();
    private AudioModel audioModel;
    ArrayList<TermsModel> termslist = new ArrayList<>();


    ArrayList<IntroModel> introList = new ArrayList<>();
    IntroModel introModel;
    ArrayList<Workseet_model> workseetList = new ArrayList<>();
    Workseet_model workseet_model;
    ArrayList<ShortAnswerModel> shortList = new ArrayList<>();
    ArrayList<DrawingModel> drawingList = new ArrayList<>();
    DrawingModel drawingModel;
    ArrayList<LabelModel> labelList = new ArrayList<>();
    LabelModel labelModel;
    ArrayList<String> rearrangeList = new ArrayList<>();

    RecyclerView.LayoutManager mLayoutManager;
    /**
     * One dialog shared by every request: dialogBOx shows it and the success, JSON-error and
     * failure paths cancel it.
     */
    private ProgressDialog progressBar;

    /**
     * test_typ records the kind of the last request; the fib, mch, tnf and mcq handlers check it
     * for "Audio" to choose AudioPlayer over their own screen. q_id starts at "0" and is the id
     * given to the next tnf or mcq question.
     */
    String quetion, Question, str_answer, str_chapter, chech_b, test_typ, q_id = "0";
    /**
     * flag becomes "1" once categoryType gets status "0", and onBackPressed reads it. The opt
     * fields hold the options of the item being parsed; the R and A suffixes are the right column
     * and the answers of a matching item.
     */
    String opta, optb, optc, optd, optaA, optbA, optcA, optdA, optaR, optbR, optcR, optdR, strChapName = "", strChapterTitle, flag = "0";
    /**
     * stu_class, series and subj are fixed values that go into the request URLs as the class,
     * series and sub parameters.
     */
    String stu_class = "5";
    String sub = "1";
    String series = "14", strChapId="", subj = "4";
    String str_pdf, str_id;
    String urlId, type;
    /**
     * Static, so the value is shared by every instance of this activity; onCreate sets chap_id to
     * the chapter number from the Intent.
     */
    static String chap_id, section_id;
    String strSectionName="", strSectionId="";
    /**
     * Question counter that is never reset here, so ids continue from its current value for as
     * long as this instance lives.
     */
    int question_id = 0;
    String fill, label;
    String question;
    String Instr;
    String str_title;
    String introId, introTitle, introText, drawId;
    private RecyclerView navRecycler;
    String opte, opteA, opteR, Url;
    String part1, part2, title, id, ans;
    String video_url, video_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naviagte);
        navToolbar = findViewById(R.id.toolbar_navigate);
        navRecycler = findViewById(R.id.nav_recycler);


        // The toolbar arrow goes through onBackPressed, so it also clears the UserModel values and
        // reopens SectionActivity, the same as the system back button.
        navToolbar.setNavigationOnClickListener(v -> onBackPressed());

        arrayList = new ArrayList<>();
        progressBar = new ProgressDialog(this);

        Intent intent = getIntent();

        userModel = new UserModel(this);

        // Chap_no is the chapter number. It goes into every request as the chapter parameter and,
        // together with strSectionId, keys every cache read and write in the database.
        str_chapter = intent.getStringExtra("Chap_no");
        chap_id = str_chapter;

        strChapName= intent.getStringExtra("ChapterName");
        strChapId= intent.getStringExtra("ChapterId");

        strChapterTitle = intent.getStringExtra("ChapterTitle");
        userModel.setChapterTitle(strChapterTitle);

        strSectionName= intent.getStringExtra("SectionName");
        strSectionId= intent.getStringExtra("SectionId");

        userModel.setSectionId(strSectionId);

        chech_b = intent.getStringExtra("flagb");

        // Two columns; the spacing decoration below is built with the same span count of 2, so the
        // gaps match the grid.
        mLayoutManager = new GridLayoutManager(this, 2);

        navRecycler.setLayoutManager(mLayoutManager);

        // Adds a gap of 10 dp (converted by dpToPx) around every cell, outer edges included.
        RecyclerView.ItemDecoration itemDecoration = new SectionActivity.GridSpacingItemDecoration(2, dpToPx(), true);
        navRecycler.addItemDecoration(itemDecoration);
        navRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts on the still empty navList so the grid exists before any data
        // arrives; both load paths later install a new adapter.
        navigateAdapter = new NavigateAdapter(this, navList, NaviagteActivity.this);
        navRecycler.setAdapter(navigateAdapter);
        navigateAdapter.notifyDataSetChanged();

        userModel.setChapterName(strChapName);

        // The online path asks the server and refreshes the tile cache; the offline path only
        // reads what an earlier online visit stored.
        if (CheckNetConnectivity()) {
            typeList();

        } else {

            navOffline();
        }
    }


    /**
     * Shows the cached tiles for this chapter and section. categoryType writes only mcq, tnf, fib
     * and mch rows into this table, so only tiles of those four types can come from here.
     */
    private void navOffline() {
        navList = ChapterActivity.myDbHandler.getNav(str_chapter, strSectionId);
        navigateAdapter = new NavigateAdapter(NaviagteActivity.this, navList, NaviagteActivity.this);
        navRecycler.setAdapter(navigateAdapter);
    }

    /**
     * Asks the server which exercise types this section has, and hands the answer to categoryType.
     * On an error, a timeout with no network response is reported here with the no-internet toast;
     * requestFailed reports every other failure.
     */
    private void typeList() {
        dialogBOx();

        // For chapter 3 in section 2 the query is
        // "?&class=5&series=14&chapter=3&sub=4&category=2".
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://www.learning-app.example/App/ICSEMathematics_app/type.php?&"
                        + "class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId,
                null, this::categoryType, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                }
            }
            requestFailed(error);
        });

        // Every request in this activity goes on the shared queue under the same "tiles" tag.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "tiles");
    }

    /**
     * On status "0", rebuilds navList from data.type in server order, one tile per type it
     * recognizes, then installs a new adapter; any other status only shows the server's message.
     */
    private void categoryType(JSONObject Response) {
        try {

            // Cancelled first so the dialog closes on both the success and the error-status paths.
            progressBar.cancel();

            // Emptied before the status check; only status "0" puts tiles back into navList.
            if (navList != null)
                navList.clear();

            String status = Response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                // The cached navigation rows for this chapter and section are replaced only by a
                // list that loaded; a non-zero status keeps them for offline use.
                ChapterActivity.myDbHandler.delete_nav(str_chapter, strSectionId);
                // Marks that the online tile list loaded, so onBackPressed passes the chapter name
                // and title back to SectionActivity.
                flag = "1";
                JSONObject jsonObject = Response.getJSONObject("data");
                JSONArray jsonArray = jsonObject.getJSONArray("type");

                // First pass copies each entry's type and label into labelList; a missing key
                // throws and ends the whole parse in the catch below.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String type = jsonArray.getJSONObject(i).getString("type");
                    String label = jsonArray.getJSONObject(i).getString("label");
                    labelModel = new LabelModel(type, label);
                    labelList.add(labelModel);

                }

                // Second pass maps each type, ignoring case, to one tile; each type string matches
                // at most one branch, and a type with no branch makes no tile.
                for (int j = 0; j < labelList.size(); j++) {
                    labelModel = labelList.get(j);
                    String type = labelModel.getType();
                    String labe2 = labelModel.getLabel();

                    // The MCQ, tnf, Fib and mch tiles are also written to the navigation table
                    // that navOffline reads. The stored type is the fixed lowercase code, so "MCQ"
                    // or "Mcq" from the server is stored as "mcq".
                    if (type.equalsIgnoreCase("MCQ")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "mcq",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }

                    if (type.equalsIgnoreCase("tnf")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "tnf",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }

                    if (type.equalsIgnoreCase("Fib")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "fib",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }

                    if (type.equalsIgnoreCase("mch")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "mch",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }

                    // From canvas on, tiles go only into navList and are not cached, so they
                    // appear only while online.
                    if (type.equalsIgnoreCase("canvas")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "canvas",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("srt")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "srt",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("parichay")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "parichay",
                                strChapName, strChapterTitle, labe2);
                        // The parichay label is also kept in the str_label_parichay field.
                        str_label_parichay = labe2;
                        navList.add(navigateModel);
                    }

                    if (type.equalsIgnoreCase("ImgAns")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "ImgAns",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                    }

                    if (type.equalsIgnoreCase("rearwo")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "rearwo",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                    }

                    if (type.equalsIgnoreCase("typing")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "typing",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                    }

                    if (type.equalsIgnoreCase("audio")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "audio",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                    }

                    if (type.equalsIgnoreCase("vid")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "vid",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                    }

                    if (type.equalsIgnoreCase("writing")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "writing",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                    }

                    if (type.equalsIgnoreCase("Activity")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "Activity",
                                strChapName, strChapterTitle, labe2);
                        navList.add(navigateModel);
                    }


                }

                // A new adapter over the refilled list replaces the one made in onCreate or
                // navOffline.
                navigateAdapter = new NavigateAdapter(NaviagteActivity.this, navList, NaviagteActivity.this);
                int spanCount = 2;
                boolean includeEdge = true;
                RecyclerView.ItemDecoration itemDecoration = new SectionActivity.GridSpacingItemDecoration(spanCount, dpToPx(), includeEdge);
                // onCreate has added the same spacing already; a second one would double it.
                if (navRecycler.getItemDecorationCount() == 0) navRecycler.addItemDecoration(itemDecoration);
                navRecycler.setItemAnimator(new DefaultItemAnimator());
                navRecycler.setAdapter(navigateAdapter);

            } else {
                // On a non-zero status the text comes from the "msg" key, while the handlers below
                // read "message".
                String msg = Response.getString("msg");
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A missing or mistyped JSON field stops the parse here; tiles added before it stay in
            // navList, and no new adapter is set.
            progressBar.cancel();
            e.printStackTrace();

        }
    }

    //set connectivity is present or not...
    private boolean CheckNetConnectivity() {
        // True only when there is an active network and it reports connected; with no active
        // network getActiveNetworkInfo returns null and the result is false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Converts a fixed 10 dp to pixels for this screen's density and rounds it; at density 2.0
     * that is 20 px, at density 1.5 it is 15 px.
     */
    private int dpToPx() {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()));
    }


    /**
     * Called by the adapter when a tile is tapped. Each branch runs its request only when online,
     * and otherwise shows an alert with an OK button and does nothing more. Types without a
     * branch, such as rearwo or Activity, do nothing when tapped. The type is compared ignoring
     * case, so the cached "mcq" matches "MCQ".
     */
    @Override
    public void navType(String navi_type, String labelname) {


        if (navi_type.equalsIgnoreCase("MCQ")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                mcqDataRequest(labelname);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.internet_error_name)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }

        }

        if (navi_type.equalsIgnoreCase("tnf")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                trueFalseDataRequest(labelname);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.internet_error_name)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }

        }

        if (navi_type.equalsIgnoreCase("mch")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                matchingApi(labelname);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.internet_error_name)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }

        }

        if (navi_type.equalsIgnoreCase("fib")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {

                fillDataRequest(labelname);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.internet_error_name)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }

        }

        // writing checks the network with CheckNetConnectivity and shows a different message. Its
        // request method does not show the dialog itself, so it is shown here first.
        if (navi_type.equalsIgnoreCase("writing")) {

            if (CheckNetConnectivity()) {
                dialogBOx();
                worksheetDataRequest();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }

        }

        // The "audio" tiles made by categoryType match "Audio" here, and "Listening" takes the
        // same path.
        if (navi_type.equalsIgnoreCase("Audio") || navi_type.equalsIgnoreCase("Listening")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                audioDataRequest(labelname);

            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.internet_error_name)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }


        }

        if (navi_type.equalsIgnoreCase("vid")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                videoDataRequest(labelname);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.internet_error_name)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }

        }

        if (navi_type.equalsIgnoreCase("typing")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                typingDataRequest(labelname);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.internet_error_name)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }


        }

        if (navi_type.equalsIgnoreCase("canvas")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                drawingDataRequest(labelname);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.internet_error_name)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }


        }

        if (navi_type.equalsIgnoreCase("srt")) {

            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                shortAnswerApi( labelname);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.internet_error_name)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }


        }

        if (navi_type.equalsIgnoreCase("parichay")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                introApi(labelname);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.internet_error_name)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }


        }

        if (navi_type.equalsIgnoreCase("ImgAns")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                termsToKnow( labelname);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.internet_error_name)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }


        }
    }

    private void rearrangeApi() {
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/rearwo.php?&class=4&series=18&chapter=2&sub=1&category=1", null, this::rearrange, error -> {

            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    progressBar.cancel();
                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");
    }

    private void rearrange(JSONObject response) {
        try {
            progressBar.cancel();
            String status = response.getString("status");
            if (status.equals("0")) {
                JSONObject object = response.getJSONObject("data");
                id = object.getString("id");
                title = object.getString("title");

                // Each entry of data.myans is copied in order into rearrangeList, and the entry's
                // id and title go into fields.
                JSONArray jsonArray = object.getJSONArray("myans");
                String[] options = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    options[i] = (String) jsonArray.get(i);
                    rearrangeList.add(options[i]);
                }


            } else {
                Toast.makeText(NaviagteActivity.this, "Data not found", Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }
    }

    /**
     * Loads the drawing questions for the tile's label from canvas.php; drawingData handles the
     * response.
     */
    private void drawingDataRequest(String canvas) {
        dialogBOx();

        // A label read from a JSON null comes through as the text "null", so it is sent as an
        // empty label.
        if (canvas.equalsIgnoreCase("null"))
            canvas = "";

        // The label is escaped whole. "Unit Test 1" becomes "Unit%20Test%201", and characters such
        // as & or # are escaped too.
        canvas = Uri.encode(canvas);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/canvas.php?&class="
                + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + canvas, null, this::drawingData, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    progressBar.cancel();

                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");
    }

    /**
     * Wraps each entry as DrawingModel(id, question), then opens DrawingActivity with the list and
     * the chapter extras and finishes this screen.
     */
    private void drawingData(JSONObject response) {
        try {
            progressBar.cancel();
            String status = response.getString("status");
            if (status.equals("0")) {
                JSONArray jsonArray = response.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    drawId = object.getString("id");
                    question = object.getString("question");
                    drawingModel = new DrawingModel(drawId, question);
                    drawingList.add(drawingModel);

                }
                Intent intent = new Intent(NaviagteActivity.this, DrawingActivity.class);
                intent.putExtra("canvasList", drawingList);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                startActivity(intent);
                // This screen is finished, so it is gone from the back stack and going back from
                // DrawingActivity does not return to it.
                finish();


            } else {
                Toast.makeText(NaviagteActivity.this, "Data not found", Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }
    }


    //for Images Anwser
    String str_label_parichay;

    /**
     * Loads the image-answer items for an ImgAns tile from imgAns.php; termsData handles the
     * response.
     */
    private void termsToKnow(String imgAns) {
        dialogBOx();

        if (imgAns.equalsIgnoreCase("null"))
            imgAns = "";

        imgAns = Uri.encode(imgAns);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://www.learning-app.example/App/ICSEMathematics_app/imgAns.php?&class="
                        + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + imgAns, null, this::termsData, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();

                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");
    }

    /**
     * Builds one TermsModel per entry from id, text, title and image, then opens ImageAnswer with
     * the list and the chapter extras.
     */
    private void termsData(JSONObject response) {
        try {
            progressBar.cancel();
            // termslist is a field, so clearing it first keeps items from an earlier call out of
            // this list.
            if (termslist != null)
                termslist.clear();

            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {

                JSONArray jsonArray = response.getJSONArray("data");

                for (int j = 0; j < jsonArray.length(); j++) {
                    String term_id = jsonArray.getJSONObject(j).getString("id");
                    String term_text = jsonArray.getJSONObject(j).getString("text");
                    String term_title = jsonArray.getJSONObject(j).getString("title");
                    String image1 = jsonArray.getJSONObject(j).getString("image");

                    TermsModel termsModel = new TermsModel(term_id, term_text, term_title, image1);
                    termslist.add(termsModel);

                }

                Intent intent = new Intent(NaviagteActivity.this, ImageAnswer.class);
                intent.putExtra("termslist", termslist);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                startActivity(intent);
                finish();


            } else {
                Toast.makeText(NaviagteActivity.this, "Data not found", Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }
    }

    //intro data request
    private void introApi(String parichay) {

        // Loads the introduction for a parichay tile from parichey.php; introData handles the
        // response.
        dialogBOx();

        if (parichay.equalsIgnoreCase("null"))
            parichay = "";

        // Only spaces are escaped here: "Chapter intro" becomes "Chapter%20intro", and any other
        // character goes into the URL unchanged.
        parichay = parichay.replace(" ", "%20");


        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/parichey.php?&class="
                + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + parichay, null, this::introData, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();

                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");
    }

    /**
     * Reads every entry but keeps only the id, title and text of the last one, builds a single
     * IntroModel from them and opens Introduction with it.
     */
    private void introData(JSONObject response) {
        try {
            progressBar.cancel();
            if (introList != null)
                introList.clear();


            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    introId = object.getString("id");
                    introTitle = object.getString("title");
                    introText = object.getString("text");

                }
                // The "<@br>" markers in the text become newlines before the text is shown.
                introText = introText.replace("<@br>", "\n");
                IntroModel introModel = new IntroModel(introId, introTitle, introText);
                introList.add(introModel);

            } else {
                Toast.makeText(NaviagteActivity.this, "Data not found", Toast.LENGTH_SHORT).show();

            }

            // The status is checked a second time so that the Intent is started only after status
            // "0" has been parsed.
            if (status.equalsIgnoreCase("0")) {

                Intent intent = new Intent(NaviagteActivity.this, Introduction.class);
                intent.putExtra("introList", introList);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                startActivity(intent);
                finish();

            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }

    }

    //for shorts answer
    private void shortAnswerApi(String str_short) {

        // Loads short-answer questions from sortQuestions.php for the label; shortAnswerData
        // handles the response.
        dialogBOx();

        if (str_short.equalsIgnoreCase("null"))
            str_short = "";

        str_short = Uri.encode(str_short);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/sortQuestions.php?&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + str_short, null, this::shortAnswerData, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                }
            }
            requestFailed(error);
        });
        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");
    }

    /**
     * Builds one ShortAnswerModel per entry from id, title and text; the intro fields serve as
     * scratch and keep the last entry's values afterwards.
     */
    private void shortAnswerData(JSONObject response) {
        try {
            progressBar.cancel();
            if (shortList != null)
                shortList.clear();

            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);

                    introId = object.getString("id");
                    introTitle = object.getString("title");
                    introText = object.getString("text");

                    ShortAnswerModel shortAnswerModel = new ShortAnswerModel(introId, introTitle, introText);
                    shortList.add(shortAnswerModel);
                }


            } else {
                Toast.makeText(NaviagteActivity.this, "Data not found", Toast.LENGTH_SHORT).show();

            }

            if (status.equalsIgnoreCase("0")) {

                // ShortAnswer gets the whole list and the chapter extras, and this screen is
                // finished.
                Intent intent = new Intent(NaviagteActivity.this, ShortAnswer.class);
                intent.putExtra("shortList", shortList);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                startActivity(intent);
                finish();

            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }

    }

    String str_typing;

    /**
     * Sets test_typ to "typing". Only the fib, mch, tnf and mcq handlers read that field, and only
     * to test for "Audio".
     */
    public void typingDataRequest(String typing) {

        dialogBOx();
        test_typ = "typing";

        if (typing.equalsIgnoreCase("null"))
            typing = "";

        typing = Uri.encode(typing);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/request_typing.php?&class="
                + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + typing, null, this::typingData, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();

                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");

    }

    /**
     * Reuses introList for typing items, each built as IntroModel(id, question, ans); the last
     * entry's id, question and ans are also sent as separate extras.
     */
    void typingData(JSONObject response) {
        try {
            // Cleared before the status check so intro items from an earlier call don't get mixed
            // into the typing list.
            if (introList != null)
                introList.clear();


            progressBar.cancel();
            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    id = object.getString("id");
                    question = object.getString("question");
                    ans = object.getString("ans");

                    introModel = new IntroModel(id, question, ans);
                    introList.add(introModel);

                }
                Intent intent = new Intent(NaviagteActivity.this, Typing.class);
                intent.putExtra("id", id);
                intent.putExtra("typingList", introList);
                intent.putExtra("question", question);
                intent.putExtra("ans", ans);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                startActivity(intent);
                finish();

            } else {
                Toast.makeText(NaviagteActivity.this, "Data not found", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }
    }


    /**
     * Loads the video list for the label from video.php; videoData handles the response.
     */
    private void videoDataRequest(String video) {

        dialogBOx();

        if (video.equalsIgnoreCase("null"))
            video = "";

        video = Uri.encode(video);


        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/video.php?&class="
                + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + video, null, this::videoData, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();

                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");

    }

    /**
     * Builds one VideoModel per entry from title, url and image and opens VideoRecyclerView with
     * only that list. This screen is not finished, so back returns to the tiles.
     */
    private void videoData(JSONObject Response) {
        try {
            progressBar.cancel();
            if (Video_list != null)
                Video_list.clear();

            String status = Response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jsonArray = Response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    title = object.getString("title");
                    video_url = object.getString("url");
                    video_image = object.getString("image");


                    videoModel = new VideoModel(title, video_url, video_image);
                    Video_list.add(videoModel);

                }
            } else {
                // A non-zero status shows the server's "message" text, and no screen is opened.
                String msg = Response.getString("message");
                Toast.makeText(NaviagteActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            if (status.equalsIgnoreCase("0")) {
                Intent intent = new Intent(NaviagteActivity.this, VideoRecyclerView.class);
                intent.putExtra("video_list", Video_list);
                startActivity(intent);

            }

        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }
    }

    /**
     * Only this request sends app=android. Setting test_typ to "Audio" makes the quiz handler that
     * audioData picks open AudioPlayer instead of its own screen.
     */
    public void audioDataRequest(String audio) {

        dialogBOx();
        test_typ = "Audio";

        if (audio.equalsIgnoreCase("null"))
            audio = "";

        audio = Uri.encode(audio);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/audio.php?&class="
                + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&app=android" + "&sub=" + subj + "&category=" + strSectionId + "&label=" + audio, null, this::audioData, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();

                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");

    }

    /**
     * One response carries both the audio link, in url.urlId and url.url, and the quiz, in data.
     * The type of the last data entry picks the quiz handler, which then parses the same response
     * object again.
     */
    void audioData(JSONObject response) {
        try {
            progressBar.cancel();
            if (Audio_list != null)
                Audio_list.clear();

            // Set again here because the quiz handlers called below read test_typ to choose
            // AudioPlayer.
            test_typ = "Audio";
            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                JSONObject urlObject = response.getJSONObject("url");

                urlId = urlObject.getString("urlId");
                Url = urlObject.getString("url");

                for (int i = 0; i < jsonArray.length(); i++) {
                    type = jsonArray.getJSONObject(i).getString("type");
                }


                // Audio_list gets this single AudioModel, and every AudioPlayer Intent below sends
                // that list.
                audioModel = new AudioModel(urlId, Url, type);
                Audio_list.add(audioModel);

                // If the last entry has type "tnf", trueFalseData runs with test_typ still "Audio"
                // and opens AudioPlayer with TFmodel_list. Any type other than these four opens no
                // screen, and the dialog is already closed.
                if (type.equalsIgnoreCase("mcq")) {

                    mcqData(response);
                } else if (type.equalsIgnoreCase("mch")) {
                    matching(response);
                } else if (type.equalsIgnoreCase("fib")) {

                    fill(response);

                } else if (type.equalsIgnoreCase("tnf")) {

                    trueFalseData(response);

                }


            } else {
                String msg = response.getString("message");
                Toast.makeText(NaviagteActivity.this, msg, Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }

    }

    /**
     * Loads the fill-in-the-blank items through questionFill.php; fill handles the response,
     * either directly or through audioData.
     */
    void fillDataRequest(String fill) {

        dialogBOx();
        test_typ = "fib";

        if (fill.equalsIgnoreCase("null"))
            fill = "";

        fill = Uri.encode(fill);

        // The type parameter comes from test_typ, which was just set to "fib".
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/questionFill.php?type=" + test_typ + "&class="
                + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + fill, null, this::fill, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();

                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");

    }

    /**
     * Parses each fill-in item: up to four options (any beyond the fourth are ignored), answer,
     * quetion, fill and the two text parts around the blank. Each row is cached, and then either
     * AudioPlayer or Filltheblanks opens.
     */
    void fill(JSONObject response) {
        try {
            progressBar.cancel();
            if (Fill_list != null)
                Fill_list.clear();

            // The cached fill rows for this chapter and section are deleted before the status is
            // read, so after a non-zero status none are left for them.
            ChapterActivity.myDbHandler.delete_fill(str_chapter, strSectionId);


            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);

                    JSONArray jsonOptions = object.getJSONArray("options");
                    String[] options = new String[jsonOptions.length()];
                    for (int j = 0; j < jsonOptions.length(); j++) {
                        options[j] = (String) jsonOptions.get(j);
                    }
                    for (int k = 0; k < options.length; k++) {
                        if (k == 0) {
                            opta = options[k];
                        }
                        if (k == 1) {
                            optb = options[k];
                        }
                        if (k == 2) {
                            optc = options[k];
                        }
                        if (k == 3) {
                            optd = options[k];
                        }

                    }
                    str_answer = object.getString("answer");
                    quetion = object.getString("quetion");
                    fill = object.getString("fill");
                    part1 = object.getString("part1");
                    part2 = object.getString("part2");

                    // The id is the counter before it moves on; with question_id at 0, three items
                    // get "0", "1" and "2", and the counter ends at 3.
                    String queId = Integer.toString(question_id);
                    fill_blankModel = new Fill_blankModel(part1, part2, opta, optb, optc, optd, str_answer, queId, quetion, fill);
                    Fill_list.add(fill_blankModel);
                    question_id++;

                    ChapterActivity.myDbHandler.insetIntoFILL(fill_blankModel, str_chapter, strSectionId);

                }
            } else {
                String msg = response.getString("message");
                Toast.makeText(NaviagteActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            if (status.equalsIgnoreCase("0")) {
                Log.e("inside  status", " with audio");
                // test_typ is "Audio" only when audioData led here; a direct fib load still has
                // "fib".
                if (test_typ.equalsIgnoreCase("Audio")) {
                    Log.e("Audio intent", " with audio");
                    Intent intent = new Intent(NaviagteActivity.this, AudioPlayer.class);
                    intent.putExtra("fill_list", Fill_list);
                    intent.putExtra("Audio_list", Audio_list);
                    intent.putExtra("name", "fib");
                    // AudioPlayer passes these extras on to the quiz it opens after the lesson.
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", str_chapter);
                    startActivity(intent);
                    finish();

                } else {
                    Log.e("Audio intent", "else part");
                    // Besides the list and the chapter extras, Filltheblanks also gets mode
                    // "navigation", which the AudioPlayer branch does not send.
                    Intent intent = new Intent(NaviagteActivity.this, Filltheblanks.class);
                    intent.putExtra("fill_list", Fill_list);
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", str_chapter);
                    intent.putExtra("mode", "navigation");
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (
                JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }

    }

    /**
     * No label is sent; the worksheet is chosen by chapter and section alone. navType shows the
     * dialog before calling this.
     */
    void worksheetDataRequest() {

        test_typ = "workseet";

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/worksheet.php?type="
                + test_typ + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId, null, this::workSheetData, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();

                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");


    }

    /**
     * Only the last entry's id, type, pdf and title are kept, and one Workseet_model is built from
     * them. WorkSeetActivity receives just the pdf value together with the chapter extras.
     */
    void workSheetData(JSONObject response) {
        try {
            progressBar.cancel();
            if (Audio_list != null)
                Audio_list.clear();

            test_typ = "Audio";
            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {

                JSONArray jsonArray = response.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    str_id = object.getString("id");
                    type = object.getString("type");
                    str_pdf = object.getString("pdf");
                    str_title = object.getString("title");
                }
                workseet_model = new Workseet_model(str_id, type, str_pdf, str_title);
                workseetList.add(workseet_model);

                Intent intent = new Intent(NaviagteActivity.this, WorkSeetActivity.class);
                intent.putExtra("str_pdf", str_pdf);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                intent.putExtra("mode", "navigation");
                intent.putExtra("ChapterTitle", strChapterTitle);
                startActivity(intent);
                finish();

            } else {
                String msg = response.getString("message");
                Toast.makeText(NaviagteActivity.this, msg, Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }

    }

    /**
     * Loads matching exercises through match.php with type=mch; matching handles the response,
     * either directly or through audioData.
     */
    void matchingApi(String match) {

        dialogBOx();
        test_typ = "mch";

        if (match.equalsIgnoreCase("null"))
            match = "";

        match = Uri.encode(match);


        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/match.php?type=" + test_typ + "&class="
                + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + match, null, this::matching, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();

                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");

    }

    void matching(JSONObject response) {
        try {
            progressBar.cancel();
            if (macthigList != null)
                macthigList.clear();


            // The cached matching rows for this chapter and section go before the status check, as
            // in fill.
            ChapterActivity.myDbHandler.delete_mat(str_chapter, strSectionId);

            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {

                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    // Matching shows the first question, so its instruction is the first one's.
                    if (i == 0) Instr = object.getString("question");

                    JSONArray jsonLeft = object.getJSONArray("left");
                    JSONArray jsonRight = object.getJSONArray("right");
                    JSONArray jsonAns = object.getJSONArray("answer");

                    String[] left = new String[jsonLeft.length()];
                    String[] right = new String[jsonRight.length()];
                    String[] answers = new String[jsonAns.length()];

                    for (int l = 0; l < jsonLeft.length(); l++) {

                        left[l] = (String) jsonLeft.get(l);
                    }
                    for (int m = 0; m < jsonLeft.length(); m++) {

                        right[m] = (String) jsonRight.get(m);
                    }

                    for (int n = 0; n < jsonLeft.length(); n++) {

                        answers[n] = (String) jsonAns.get(n);
                    }

                    // Up to five entries of each column are copied into the opt fields; a sixth or
                    // later entry is ignored.
                    for (int p = 0; p < left.length; p++) {
                        if (p == 0) {
                            opta = left[p];
                        }
                        if (p == 1) {
                            optb = left[p];
                        }
                        if (p == 2) {
                            optc = left[p];
                        }
                        if (p == 3) {
                            optd = left[p];
                        }
                        if (p == 4) {
                            opte = left[p];
                        }
                    }

                    for (int q = 0; q < right.length; q++) {
                        if (q == 0) {
                            optaR = right[q];
                        }
                        if (q == 1) {
                            optbR = right[q];
                        }
                        if (q == 2) {
                            optcR = right[q];
                        }
                        if (q == 3) {
                            optdR = right[q];
                        }
                        if (q == 4) {
                            opteR = right[q];
                        }
                    }
                    for (int k = 0; k < answers.length; k++) {
                        if (k == 0) {
                            optaA = answers[k];
                        }
                        if (k == 1) {
                            optbA = answers[k];
                        }
                        if (k == 2) {
                            optcA = answers[k];
                        }
                        if (k == 3) {
                            optdA = answers[k];
                        }
                        if (k == 4) {
                            opteA = answers[k];
                        }
                    }

                    // The Maching_Model overload is chosen by the number of answers. With three
                    // answers it gets opta, optb and optc, then optaR, optbR and optcR, then
                    // optaA, optbA and optcA.
                    if (answers.length == 1) {
                        machingModel = new Maching_Model(opta, optaR, optaA);
                    } else if (answers.length == 2) {
                        machingModel = new Maching_Model(opta, optb, optaR, optbR, optaA, optbA);
                    } else if (answers.length == 3) {
                        machingModel = new Maching_Model(opta, optb, optc, optaR, optbR, optcR, optaA, optbA, optcA);
                    } else if (answers.length == 4) {
                        machingModel = new Maching_Model(opta, optb, optc, optd, optaR, optbR, optcR, optdR, optaA, optbA, optcA, optdA);
                    } else if (answers.length == 5) {
                        machingModel = new Maching_Model(opta, optb, optc, optd, opte, optaR, optbR, optcR, optdR, opteR, optaA, optbA, optcA, optdA, opteA);
                    }

                    macthigList.add(machingModel);
                    // question_id still advances once per item, although matching rows carry no
                    // id.
                    question_id++;

                    ChapterActivity.myDbHandler.insetIntoMat(machingModel, str_chapter, strSectionId);
                }
            } else {
                String msg = response.getString("message");
                Toast.makeText(NaviagteActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            if (status.equalsIgnoreCase("0")) {
                // When reached through audioData, AudioPlayer gets the list with name "mch" and
                // the instruction; otherwise Matching opens with the same list and extras.
                if (test_typ.equalsIgnoreCase("Audio")) {
                    Intent intent = new Intent(NaviagteActivity.this, AudioPlayer.class);
                    intent.putExtra("mcqmodel_list", macthigList);
                    intent.putExtra("Audio_list", Audio_list);
                    intent.putExtra("name", "mch");
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", str_chapter);
                    intent.putExtra("Instr", Instr);
                    startActivity(intent);
                    finish();

                } else {
                    Intent intent = new Intent(NaviagteActivity.this, Matching.class);
                    intent.putExtra("mcqmodel_list", macthigList);
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("Instr", Instr);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", str_chapter);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();

                }
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }
    }


    /**
     * tnf and mcq both use quetions.php and differ only in the type parameter.
     */
    void trueFalseDataRequest(String tnf) {

        dialogBOx();
        test_typ = "tnf";

        if (tnf.equalsIgnoreCase("null"))
            tnf = "";

        tnf = Uri.encode(tnf);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/quetions.php?type=" + test_typ + "&class="
                + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + tnf, null, this::trueFalseData, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();

                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");

    }

    /**
     * Builds True_False_Model(question, answer, q_id) for each statement, caches it, and opens
     * AudioPlayer or True_false.
     */
    void trueFalseData(JSONObject response) {
        try {
            progressBar.cancel();
            if (truetList != null)
                truetList.clear();

            // Cached tnf rows are removed before the status check, so a non-zero status leaves
            // none for this chapter and section.
            ChapterActivity.myDbHandler.delete_tnf(str_chapter, strSectionId);

            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Question = object.getString("question");
                    str_answer = object.getString("answer");

                    // The row gets the current q_id, and the id then moves on; starting from "0",
                    // three statements get "0", "1" and "2", and q_id ends as "3".
                    true_false_model = new True_False_Model(Question, str_answer, q_id);
                    truetList.add(true_false_model);
                    question_id++;
                    q_id = String.valueOf(question_id);

                    ChapterActivity.myDbHandler.insetIntoTNF(true_false_model, str_chapter, strSectionId);
                }

            } else {
                String msg = response.getString("message");
                Toast.makeText(NaviagteActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            if (status.equalsIgnoreCase("0")) {
                // The "Audio" test_typ set by audioData sends the list to AudioPlayer with name
                // "tnf"; a direct load opens True_false with mode "navigation".
                if (test_typ.equalsIgnoreCase("Audio")) {
                    Intent intent = new Intent(NaviagteActivity.this, AudioPlayer.class);
                    intent.putExtra("TFmodel_list", truetList);
                    intent.putExtra("Audio_list", Audio_list);
                    intent.putExtra("name", "tnf");
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", str_chapter);
                    startActivity(intent);
                    finish();

                } else {
                    Intent intent = new Intent(NaviagteActivity.this, True_false.class);
                    intent.putExtra("TFmodel_list", truetList);
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", str_chapter);
                    intent.putExtra("mode", "navigation");
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();

                }
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }

    }

    /**
     * Loads multiple-choice questions for the label through quetions.php with type=mcq; mcqData
     * handles the response.
     */
    public void mcqDataRequest(String mcq) {

        dialogBOx();
        test_typ = "mcq";

        if (mcq.equalsIgnoreCase("null"))
            mcq = "";

        mcq = Uri.encode(mcq);
        mcq = mcq.replace(" ", "%20");

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.learning-app.example/App/ICSEMathematics_app/quetions.php?type=" + test_typ + "&class="
                + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + mcq, null, this::mcqData, error -> {
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(NaviagteActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();

                }
            }
            requestFailed(error);
        });

        AppController.getInstance().addToRequestQueue(objectRequest, "tiles");
    }

    /**
     * Parses MCQ items with up to four options each. This handler is also reached through
     * audioData for "mcq" audio.
     */
    void mcqData(JSONObject response) {
        try {
            progressBar.cancel();
            if (questList != null)
                questList.clear();

            // Cached MCQ rows for this chapter and section are cleared before the status check, as
            // in the other quiz handlers.
            ChapterActivity.myDbHandler.delete_mcq(str_chapter, strSectionId);
            String status = response.getString("status");

            if (status.equalsIgnoreCase("0")) {

                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);

                    JSONArray jsonOptions = object.getJSONArray("options");
                    String[] options = new String[jsonOptions.length()];
                    for (int j = 0; j < jsonOptions.length(); j++) {
                        options[j] = (String) jsonOptions.get(j);
                    }
                    // Options are copied by position into opta to optd; a fifth or later option is
                    // ignored.
                    for (int k = 0; k < options.length; k++) {
                        if (k == 0) {
                            opta = options[k];
                        }
                        if (k == 1) {
                            optb = options[k];
                        }
                        if (k == 2) {
                            optc = options[k];
                        }
                        if (k == 3) {
                            optd = options[k];
                        }

                    }

                    Question = object.getString("question");
                    str_answer = object.getString("answer");
                    // Each question carries its own url, which goes into the model along with the
                    // question and options.
                    String url = object.getString("url");
                    questionModeldata = new QuestionModeldata(Question, opta, optb, optd, q_id, optc, str_answer, url);
                    questList.add(questionModeldata);
                    question_id++;
                    // Same id scheme as tnf: the question gets the old q_id, and q_id then becomes
                    // the counter's new value.
                    q_id = String.valueOf(question_id);

                    ChapterActivity.myDbHandler.insetIntoMcq(questionModeldata, str_chapter, strSectionId);

                }
            } else {
                String msg = response.getString("message");
                Toast.makeText(NaviagteActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            if (status.equalsIgnoreCase("0")) {
                // Through audioData, AudioPlayer gets the list under "mcqmodel_list" with name
                // "MCQ"; a direct load opens MCQActivity instead.
                if (test_typ.equalsIgnoreCase("Audio")) {
                    Intent intent = new Intent(NaviagteActivity.this, AudioPlayer.class);
                    intent.putExtra("mcqmodel_list", questList);
                    intent.putExtra("Audio_list", Audio_list);
                    intent.putExtra("name", "MCQ");
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", str_chapter);
                    startActivity(intent);
                    finish();
                } else {
                    // Only MCQActivity gets the flag "mcq" extra, and it gets mode "navigation"
                    // the same way the other quiz screens do.
                    Intent intent = new Intent(NaviagteActivity.this, MCQActivity.class);
                    intent.putExtra("mcqmodel_list", questList);
                    intent.putExtra("flag", "mcq");
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("Chap_no", str_chapter);
                    intent.putExtra("mode", "navigation");
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();
                }
            }


        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();

        }
    }

    /**
     * Closes the dialog of a request that failed other than by the timeout its own handler
     * reports, and tells the user.
     */
    private void requestFailed(VolleyError error) {
        // This combination has already been reported by the request's own error handler, so
        // returning here keeps the user from seeing two toasts.
        if (error.networkResponse == null && error.getClass().equals(TimeoutError.class)) return;
        progressBar.cancel();
        Toast.makeText(this, R.string.request_failed, Toast.LENGTH_LONG).show();
    }

    //ProgressBar dialog Box....
    private void dialogBOx() {
        //Progress Dialog
        progressBar.setCancelable(false);
        // The dialog is non-cancelable, so it stays on screen until a response handler, a
        // JSONException catch or an error handler calls cancel().
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // show() is called at the start of each request, and the handlers cancel it once the
        // response has been handled.
        progressBar.show();
    }

    /**
     * Removes the chapter title, section id and chapter name saved in onCreate, then always
     * reopens SectionActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        userModel.removeChapterTitle();
        userModel.removeSectionId();
        userModel.removeChapterName();
        // Name and title go back only when the device is online and the tile list loaded (flag
        // "1"); otherwise only the id is sent. Both branches take the id from SectionActivity's
        // static strChapId, not from this screen's ChapterId extra.
        if (CheckNetConnectivity() && flag.equalsIgnoreCase("1")) {
            //For chapter name in interface....
            Intent intent = new Intent(NaviagteActivity.this, SectionActivity.class);

            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("ChapterId", SectionActivity.strChapId);

            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(NaviagteActivity.this, SectionActivity.class);
            intent.putExtra("ChapterId", SectionActivity.strChapId);
            startActivity(intent);
            finish();
        }

    }
}
