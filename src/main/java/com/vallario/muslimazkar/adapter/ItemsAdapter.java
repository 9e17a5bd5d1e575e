/*
 * Shows Item rows in a RecyclerView, each with its text, a favourite heart, and copy and share
 * buttons. Each Item holds its favourite state as the string "0" or "1", and a tap on the heart
 * writes the change to the database through DatabaseHelper.UpdateFav. There are two separate click
 * channels. setOnItemClickListener gets taps on lyt_parent along with the Item, and
 * setClickListener gets taps on the whole row with only the position. Both listeners are optional
 * and are read at click time, so they can be set after construction.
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

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {
    private ItemClickListener clickListener;
    /**
     * Every favourite tap replaces this with a fresh helper, and all holders share the field.
     */
    DatabaseHelper db;
    /**
     * The caller's list reference is kept as is, so favourite toggles here change the same Item
     * objects the caller holds.
     */
    private List<Item> data;
    /**
     * The row layout must contain views with the ids Text, Fav, Copy, Share and lyt_parent,
     * because the holder looks each one up and attaches listeners to Fav, Copy and Share.
     */
    private int rowLayout;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public ItemsAdapter(Context context, int rowLayout, List<Item> data) {
        this.mContext = context;
        this.data = data;
        this.rowLayout = rowLayout;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Item item, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.Text.setText(data.get(position).getItem());
        // String.matches is a full regex match, so only exactly "0" or "1" sets an icon, and any
        // other value leaves the view's current icon in place.
        if (data.get(position).getFav().matches("0")) {
            holder.Fav.setImageResource(R.drawable.ic_fav_outline);
            data.get(position).setFav("0");
        } else if (data.get(position).getFav().matches("1")) {
            holder.Fav.setImageResource(R.drawable.ic_fav_solid);
            data.get(position).setFav("1");
        }

        // The listener captures the position at bind time, and a null OnItemClickListener turns
        // the tap into a no-op.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener !=  null) {
                    mOnItemClickListener.onItemClick(v, data.get(position), position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Text;
        ImageView Fav, Share, Copy;
        View lyt_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            Text = itemView.findViewById(R.id.Text);
            Fav = itemView.findViewById(R.id.Fav);
            Copy = itemView.findViewById(R.id.Copy);
            Share = itemView.findViewById(R.id.Share);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

            // The toggle flips the icon, stores the new value by item id, updates the in-memory
            // Item so a later bind shows the same state, then shows a toast. For example, an item
            // with fav "0" turns solid, its row is set to 1 and the Item becomes "1".
            Fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new helper is created on every tap; UpdateFav closes the database it opens.
                    db = new DatabaseHelper(mContext);
                    if (data.get(getAdapterPosition()).getFav().matches("0")) {
                        Fav.setImageResource(R.drawable.ic_fav_solid);
                        db.UpdateFav(1, data.get(getAdapterPosition()).getId());
                        data.get(getAdapterPosition()).setFav("1");
                        TastyToast.makeText(mContext, mContext.getResources().getString(R.string.addFav), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } else if (data.get(getAdapterPosition()).getFav().matches("1")) {
                        Fav.setImageResource(R.drawable.ic_fav_outline);
                        db.UpdateFav(0, data.get(getAdapterPosition()).getId());
                        data.get(getAdapterPosition()).setFav("0");
                        TastyToast.makeText(mContext, mContext.getResources().getString(R.string.removeFav), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                }
            });

            Copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sFunction.Copy(mContext, data.get(getAdapterPosition()).getItem());
                    TastyToast.makeText(mContext, "Copied", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                }
            });

            Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sFunction.Share(mContext, data.get(getAdapterPosition()).getItem());
                }
            });
            // Taps anywhere on the row go to the holder's own onClick, which forwards them to the
            // optional ItemClickListener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v, getAdapterPosition());
            }
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }
}
