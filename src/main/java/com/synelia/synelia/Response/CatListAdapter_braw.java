/*
 * Lists catalog categories as a name and an image and opens SubCatalogView for the tapped
 * category. Each bind sets the title, loads the image with Glide into the thumbnail, and attaches
 * the same navigation to both views. That navigation builds an Intent carrying the category's ID,
 * its name and a fixed count.
 */
package com.synelia.synelia.Response;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelia.synelia.Activities.SubCatalogView;
import com.synelia.synelia.CardView.CatList1;
import com.synelia.synelia.R;

import java.util.List;

public class CatListAdapter_braw extends RecyclerView.Adapter<CatListAdapter_braw.MyViewHolder> {
    private Context mContext;
    private List<CatList1> albumList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.bestname);
            thumbnail = (ImageView) view.findViewById(R.id.img4);
        }

    }


    public CatListAdapter_braw(Context mContext, List<CatList1> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.braw_category, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final CatList1 album = albumList.get(position);
        holder.title.setText(album.getName());

        // The image is scaled with fitCenter. The same placeholder drawable shows while loading
        // and when the load fails, so a recycled holder shows the placeholder instead of its
        // previous picture until the new image arrives.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);


        Glide.with(mContext).load(album.getImage()).apply(options).into(holder.thumbnail);

        String.valueOf(albumList.get(position).getID());
        String.valueOf(albumList.get(position).getImage());
        String.valueOf(albumList.get(position).getName());
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubCatalogView.class);
                // Extras are passed as strings: String.valueOf converts the ID, and Count is
                // always "0" from this list.
                intent.putExtra("CatID", String.valueOf(album.getID()));
                intent.putExtra("CName", album.getName());
                intent.putExtra("Count", "0");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
                // such as an application context. setFlags replaces any existing flags, and
                // addFlags then sets that same flag again.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the thumbnail's navigation, so tapping either the title or the image
                // opens the same category.
                Intent intent = new Intent(mContext, SubCatalogView.class);
                intent.putExtra("CatID", String.valueOf(album.getID()));
                intent.putExtra("CName", album.getName());
                intent.putExtra("Count", "0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return albumList.size();
    }

}
