/*
 * Loads the sections of the chapter named in the intent into a two-column grid and holds static
 * helpers used by other screens. onCreate reads the chapter extras, then sets up the grid with its
 * spacing decoration and a RowAdapter over sectionList. It fetches sections only when a network is
 * present. The response refills sectionList in place and notifies the adapter. openTiles and
 * backToTiles start NaviagteActivity for a section and finish the caller, and RowAdapter also
 * backs the list screens of this package.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.helper.AppController;
import com.ixnoria.icsemathematics.C518.helper.ConnectivityHelper;
import com.ixnoria.icsemathematics.C518.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.C518.helper.UrlConstant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sections of one chapter in a two-column grid. A tap opens the content tiles of that section.
 */
public class SectionActivity extends AppCompatActivity {
    /**
     * Static, so NaviagteActivity and the quiz screens can read the chapter last opened here.
     */
    public static String strChapId;
    private String strChapName, strChapterTitle;
    /**
     * The adapter holds this same list, so sectionData refills it in place rather than replacing
     * it. Each row is {name, null, null, sec_id}: RowAdapter ignores the fourth slot, and
     * openSection reads it.
     */
    private final List<String[]> sectionList = new ArrayList<>();
    private RecyclerView sectionRecycler;
    private DialogBoxHelper dialogBoxHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        Toolbar toolbar = findViewById(R.id.toolbar_section);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        dialogBoxHelper = new DialogBoxHelper(this);

        strChapName = getIntent().getStringExtra("ChapterName");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        // The static field is overwritten here, so it always holds the chapter of the
        // SectionActivity created last.
        strChapId = getIntent().getStringExtra("ChapterId");
        ((TextView) findViewById(R.id.txt_section_chapter)).setText(strChapName);
        ((TextView) findViewById(R.id.txt_section_title)).setText(strChapterTitle);

        sectionRecycler = findViewById(R.id.section_recycler);
        sectionRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // 10dp converted to pixels for the screen density; at density 2 this gives 20 px.
        int spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        sectionRecycler.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
        // The adapter is attached while the list is still empty, so the grid shows nothing until
        // sectionData notifies it.
        sectionRecycler.setAdapter(new RowAdapter(sectionList, this::openSection));

        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            sectionApi();
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.internet_error_name)
                    .setPositiveButton(R.string.txt_ok, null).show();
        }
    }

    private void sectionApi() {
        dialogBoxHelper.showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                UrlConstant.SECTION_URL + "?class=5&sub=4&series=14&chapter=" + strChapId, null, this::sectionData, error -> {
            Log.d("Msg", error.toString());
            // The dialog must be hidden on failure too, or it would stay over the screen.
            dialogBoxHelper.hideProgressDialog();
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
        });
        AppController.getInstance().addToRequestQueue(request, "sections");
    }

    /**
     * Status "0" fills the grid with sec_id and sec_name; any other status shows the server's msg.
     */
    private void sectionData(JSONObject response) {
        dialogBoxHelper.hideProgressDialog();
        try {
            // Success here is status "0", unlike the "1" that sign-up and profile update expect.
            if (response.getString("status").equals("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                // Cleared first so that a repeated response does not append duplicate sections.
                sectionList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    sectionList.add(new String[]{object.getString("sec_name"), null, null, object.getString("sec_id")});
                }
                sectionRecycler.getAdapter().notifyDataSetChanged();
            } else {
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openSection(int position) {
        // position comes from the holder at tap time. section[3] is sec_id and section[0] is the
        // name.
        String[] section = sectionList.get(position);
        Intent intent = new Intent(this, NaviagteActivity.class);
        // The chapter id goes out both as Chap_no, the key that openTiles and backToTiles use, and
        // as ChapterId.
        intent.putExtra("Chap_no", strChapId);
        intent.putExtra("ChapterName", strChapName);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterId", strChapId);
        intent.putExtra("SectionId", section[3]);
        intent.putExtra("SectionName", section[0]);
        startActivity(intent);
        // NaviagteActivity's back opens a new SectionActivity, so this one closes.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always starts a fresh chapter list instead of relying on the back stack, then
        // closes this screen.
        startActivity(new Intent(this, ChapterActivity.class));
        finish();
    }

    /**
     * Opens the content tiles of a section with "flagb" "game", as the content screens' back does,
     * and closes the calling screen.
     */
    static void openTiles(Activity activity, String sectionId, String chapNo, String chapTitle, String chapName) {
        // Unlike openSection, this sends no ChapterId or SectionName, only flagb and the four
        // extras below.
        Intent intent = new Intent(activity, NaviagteActivity.class);
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId", sectionId);
        intent.putExtra("Chap_no", chapNo);
        intent.putExtra("ChapterTitle", chapTitle);
        intent.putExtra("ChapterName", chapName);
        activity.startActivity(intent);
        // The caller finishes right after starting the tiles, so content screens do not pile up
        // behind them.
        activity.finish();
    }

    /**
     * Back from a content screen: the tiles of the section and chapter its own intent carries.
     */
    static void backToTiles(Activity activity) {
        // Any of these extras missing from the caller's intent is passed on as null.
        Intent intent = activity.getIntent();
        openTiles(activity, intent.getStringExtra("SectionId"), intent.getStringExtra("Chap_no"),
                intent.getStringExtra("ChapterTitle"), intent.getStringExtra("ChapterName"));
    }

    /**
     * Equal spacing around the items of a grid; with includeEdge the outer edges get it too.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount, spacing;
        private final boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (includeEdge) {
                // With spanCount 2, spacing 20 and edges included, column 0 gets left 20 and right
                // 10, and column 1 gets left 10 and right 20. Every outer edge and the gap between
                // items are therefore 20.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets top spacing, while every item gets bottom spacing, so
                // each pair of rows is separated by exactly one spacing.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, spacing 20 and spanCount 2 give column 0 left 0 and right 10, and
                // column 1 left 10 and right 0. The middle gap is 20 and the outer sides are 0;
                // top spacing starts from the second row.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    /**
     * The list adapter of the new screens: each row is {title, text, image url}, text and image
     * hidden when null; a tap reports the row's position when a listener is given.
     */
    static class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
        interface OnRowClick {
            void onRowClick(int position);
        }

        private final List<String[]> rows;
        private final OnRowClick onRowClick;

        RowAdapter(List<String[]> rows, OnRowClick onRowClick) {
            // The list is kept by reference, so an owner that changes it in place only needs to
            // call notify.
            this.rows = rows;
            this.onRowClick = onRowClick;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String[] row = rows.get(position);
            holder.title.setText(row[0]);
            holder.text.setText(row[1]);
            // Visibility is set on every bind because holders are recycled; without the VISIBLE
            // branch, a reused row would keep a view hidden by an earlier null.
            holder.text.setVisibility(row[1] == null ? View.GONE : View.VISIBLE);
            holder.image.setVisibility(row[2] == null ? View.GONE : View.VISIBLE);
            if (row[2] != null) {
                // Picasso fetches the url and sets the image asynchronously.
                Picasso.get().load(row[2]).into(holder.image);
            }
            if (onRowClick != null) {
                // The position is read at click time rather than captured at bind, so it still
                // matches the row after items shift.
                holder.itemView.setOnClickListener(v -> onRowClick.onRowClick(holder.getAdapterPosition()));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title, text;
            final ImageView image;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.txt_row_title);
                text = itemView.findViewById(R.id.txt_row_text);
                image = itemView.findViewById(R.id.img_row);
            }
        }
    }
}
