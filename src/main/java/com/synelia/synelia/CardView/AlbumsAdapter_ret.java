/*
 * Binds Album records to small album_card_ret rows that show only the getCname text and a
 * Glide-loaded thumbnail. Tapping either view opens ProductView with the same 26 string extras
 * that AlbumsAdapter sends, so both lists lead to an identical product screen. There is no session
 * lookup, callback or stock handling. The adapter keeps the caller's list rather than a copy, so
 * binding and the item count follow whatever that list holds.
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

public class AlbumsAdapter_ret extends RecyclerView.Adapter<AlbumsAdapter_ret.MyViewHolder> {

    private Context mContext;
    private List<Album> albumList;

    /**
     * Looks up the two row views once per inflated row; their IDs, bestname and img4, come from
     * album_card_ret, not from album_card.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.bestname);
            thumbnail = (ImageView) view.findViewById(R.id.img4);
        }
    }


    /**
     * Keeps the caller's list itself, so the caller must notify the adapter after changing it for
     * rows and count to stay in step.
     */
    public AlbumsAdapter_ret(Context mContext, List<Album> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but passes false, since RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card_ret, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position must lie within albumList, which holds only while getItemCount matches the
        // list.
        Album album = albumList.get(position);

        holder.title.setText(album.getCname());

        // One placeholder covers both loading and failure, so a row with a bad image URL still
        // shows a picture.
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.placeholder).error(R.drawable.placeholder);

        Glide.with(mContext).load(album.getImage()).apply(requestOptions).into(holder.thumbnail);
        // String.valueOf turns any null field into the text "null", so ProductView receives that
        // text instead of a missing extra.
        final String datID = String.valueOf(albumList.get(position).getPid());
        final String datImage = String.valueOf(albumList.get(position).getImage());
        final String datName = String.valueOf(albumList.get(position).getName());
        final String datPrice = String.valueOf(albumList.get(position).getPrice());
        final String datCname =  String.valueOf(albumList.get(position).getCname());
        final String datPsc =  String.valueOf(albumList.get(position).getPsc());
        final String datmoq =  String.valueOf(albumList.get(position).getmoq());
        final String datsub =  String.valueOf(albumList.get(position).getSubimage());
        final String datsize =  String.valueOf(albumList.get(position).getSize());
        final String datother = String.valueOf(albumList.get(position).getOther_detail());
        final String datprotf = String.valueOf(albumList.get(position).getProtid());
        final String datstock = String.valueOf(albumList.get(position).getStock_text());
        final String datfullrate = String.valueOf(albumList.get(position).getfullrate());
        final String datfabricdesc = String.valueOf(albumList.get(position).getfabrice_description());
        final String datsets = String.valueOf(albumList.get(position).getSets());
        final String datupdate = String.valueOf(albumList.get(position).getupdate());
        String.valueOf(albumList.get(position).getgst_price());
        final String lehenga_fabric = String.valueOf(albumList.get(position).getlehenga_fabric());
        final String blouse_fabric = String.valueOf(albumList.get(position).getblouse_fabric());
        final String saree_fabric = String.valueOf(albumList.get(position).getsaree_fabric());
        final String dupatta_fabric = String.valueOf(albumList.get(position).getdupatta_fabric());
        final String bottom_fabric = String.valueOf(albumList.get(position).getbottom_fabric());
        final String weight = String.valueOf(albumList.get(position).getWeight());
        final String stitch = String.valueOf(albumList.get(position).getstitch());
        final String top_fabric = String.valueOf(albumList.get(position).gettop_fabric());
        final String datgst = String.valueOf(albumList.get(position).getGst());
        final String ideal_for = String.valueOf(albumList.get(position).getideal_for());
        String.valueOf(albumList.get(position).getproduct_seo_url());

        // Sends the full set of 26 extras under the same keys AlbumsAdapter uses; a key renamed
        // here changes what ProductView reads for this list only.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mContext, ProductView.class);
                i.putExtra("ProductID", datID);
                i.putExtra("ProductImage", datImage);
                i.putExtra("ProductName", datName);
                i.putExtra("ProductPrice", datPrice);
                i.putExtra("ProductCname", datCname);
                i.putExtra("ProductPsc", datPsc);
                i.putExtra("ProductMoq", datmoq);
                i.putExtra("ProductSub", datsub);
                i.putExtra("ProductSize", datsize);
                i.putExtra("ProductProtf", datprotf);
                i.putExtra("ProductStock", datstock);
                i.putExtra("ProductOther", datother);
                i.putExtra("ProductFullprice", datfullrate);
                i.putExtra("ProductFabric", datfabricdesc);
                i.putExtra("ProductSets", datsets);
                i.putExtra("ProductUpdate", datupdate);
                i.putExtra("ProductGst", datgst);
                i.putExtra("lehenga_fabric", lehenga_fabric);
                i.putExtra("blouse_fabric", blouse_fabric);
                i.putExtra("saree_fabric", saree_fabric);
                i.putExtra("dupatta_fabric", dupatta_fabric);
                i.putExtra("bottom_fabric", bottom_fabric);
                i.putExtra("weight", weight);
                i.putExtra("stitch", stitch);
                i.putExtra("top_fabric", top_fabric);
                i.putExtra("ideal_for", ideal_for);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });

        // Aliases of the values above, holding the same strings; the title listener reads these
        // and the thumbnail listener reads the originals, so both send identical data.
        final String pid = datID;
        final String image = datImage;
        final String name = datName;
        final String price = datPrice;
        final String cname = datCname;
        final String psc = datPsc;
        final String moq = datmoq;
        final String subimage = datsub;
        final String size = datsize;
        final String otherDetail = datother;
        final String protid = datprotf;
        final String stockText = datstock;
        final String fullrate = datfullrate;
        final String fabricDesc = datfabricdesc;
        final String sets = datsets;
        final String updateValue = datupdate;
        final String gst = datgst;
        final String dupattaFabric = dupatta_fabric;
        final String bottomFabric = bottom_fabric;

        // Same launch as the thumbnail tap, so tapping the name or the image opens the same
        // product screen.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mContext, ProductView.class);
                i.putExtra("ProductID", pid);
                i.putExtra("ProductImage", image);
                i.putExtra("ProductName", name);
                i.putExtra("ProductPrice", price);
                i.putExtra("ProductCname", cname);
                i.putExtra("ProductPsc", psc);
                i.putExtra("ProductMoq", moq);
                i.putExtra("ProductSub", subimage);
                i.putExtra("ProductSize", size);
                i.putExtra("ProductProtf", protid);
                i.putExtra("ProductStock", stockText);
                i.putExtra("ProductOther", otherDetail);
                i.putExtra("ProductFullprice", fullrate);
                i.putExtra("ProductFabric", fabricDesc);
                i.putExtra("ProductSets", sets);
                i.putExtra("ProductUpdate", updateValue);
                i.putExtra("ProductGst", gst);
                i.putExtra("lehenga_fabric", lehenga_fabric);
                i.putExtra("blouse_fabric", blouse_fabric);
                i.putExtra("saree_fabric", saree_fabric);
                i.putExtra("dupatta_fabric", dupattaFabric);
                i.putExtra("bottom_fabric", bottomFabric);
                i.putExtra("weight", weight);
                i.putExtra("stitch", stitch);
                i.putExtra("top_fabric", top_fabric);
                i.putExtra("ideal_for", ideal_for);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });

    }

    /**
     * Reports the current size of the caller's list; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
