/*
 * Lists shipping options as radio buttons, each with a rupee price beside it, and reports the
 * chosen option's id through OnItemClick.onshipping. A click stores the row's position and id and
 * rebinds all rows with notifyDataSetChanged. Unlike the payment adapter, the callback receives
 * the id, not the title.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synelia.synelia.R;
import com.synelia.synelia.Support.OnItemClick;

import java.util.List;

public class shippingmethodAdapter extends RecyclerView.Adapter<shippingmethodAdapter.MyViewHolder> {

    private Context mContext;
    private List<shippingmethod> albumList2;
    /**
     * Position of the clicked row; stays at -1 until the first click.
     */
    private int lastSelectedPosition = -1;
    private int lastSelectedPosition1 = -1;
    /**
     * Id of the clicked option. The empty string means nothing has been clicked yet, which is what
     * turns on the row 0 default.
     */
    private String abc = "";
    private OnItemClick mCallback;

    public shippingmethodAdapter(Context mContext, List<shippingmethod> albumList2, OnItemClick callback) {
        this.mContext = mContext;
        this.albumList2 = albumList2;
        this.mCallback = callback;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radio1;
        public TextView priceship1;

        public MyViewHolder(View view) {
            super(view);
            radio1 = (RadioButton) view.findViewById(R.id.radioship);
            priceship1 = (TextView) view.findViewById(R.id.priceship1);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shipping_method, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final shippingmethod album = albumList2.get(position);
        holder.radio1.setText(album.getshippingtitle());
        // The price text is the stored string after a rupee sign and a space, so a price of "50"
        // shows "₹ 50".
        holder.priceship1.setText("₹ " + album.getshippingprice());

        // Row 0 is checked and reported as the default while no row has been clicked. A row
        // holding the stored id is checked only if it was the one clicked.
        // Other rows stay unchecked, because lastSelectedPosition1 is never reassigned from -1.
        if (abc.equals(album.getshippingid())) {
            holder.radio1.setChecked(lastSelectedPosition == position);
            mCallback.onshipping(album.getshippingid());
        } else if (position == 0 && abc.equals("")) {
            holder.radio1.setChecked(position == 0);
            mCallback.onshipping(album.getshippingid());
        } else {
            holder.radio1.setChecked(lastSelectedPosition1 == position);
        }
        // Stores the click, rebinds the list, then reports the id. The rebind reports the matching
        // row again, so the same id can be sent twice for one click.
        holder.radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastSelectedPosition = position;
                abc = album.getshippingid();
                notifyDataSetChanged();
                mCallback.onshipping(album.getshippingid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList2.size();
    }
}
