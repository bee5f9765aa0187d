/*
 * Shows each Cart of a list as a cart_album row and hands every row action to an OnItemClick
 * callback instead of changing the list itself. onCreateViewHolder inflates the row, and
 * MyViewHolder looks up its views once. onBindViewHolder fills them from the Cart at that position
 * and attaches listeners that capture that Cart. Delete, opening the product and quantity changes
 * each reach the callback with a cart or product id, so the callback's owner must update the list
 * and refresh the adapter for a change to last.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelia.synelia.R;
import com.synelia.synelia.Support.OnItemClick;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, so getItemCount and binding see the caller's current contents; the caller
     * must notify the adapter after changing the list.
     */
    private List<Cart> albumList;
    private OnItemClick mCallback;


    /**
     * Caches the row's views so binding does no lookups; sizelay wraps the size label and value,
     * which are shown only when a size exists.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView price, title, gstperpro, gstpersentage, qty, sizevalue, weight;
        public ImageView thumbnail, deletenow;
        public Button minqty, pluqty;
        public LinearLayout sizelay;

        public MyViewHolder(View view) {
            super(view);
            price = (TextView) view.findViewById(R.id.price);
            thumbnail = (ImageView) view.findViewById(R.id.thumimage);
            deletenow = (ImageView) view.findViewById(R.id.deletenow);
            title = (TextView) view.findViewById(R.id.cartname);
            qty = (TextView) view.findViewById(R.id.qty);
            weight = (TextView) view.findViewById(R.id.weight);
            minqty = (Button) view.findViewById(R.id.minqty);
            pluqty = (Button) view.findViewById(R.id.pluqty);
            gstperpro = (TextView)view.findViewById(R.id.gstperpro);
            gstpersentage = (TextView)view.findViewById(R.id.gstpersantage);
            sizevalue = (TextView)view.findViewById(R.id.sizevalue);
            sizelay = view.findViewById(R.id.sizelay1);

        }
    }


    public CartAdapter(Context mContext, List<Cart> albumList, OnItemClick mCallback) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.mCallback = mCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_album, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Cart album = albumList.get(position);
        // The placeholder shows while the image loads and again if loading fails, so a missing or
        // bad image still leaves a filled thumbnail.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);
        Glide.with(mContext).load(album.getImage())
                .apply(options)
                .into(holder.thumbnail);

        String price = String.valueOf(album.getPrice());
        // Prefixes the rupee sign; the per-product GST amount below uses the same prefix.
        holder.price.setText("\u20B9 "+price);
        holder.title.setText(album.getName());
        holder.weight.setText(album.getWeight() + " Kg");

//        GST & size
        holder.gstperpro.setText("\u20B9 "+album.getgstperproduct());
        // INVISIBLE rather than GONE keeps the row height the same with or without a size. The
        // else branch must set VISIBLE again because a recycled holder may still carry a previous
        // row's INVISIBLE state.
        if(album.getsize().equals("")){
            holder.sizelay.setVisibility(View.INVISIBLE);
        }else {
            holder.sizelay.setVisibility(View.VISIBLE);
            holder.sizevalue.setText(album.getsize());
        }
        // trim drops surrounding whitespace from the stored percentage, so " 5% " shows as
        // "GST(5%): ".
        holder.gstpersentage.setText("GST("+ album.getgstpersentage().trim()+"): ");
        String qty = album.getQty();
        holder.qty.setText(qty);

//        Delete cart
        holder.deletenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onDeleteCart(album.getCid());
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onredirectCart(album.getProtid(),album.getName());
            }
        });

        // Parses getQty as an int, so it must hold a decimal integer string; for "3" the row shows
        // "4" and the callback gets the cart id with 4. The Cart object itself is not updated
        // here.
        holder.pluqty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int inc = Integer.valueOf(album.getQty());
                int qty = inc+1;
                String change = String.valueOf(qty);
                holder.qty.setText(change);
                mCallback.onplusminCart(album.getCid(),qty);
            }
        });

        // Quantity 1 is the floor: at "1" a click does nothing, while "3" shows "2" and sends 2 to
        // the callback.
        holder.minqty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int dec = Integer.valueOf(album.getQty());
                if(dec ==1){

                }else {
                    int qty = Integer.valueOf(album.getQty()) - 1;
                    String change = String.valueOf(qty);
                    holder.qty.setText(change);
                    mCallback.onplusminCart(album.getCid(),qty);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
