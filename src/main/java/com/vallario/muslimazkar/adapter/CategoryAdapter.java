/*
 * Binds a list of Category records to RecyclerView rows, each showing the category name and an
 * image from the app's assets. The caller chooses the row layout. A row tap is forwarded, with its
 * adapter position, to an optional ItemClickListener set after construction.
 */
package com.vallario.muslimazkar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallario.muslimazkar.R;
import com.vallario.muslimazkar.model.Category;
import com.vallario.muslimazkar.utils.ItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ReyclerViewHolder> {
    private List<Category> Data;
    private Context mContext;
    private int rowLayout;
    private ItemClickListener clickListener;


    public CategoryAdapter(Context mContext, int rowLayout, List<Category> Data) {
        this.mContext = mContext;
        this.rowLayout = rowLayout;
        this.Data = Data;
    }


    class ReyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView Title;
        private ImageView Img;

        private ReyclerViewHolder(View v) {
            super(v);
            Title = v.findViewById(R.id.Title);
            Img = v.findViewById(R.id.Img);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener the tap is ignored. The position passed on can be
            // RecyclerView.NO_POSITION while a layout change is pending.
            if (clickListener != null) clickListener.onClick(view, getAdapterPosition());
        }

    }



    // Create new views (invoked by the layout manager)
    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);
        return new ReyclerViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ReyclerViewHolder holder, final int position) {
        holder.Title.setText(Data.get(position).getName());

        Picasso.get()
                .load("file:///android_asset/" + Data.get(position).getImg())
                .into(holder.Img);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller must notify the adapter after changing it.
        return Data.size();
    }
}
