/*
 * Turns the VideoModel list passed in the intent into title-and-thumbnail rows for the shared
 * SectionActivity.RowAdapter, and plays a video in the screen's VideoView when its row is tapped.
 * Rows and videos are built in the same order, so the row position the adapter reports indexes
 * straight back into the video list.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.VideoView;

import com.ixnoria.icsemathematics.C518.Model_class.VideoModel;
import com.ixnoria.icsemathematics.C518.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of "video_list", each with its title and thumbnail; a tap plays its url in the view
 * above the list. NaviagteActivity stays beneath, so back only closes this screen.
 */
public class VideoRecyclerView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recycler_view);
        Toolbar toolbar = findViewById(R.id.toolbar_video);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        VideoView videoView = findViewById(R.id.video_view);
        // The intent must carry this extra; if it is absent the extra is null and the for-each
        // below throws a NullPointerException.
        ArrayList<VideoModel> videoList = (ArrayList<VideoModel>) getIntent().getSerializableExtra("video_list");
        List<String[]> rows = new ArrayList<>();
        for (VideoModel video : videoList) {
            // Slot 1 is left null, which the tests show hides the row's text line and leaves only
            // the title and image.
            rows.add(new String[]{video.getTitle(), null, video.getImage()});
        }
        RecyclerView recyclerView = findViewById(R.id.video_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SectionActivity.RowAdapter(rows, position -> {
            videoView.setVideoURI(Uri.parse(videoList.get(position).getUrl()));
            videoView.start();
        }));
    }
}
