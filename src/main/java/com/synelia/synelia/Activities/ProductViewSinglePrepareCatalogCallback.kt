/*
 * Fills the single-product screen held by productViewSingle from a CatalogListResponse that
 * Retrofit delivers. For each entry in the response's categories list, onResponse copies the
 * entry's fields into properties on productViewSingle, shows the content and hides the progress
 * bar, then shows or hides each detail row by checking for "" or "0". It then fills the size
 * spinner, loads the main image with Glide, builds the thumbnail grid and finally calls
 * catelog_ret. All state lives in productViewSingle's properties; some are reset on each pass, but
 * si_st, spinval1, item_list and allImage only ever grow. Any exception in this path goes to
 * onFailure, which shows a toast and leaves the screen.
 */
package com.synelia.synelia.Activities

import android.graphics.Paint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.synelia.synelia.CardView.MultiImage
import com.synelia.synelia.CardView.MultiImageAdapter
import com.synelia.synelia.R
import com.synelia.synelia.Response.CatalogListResponse
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity passed in is the only target this callback writes to. It is a public val, so the
 * spinner's click listener, built with this callback at the size spinner setup, can reach the same
 * activity.
 */
class ProductViewSinglePrepareCatalogCallback(val productViewSingle: ProductViewSingle) : Callback<CatalogListResponse> {
    /**
     * Does nothing on a null response. A missing body or categories list throws, and the catch
     * below hands it to onFailure. With an empty categories list the loop never runs, so the
     * progress bar stays visible and the content stays hidden.
     */
    override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?) {
        try {
            if (response != null) {
                // Every pass writes to the same scalar properties and looks up the same views, so
                // when several entries arrive, the last one's values are the ones left on screen.
                for (products in response.body()!!.categories!!) {
                    // The content is revealed before any field is read. If a later step throws,
                    // the view is already visible when onFailure closes the screen.
                    val llm = productViewSingle.findViewById<View>(R.id.scrollbar) as ScrollView
                    llm.visibility = View.VISIBLE
                    val llm1 = productViewSingle.findViewById<View>(R.id.bottombar) as LinearLayout
                    llm1.visibility = View.VISIBLE
                    val llm2 = productViewSingle.findViewById<View>(R.id.progressBarview) as ProgressBar
                    llm2.visibility = View.GONE
                    // pid is copied without `!!`; it is turned into a string only when it is
                    // passed to catelog_ret at the end of the pass.
                    productViewSingle.ProductID = products.pid
                    // Any `!!` below throws when the server omits that field. The catch at the end
                    // then skips every later step and hands the error to onFailure.
                    productViewSingle.ProductImage = products.image!!
                    productViewSingle.ProductName = products.name!!
                    productViewSingle.ProductPrice = products.price!!.toString()
                    productViewSingle.productcname = products.cname!!
                    productViewSingle.ProductPcs = products.psc!!
                    productViewSingle.Productmoq = products.moq!!
                    // cat_id_ret gets the same moq value as Productmoq, so the catelog_ret call at
                    // the end of the pass runs whenever moq is non-empty.
                    productViewSingle.cat_id_ret = products.moq!!
                    // No `!!` here; a null subimage becomes an empty string, so the main image
                    // is used as the only thumbnail.
                    productViewSingle.ProductSub = products.subimage?.toString() ?: ""
                    productViewSingle.ProductSize = products.size!!
                    productViewSingle.ProductOther = products.other_detail!!
                    productViewSingle.ProductStock = products.stock_text!!
                    // fullrate is kept as a string here and parsed back as a Float when the
                    // discounted price is shown, so it must hold a plain number.
                    productViewSingle.ProductFullprice = products.fullrate.toString()
                    productViewSingle.ProductFabric = products.fabrice_description!!
                    productViewSingle.ProductUpdate = products.upload!!
                    productViewSingle.ideal_for = products.ideal_for!!
                    productViewSingle.ProductGst = products.gst!!
                    productViewSingle.stitch = products.stitch!!
                    productViewSingle.top_fabric = products.top_fabric!!
                    productViewSingle.bottom_fabric = products.bottom_fabric!!
                    productViewSingle.dupatta_fabric = products.dupatta_fabric!!
                    productViewSingle.saree_fabric = products.saree_fabric!!
                    productViewSingle.blouse_fabric = products.blouse_fabric!!
                    productViewSingle.lehenga_fabric = products.lehenga_fabric!!
                    productViewSingle.weight = products.weight!!
                    // The server's "0 KG" is turned into "0" so that the weight row check further
                    // down treats it like any other zero weight and hides the row.
                    if (productViewSingle.weight == "0 KG") {
                        productViewSingle.weight = "0"
                    }
                    val cal = Calendar.getInstance()
                    val dts = SimpleDateFormat("yyyy-MM-dd")
                    // Today's time is formatted as a date only and parsed again, which drops the
                    // time of day. For example, today at 10:30 becomes midnight of today, so the
                    // day count below is not thrown off by the hour.
                    val endDate: Date = dts.parse(dts.format(cal.time))
                    val df1 = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
                    // productUpdate must match "dd-MMM-yyyy", with the month name read in
                    // English. A mismatch throws ParseException, which goes to onFailure.
                    val date = df1.parse(productViewSingle.ProductUpdate)
                    // The upload date goes through the same round trip. Both values are then at
                    // midnight, and their difference is a whole number of days.
                    val date1: Date = dts.parse(dts.format(date.time))

                    // days elapsed since the upload date
                    val diff = endDate.time - date1.time
                    // Integer division by 86,400,000 ms per day. An upload three days before today
                    // gives 259,200,000 / 86,400,000 = 3. An upload date after today gives a
                    // negative count.
                    productViewSingle.daysBetween = diff / (24 * 60 * 60 * 1000)
                    // The cart button is chosen by exact string match on the stock text. "0" and
                    // the WhatsApp text turn it into an ask-on-WhatsApp button with the WhatsApp
                    // icon on top. "Available" gives "Add to cart" with the cart icon. Any other
                    // stock text becomes the label itself, with every compound drawable cleared.
                    if (productViewSingle.ProductStock == "Ask Availability on Whatsaap" || productViewSingle.ProductStock == "0") {
                        val availbleTxt = productViewSingle.findViewById<View>(R.id.btn_cart) as Button
                        availbleTxt.text = "Ask on Whatsapp"
                        val drawableImg = productViewSingle.resources.getDrawable(R.drawable.ic_whats)
                        val btn_cart = productViewSingle.findViewById<View>(R.id.btn_cart) as Button
                        btn_cart.setCompoundDrawablesWithIntrinsicBounds(null, drawableImg, null, null)
                    } else if (productViewSingle.ProductStock == "Available") {
                        val availbleTxt = productViewSingle.findViewById<View>(R.id.btn_cart) as Button
                        availbleTxt.text = "Add to cart"
                        val drawableImg = productViewSingle.resources.getDrawable(R.drawable.ic_cart1)

                        val btn_cart = productViewSingle.findViewById<View>(R.id.btn_cart) as Button
                        btn_cart.setCompoundDrawablesWithIntrinsicBounds(null, drawableImg, null, null)
                    } else {
                        val availbleTxt = productViewSingle.findViewById<View>(R.id.btn_cart) as Button
                        availbleTxt.text = productViewSingle.ProductStock
                        val drawableImg = productViewSingle.resources.getDrawable(R.drawable.ic_cart1)
                        val btn_cart = productViewSingle.findViewById<View>(R.id.btn_cart) as Button
                        btn_cart.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                    // An empty other_detail hides the whole "other" row. Otherwise the row is
                    // shown and filled with the cleaned text below.
                    if (productViewSingle.ProductOther == "") {
                        val llm11 = productViewSingle.findViewById<View>(R.id.othertab) as TableRow
                        llm11.visibility = View.GONE
                    } else {
                        val llm111 = productViewSingle.findViewById<View>(R.id.othertab) as TableRow
                        llm111.visibility = View.VISIBLE
                        // Strips encoded HTML tags and non-breaking spaces, then turns "=&gt;"
                        // into a line break. For example, "a=&gt;b&lt;br /&gt;" becomes "a",
                        // newline, "b".
                        productViewSingle.other1 = productViewSingle.ProductOther.replace("&lt;p&gt;", "")
                        productViewSingle.other2 = productViewSingle.other1.replace("&lt;/p&gt;", "")
                        productViewSingle.other3 = productViewSingle.other2.replace("&lt;br /&gt;", "")
                        productViewSingle.other4 = productViewSingle.other3.replace("&nbsp;", "")

                        productViewSingle.other4 = productViewSingle.other4.replace("=&gt;", "\n")


                        val textView = productViewSingle.findViewById<View>(R.id.other_text) as TextView
                        textView.text = productViewSingle.other4
                    }

                    // Decodes "&amp;" first, then removes any leftover "amp;". For example, "A
                    // &amp;amp; B" becomes "A &amp; B" and then "A & B".
                    val title = productViewSingle.productcname.replace("&amp;", "&").replace("amp;", "")


                    // The header shows the cleaned cname title, while ProductName goes into the
                    // cname view further down.
                    val moq_text = productViewSingle.findViewById<View>(R.id.prod_name) as TextView
                    moq_text.text = title
                    // A size of "0" means the product has no sizes. The size layout is hidden and
                    // spinnerval1 is cleared. Both views here are found through mView, so a null
                    // mView throws and goes to onFailure.
                    if (productViewSingle.ProductSize == ("0")) {
                        val show_size = productViewSingle.mView!!.findViewById<View>(R.id.sizelayout) as LinearLayout
                        show_size.visibility = View.GONE
                        productViewSingle.spinnerval1 = ""
                    } else {
                        val show_size = productViewSingle.mView!!.findViewById<View>(R.id.sizelayout) as LinearLayout
                        show_size.visibility = View.VISIBLE
                    }

                    //SIZE tab Checking
                    if (productViewSingle.ProductSize != "0" && productViewSingle.stitch != "") {
                        // Size and stitch are joined with " , ". For example, size "S,M" and
                        // stitch "Semi" add "S,M , Semi". si_st is appended to, not replaced, so a
                        // second entry's text is added after the first.
                        productViewSingle.si_st += productViewSingle.ProductSize + " , " + productViewSingle.stitch
                    } else if (productViewSingle.ProductSize != "0") {
                        productViewSingle.si_st += productViewSingle.ProductSize
                    } else if (productViewSingle.stitch != "") {
                        productViewSingle.si_st += productViewSingle.stitch
                    }
                    //PRODUCT DETAILS TAB SET

                    if (productViewSingle.ideal_for == "") {
                        val ideal_for = productViewSingle.findViewById<View>(R.id.ideal_for_row) as TableRow
                        ideal_for.visibility = View.GONE
                    } else {
                        val audiance = productViewSingle.findViewById<View>(R.id.ideal_for_text) as TextView
                        audiance.text = productViewSingle.ideal_for
                    }



                    if (productViewSingle.Productmoq == "") {
                        val moq_row = productViewSingle.findViewById<View>(R.id.moq_tab) as TableRow
                        moq_row.visibility = View.GONE
                    } else {

                        val moq_row = productViewSingle.findViewById<View>(R.id.moq_tab) as TableRow
                        moq_row.visibility = View.GONE
                        val moq_text = productViewSingle.findViewById<View>(R.id.moq_text) as TextView
                        moq_text.text = productViewSingle.Productmoq
                    }

                    // GST is shown with a percent sign. For example, "5" shows as "5%"; an empty
                    // value hides the row.
                    if (productViewSingle.ProductGst == "") {
                        val gst_row = productViewSingle.findViewById<View>(R.id.gst_tab) as TableRow
                        gst_row.visibility = View.GONE
                    } else {
                        val gst_text = productViewSingle.findViewById<View>(R.id.gst_text) as TextView
                        gst_text.text = productViewSingle.ProductGst + "%"
                    }

                    // A weight of "0", including one that was "0 KG", hides brand_tab; any other
                    // weight text is shown in brand_text.
                    if (productViewSingle.weight == "0") {
                        val gst_row = productViewSingle.findViewById<View>(R.id.brand_tab) as TableRow
                        gst_row.visibility = View.GONE
                    } else {
                        val gst_text = productViewSingle.findViewById<View>(R.id.brand_text) as TextView
                        gst_text.text = productViewSingle.weight
                    }

                    // The name is treated as missing when it is either "" or "0"; in both cases
                    // catalog_tab is hidden.
                    if (productViewSingle.ProductName != "" && productViewSingle.ProductName != "0") {
                        val brand_text = productViewSingle.findViewById<View>(R.id.cname) as TextView
                        brand_text.text = productViewSingle.ProductName

                    } else {
                        val brand_row = productViewSingle.findViewById<View>(R.id.catalog_tab) as TableRow
                        brand_row.visibility = View.GONE
                    }


                    // Only "0" hides the availability row, so the WhatsApp text and "Available"
                    // are both shown as text here.
                    if (productViewSingle.ProductStock == "0") {
                        val stock_row = productViewSingle.findViewById<View>(R.id.avail) as TableRow
                        stock_row.visibility = View.GONE
                    } else {
                        val stock_text = productViewSingle.findViewById<View>(R.id.avail_text) as TextView
                        stock_text.text = productViewSingle.ProductStock
                    }

                    // Pieces, fabric and price use "0" as their empty marker, while the
                    // per-garment fabric rows below use "".
                    if (productViewSingle.ProductPcs == "0") {
                        val pcs_row = productViewSingle.findViewById<View>(R.id.psc_tab) as TableRow
                        pcs_row.visibility = View.GONE
                    } else {
                        val pcs_text = productViewSingle.findViewById<View>(R.id.pcs_text) as TextView
                        pcs_text.text = productViewSingle.ProductPcs
                    }
                    if (productViewSingle.ProductFabric == "0") {
                        val pcs_row = productViewSingle.findViewById<View>(R.id.fabric_tab) as TableRow
                        pcs_row.visibility = View.GONE
                    } else {
                        val fabric_text = productViewSingle.findViewById<View>(R.id.fabric_text) as TextView
                        fabric_text.text = productViewSingle.ProductFabric
                    }
                    if (productViewSingle.ProductPrice == "0") {
                        val price_row = productViewSingle.findViewById<View>(R.id.full_tab) as TableRow
                        price_row.visibility = View.GONE
                    } else {
                        val price_text = productViewSingle.findViewById<View>(R.id.full_text) as TextView
                        // The price text gets a rupee sign and a space in front; it is not
                        // reformatted, unlike the discounted price further down.
                        price_text.text = "₹ " + productViewSingle.ProductPrice
                    }

                    // si_st is empty only if no pass has added size or stitch text to it.
                    if (productViewSingle.si_st == "") {
                        val size_row = productViewSingle.findViewById<View>(R.id.size_row) as TableRow
                        size_row.visibility = View.GONE
                    } else {

                        val size_row = productViewSingle.findViewById<View>(R.id.size_text) as TextView
                        size_row.text = productViewSingle.si_st
                    }

                    if (productViewSingle.top_fabric == "") {
                        val topfabric_row = productViewSingle.findViewById<View>(R.id.topfabric_row) as TableRow
                        topfabric_row.visibility = View.GONE
                    } else {
                        val topfabric_row = productViewSingle.findViewById<View>(R.id.topfabric_row) as TableRow
                        topfabric_row.visibility = View.GONE
                        val topfabric_text = productViewSingle.findViewById<View>(R.id.topfabric_text) as TextView
                        topfabric_text.text = productViewSingle.top_fabric
                    }

                    // Each garment fabric row is hidden when its value is "" and is otherwise
                    // filled with the raw text from the response.
                    if (productViewSingle.bottom_fabric == "") {
                        val bottom_fabric_row = productViewSingle.findViewById<View>(R.id.bottom_fabric_row) as TableRow
                        bottom_fabric_row.visibility = View.GONE
                    } else {
                        val bottom_fabric_text = productViewSingle.findViewById<View>(R.id.bottom_fabric_text) as TextView
                        bottom_fabric_text.text = productViewSingle.bottom_fabric
                    }

                    if (productViewSingle.dupatta_fabric == "") {
                        val dupatta_fabric_row = productViewSingle.findViewById<View>(R.id.dupatta_fabric_row) as TableRow
                        dupatta_fabric_row.visibility = View.GONE
                    } else {
                        val dupatta_fabric_text = productViewSingle.findViewById<View>(R.id.dupatta_fabric_text) as TextView
                        dupatta_fabric_text.text = productViewSingle.dupatta_fabric
                    }


                    if (productViewSingle.saree_fabric == "") {
                        val saree_fabric_row = productViewSingle.findViewById<View>(R.id.saree_fabric_row) as TableRow
                        saree_fabric_row.visibility = View.GONE
                    } else {
                        val saree_fabric_text = productViewSingle.findViewById<View>(R.id.saree_fabric_text) as TextView
                        saree_fabric_text.text = productViewSingle.saree_fabric
                    }


                    if (productViewSingle.blouse_fabric == "") {
                        val blouse_fabric_row = productViewSingle.findViewById<View>(R.id.blouse_fabric_row) as TableRow
                        blouse_fabric_row.visibility = View.GONE
                    } else {
                        val blouse_fabric_text = productViewSingle.findViewById<View>(R.id.blouse_fabric_text) as TextView
                        blouse_fabric_text.text = productViewSingle.blouse_fabric
                    }


                    if (productViewSingle.lehenga_fabric == "") {
                        val lehenga_fabric_row = productViewSingle.findViewById<View>(R.id.lehenga_fabric_row) as TableRow
                        lehenga_fabric_row.visibility = View.GONE
                    } else {
                        val lehenga_fabric_text = productViewSingle.findViewById<View>(R.id.lehenga_fabric_text) as TextView
                        lehenga_fabric_text.text = productViewSingle.lehenga_fabric
                    }

                    // When sizes exist, variationnotsel is set to "not", and the sizes are added
                    // to spinval1 for the spinner. "S,M,L" gives three entries; "S, M" gives "S"
                    // and " M", because the parts are not trimmed here.
                    if (productViewSingle.ProductSize != "0") {
                        productViewSingle.variationnotsel = "not"
                        // A size string with no comma is added as one spinner entry.
                        if (productViewSingle.ProductSize.indexOf(',') == -1) {
                            productViewSingle.spinval1.add(productViewSingle.ProductSize)
                        } else {
                            productViewSingle.sticharray1 = productViewSingle.ProductSize.split(",") as ArrayList<String>
                            for (k in productViewSingle.sticharray1.indices) {
                                productViewSingle.spinval1.add(productViewSingle.sticharray1[k])
                            }
                        }

                    }

                    // The adapter wraps spinval1 itself, which is appended to on every pass, so
                    // the dropdown lists the sizes of every entry read so far.
                    val spinner_adap_size3 = ArrayAdapter(productViewSingle.applicationContext,
                            android.R.layout.simple_dropdown_item_1line, productViewSingle.spinval1)
                    val sizespin = productViewSingle.mView!!.findViewById<View>(R.id.size) as MaterialBetterSpinner
                    sizespin.setAdapter(spinner_adap_size3)
                    val size = productViewSingle.mView!!.findViewById<View>(R.id.size) as MaterialBetterSpinner
                    // Picking a size goes to a listener built with this callback, and it is
                    // attached to the same spinner view that was just given the adapter.
                    size.onItemClickListener = ProductViewSinglePrepareCatalogItemClick(this)


                    // A top_fabric of "0" hides prod_price; the struck-through prod_price_reg
                    // below is filled from top_fabric in every case.
                    if (productViewSingle.top_fabric == "0") {
                        val prod_price = productViewSingle.findViewById<View>(R.id.prod_price) as TextView
                        prod_price.visibility = View.GONE
                    }


                    val prod_price = productViewSingle.top_fabric
                    val product_price_text = productViewSingle.findViewById<View>(R.id.prod_price_reg) as TextView
                    product_price_text.text = "₹ $prod_price"
                    val product_price_text4 = productViewSingle.findViewById<View>(R.id.prod_price_reg) as TextView
                    // Assigning paintFlags replaces every flag already on the paint rather than
                    // adding strike-through to them.
                    product_price_text4.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

                    val product_price_text1 = productViewSingle.findViewById<View>(R.id.prod_price) as TextView
                    val numberFormat = NumberFormat.getInstance()
                    // productFullprice must parse as a Float, or NumberFormatException is thrown
                    // and goes to onFailure. The default-locale NumberFormat adds grouping; in an English
                    // locale "12500" shows as "12,500".
                    product_price_text1.text = "₹ " + numberFormat.format(java.lang.Float.valueOf(productViewSingle.ProductFullprice))


                    // The disk cache is turned off, so the image is fetched again rather than read
                    // from disk. The placeholder shows while it loads and also when it fails.
                    val options = RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)

                    val product_title_image = productViewSingle.findViewById<View>(R.id.main_title) as ImageView
                    // Glide is given the application context, so this request is not tied to the
                    // activity's lifecycle.
                    Glide.with(productViewSingle.applicationContext)
                            .load(productViewSingle.ProductImage)
                            .apply(options)
                            .into(product_title_image)



                    productViewSingle.recyclerView = productViewSingle.findViewById<View>(R.id.recycler_multi_view) as RecyclerView
                    // A new list and adapter are made on every pass, so the grid shows only the
                    // last entry's thumbnails, while item_list and allImage keep growing.
                    productViewSingle.multics = ArrayList()
                    productViewSingle.adapter = MultiImageAdapter(productViewSingle.applicationContext, productViewSingle.multics, productViewSingle.ProductName, productViewSingle)
                    val mLayoutManager = StaggeredGridLayoutManager(productViewSingle.NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL)
                    productViewSingle.recyclerView!!.layoutManager = mLayoutManager
                    productViewSingle.recyclerView!!.adapter = productViewSingle.adapter
                    productViewSingle.recyclerView!!.itemAnimator = DefaultItemAnimator()
                    // Nested scrolling is turned off so the grid moves with the surrounding
                    // ScrollView instead of scrolling on its own.
                    productViewSingle.recyclerView!!.isNestedScrollingEnabled = false
                    // A non-empty subimage string is read either as one image or as a
                    // comma-separated list. Ids start at 0 and go up by one for each image.
                    if (productViewSingle.ProductSub != "") {
                        if (productViewSingle.ProductSub.indexOf(',') == -1) {
                            // A subimage with no comma becomes the single thumbnail, with id 0.
                            val multi = MultiImage(0, productViewSingle.ProductSub, false)
                            (productViewSingle.multics as ArrayList<MultiImage>).add(multi)
                            productViewSingle.item_list.add(multi)

                            productViewSingle.allImage.add(productViewSingle.ProductSub)
                        } else {
                            var id = 0
                            // IntentImage is replaced by the split parts here, whereas the branch
                            // with no subimage appends to it.
                            productViewSingle.IntentImage = productViewSingle.ProductSub.split(",") as ArrayList<String>
                            for (m in productViewSingle.IntentImage.indices) {
                                val foo = productViewSingle.IntentImage[m]
                                // Only the thumbnail gets the trimmed path. For example, "a.jpg,
                                // b.jpg" gives thumbnails "a.jpg" with id 0 and "b.jpg" with id 1,
                                // while allImage gets "a.jpg" and " b.jpg".
                                val fooTrimmed = foo.trim()

                                val multi = MultiImage(id, fooTrimmed, false)
                                (productViewSingle.multics as ArrayList<MultiImage>).add(multi)
                                productViewSingle.item_list.add(multi)

                                productViewSingle.allImage.add(productViewSingle.IntentImage[m])
                                id++
                            }
                        }
                        // The adapter is told to redraw once all the thumbnails have been added.
                        productViewSingle.adapter!!.notifyDataSetChanged()
                    } else {

                            // With no subimages, the main image is added to IntentImage, item_list
                            // and allImage, and becomes the only thumbnail with id 0.
                            productViewSingle.IntentImage.add(productViewSingle.ProductImage)
                            val multi = MultiImage(0, productViewSingle.ProductImage, false)
                            (productViewSingle.multics as ArrayList<MultiImage>).add(multi)
                            productViewSingle.item_list.add(multi)

                            productViewSingle.allImage.add(productViewSingle.ProductImage)

                    }

                    // An empty cat_id_ret skips the call. Otherwise catelog_ret gets that value
                    // and the product id as a string, and the value is also printed to standard
                    // output.
                    if (productViewSingle.cat_id_ret != "") {
                        productViewSingle.catelog_ret(productViewSingle.cat_id_ret, productViewSingle.ProductID.toString())
                        System.out.println("brand_id" + productViewSingle.cat_id_ret)
                    }

                }
            }
        } catch (e: Exception) {
            // Network errors from Retrofit and errors raised above in this method end in the same
            // place.
            onFailure(call, e)
        }

    }

    /**
     * Retrofit calls this for failed requests, and onResponse calls it for any exception. Both
     * show the same "err" toast, whatever the cause, and then call onBackPressed on the activity.
     */
    override fun onFailure(call: Call<CatalogListResponse>?, t: Throwable?) {
        Toast.makeText(productViewSingle.applicationContext, "err", Toast.LENGTH_LONG).show()
        productViewSingle.onBackPressed()
    }
}
