/*
 * Shows the product lines of one order, binding each Orderdetail's name and quantity as given and
 * its total, unit price and GST with a rupee sign in front. It only displays the list it was
 * handed, with no click handling, and reads the list's size and items on each call, so the caller
 * owns the list and must notify the adapter after changing it.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synelia.synelia.R;
import com.synelia.synelia.Support.CategorySelect;

import java.util.List;

public class OrderdetailAdapter extends RecyclerView.Adapter<OrderdetailAdapter.MyViewHolder>{

    private CategorySelect mCallback;
    private Context mContext;
    private List<Orderdetail> albumList;
    private String ex="";


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView OD_Product_name,OD_Product_qty, OD_Product_total,OD_Product_gst,OD_Product_price;

        public MyViewHolder(View view) {
            super(view);

            OD_Product_name = view.findViewById(R.id.OD_Product_name);
            OD_Product_qty = view.findViewById(R.id.OD_Product_qty);
            OD_Product_total = view.findViewById(R.id.OD_Product_total);
            OD_Product_price = view.findViewById(R.id.OD_Product_price);
            OD_Product_gst = view.findViewById(R.id.OD_Product_gst);


        }
    }


    public OrderdetailAdapter(Context mContext, List<Orderdetail> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_detail, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Orderdetail album = albumList.get(position);
        holder.OD_Product_name.setText(album.getproduct_name());
        holder.OD_Product_qty.setText(album.getproduct_qty());
        // The values are strings and are not formatted, so a total of "1200.5" shows as the rupee
        // sign, a space and 1200.5, with no rounding or digit grouping.
        holder.OD_Product_total.setText("\u20B9 " + album.getproduct_total());
        holder.OD_Product_price.setText("\u20B9 " + album.getproduct_perprice());
        holder.OD_Product_gst.setText("\u20B9 " + album.getgstperproduct());

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
