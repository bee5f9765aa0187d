/*
 * Lists categories as category_card rows, highlights three named categories, and opens the next
 * screen when a row is tapped. Each holder saves the title's default text colours and background
 * when it is created, so that binding can restore them for ordinary categories after a recycled
 * view was highlighted. A tap picks the target screen by the category's count: a positive count
 * opens SubCategoryList, and zero or less opens SubCatalogView.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelia.synelia.Activities.SubCatalogView;
import com.synelia.synelia.Activities.SubCategoryList;
import com.synelia.synelia.R;

import java.util.List;

public class CatListAdapter extends RecyclerView.Adapter<CatListAdapter.MyViewHolder> {

    private Context mContext;
    private List<CatList> subList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout catlistclick;
        /**
         * Captured before any binding touches the title, these are the layout's own styles and are
         * used to undo highlighting.
         */
        private final ColorStateList defaultTextColors;
        private final Drawable defaultBackground;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.cat_name);
            defaultTextColors = title.getTextColors();
            defaultBackground = title.getBackground();
            catlistclick = (RelativeLayout) view.findViewById(R.id.catlistclick);
        }
    }


    public CatListAdapter(Context mContext, List<CatList> subList) {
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
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CatList catList = subList.get(position);

        // Only exact, case-sensitive matches are highlighted; "singles" or "Sale Collection " with
        // a trailing space gets the default style.
        if(catList.getName().toString().equals("Singles")  || catList.getName().toString().equals("Eid Collection")  || catList.getName().toString().equals("Sale Collection") ){
            holder.title.setTextColor(Color.WHITE);
            holder.title.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#226c9d")));
            holder.title.setText(catList.getName());
        }else {
            // Without this restore, a holder reused from a highlighted row would keep white text
            // on the blue background.
            holder.title.setTextColor(holder.defaultTextColors);
            holder.title.setBackgroundDrawable(holder.defaultBackground);
            holder.title.setText(catList.getName());
        }

        holder.catlistclick.setOnClickListener(v -> {
            // The extras differ by target: SubCategoryList receives "CatID" and "CatName", while
            // SubCatalogView receives "CatID", "CName" and a "Count" of "0". Both pass the ID as a
            // String.
            if(catList.getCount() > 0) {
                Intent i = new Intent(mContext, SubCategoryList.class);
                i.putExtra("CatID", String.valueOf(catList.getID()));
                i.putExtra("CatName", catList.getName());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
                // such as an application context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }else {
                Intent i = new Intent(mContext, SubCatalogView.class);
                i.putExtra("CatID", String.valueOf(catList.getID()));
                i.putExtra("CName", catList.getName());
                i.putExtra("Count", "0");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subList.size();
    }
}
