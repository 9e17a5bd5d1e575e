/*
 * Supplies one page per Item to a ViewPager, each page showing the item's text. Pages are inflated
 * when the pager asks for them and added to the container. The view itself serves as the page key,
 * which is why isViewFromObject compares by identity.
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

public class DetailsAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Item> data;


    public DetailsAdapter(Context context, List<Item> data) {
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


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, so that addView below adds it to the container exactly once.
        View view = layoutInflater.inflate(R.layout.item_details, container, false);
        TextView Text = view.findViewById(R.id.Text);

        Text.setText(data.get(position).getItem());

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes instantiateItem; the key object is the page view itself.
        container.removeView((View) object);
    }
}
