/*
 * Feeds a ViewPager with one page per Item, and each page shows the item text and its category
 * name. instantiateItem inflates pages on demand, adds each to the container and returns the view
 * itself as the page key. That is why isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package com.vallario.muslimazkar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.vallario.muslimazkar.R;
import com.vallario.muslimazkar.model.Item;

import java.util.List;

public class RandomAdapter extends PagerAdapter {
    private List<Item> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public RandomAdapter(Context context, List<Item> data) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly a few lines
        // below.
        View view = layoutInflater.inflate(R.layout.item_random, container, false);
        TextView Text = view.findViewById(R.id.Text);
        TextView Category = view.findViewById(R.id.Category);

        Text.setText(data.get(position).getItem());
        Category.setText(data.get(position).getCatName());

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
