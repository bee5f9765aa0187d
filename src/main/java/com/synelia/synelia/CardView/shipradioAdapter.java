/*
 * Shows ShipAddress entries as radio rows, keeps one selected address and reports it through
 * mCallback. The selection is stored as a position plus the chosen row's name and first address
 * line. Tapping a row's layout or its radio stores these, rebinds every visible row against them,
 * then passes the address to onaddress. The edit icon instead sends the row's fields and position
 * to oneditadd.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.synelia.synelia.R;
import com.synelia.synelia.Support.OnItemClick;

import java.util.List;

public class shipradioAdapter extends RecyclerView.Adapter<shipradioAdapter.MyViewHolder> {
    private Context mContext;
    private List<ShipAddress> albumList1;
    private OnItemClick mCallback;
    public String lname;

    /**
     * Position of the last tapped row; -1 means no row has been tapped yet, which matches no
     * position.
     */
    private int lastSelectedPosition = -1;
    private int lastSelectedPosition1 = -1;
    /**
     * Name and first address line of the last tapped row, compared on every bind to choose which
     * branch sets the radio state.
     */
    private String abc = "";
    private String xyz = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radio;
        public RelativeLayout radio1;
        public ImageView editadd;

        public MyViewHolder(View view) {
            super(view);
            radio = (RadioButton) view.findViewById(R.id.radio1);
            radio1 = (RelativeLayout) view.findViewById(R.id.Regular_Shipping_Address);
            editadd = (ImageView) view.findViewById(R.id.radio1edit);
        }
    }

    public shipradioAdapter(Context mContext, List<ShipAddress> albumList1, OnItemClick mCallback) {
        this.mContext = mContext;
        this.albumList1 = albumList1;
        this.mCallback = mCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_method, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ShipAddress album = albumList1.get(position);
        // Rows match by name and first address line, not by position, so equal rows all take this
        // branch. For example, after row 2 is tapped, a row 5 with the same name and line stays
        // unchecked because lastSelectedPosition is 2. Even so, binding row 5 still fires
        // onaddress with row 5's fields.
        if (abc.equals(album.gets_name()) && xyz.equals(album.gets_add1())) {
            holder.radio.setChecked(lastSelectedPosition == position);
            mCallback.onaddress(album.gets_name(),album.gets_lname(),album.gets_add1(),album.gets_add2(),
            album.gets_pincode(), album.gets_city(), album.gets_state(), album.gets_country(),"");
        } else {
            holder.radio.setChecked(lastSelectedPosition1 == position);
        }
        // The radio label has four lines: full name, both address lines, pincode with city, then
        // state and country.
        holder.radio.setText(album.gets_name()+" "+album.gets_lname()+"\n"+album.gets_add1()+" "+album.gets_add2()+"\n"+album.gets_pincode() +" "+ album.gets_city()+"\n"+album.gets_state()+" , "+album.gets_country());
        holder.radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners capture the position this holder was bound with. notifyDataSetChanged
                // rebinds all rows, so the previously checked radio clears and every listener is
                // recreated with current positions.
                lastSelectedPosition = position;
                abc = album.gets_name();
                xyz = album.gets_add1();
                notifyDataSetChanged();
                mCallback.onaddress(album.gets_name(),album.gets_lname(),album.gets_add1(),album.gets_add2(),
                album.gets_pincode(), album.gets_city(), album.gets_state(), album.gets_country(),"");
            }
        });

        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastSelectedPosition = position;
                abc = album.gets_name();
                xyz = album.gets_add1();
                notifyDataSetChanged();
                mCallback.onaddress(album.gets_name(),album.gets_lname(),album.gets_add1(),album.gets_add2(),
                     album.gets_pincode(), album.gets_city(), album.gets_state(), album.gets_country(),"");
            }
        });
        holder.editadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position goes to the callback as a string alongside the address fields.
                mCallback.oneditadd(album.gets_name(),album.gets_lname(),album.gets_add1(),album.gets_add2(),
                 album.gets_pincode(), album.gets_city(), album.gets_state(), album.gets_country(),
                 ""+position,"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList1.size();
    }
}
