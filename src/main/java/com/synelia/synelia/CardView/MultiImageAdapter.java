/*
 * Shows a list of images, each row loading its picture with Glide and carrying a checkbox that
 * flips a selected flag on the matching MultiImage. The data sits in a static list, so every
 * adapter instance reads and writes the same list, and the latest constructor call decides what is
 * shown. Tapping the image hands its image value and position to the OnItemClick callback, while
 * selection lives in the model objects for the caller to read back.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelia.synelia.R;
import com.synelia.synelia.Support.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class MultiImageAdapter extends RecyclerView.Adapter<MultiImageAdapter.MyViewHolder> {

    ArrayList<String> arrayList = new ArrayList<String>();
    private Context mContext;
    /**
     * Static, so shared by all instances; the constructor overwrites it, and creating a second
     * adapter changes the data the first one binds.
     */
    public static List<MultiImage> MultiAlbum;
    private String ProductName;
    private OnItemClick mCallback;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public TextView price;
        public ImageView thumbnail, overflow,multiimage;
        public CheckBox checkb;


        public MyViewHolder(View view) {
            super(view);
            // thumbnail and multiimage look up the same id, so both fields hold one ImageView: the
            // Glide target and the tap target are the same view.
            thumbnail = view.findViewById(R.id.thumbnail_multi);
            checkb=view.findViewById(R.id.cbSuggestTime);
            multiimage=view.findViewById(R.id.thumbnail_multi);

        }
    }


    public MultiImageAdapter(Context mContext, List<MultiImage> albumList, String ProductName, OnItemClick mCallback) {
        this.mContext = mContext;
        this.MultiAlbum = albumList;
        this.ProductName = ProductName;
        this.mCallback=mCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multi_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MultiImage multi=MultiAlbum.get(position);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.logoslient);
        Glide.with(mContext).load(multi.getMImage()).apply(requestOptions).into(holder.thumbnail);
        // Set from the model on every bind, because a recycled holder still shows the previous
        // row's tick.
        holder.checkb.setChecked(MultiAlbum.get(position).getSelected());
        holder.checkb.setTag(position);
        holder.checkb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is read back from the tag at click time; the click only flips the
                // model flag, and the CheckBox toggles its own tick.
                Integer pos = (Integer) holder.checkb.getTag();

                if (MultiAlbum.get(pos).getSelected()) {
                    MultiAlbum.get(pos).setSelected(false);

                } else {
                    MultiAlbum.get(pos).setSelected(true);

                }

            }
        });
        holder.multiimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onClick(multi.getMImage(),position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return MultiAlbum.size();
    }
}
