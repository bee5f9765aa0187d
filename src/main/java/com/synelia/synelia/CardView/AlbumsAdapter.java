/*
 * Binds a list of Album records to product cards in a RecyclerView, filling each inflated
 * album_card row with name, price, a struck-through regular price, stock label, discount badge,
 * update text, an out-of-stock overlay and a Glide-loaded thumbnail. On each bind it reads the
 * signed-in user's FID from SessionManagement to choose a filled or outline heart. Tapping the
 * thumbnail, the title or the out-of-stock overlay opens ProductView with the product's fields as
 * string extras. The share row sends a plain-text intent built from the product's SEO slug. The
 * image-share row and the heart pass their events to the OnItemClick callback given to the
 * constructor.
 */
package com.synelia.synelia.CardView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelia.synelia.Activities.ProductView;
import com.synelia.synelia.R;
import com.synelia.synelia.Support.OnItemClick;
import com.synelia.synelia.Support.SessionManagement;

import java.util.HashMap;
import java.util.List;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

    /**
     * Context used to build the session, load thumbnails with Glide and start every activity
     * launched from a row.
     */
    private Context mContext;
    private List<Album> albumList;
    /**
     * Callback that receives image-share and favourite taps; it must be non-null before either
     * view is tapped, since both listeners call it directly.
     */
    private OnItemClick list;
    /**
     * Replaced with a new SessionManagement on every onBindViewHolder call; it is only read during
     * that bind.
     */
    private SessionManagement session;

    /**
     * Caches each card's child views once per inflated row, so rebinding a recycled row does not
     * repeat the findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,count,price,update,outstock,regprice;
        public ImageView thumbnail, sharepro, outofimage, fav;
        public LinearLayout addtocart,shareimage,sharepro1;
        public TextView disc;



        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            price = (TextView) view.findViewById(R.id.price);
            regprice = (TextView) view.findViewById(R.id.regprice);
            fav = (ImageView) view.findViewById(R.id.fav);
            // The overlay image comes from R.id.outofstock, while the text view named outstock
            // comes from R.id.outstock; the two are easy to swap by mistake.
            outofimage = (ImageView) view.findViewById(R.id.outofstock);
            outstock = (TextView) view.findViewById(R.id.outstock);
            update = (TextView) view.findViewById(R.id.update);
            sharepro1 = (LinearLayout) view.findViewById(R.id.sharepro1);
            shareimage = (LinearLayout) view.findViewById(R.id.shareimage);
            disc = (TextView) view.findViewById(R.id.disc);
        }
    }


    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up on the next bind and count.
     */
    public AlbumsAdapter(Context mContext, List<Album> albumList, OnItemClick OnItemClick) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.list = OnItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets the RecyclerView's layout params, but passes
        // false because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position must lie within albumList; RecyclerView guarantees this only while getItemCount
        // matches the list.
        final Album album = albumList.get(position);

        session = new SessionManagement(mContext);
        HashMap<String, String> user = session.getUserDetails();
        // If the stored details hold no "FID" entry this is null, and the check below then throws
        // whenever the album's status is "1".
        final String FID = user.get("FID");

        // Filled heart only when status is "1" and the album belongs to this user: status "1",
        // user_id "42", FID "42" gives filled; FID "7" gives outline. Both branches set an image,
        // so a recycled row never keeps the previous row's heart.
        if(album.getstatus().equals("1") && FID.equals(album.getuser_id()))
            holder.fav.setImageResource(R.drawable.ic_favorite_heart_button);
        else
            holder.fav.setImageResource(R.drawable.ic_heart2);

        holder.title.setText(album.getCname());
        holder.price.setText("₹"+album.getPrice());
        // top_fabric serves as the regular price shown next to the sale price; "0" hides it, while
        // "1200" shows "₹1200" struck through.
        if(album.gettop_fabric().toString().equals("0"))
            holder.regprice.setVisibility(View.GONE);
        else
            holder.regprice.setVisibility(View.VISIBLE);
        holder.regprice.setText("₹"+album.gettop_fabric());
        // Adds the strike-through flag to the price view's existing paint flags, so the regular
        // price keeps the same text styling apart from the line.
        holder.regprice.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Only the exact text "0" counts as out of stock: "0" shows "Outofstock", while "5" or ""
        // both show "Instock".
        if(album.getPsc().toString().equals("0"))
            holder.count.setText("Outofstock");
        else
            holder.count.setText("Instock");
        // A discount of "0" or "" hides the badge; "15" shows "15%". The second setVisibility call
        // wins, leaving the badge INVISIBLE so it keeps its layout space.
        String disc = album.getDiscount().toString();
        if(disc.equals("0") || disc.equals("")){
            holder.disc.setVisibility(View.GONE);
            holder.disc.setVisibility(View.INVISIBLE);
        }
        else{
            System.out.println("-"+disc+"-");
            holder.disc.setVisibility(View.VISIBLE);
            holder.disc.setText(disc + "%");
        }
        holder.update.setText(album.getupdate());
        // The comparison is exact and case-sensitive: only "Out of Stock" shows the overlay, so
        // "out of stock" would leave it hidden.
        if(album.getStock_text().equals("Out of Stock"))
            holder.outofimage.setVisibility(View.VISIBLE);
        else
            holder.outofimage.setVisibility(View.GONE);
        // An empty sets value hides the label; any other text, even "0", is shown as-is.
        if(album.getSets().equals(""))
            holder.outstock.setVisibility(View.GONE);
        else {
            holder.outstock.setVisibility(View.VISIBLE);
            holder.outstock.setText(album.getSets());
        }

        // The same placeholder covers both loading time and failed loads, so a broken image URL
        // still leaves the card filled.
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.placeholder).error(R.drawable.placeholder);

        Glide.with(mContext).load(album.getImage()).apply(requestOptions).into(holder.thumbnail);
        // String.valueOf turns a null field into the text "null", so ProductView receives "null"
        // rather than a missing extra for absent values.
        final String pid = String.valueOf(albumList.get(position).getPid());
        final String image = String.valueOf(albumList.get(position).getImage());
        final String name = String.valueOf(albumList.get(position).getName());
        final String price = String.valueOf(albumList.get(position).getPrice());
        final String cname =  String.valueOf(albumList.get(position).getCname());
        final String psc =  String.valueOf(albumList.get(position).getPsc());
        final String moq =  String.valueOf(albumList.get(position).getmoq());
        final String subimage =  String.valueOf(albumList.get(position).getSubimage());
        final String size =  String.valueOf(albumList.get(position).getSize());
        final String otherDetail = String.valueOf(albumList.get(position).getOther_detail());
        final String protid = String.valueOf(albumList.get(position).getProtid());
        final String stockText = String.valueOf(albumList.get(position).getStock_text());
        final String fullrate = String.valueOf(albumList.get(position).getfullrate());
        final String fabricDesc = String.valueOf(albumList.get(position).getfabrice_description());
        final String sets = String.valueOf(albumList.get(position).getSets());
        final String updateValue = String.valueOf(albumList.get(position).getupdate());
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
        final String product_seo_url = String.valueOf(albumList.get(position).getproduct_seo_url());

        // These aliases hold the same values as the variables above; the thumbnail listener reads
        // the aliases and the other listeners read the originals, so all of them send identical
        // extras.
        final String datID = pid;
        final String datImage = image;
        final String datName = name;
        final String datPrice = price;
        final String datCname = cname;
        final String datPsc = psc;
        final String datmoq = moq;
        final String datsub = subimage;
        final String datsize = size;
        final String datother = otherDetail;
        final String datprotf = protid;
        final String datstock = stockText;
        final String datfullrate = fullrate;
        final String datfabricdesc = fabricDesc;
        final String datsets = sets;
        final String datupdate = updateValue;

        // Shares a plain-text link made of a fixed product address followed by the item's SEO
        // slug. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
        // Activity.
        holder.sharepro1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Fashion Store");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.fashionstore.example/product/"+product_seo_url);
                sendIntent.setType("text/plain");
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(sendIntent);
            }
        });

        // Opens ProductView with 26 string extras describing this product; each key here must
        // match the key ProductView reads, and renaming one changes what that screen receives.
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

        // Same launch and the same 26 keys as the thumbnail tap, so the title and the image lead
        // to an identical product screen.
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
        // The listener is attached only for out-of-stock rows; in-stock rows hide the overlay
        // above, so it cannot be tapped there.
        if(album.getStock_text().equals("Out of Stock"))
            holder.outofimage.setOnClickListener(new View.OnClickListener() {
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

        // Passes the product id, the image and the album's name, read at tap time, to the
        // callback, which handles the actual sharing.
        holder.shareimage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                list.shareimg(pid,image,album.getName());
            }
        });

        // Reports the product id with the source "catalog" to the callback and switches the heart
        // to filled at once; the next bind recomputes the heart from the album's status and the
        // user's FID.
        holder.fav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (v != null) {
                    list.onheartchange(pid,"catalog");
                    holder.fav.setImageResource(R.drawable.ic_favorite_heart_button);
                }
            }
        });

    }

    /**
     * Follows the caller's list size; after changing that list the caller has to notify the
     * adapter so bound rows and the count stay in step.
     */
    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
