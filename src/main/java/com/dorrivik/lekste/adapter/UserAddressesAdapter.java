/*
 * Shows the user's addresses in a RecyclerView, one row per address with its title and a formatted
 * address line. The adapter keeps its own list, refilled by setData, and reports a row tap to a
 * single listener along with the address and its position.
 */
package com.dorrivik.lekste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserAddressesAdapter extends RecyclerView.Adapter<UserAddressesAdapter.ItemHolder> {

    private List<UserAddress> userAddresses = new ArrayList<>();
    private OnAdapterItemClickListener mListener;

    public UserAddressesAdapter(List<UserAddress> data) {
        setData(data);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserAddressesAdapter.ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        final UserAddress userAddress = userAddresses.get(position);
        holder.title.setText(userAddress.getTitle());
        holder.address.setText(Utils.addressToString(userAddress));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set through setOnAdapterItemClickListener before a row can
                // be tapped. The position passed is the one captured when this row was bound.
                mListener.onAdapterItemClick(userAddress, position);
            }
        });
    }

    public void setData(List<UserAddress> data) {
        // Copying into the adapter's own list means later changes to the caller's list show only
        // after setData is called again. notifyDataSetChanged then redraws every row.
        userAddresses.clear();
        userAddresses.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return userAddresses.size();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener listener) {
        mListener = listener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_item_layout) LinearLayout layout;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.address) TextView address;

        public ItemHolder(ViewGroup parent) {
            // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
            // ButterKnife then fills layout, title and address from itemView.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }
}
