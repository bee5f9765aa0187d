/*
 * Shows the subcategories of one category, passed in by the launching intent, as a one-column list
 * that starts with an "All <category name>" entry and is filtered as the user types. onCreate
 * reads the category name and id, wires the search box and sets up the RecyclerView over catList,
 * then starts the first load. prepareAlbums fills the list from a request with an empty keyword,
 * but only if no search has been sent yet. preparesearch cancels the previous search, keeps the
 * new call in searchCall, and only that call's response clears and refills the list. Both paths
 * hide the progress bar once the list is filled.
 */
package com.synelia.synelia.Activities

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.CatList
import com.synelia.synelia.CardView.SubCatListAdapter
import com.synelia.synelia.R
import com.synelia.synelia.Response.MenuData
import com.synelia.synelia.Response.MenuParam

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubCategoryList : AppCompatActivity() {
    /**
     * The callbacks change this list in place and then notify the adapter that was given it in
     * onCreate, so it must stay the same list object after setup.
     */
    private var catList: MutableList<CatList>? = null
    private var Catagory_Name = ""
    private var CatID = ""
    private var adapter: SubCatListAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The latest search request, null until the first keystroke. prepareAlbums skips its own
     * result once this is set, and the search callbacks compare against it to drop older
     * responses.
     */
    private var searchCall: Call<*>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Both extras must be present: a missing one makes the assignment to these non-null
        // Strings throw. CatID must also be a decimal integer, because it is parsed with
        // Integer.parseInt when the list is built.
        Catagory_Name = intent.getStringExtra("CatName")
        CatID = intent.getStringExtra("CatID")
        title = Catagory_Name
        val searchbox = findViewById<EditText>(R.id.edtSearchboxsubcat)
        searchbox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Every text change sends a new request with the whole current text. The list is
                // rebuilt when the latest request's response arrives.
                preparesearch(CatID, charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        recyclerView = findViewById(R.id.subcategory_list)
        catList = ArrayList()
        adapter = SubCatListAdapter(this, catList)
        // With one span the grid is a plain vertical list. The decoration below is given the same
        // span count so its column math stays in step.
        val mLayoutManager = GridLayoutManager(this, 1)
        recyclerView!!.layoutManager = mLayoutManager
        // With spanCount 1 and includeEdge, every item gets dpToPx(1) on its left, right and
        // bottom, and the first item also gets it on top.
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(1), true))
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter
        prepareAlbums(CatID)
    }

    /**
     * Loads the subcategories of the given category into the list
     */
    private fun prepareAlbums(CatID: String) {
        val apiService = ApiInterface.create()
        val call = apiService.getSubCategory(CatID, "")
        call.enqueue(object : Callback<MenuData?> {
            override fun onResponse(call: Call<MenuData?>, response: Response<MenuData?>?) {
                if (response != null && response.body()?.data != null && searchCall == null) {
                    // Only the first load fills the list; once a search has been sent, its response does.
                    val subcatdata = response.body()!!.data!!
                    val subcatcount = response.body()!!.count
                    // The leading entry carries the category's own id, with -1 as its third
                    // argument, while real subcategories get 0.
                    val allItem = CatList("All $Catagory_Name", Integer.parseInt(CatID), -1)
                    catList!!.add(allItem)
                    for (subcats in subcatdata) {
                        val item = CatList(subcats.name, subcats.cid, 0)
                        catList!!.add(item)
                    }
                    adapter!!.notifyDataSetChanged()
                    val Loadingview = findViewById<ProgressBar>(R.id.progressBar3subcat)
                    Loadingview.visibility = View.GONE
                }
            }

            // On failure the list stays empty; the progress bar goes and a message says so.
            override fun onFailure(call: Call<MenuData?>?, t: Throwable?) {
                findViewById<ProgressBar>(R.id.progressBar3subcat).visibility = View.GONE
                Toast.makeText(applicationContext, "Something Wrong, Re-Open App and Try again!", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Reloads the list with the subcategories matching the search keyword
     */
    private fun preparesearch(CatID: String, Searchkeyword: String) {
        val apiService = ApiInterface.create()
        val call = apiService.getSubCategory(CatID, Searchkeyword)
        // Cancelling makes Retrofit report the old call through onFailure. The identity check
        // there keeps that from showing a toast.
        searchCall?.cancel()
        searchCall = call
        call.enqueue(object : Callback<MenuData?> {
            override fun onResponse(call: Call<MenuData?>, response: Response<MenuData?>?) {
                // A response from an older search, one that finished before it could be cancelled,
                // fails this check and is dropped.
                if (response != null && call === searchCall && response.body()?.data != null) {
                    // Clearing first means the list holds only the "All" entry plus the matches
                    // from this response.
                    catList!!.clear()
                    val subcatdata = response.body()!!.data!!
                    val subcatcount = response.body()!!.count
                    var item = CatList("All $Catagory_Name", Integer.parseInt(CatID), -1)
                    catList!!.add(item)
                    for (subcats in subcatdata) {
                        item = CatList(subcats.name, subcats.cid, 0)
                        catList!!.add(item)
                    }
                    adapter!!.notifyDataSetChanged()
                    val Loadingview = findViewById<ProgressBar>(R.id.progressBar3subcat)
                    Loadingview.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<MenuData?>?, t: Throwable?) {
                if (call === searchCall) Toast.makeText(applicationContext, "Something Wrong, Re-Open App and Try again!", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            // Example with spanCount 3, spacing 12 and includeEdge: column 0 gets left 12 and
            // right 4, column 1 gets 8 and 8, column 2 gets 4 and 12. That makes every gap between
            // columns and at the edges 12. The multiplication happens before the integer division.
            val column = position % spanCount // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges, for the same numbers: column 0 gets left 0 and right 8, column 1
                // gets 4 and 4, column 2 gets 8 and 0. Inner gaps stay 12 and the outer edges get
                // none.
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        // The value is scaled by the screen density and rounded. For example, 1 dp at density 2.75
        // gives 2.75, which rounds to 3 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    /**
     * Every menu item, including the Up arrow shown in onCreate, goes through back handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
