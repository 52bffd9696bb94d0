/*
 * Binds a list of Chapter objects into RecyclerView rows inflated from item_chapter, putting each
 * chapter's name and title in two text views. Tapping a row starts SectionActivity from the
 * constructor's Context, carrying the chapter's name, title and id as extras. The list is held by
 * reference, so later changes show only after the adapter is notified.
 */
package com.ixnoria.icsemathematics.C518.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.Model_class.Chapter;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.activity.SectionActivity;

import java.util.List;

/**
 * One item a chapter, showing its name and title; a tap opens the chapter's sections.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.MyViewHolder> {
    private Context context;
    private List<Chapter> chapterList;

    public ChapterAdapter(Context context, List<Chapter> chapterList) {
        this.context = context;
        this.chapterList = chapterList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself. Passing parent
        // still lets the root of item_chapter get its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Chapter chapter = chapterList.get(position);
        holder.txtChapterName.setText(chapter.getChap_name());
        holder.txtChapterTitle.setText(chapter.getChapT_name());
        // The listener is set again on every bind because holders are recycled. The lambda
        // captures this position's chapter, so a reused row opens the chapter it now shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, SectionActivity.class);
            // These three keys are the contract with the screen being started, so renaming one
            // here needs the same change where it is read.
            intent.putExtra("ChapterName", chapter.getChap_name());
            intent.putExtra("ChapterTitle", chapter.getChapT_name());
            intent.putExtra("ChapterId", chapter.getChap_id());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return chapterList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtChapterName, txtChapterTitle;

        MyViewHolder(View itemView) {
            super(itemView);
            txtChapterName = itemView.findViewById(R.id.txt_chapter_name);
            txtChapterTitle = itemView.findViewById(R.id.txt_chapter_title);
        }
    }
}
