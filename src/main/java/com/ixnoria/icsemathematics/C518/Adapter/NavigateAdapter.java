/*
 * Shows each NavigationModel as a tile from item_navigate with its label. A tap passes the tile's
 * type and label to the NavigateInterface given to the constructor. The adapter acts on no tap
 * itself; the receiver decides what a type leads to.
 */
package com.ixnoria.icsemathematics.C518.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.Interfaces.NavigateInterface;
import com.ixnoria.icsemathematics.C518.Model_class.NavigationModel;
import com.ixnoria.icsemathematics.C518.R;

import java.util.List;

/**
 * One tile a content type of the section, showing its label; a tap tells the NavigateInterface.
 */
public class NavigateAdapter extends RecyclerView.Adapter<NavigateAdapter.MyViewHolder> {
    private Context context;
    private List<NavigationModel> navList;
    private NavigateInterface navigateInterface;

    public NavigateAdapter(Context context, List<NavigationModel> navList, NavigateInterface navigateInterface) {
        this.context = context;
        this.navList = navList;
        this.navigateInterface = navigateInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's. attachToRoot is false
        // since the RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_navigate, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        NavigationModel model = navList.get(position);
        holder.txtLabel.setText(model.getLabel());
        // Set on every bind because holders are recycled. The lambda captures this row's model, so
        // a reused tile reports its current type and label.
        holder.itemView.setOnClickListener(v -> navigateInterface.navType(model.getType(), model.getLabel()));
    }

    @Override
    public int getItemCount() {
        return navList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtLabel;

        MyViewHolder(View itemView) {
            super(itemView);
            txtLabel = itemView.findViewById(R.id.txt_label);
        }
    }
}
