/*
 * Shows the chapter list in a horizontal RecyclerView behind a navigation drawer. onCreate fills
 * the drawer header from UserModel and the "Content_main" preferences and binds an empty adapter,
 * then calls chap_Api if a network is available, or shows an alert if not. chap_Api queues a GET
 * for fixed class, subject and series values, and responseData clears the local chapter table,
 * stores each returned chapter in the database and the list, and attaches a new adapter. The
 * static myDbHandler and packageName are set here, and drawer items open other screens, share a
 * store link, or log out.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.icsemathematics.C518.Adapter.ChapterAdapter;
import com.ixnoria.icsemathematics.C518.Database.MyDbHandler;
import com.ixnoria.icsemathematics.C518.Model_class.Chapter;
import com.ixnoria.icsemathematics.C518.Model_class.UserModel;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.helper.AppController;
import com.ixnoria.icsemathematics.C518.helper.ConnectivityHelper;
import com.ixnoria.icsemathematics.C518.helper.DialogBoxHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private RecyclerView recyclerView;
    @SuppressLint("StaticFieldLeak")
    public static MyDbHandler myDbHandler;
    private ChapterAdapter cAdapter;
    List<Chapter> chapterList;
    Chapter chapterModel;
    private DialogBoxHelper dialogBoxHelper;
    /**
     * Query values for the chapter request, giving class=5&sub=4&series=14.
     */
    String str_class = "5", str_series = "14", str_sub = "4";

    /**
     * Used to build the store link in the share action.
     */
    public static String packageName;
    TextView nav_header_nam, nav_header_emal;
    ImageView nav_header_imag;

    UserModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);

        dialogBoxHelper = new DialogBoxHelper(this);
        chapterList = new ArrayList<>();

        //For Share option
        packageName = getApplication().getPackageName();

        //creating Object for database
        myDbHandler = new MyDbHandler(this);
        Toolbar toolbar = findViewById(R.id.toolbar);

        //Retriving Shared Preference
        SharedPreferences settings = getSharedPreferences("Content_main", Context.MODE_PRIVATE);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState draws the drawer icon on the toolbar to match the drawer's state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //get userModel for username
        user = new UserModel(this);
        String name = user.getUser_name();
        // Gender defaults to "Male", and only that value sets the boy image; any other value keeps
        // the layout's image.
        String img = settings.getString("gender", "Male");

        View header = navigationView.getHeaderView(0);
        nav_header_nam = header.findViewById(R.id.nav_header_name);
        nav_header_emal = header.findViewById(R.id.nav_header_email);
        nav_header_imag = header.findViewById(R.id.nav_header_image);

        nav_header_nam.setText(name);
        nav_header_emal.setText(R.string.class_num);
        if (img.equals("Male")) {
            nav_header_imag.setImageResource(R.drawable.boy1);
        }


        //To get references on recyclerView.
        recyclerView = findViewById(R.id.chapter_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


        recyclerView.setLayoutManager(layoutManager);
        //creating adapter.
        cAdapter = new ChapterAdapter(this, chapterList);
        recyclerView.setAdapter(cAdapter);
        //Notify to change in adapter.
        cAdapter.notifyDataSetChanged();
        //Check for internet connection is happen or not.
        if (ConnectivityHelper.isConnectedToNetwork(this))
        {
            chap_Api();
        }
        else {
            //Alert dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The OK button only closes the alert; there is no retry, so the list stays empty
            // until the screen is created again.
            builder.setTitle(R.string.app_name).setMessage(R.string.internet_error_name).setPositiveButton(R.string.text_ok, (dialog, which) -> {

            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public void chap_Api() {
        // The error handler hides this on every failure, with a message for a timeout and another
        // for the rest.
        dialogBoxHelper.showProgressDialog();


        // Volley delivers success to responseData on the main thread, and the error lambda runs
        // there too. A timeout with no network response is reported as no connection.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://www.lessons.example/ICSEMathematics_app/chapter.php?class=" + str_class + "&sub=" + str_sub + "&series=" + str_series, null, this::responseData, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null && error.getClass().equals(TimeoutError.class)) {
                dialogBoxHelper.hideProgressDialog();
                Toast.makeText(ChapterActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            } else {
                dialogBoxHelper.hideProgressDialog();
                Toast.makeText(ChapterActivity.this, R.string.request_failed, Toast.LENGTH_LONG).show();
            }


        });
        // The app's one Volley queue sends it.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "chapters");
    }

    void responseData(JSONObject response) {

        try {
            // The table is cleared before the status is checked, so a non-zero status or a parse
            // error leaves it empty or only partly refilled.
            myDbHandler.delete_chap();
            dialogBoxHelper.hideProgressDialog();

            String sts = response.getString("status");

            // A status of "0" is the success case; any other status shows the server's msg field.
            if (sts.equals("0")) {

                JSONArray jsonArray = response.getJSONArray("data");
                // getString throws JSONException on a missing key, which jumps to the catch after
                // the earlier rows are already stored and listed.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                    String chapid = jsonObject.getString("chap_id");
                    String chapname = jsonObject.getString("chap_name");
                    String chapTname = jsonObject.getString("chapT_name");


                    //sending values to model class.
                    chapterModel = new Chapter(chapname, chapid, chapTname);

                    //Inserting value to database.
                    myDbHandler.insetIntoChapter(chapterModel);

                    //adding all values to list.
                    chapterList.add(chapterModel);
                }
                //created object for chapteradapter.
                ChapterAdapter adapter = new ChapterAdapter(this, chapterList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } else {
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            dialogBoxHelper.hideProgressDialog();
            e.printStackTrace();
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every branch falls through to close the drawer, and returning true marks the item as
        // handled.
        int id = item.getItemId();
        if (id == R.id.nav_share) {
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, " ");
                String shareText = "\nShare the App\n\n";
                shareText = shareText + "https://play.google.com/store/apps/details?id=" + packageName + "\n\n";
                i.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(i, ""));
            } catch (Exception e) {
                e.getMessage();
            }
        } else if (id == R.id.nav_updateProfile) {
            startActivity(new Intent(this, UpdateProfileActivity.class));
        } else if (id == R.id.nav_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.nav_aboutus) {
            startActivity(new Intent(this, AboutUs.class));
        } else if (id == R.id.nav_logout) {
            // Logout clears the stored user, opens NewLogin and finishes this screen, so back
            // cannot return to the chapter list.
            user = new UserModel(this);
            user.removeuser();
            startActivity(new Intent(this, NewLogin.class));
            finish();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows CustomDialog titled with the app name.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle(R.string.app_name);
        customDialog.show();
    }

}
