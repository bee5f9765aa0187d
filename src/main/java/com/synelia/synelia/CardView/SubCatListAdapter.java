/*
 * Lists sub-categories as CatList rows showing a name; tapping a row opens SubCatalogView for that
 * category. The list is kept as given and read on every bind and item count.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelia.synelia.Activities.SubCatalogView;
import com.synelia.synelia.R;

import java.util.List;

public class SubCatListAdapter extends RecyclerView.Adapter<SubCatListAdapter.MyViewHolder>{

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout catlistclick;

        public MyViewHolder(View view) {
            super(view);
            title= view.findViewById(R.id.cat_name);
            catlistclick=view.findViewById(R.id.catlistclick);

        }
    }

    private Context mContext;
    private List<CatList> subList;

    public SubCatListAdapter(Context mContext, List<CatList> subList) {
        this.mContext = mContext;
        this.subList = subList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CatList album = subList.get(position);
        // Reset on every bind so the name always shows in the normal style, even in a recycled
        // row.
        holder.title.setTypeface(null, Typeface.NORMAL);
        holder.title.setText(album.getName());
        holder.catlistclick.setOnClickListener(view->{
                // Sends the id as a string through String.valueOf, the name as CName and a fixed
                // Count of "1"; the receiving activity must read these keys with these types.
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity.
                Intent intent=new Intent(mContext,SubCatalogView.class);
                intent.putExtra("CatID",String.valueOf(album.getID()));
                intent.putExtra("CName",album.getName());
                intent.putExtra("Count","1");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return subList.size();
    }
}
