/*
 * Lists payment gateways as radio buttons and reports the chosen gateway's title through
 * OnItemClick.onpayment. A click stores the row's position and title, then rebinds every row with
 * notifyDataSetChanged so that only that row shows checked, and then calls the callback. During a
 * rebind, the row whose title matches the stored one reports it again.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.synelia.synelia.R;
import com.synelia.synelia.Support.OnItemClick;

import java.util.List;

public class paymentmethodAdapter extends RecyclerView.Adapter<paymentmethodAdapter.MyViewHolder> {

    private Context mContext;
    private List<paymentmethod> albumList1;
    /**
     * Stays at -1 until the first click, so no row is checked before then.
     */
    private int lastSelectedPosition = -1;
    private int lastSelectedPosition1 = -1;
    /**
     * Title of the clicked gateway. It is empty until the first click.
     */
    private String abc = "";
    private OnItemClick mCallback;

    public paymentmethodAdapter(Context mContext, List<paymentmethod> albumList1, OnItemClick callback) {
        this.mContext = mContext;
        this.albumList1 = albumList1;
        this.mCallback = callback;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radio;

        public MyViewHolder(View view) {
            super(view);
            radio = (RadioButton) view.findViewById(R.id.radio);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_method, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final paymentmethod album = albumList1.get(position);
        // Both titles share one combined label. The callback still receives the raw title, so a
        // caller can tell them apart.
        if (album.getgateway_title().equals("CCAvenue") || album.getgateway_title().equals("Online Payments")) {
            holder.radio.setText("Credit Card / Debit Card / Net Banking");
        } else {
            holder.radio.setText(album.getgateway_title());
        }
        // While rows are rebound after a click, the matching row calls onpayment again, so one
        // click can report the same title more than once.
        if (abc.equals(album.getgateway_title())) {
            holder.radio.setChecked(lastSelectedPosition == position);
            mCallback.onpayment(album.getgateway_title());
        } else {
            holder.radio.setChecked(lastSelectedPosition1 == position);
        }
        // This sets the final checked state: only the row at lastSelectedPosition ends up checked.
        holder.radio.setChecked(lastSelectedPosition == position);
        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
                lastSelectedPosition = position;
                abc = album.getgateway_title();
                notifyDataSetChanged();
                mCallback.onpayment(album.getgateway_title());
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList1.size();
    }
}
