/*
 * Binds a list of saved favourite products, each a Fav, into cards built from the album_fav
 * layout. Each bind fills the card's text, stock and discount markers and its Glide-loaded image.
 * It also fixes a set of product fields as final strings that the card's click listeners capture.
 * A thumbnail or title tap opens ProductView with those fields as extras, and the share link
 * button sends a plain-text link through the system chooser. The share-image and delete taps are
 * passed to the OnItemClick callback supplied by the host.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelia.synelia.Activities.ProductView;
import com.synelia.synelia.R;
import com.synelia.synelia.Support.OnItemClick;
import com.synelia.synelia.Support.SessionManagement;

import java.util.HashMap;
import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.MyViewHolder> {
    /**
     * Created again on every bind, so it holds whichever session object the latest bind made.
     */
    private SessionManagement session;
    private Context mContext;
    /**
     * Backing data, kept by reference, so the host must notify the adapter after it changes this
     * list.
     */
    private List<Fav> albumList;
    /**
     * Host callback that receives the share-image and delete actions.
     */
    private OnItemClick list;
    /**
     * Caches the card's child views, so each bind reuses them instead of searching the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count,disc;
        public LinearLayout addtocart;
        public ImageView thumbnail,favdelete,sharepro,outofimage;
        public TextView price,regprice,outstock,update;
        public LinearLayout sharepro1,shareimage;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            price = (TextView) view.findViewById(R.id.price);
            regprice = (TextView) view.findViewById(R.id.regprice);
            favdelete = (ImageView)view.findViewById(R.id.favdelete);
            outofimage = (ImageView)view.findViewById(R.id.outofstock);
            outstock=(TextView) view.findViewById(R.id.outstock);
            update=(TextView) view.findViewById(R.id.update);
            sharepro1= (LinearLayout) view.findViewById(R.id.sharepro_fav);
            shareimage= (LinearLayout) view.findViewById(R.id.shareimage);
            disc=(TextView) view.findViewById(R.id.disc);
        }
    }
    /**
     * Stores the context used for Glide, the session and startActivity, plus the list and the
     * callback, without copying the list.
     */
    public FavAdapter(Context mContext, List<Fav> albumList, OnItemClick list) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.list=list;
    }
    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_fav, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Every field shown and passed on comes from this one Fav, taken at the adapter position.
        final Fav album = albumList.get(position);
        session=new SessionManagement(mContext);
        HashMap<String, String> user= session.getUserDetails();
        String FID= user.get("FID");
        album.getstatus();
        String cart=album.getuser_id();
        holder.title.setText(album.getCname());
        // Prefixes the rupee sign, so a price of 450 shows as ₹450.
        holder.price.setText("\u20B9" + album.getPrice());
        // A value of "0" hides the second price line; any other value shows it with a
        // strike-through, for example "600" gives a crossed-out ₹600.
        if(album.gettop_fabric().toString().equals("0"))
        {
            holder.regprice.setVisibility(View.GONE);
        }else {
            holder.regprice.setVisibility(View.VISIBLE);
        }
        holder.regprice.setText("\u20B9" + album.gettop_fabric());
        holder.regprice.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Only the exact text "0" counts as out of stock; any other value, including an empty one,
        // shows "Instock".
        if(album.getPsc().toString().equals("0"))
        {
            holder.count.setText("Outofstock");
        }else {
            holder.count.setText("Instock");
        }
        String Disc=album.getDiscount().toString();
        // An empty or "0" discount hides the badge; otherwise the value gets a percent sign, so
        // "15" shows as "15%".
        if(Disc.equals("0")||Disc.equals("")){
            holder.disc.setVisibility(View.GONE);
            holder.disc.setVisibility(View.INVISIBLE);
        }else {
            System.out.println("-"+Disc+"-");
            holder.disc.setVisibility(View.VISIBLE);
            holder.disc.setText(Disc+"%");
        }
        holder.update.setText(album.getupdate());
        // The overlay image appears only on an exact, case-sensitive match of "Out of Stock".
        if(album.getStock_text().equals("Out of Stock"))
        {
            holder.outofimage.setVisibility(View.VISIBLE);
        }else {
            holder.outofimage.setVisibility(View.GONE);
        }
        // Hides the sets label when the value is empty and shows its text otherwise.
        if(album.getSets().equals("")){
            holder.outstock.setVisibility(View.GONE);
        }else {
            holder.outstock.setVisibility(View.VISIBLE);
            holder.outstock.setText(album.getSets());
        }
        // The placeholder is drawn both while loading and when the load fails, and fitCenter keeps
        // the whole image inside the thumbnail.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);
        Glide.with(mContext).load(album.getImage()).apply(options).into(holder.thumbnail);
        // These finals are captured by the listeners below. String.valueOf turns a null object
        // field into the text "null" rather than passing null on.
        final String pid = String.valueOf(albumList.get(position).getPid());
        final String image = String.valueOf(albumList.get(position).getImage());
        final String name = String.valueOf(albumList.get(position).getName());
        final String price = String.valueOf(albumList.get(position).getPrice());
        final String cname = String.valueOf(albumList.get(position).getCname());
        final String psc = String.valueOf(albumList.get(position).getPsc());
        final String moq = String.valueOf(albumList.get(position).getmoq());
        final String subimage = String.valueOf(albumList.get(position).getSubimage());
        final String size = String.valueOf(albumList.get(position).getSize());
        final String other_detail = String.valueOf(albumList.get(position).getOther_detail());
        final String protid = String.valueOf(albumList.get(position).getProtid());
        final String datID=pid;
        final String datImage=image;
        final String datName=name;
        final String datPrice=price;
        final String datCname=cname;
        final String datmoq=moq;
        final String datPsc=psc;
        final String datsub=subimage;
        final String datsize=size;
        final String datother=other_detail;
        final String datprotf=protid;
        final String datstock=String.valueOf(albumList.get(position).getStock_text());
        final String datfullrate=String.valueOf(albumList.get(position).getfullrate());
        final String fabrice_description=String.valueOf(albumList.get(position).getfabrice_description());
        final String datfabricdesc=fabrice_description;
        final String datsets=String.valueOf(albumList.get(position).getSets());
        final String datupdate=String.valueOf(albumList.get(position).getupdate());
        String.valueOf(albumList.get(position).getgst_price());
        final String lehenga_fabric = String.valueOf(albumList.get(position).getlehenga_fabric());
        final String blouse_fabric= String.valueOf(albumList.get(position).getblouse_fabric());
        final String saree_fabric= String.valueOf(albumList.get(position).getsaree_fabric());
        final String dupatta_fabric= String.valueOf(albumList.get(position).getdupatta_fabric());
        final String bottom_fabric= String.valueOf(albumList.get(position).getbottom_fabric());
        final String weight=String.valueOf(albumList.get(position).getWeight());
        final String stitch= String.valueOf(albumList.get(position).getstitch());
        final String top_fabric= String.valueOf(albumList.get(position).gettop_fabric());
        final String datgst= String.valueOf(albumList.get(position).getGst());
        final String ideal_for= String.valueOf(albumList.get(position).getideal_for());
        final String product_seo_url= String.valueOf(albumList.get(position).getproduct_seo_url());
        // Passes the product id, image and the album's current name to the host, which decides how
        // the image is shared.
        holder.shareimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.shareimg(datID,datImage,album.getName());
            }
        });
        // Builds a text/plain share whose text is a fixed portfolio address followed by the
        // product's SEO slug, then lets the user pick a target app.
        holder.sharepro1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String seo_url= product_seo_url;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Fabric Store");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://www.fabricstore.example/portfolio/"+seo_url);
                sharingIntent.setType("text/plain");
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });
        // Opens ProductView with the product's fields as string extras. The keys match the title
        // listener, so both taps deliver the same data.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(mContext, ProductView.class);
                nextScreen.putExtra("ProductID", pid);
                nextScreen.putExtra("ProductImage", image);
                nextScreen.putExtra("ProductName", datName);
                nextScreen.putExtra("ProductPrice", datPrice);
                nextScreen.putExtra("ProductCname", datCname);
                nextScreen.putExtra("ProductPsc", datPsc);
                nextScreen.putExtra("ProductMoq", datmoq);
                nextScreen.putExtra("ProductSub", datsub);
                nextScreen.putExtra("ProductSize", datsize);
                nextScreen.putExtra("ProductProtf", datprotf);
                nextScreen.putExtra("ProductStock", datstock);
                nextScreen.putExtra("ProductOther", datother);
                nextScreen.putExtra("ProductFullprice",datfullrate);
                nextScreen.putExtra("ProductFabric",datfabricdesc);
                nextScreen.putExtra("ProductSets",datsets);
                nextScreen.putExtra("ProductUpdate",datupdate);
                nextScreen.putExtra("ProductGst",datgst);
                nextScreen.putExtra("lehenga_fabric", lehenga_fabric);
                nextScreen.putExtra("blouse_fabric", blouse_fabric);
                nextScreen.putExtra("saree_fabric", saree_fabric);
                nextScreen.putExtra("dupatta_fabric", dupatta_fabric);
                nextScreen.putExtra("bottom_fabric", bottom_fabric);
                nextScreen.putExtra("weight",weight);
                nextScreen.putExtra("stitch", stitch);
                nextScreen.putExtra("top_fabric", top_fabric);
                nextScreen.putExtra("ideal_for",ideal_for);
                nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(nextScreen);
            }
        });
        // Same extras as the thumbnail tap. It uses the plain locals rather than the dat copies,
        // which hold identical values.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(mContext, ProductView.class);
                nextScreen.putExtra("ProductID", pid);
                nextScreen.putExtra("ProductImage", image);
                nextScreen.putExtra("ProductName", name);
                nextScreen.putExtra("ProductPrice", price);
                nextScreen.putExtra("ProductCname", cname);
                nextScreen.putExtra("ProductPsc", psc);
                nextScreen.putExtra("ProductMoq", moq);
                nextScreen.putExtra("ProductSub", subimage);
                nextScreen.putExtra("ProductSize", size);
                nextScreen.putExtra("ProductProtf", protid);
                nextScreen.putExtra("ProductStock",datstock);
                nextScreen.putExtra("ProductOther", other_detail);
                nextScreen.putExtra("ProductFullprice",datfullrate);
                nextScreen.putExtra("ProductFabric",fabrice_description);
                nextScreen.putExtra("ProductSets",datsets);
                nextScreen.putExtra("ProductUpdate",datupdate);
                nextScreen.putExtra("ProductGst",datgst);
                nextScreen.putExtra("lehenga_fabric", lehenga_fabric);
                nextScreen.putExtra("blouse_fabric", blouse_fabric);
                nextScreen.putExtra("saree_fabric", saree_fabric);
                nextScreen.putExtra("dupatta_fabric", dupatta_fabric);
                nextScreen.putExtra("bottom_fabric", bottom_fabric);
                nextScreen.putExtra("weight",weight);
                nextScreen.putExtra("stitch", stitch);
                nextScreen.putExtra("top_fabric", top_fabric);
                nextScreen.putExtra("ideal_for",ideal_for);
                nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(nextScreen);
            }
        });
        // Shows the toast and then hands the product id and the "catalog" type to the host; this
        // adapter's list is not changed here.
        holder.favdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "Deleted", Toast.LENGTH_LONG).show();
                list.onDeleteChange(datID,"catalog");
            }
        });
    }
    /**
     * The row count follows the shared list, so it is zero when the list is empty.
     */
    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
