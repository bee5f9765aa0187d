/*
 * Shows a list of SubCatalog entries as product cards in a RecyclerView and opens ProductView for
 * the tapped entry. onCreateViewHolder inflates album_card, and MyViewHolder looks up the card's
 * views once. onBindViewHolder fills those views from the entry at the given position, loads the
 * thumbnail with Glide and decides whether the discount and sets labels appear. Taps on the
 * out-of-stock image, the thumbnail or the title each read the entry at the bound position again
 * and pass its fields to ProductView as string extras. The list given to the constructor is kept
 * by reference, so the item count follows its size.
 */
package com.synelia.synelia.CardView;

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
import com.synelia.synelia.Activities.ProductView;
import com.synelia.synelia.R;

import java.util.List;

public class SubCatalogAdapter extends RecyclerView.Adapter<SubCatalogAdapter.MyViewHolder> {

    /**
     * Used by Glide and to start ProductView. It need not be an Activity, because each intent adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    /**
     * Every bind, click and count indexes into this list. Changes to it only show after a notify
     * call on this adapter.
     */
    private List<SubCatalog> subList;

    public SubCatalogAdapter(Context mContext, List<SubCatalog> subList) {
        this.mContext = mContext;
        this.subList = subList;
    }

    /**
     * Looks up the card's views once for each inflated album_card, so later binds reuse them
     * without searching again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count, price, disc, update, sets, outstock;
        public ImageView thumbnail, overflow, outofimage;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            // outofimage is the ImageView with id outofstock, while outstock below is a TextView.
            // Of the two, only outofimage gets a click listener in this adapter.
            outofimage = (ImageView) view.findViewById(R.id.outofstock);
            price = (TextView) view.findViewById(R.id.price);
            count = (TextView) view.findViewById(R.id.count);
            outstock = (TextView) view.findViewById(R.id.outstock);
            update = (TextView) view.findViewById(R.id.update);
            disc = (TextView) view.findViewById(R.id.disc);
            sets = (TextView) view.findViewById(R.id.sets);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that album_card's layout params are applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final SubCatalog sub = subList.get(position);
        holder.title.setText(sub.getName());
        // The rupee sign and the "Pcs: " label are part of the text. The values are appended as
        // returned by the getters, with no number formatting.
        holder.price.setText("Price: ₹" + sub.getPrice());
        holder.count.setText("Pcs: " + sub.getPsc());
        // Discount and sets come as strings that may not be numeric, so each one is handled in its
        // own try block.
        final String disc = sub.getDiscount();
        final String sets = sub.getSets();
        holder.update.setText(sub.getupdate());
        try {
            // The discount shows as a percentage only when it parses to a value from 1 to 100. For
            // example, "15" shows "15%". "0" parses to 0, fails the range, matches "0" and hides
            // the label. "150" parses but fails both tests, so it is shown as "150" with no
            // percent sign.
            if (Integer.parseInt(disc) >= 1 && Integer.parseInt(disc) <= 100) {

                holder.disc.setVisibility(View.VISIBLE);
                holder.disc.setText(sub.getDiscount() + "%");

            } else if (disc.equals("0") || disc.equals("")) {
                holder.disc.setVisibility(View.GONE);
            } else {
                System.out.println("-" + disc + "-");
                holder.disc.setVisibility(View.VISIBLE);
                holder.disc.setText(disc);
            }
        } catch (Exception e) {
            holder.disc.setVisibility(View.VISIBLE);
            holder.disc.setText(disc);
        }
        try {
            // A sets value of "0" or "" hides the label, and any other text is shown unchanged. If
            // sets is null, equals throws NullPointerException, and the catch below makes the
            // label visible anyway.
            if (sets.equals("0") || sets.equals("")) {
                holder.sets.setVisibility(View.GONE);
            } else {
                System.out.println("-" + sets + "-");
                holder.sets.setVisibility(View.VISIBLE);
                holder.sets.setText(sets);
            }
        } catch (Exception e) {
            holder.sets.setVisibility(View.VISIBLE);
            holder.sets.setText(sets);
        }
        // Center-crops the thumbnail and uses the same placeholder drawable while loading and when
        // the load fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);
        Glide.with(mContext).load(sub.getImage()).apply(options).into(holder.thumbnail);
        // The listener captures position at bind time. On tap it reads subList at that index, so
        // it uses whatever entry is there when tapped, not the sub object above.
        holder.outofimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field goes through String.valueOf, so every extra is a string, whatever
                // type the getter returns.
                final String pid = String.valueOf(subList.get(position).getPid());
                final String image = String.valueOf(subList.get(position).getImage());
                final String name = String.valueOf(subList.get(position).getName());
                final String price = String.valueOf(subList.get(position).getPrice());
                final String cname = String.valueOf(subList.get(position).getCname());
                final String moq = String.valueOf(subList.get(position).getmoq());
                final String psc = String.valueOf(subList.get(position).getPsc());
                final String subimage = String.valueOf(subList.get(position).getSubimage());
                final String weight = String.valueOf(subList.get(position).getWeight());
                final String size = String.valueOf(subList.get(position).getSize());
                final String occasion = String.valueOf(subList.get(position).getOccasion());
                final String season = String.valueOf(subList.get(position).getSeason());
                final String shipto = String.valueOf(subList.get(position).getShipto());
                final String washcare = String.valueOf(subList.get(position).getWashcare());
                final String other_detail = String.valueOf(subList.get(position).getOther_detail());
                final String protid = String.valueOf(subList.get(position).getProtid());


                // All three listeners set the same sixteen keys. A key changed in one listener but
                // not the others would make the three taps send different extras.
                Intent intent = new Intent(mContext, ProductView.class);
                intent.putExtra("ProductID", pid);
                intent.putExtra("ProductImage", image);
                intent.putExtra("ProductName", name);
                intent.putExtra("ProductPrice", price);
                intent.putExtra("ProductCname", cname);
                intent.putExtra("ProductMoq", moq);
                intent.putExtra("ProductPsc", psc);
                intent.putExtra("ProductSub", subimage);
                intent.putExtra("ProductWeight", weight);
                intent.putExtra("ProductSize", size);
                intent.putExtra("ProductOcca", occasion);
                intent.putExtra("ProductSeas", season);
                intent.putExtra("ProductShip", shipto);
                intent.putExtra("ProductWash", washcare);
                intent.putExtra("ProductOther", other_detail);
                intent.putExtra("ProductProtf", protid);
                // NEW_TASK allows startActivity to be called on a context that is not an Activity,
                // which mContext may be.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // Builds the same intent as the out-of-stock image listener; only the tapped view differs.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String pid = String.valueOf(subList.get(position).getPid());
                final String image = String.valueOf(subList.get(position).getImage());
                final String name = String.valueOf(subList.get(position).getName());
                final String price = String.valueOf(subList.get(position).getPrice());
                final String cname = String.valueOf(subList.get(position).getCname());
                final String moq = String.valueOf(subList.get(position).getmoq());
                final String psc = String.valueOf(subList.get(position).getPsc());
                final String subimage = String.valueOf(subList.get(position).getSubimage());
                final String weight = String.valueOf(subList.get(position).getWeight());
                final String size = String.valueOf(subList.get(position).getSize());
                final String occasion = String.valueOf(subList.get(position).getOccasion());
                final String season = String.valueOf(subList.get(position).getSeason());
                final String shipto = String.valueOf(subList.get(position).getShipto());
                final String washcare = String.valueOf(subList.get(position).getWashcare());
                final String other_detail = String.valueOf(subList.get(position).getOther_detail());
                final String protid = String.valueOf(subList.get(position).getProtid());


                Intent intent = new Intent(mContext, ProductView.class);
                intent.putExtra("ProductID", pid);
                intent.putExtra("ProductImage", image);
                intent.putExtra("ProductName", name);
                intent.putExtra("ProductPrice", price);
                intent.putExtra("ProductCname", cname);
                intent.putExtra("ProductMoq", moq);
                intent.putExtra("ProductPsc", psc);
                intent.putExtra("ProductSub", subimage);
                intent.putExtra("ProductWeight", weight);
                intent.putExtra("ProductSize", size);
                intent.putExtra("ProductOcca", occasion);
                intent.putExtra("ProductSeas", season);
                intent.putExtra("ProductShip", shipto);
                intent.putExtra("ProductWash", washcare);
                intent.putExtra("ProductOther", other_detail);
                intent.putExtra("ProductProtf", protid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // Title taps open ProductView with the same extras. The fields are read in a different
        // order here, but each key still gets the same value.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String pid = String.valueOf(subList.get(position).getPid());
                final String image = String.valueOf(subList.get(position).getImage());
                final String name = String.valueOf(subList.get(position).getName());
                final String price = String.valueOf(subList.get(position).getPrice());
                final String cname = String.valueOf(subList.get(position).getCname());
                final String moq = String.valueOf(subList.get(position).getmoq());
                final String psc = String.valueOf(subList.get(position).getPsc());
                final String weight = String.valueOf(subList.get(position).getWeight());
                final String size = String.valueOf(subList.get(position).getSize());
                final String occasion = String.valueOf(subList.get(position).getOccasion());
                final String season = String.valueOf(subList.get(position).getSeason());
                final String shipto = String.valueOf(subList.get(position).getShipto());
                final String washcare = String.valueOf(subList.get(position).getWashcare());
                final String other_detail = String.valueOf(subList.get(position).getOther_detail());
                final String subimage = String.valueOf(subList.get(position).getSubimage());
                final String protid = String.valueOf(subList.get(position).getProtid());


                Intent intent = new Intent(mContext, ProductView.class);
                intent.putExtra("ProductID", pid);
                intent.putExtra("ProductImage", image);
                intent.putExtra("ProductName", name);
                intent.putExtra("ProductPrice", price);
                intent.putExtra("ProductCname", cname);
                intent.putExtra("ProductMoq", moq);
                intent.putExtra("ProductPsc", psc);
                intent.putExtra("ProductSub", subimage);
                intent.putExtra("ProductWeight", weight);
                intent.putExtra("ProductSize", size);
                intent.putExtra("ProductOcca", occasion);
                intent.putExtra("ProductSeas", season);
                intent.putExtra("ProductShip", shipto);
                intent.putExtra("ProductWash", washcare);
                intent.putExtra("ProductOther", other_detail);
                intent.putExtra("ProductProtf", protid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read from the list at call time, so it changes as the list grows or shrinks.
        return subList.size();
    }
}
