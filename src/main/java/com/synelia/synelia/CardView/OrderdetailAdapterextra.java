/*
 * Shows the extra charge rows of an order, each a title and a total from an Orderdetailextra,
 * inflated from order_detail_extra. Unlike OrderdetailAdapter it adds no currency sign, so the
 * total appears exactly as the stored string.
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

public class OrderdetailAdapterextra extends RecyclerView.Adapter<OrderdetailAdapterextra.MyViewHolder>{

    private CategorySelect mCallback;
    private Context mContext;
    /**
     * Kept as given, not copied; changes the caller makes to this list are what later binds and
     * getItemCount see.
     */
    private List<Orderdetailextra> albumListextra;
    private String ex="";


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView extratitle,extratotla;

        public MyViewHolder(View view) {
            super(view);

            extratitle = view.findViewById(R.id.extratitle);
            extratotla = view.findViewById(R.id.extratotal);

        }
    }


    public OrderdetailAdapterextra(Context mContext, List<Orderdetailextra> albumList) {
        this.mContext = mContext;
        this.albumListextra = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_detail_extra, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Orderdetailextra album = albumListextra.get(position);
        // Both text views are set on every bind so a recycled row never keeps another row's title
        // or total.
        holder.extratitle.setText(album.getextratitle());
        holder.extratotla.setText(album.gettotal());
    }

    @Override
    public int getItemCount() {
        return albumListextra.size();
    }
}
