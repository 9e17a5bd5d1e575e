/*
 * Lists favourite items with their category names and lets each row unfavourite, copy or share its
 * text. Tapping the heart writes the toggled flag to the database through a new DatabaseHelper and
 * then removes the row from the adapter's list, so the list only shrinks here. Taps elsewhere on a
 * row go to an optional ItemClickListener with the row position. The button handlers read the
 * position at tap time rather than at bind time, so they stay correct after earlier rows are
 * removed.
 */
package com.vallario.muslimazkar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallario.muslimazkar.R;
import com.vallario.muslimazkar.data.DatabaseHelper;
import com.vallario.muslimazkar.model.Item;
import com.vallario.muslimazkar.utils.ItemClickListener;
import com.vallario.muslimazkar.utils.sFunction;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {
    /**
     * Recreated on every heart tap in the view holder; nothing else here uses it.
     */
    DatabaseHelper db;
    private List<Item> data;
    private Context mContext;
    private int rowLayout;

    private ItemClickListener clickListener;

    public FavAdapter(Context mContext, int rowLayout, List<Item> data) {
        this.mContext = mContext;
        this.data = data;
        this.rowLayout = rowLayout;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.Text.setText(data.get(position).getItem());
        holder.Category.setText(data.get(position).getCatName());


        // Any flag other than "0" draws the solid heart.
        if (data.get(position).getFav().equals("0")) {
            holder.Fav.setImageResource(R.drawable.ic_fav_outline);
        } else {
            holder.Fav.setImageResource(R.drawable.ic_fav_solid);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Removes the row from the shared list and animates it out; the range change makes the later
     * rows rebind to their new positions. With 5 rows and position 1 removed, 4 remain and rows 1
     * to 3 are refreshed.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Text;
        TextView Category;
        ImageView Fav, Copy, Share;

        public ViewHolder(View v) {
            super(v);
            Text = v.findViewById(R.id.Text);
            Category = v.findViewById(R.id.Category);
            Fav = v.findViewById(R.id.Fav);
            Copy = v.findViewById(R.id.Copy);
            Share = v.findViewById(R.id.Share);

            v.setOnClickListener(this);

            Fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a row that is being removed has no position; it is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    db = new DatabaseHelper(mContext);
                    // Only the database is updated here; the Item's own flag string is left
                    // unchanged because the row is removed straight after.
                    if (data.get(getAdapterPosition()).getFav().equals("0")) {
                        Fav.setImageResource(R.drawable.ic_fav_solid);
                        db.UpdateFav(1, data.get(getAdapterPosition()).getId());
                        TastyToast.makeText(mContext, mContext.getResources().getString(R.string.addFav) , TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } else if (data.get(getAdapterPosition()).getFav().equals("1")) {
                        Fav.setImageResource(R.drawable.ic_fav_outline);
                        db.UpdateFav(0, data.get(getAdapterPosition()).getId());
                        TastyToast.makeText(mContext, mContext.getResources().getString(R.string.removeFav), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }

                    // The row is removed whichever way the flag went, including when the flag was
                    // neither "0" nor "1".
                    removeItem(getAdapterPosition());
                }
            });

            Copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same guard as the heart button: with no position, nothing happens.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    sFunction.Copy(mContext, data.get(getAdapterPosition()).getItem());
                    TastyToast.makeText(mContext, "Copied", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                }
            });

            Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    sFunction.Share(mContext, data.get(getAdapterPosition()).getItem());
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Unlike the buttons, this forwards the position even when it is NO_POSITION.
            if (clickListener != null) clickListener.onClick(v, getAdapterPosition());
        }
    }
}
