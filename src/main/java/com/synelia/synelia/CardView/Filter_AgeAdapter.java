/*
 * Shows each Filter_Age as a check box in the filter_fabric_card layout and keeps each row's
 * selection on its model object. The list sits in a static field, so every instance shares it and
 * the newest constructor call replaces it. Other code can then read the chosen ages from it after
 * the user closes the screen.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.synelia.synelia.R;

import java.util.ArrayList;
import java.util.List;

public class Filter_AgeAdapter extends RecyclerView.Adapter<Filter_AgeAdapter.MyViewHolder> {
    /**
     * Static, so the selection made here stays readable outside this adapter until another
     * instance replaces the list.
     */
    public static List<Filter_Age> subList;
    ArrayList<String> AgeList = new ArrayList<>();
    private Context mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public CheckBox age_check;
        public MyViewHolder(View view) {
            super(view);
            age_check = (CheckBox) view.findViewById(R.id.fabric_check);
        }
    }
    public Filter_AgeAdapter(Context mContext, List<Filter_Age> subList) {
        this.mContext = mContext;
        this.subList = subList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_fabric_card, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Filter_Age age = subList.get(position);
        holder.age_check.setText(age.getAname());
        // The tag is reset on each bind, so a recycled holder's click always refers to the row it
        // currently shows.
        holder.age_check.setTag(position);
        // Sets the check state from the model, so a recycled check box does not keep the previous
        // row's tick.
        if (age.isSelected()) {
            holder.age_check.setChecked(true);
        } else {
            holder.age_check.setChecked(false);
        }
        holder.age_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check box flips its own tick on click; this keeps the model flag in step by
                // inverting it too.
                Integer pos = (Integer) holder.age_check.getTag();
                if (subList.get(pos).getSelected()) {
                    subList.get(pos).setSelected(false);
                } else {
                    subList.get(pos).setSelected(true);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return subList.size();
    }
}
