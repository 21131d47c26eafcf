/*
 * Lists restaurants as rows showing the name and the formatted address, and passes each row click
 * to a listener. The adapter keeps its own list. setData copies the given restaurants into it and
 * refreshes every row, so later changes to the caller's list are not seen until setData is called
 * again.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RestaurantsAdapter extends RecyclerView.Adapter<RestaurantsAdapter.ItemHolder> {

    private Context mContext;
    private OnAdapterItemClickListener mListener;
    /**
     * Created empty at declaration, so the constructor's setData call has a list to fill.
     */
    private List<Restaurant> restaurants = new ArrayList<>();

    public RestaurantsAdapter(Context context, List<Restaurant> restaurants) {
        mContext = context;
        setData(restaurants);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RestaurantsAdapter.ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RestaurantsAdapter.ItemHolder holder, final int position) {
        final Restaurant restaurant = restaurants.get(position);

        holder.title.setText(restaurant.getName());
        holder.address.setText(Utils.formatAddress(restaurant));
        // The click reports the restaurant and the position it had when bound. A listener must be
        // set through setOnAdapterItemClickListener before any row is clicked.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdapterItemClick(restaurant, position);
            }
        });
    }

    /**
     * Replaces the content rather than adding to it, and an empty list clears every row.
     */
    public void setData(List<Restaurant> data) {
        restaurants.clear();
        restaurants.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener listener) {
        mListener = listener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item_layout)
        LinearLayout layout;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.address)
        TextView address;

        public ItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_restaurant, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }
}
