/*
 * Lists Filter_Brand options as check boxes in the shared filter_fabric_card layout and stores
 * each row's tick on its model. The list is a static field, so it is shared by every instance and
 * replaced by the latest constructor. Code elsewhere can read which brands are selected from it.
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

public class Filter_BrandAdapter extends RecyclerView.Adapter<Filter_BrandAdapter.MyViewHolder> {
    /**
     * Static and shared, so the ticks remain visible to other screens until a new adapter is
     * built.
     */
    public static List<Filter_Brand> subList;
    ArrayList<String> BrandList = new ArrayList<>();
    private Context mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public CheckBox brand_check;
        public MyViewHolder(View view) {
            super(view);
            brand_check = (CheckBox) view.findViewById(R.id.fabric_check);
        }
    }
    public Filter_BrandAdapter(Context mContext, List<Filter_Brand> subList) {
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
        final Filter_Brand brand = subList.get(position);
        holder.brand_check.setText(brand.getBrand());
        // Stores the bound position on the view, because the holder can be reused for another row
        // later.
        holder.brand_check.setTag(position);
        // Always sets the tick explicitly so recycled rows show their own model's state.
        if (brand.isSelected()) {
            holder.brand_check.setChecked(true);
        } else {
            holder.brand_check.setChecked(false);
        }
        holder.brand_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position stored at bind time and inverts that option's flag to match
                // the tick the check box just gave itself.
                Integer pos = (Integer) holder.brand_check.getTag();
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
