/*
 * Feeds a list of ShipAddress entries into a RecyclerView, inflating one address_album row per
 * entry and filling in a name line and a three-line address. Taps on a row's edit or delete icon
 * go to the OnItemClick callback given at construction, and that callback is where any editing or
 * removal happens. The adapter keeps the caller's list reference rather than its own copy, so the
 * row count follows that list's current size.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelia.synelia.R;
import com.synelia.synelia.Support.OnItemClick;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {



    private Context mContext;
    private List<ShipAddress> albumList;
    private OnItemClick mCallback;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, address;

        public ImageView editadd, deleteadd;
        private ItemClickListener clickListener;
        public MyViewHolder(View view) {
            super(view);
            view.setTag(view);
            view.setOnClickListener(this);
            name = (TextView) view.findViewById(R.id.Shippindetails_fname);
            address = (TextView) view.findViewById(R.id.Shippindetails_address);
            editadd = (ImageView) view.findViewById(R.id.addedit);
            deleteadd = (ImageView) view.findViewById(R.id.adddelete);
        }
        public void onClick(View v) {

        }
        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

    }


    public AddressAdapter(Context mContext, List<ShipAddress> albumList, OnItemClick Callback) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.mCallback = Callback;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself; attaching
        // here would add the view twice.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_album, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ShipAddress album = albumList.get(position);
        holder.name.setText(album.gets_name() +" " + album.gets_lname());
        // The address reads as the first and second address lines, then postcode and city, then
        // state and country separated by a comma; string concatenation shows any null part as the
        // text null.
        holder.address.setText(album.gets_add1() + " "  + album.gets_add2() + "\n" + album.gets_pincode() + " " + album.gets_city() + "\n" + album.gets_state()+ " , "+ album.gets_country());

        holder.editadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The edit callback gets the position as text and an empty final argument; the
                // position is the one captured when this row was bound, not looked up at tap time.
                mCallback.oneditadd(album.gets_name(),album.gets_lname(),album.gets_add1(),album.gets_add2(),album.gets_pincode(),album.gets_city(),album.gets_state(),album.gets_country(),String.valueOf(position),"");
            }
        });
        holder.deleteadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCallback.ondeleteadd(position,album.gets_name(),album.gets_add1());

            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
