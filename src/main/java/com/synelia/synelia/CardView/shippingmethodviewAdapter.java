/*
 * Shows shipping options read-only. Each row holds the title and the price after a rupee sign. The
 * code has no click handling and never calls the callback. It inflates shipping_method_view and
 * takes the same shippingmethod list type as the selecting adapter.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synelia.synelia.R;
import com.synelia.synelia.Support.OnItemClick;

import java.util.List;

public class shippingmethodviewAdapter extends RecyclerView.Adapter<shippingmethodviewAdapter.MyViewHolder> {

    private Context mContext;
    private List<shippingmethod> albumList2;
    private int lastSelectedPosition = -1;
    private int lastSelectedPosition1 = -1;
    private String abc = "";
    private OnItemClick mCallback;

    public shippingmethodviewAdapter(Context mContext, List<shippingmethod> albumList2, OnItemClick callback) {
        this.mContext = mContext;
        this.albumList2 = albumList2;
        this.mCallback = callback;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * radio1 is a plain TextView here, looked up by the radioship id, so the row shows the
         * title without a selectable control.
         */
        public TextView radio1, priceship;

        public MyViewHolder(View view) {
            super(view);
            radio1 = (TextView) view.findViewById(R.id.radioship);
            priceship = (TextView) view.findViewById(R.id.priceship);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shipping_method_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final shippingmethod album = albumList2.get(position);
        holder.radio1.setText(album.getshippingtitle());
        // A price of "120" is shown as "₹ 120".
        holder.priceship.setText("₹ " + album.getshippingprice());
    }

    @Override
    public int getItemCount() {
        return albumList2.size();
    }
}
