/*
 * Lists a user's orders, one row per Order, showing its id, custom number, date, status and total.
 * Binding decides from the status and payment strings whether the cancel and pay buttons are
 * visible. Cancel goes back to the caller through OnItemClick.onCancelorder with the order id,
 * while pay and a tap on the whole row start activities directly, passing the id under the
 * orederno extra.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelia.synelia.Activities.Order_Details;
import com.synelia.synelia.Activities.makepayment;
import com.synelia.synelia.R;
import com.synelia.synelia.Support.OnItemClick;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter <OrderAdapter.MyViewHolder>{

    private Context mContext;
    private List<Order> albumList;
    private OnItemClick mCallback;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView O_id,O_date,O_status,O_total,order_custom_number;
        public LinearLayout can,mackpay;
        private ItemClickListener clickListener;

        public MyViewHolder(View view) {
            super(view);
            view.setTag(view);
            view.setOnClickListener(this);
            O_id = view.findViewById(R.id.order_Id);
            order_custom_number = view.findViewById(R.id.order_custom_number);
            O_date = view.findViewById(R.id.order_date);
            O_status = view.findViewById(R.id.order_status);
            O_total = view.findViewById(R.id.order_total);
            can =  view.findViewById(R.id.canorder);
            mackpay =  view.findViewById(R.id.mackpay);



        }
        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {


            // The id is read from the row's TextView, so it is whatever onBindViewHolder last put
            // there. FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
            // Activity.
            Intent intent=new Intent(mContext, Order_Details.class);
            intent.putExtra("orederno",O_id.getText().toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }


    public OrderAdapter(Context mContext, List<Order> albumList, OnItemClick mCallback) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_album, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Order album = albumList.get(position);
        holder.O_id.setText(album.getO_id());
        holder.order_custom_number.setText(album.getorder_number_custom());
        holder.O_date.setText(album.getO_date());
        holder.O_status.setText(album.getO_status());
        holder.O_total.setText(album.getO_total());
        // Comparisons are exact and case-sensitive: only "completed" and "Cancelled" hide cancel,
        // and any other status such as "pending" shows it. Status and payment must be non-null,
        // since equals is called on them. Both branches set visibility because recycled holders
        // keep the last row's state.
        if(album.getO_status().equals("completed") || album.getO_status().equals("Cancelled")){
                holder.can.setVisibility(View.GONE);
        }else{
            holder.can.setVisibility(View.VISIBLE);
        }
        // Pay is shown only for a payment outside the three listed offline methods together with a
        // status of "pending" or "failed"; for example "Cash on delivery" with "pending" stays
        // hidden, and any other method with "failed" shows it.
        if(album.geto_payment().equals("Direct bank transfer") || album.geto_payment().equals("Direct Bank Transfer") || album.geto_payment().equals("Cash on delivery")){
            holder.mackpay.setVisibility(View.GONE);
        }else{
            if(album.getO_status().equals("pending") || album.getO_status().equals("failed")) {
                holder.mackpay.setVisibility(View.VISIBLE);
            }else{
                holder.mackpay.setVisibility(View.GONE);
            }
        }


        // Listeners are set again on every bind so each one captures this row's album rather than
        // the album of a recycled row.
        holder.can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCancelorder(album.getO_id());
            }
        });
        holder.mackpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, makepayment.class);
                i.putExtra("orederno",album.getO_id());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
