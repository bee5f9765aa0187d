package com.synelia.synelia

import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Handler
import android.provider.BaseColumns
import android.support.constraint.ConstraintLayout
import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.SimpleCursorAdapter
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SearchView
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import com.synelia.synelia.Activities.ProductViewSingle
import com.synelia.synelia.Activities.SearchResult
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Album
import com.synelia.synelia.CardView.AlbumsAdapter
import com.synelia.synelia.Response.CatalogListResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.synnapps.carouselview.CarouselView
import retrofit2.Call
import retrofit2.Response

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, OnItemClick {


    private var strArrData: Array<String?>? = null
    private var strArrID: Array<String?>? = null

    var carouselView: CarouselView? = null
    internal var searchView: SearchView? = null
    private var myAdapter: SimpleCursorAdapter? = null
    var doubleBackToExitPressedOnce = false

    private var albumList: MutableList<Album>? = null
    private var pageInd = 1
    private var countNext = 1
    private var ref: String? = null
    private var session: SessionManagement? = null
    private var adapter: AlbumsAdapter? = null




    private fun prepareAlbums(page: Int, flevel: Int, fabricFilter: String, filterBran: String, filterprice: String, filterCate: String, filterAge: String) {
        val pageText = page.toString()
        if (pageText == "1") {
            if (findViewById<View>(R.id.swipe_catalog) != null) {
                val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_catalog)
                swipeRefreshLayout.isRefreshing = true
            }
        }

        val empty3 =findViewById<ConstraintLayout>(R.id.emptyhere3)
            empty3.visibility=View.GONE
                    val progress_main =findViewById<ProgressBar>(R.id.main_progress)
            progress_main .visibility=View.VISIBLE
        val apiService = ApiInterface.Factory_2.create()
        // The FID entry of the stored user details is sent as the last request parameter.
        val catalog = apiService.getCategoryDetails( page, flevel, fabricFilter, filterBran, filterprice, filterCate, filterAge,session!!.getUserDetails()["FID"].toString())

        Log.d("REQUEST", "" + catalog.toString())
        catalog.enqueue(object : retrofit2.Callback<CatalogListResponse> {
            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?) {
                if (response != null) {

                    val progress_main =findViewById<ProgressBar>(R.id.main_progress)
                    progress_main .visibility=View.GONE
                    if (pageText == "1") {
                        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_catalog)
                        swipeRefreshLayout.isRefreshing = false
                        // Only a page-1 response clears the list; later pages append to it.
                        albumList!!.clear()
                    }
                    try {

                        // A null body or null categories throws and is caught below. The progress
                        // bar has already been hidden and the list is not redrawn.
                        val count = response.body()!!.getCount()
                        val version = response.body()!!.getVersion()
                        countNext=count

                        if (count > 0) {
                            var data = ""

                            for (para in response.body()!!.getCategories()!!) {
                                data += para.getName() + "\n"

                                val a = Album(para.getPid(), para.getName(), para.getImage(), para.getPrice(), para.getPsc(), para.getOutof(), para.getCname(), para.getMoq(), para.getSubimage(), para.getWeight(), para.getSize(), para.getOther_detail(), para.getProtid(), para.getStock_text(), para.getUpload(), para.getFullrate(), para.getFabrice_description(), para.getSets(), para.getDiscount(), para.getStatus(), para.getUser_id(), para.getFront_title(), para.getBrand(), para.getGst(), para.getShipp(), para.getGst_price(), para.getLehenga_fabric(), para.getBlouse_fabric(), para.getSaree_fabric(), para.getDupatta_fabric(), para.getBottom_fabric(), para.getTop_fabric(), para.getStitch(), para.getIdeal_for(),para.getProduct_seo_url())

                                albumList!!.add(a)
                            }

                            adapter!!.notifyDataSetChanged()
                        } else {

                            // countNext was just set to count, so this means the first page came
                            // back empty. Only then are the empty view shown and the carousel
                            // hidden; an empty later page leaves the list as it is.
                            if (countNext == 0 && page == 1) {


                                    val empty3 =findViewById<ConstraintLayout>(R.id.emptyhere3)
                                    empty3.visibility=View.VISIBLE
                                carouselView!!.visibility = View.GONE
                            }

                        }

                        var currentVersion=""
                        try {
                            currentVersion = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            currentVersion="0"
                        }
                        // A server version of "0" turns the check off. Otherwise any string
                        // difference from the installed versionName opens the dialog, whether
                        // newer or older. It also opens when the lookup failed and the server
                        // sends anything but "0".
                        if(!version.equals("0") && !version.equals(currentVersion))
                        {
                            callUpdate()
                        }


                    } catch (ex: Exception) {
                    }
                }
            }

            // On failure the progress bar stays visible and the swipe spinner is not stopped.
            override fun onFailure(call: Call<CatalogListResponse>, t: Throwable) {
                val progress_main =findViewById<ProgressBar>(R.id.main_progress)
                progress_main .visibility=View.VISIBLE
            }
        })

        // This runs right after enqueue, before the response arrives, so pageInd already points at
        // the next page to ask for: 2 after a page-1 load, then one more per later call.
        if (pageText == "1") {
            pageInd = 1
            pageInd++
        } else {
            pageInd++
        }


    }

    private fun callUpdate() {
        // Neither Back nor an outside touch dismisses this dialog; only the Update button leaves
        // it.
        val alertDialog = android.app.AlertDialog.Builder(this).create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setTitle("Update Available"); // Setting Dialog Title
        alertDialog.setMessage("A new version of Flaw Swing is available. Please click the below to update to the latest version.") // Setting Dialog Message
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {


                // Builds and shows a fresh copy of the dialog before leaving for the store, so the
                // prompt is still up when the user comes back.
                callUpdate()


                val appPackageName = packageName // getPackageName() from Context or Activity object
                try {
                    // The market scheme needs a store app. Without one, the web listing opens
                    // instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }
        })
// Any exception from show is swallowed, and no dialog appears in that case.
try {
    alertDialog.show()
}catch (ex:Exception)
{
}
    }



    /**
     * Adds the navigation drawer menu items

     */
    private fun addMenuItemInNavMenuDrawer() {
        val navView = findViewById<View>(R.id.nav_view) as NavigationView

        val menu = navView.menu

        val submenu = menu.addSubMenu("Shop for")
        submenu.add("Home").setIcon(R.drawable.ic_home_black_24dp)
        submenu.add("Shop by Category").setIcon(R.drawable.ic_shopping_store)
        val myAccount = menu.addSubMenu("My Account")

        // session is first assigned here. prepareAlbums and onBackPressed dereference it with !!,
        // so this must run before either of them.
        session = SessionManagement(applicationContext)
        if (session!!.isLoggedIn) {
            myAccount.add("My Account").setIcon(R.drawable.ic_person_black_24dp)
            myAccount.add("Favourite").setIcon(R.drawable.ic_heart)
            myAccount.add("Logout").setIcon(R.drawable.ic_exit_to_app_black_24dp)
        } else {
            myAccount.add("Login").setIcon(R.drawable.ic_login)

        }
        val helpSupport = menu.addSubMenu("Help & Support")
        helpSupport.add("Share App").setIcon(R.drawable.ic_share)
        helpSupport.add("About Us").setIcon(R.drawable.ic_info)
        helpSupport.add("Contact Us").setIcon(R.drawable.ic_worldwide)

        navView.invalidate()


    }

    /**
     * Converts density-independent pixels to pixels, rounded to the nearest integer, e.g. 16 dp at
     * density 2.0 gives 32 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }


    override fun onBackPressed() {
        if (session!!.isLoggedIn) {
            // The cart is recalculated on every Back press while logged in, before the drawer or
            // exit handling.
            calcart()
        }
        if ((findViewById<View>(R.id.drawer_layout) as DrawerLayout).isDrawerOpen(GravityCompat.START)) {
            (findViewById<View>(R.id.drawer_layout) as DrawerLayout).closeDrawer(GravityCompat.START)
        } else {
            // A second Back within 2000 ms ends every activity in the task and the process. The
            // first press reloads page 1 with no filters, unless ref is "ref".
            if (doubleBackToExitPressedOnce) {
                finishAffinity()
                System.exit(0)
            } else if (ref != "ref") {

                prepareAlbums(1, 0, "", "", "", "", "")

            }

            doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show()

            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }


    override fun onCreateOptionsMenu (menu: Menu): Boolean {
// Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        // Associate searchable configuration with the SearchView
        val searchItem = menu.findItem(R.id.action_search)
        val si = searchItem.getActionView() as SearchView

        val searchr = menu.findItem(R.id.action_search)
        val searchPlate = si.findViewById<View>(android.support.v7.appcompat.R.id.search_src_text) as EditText
        searchPlate.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorWhite))
        searchPlate.setHintTextColor(ContextCompat.getColor(applicationContext, R.color.colorWhite))

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        if (searchr != null) {
            searchView = searchr.actionView as SearchView
        }
        if (searchView != null) {
            searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            searchView!!.isIconified = false
            searchView!!.suggestionsAdapter = myAdapter
            searchView!!.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
                override fun onSuggestionClick(position: Int): Boolean {
                    // Add clicked text to search box

                    val cursor = searchView!!.getSuggestionsAdapter().getCursor()
                    cursor.moveToPosition(position)
                    searchView!!.setQuery(cursor.getString(cursor.getColumnIndex("Title")), false)
                    return true
                }

                override fun onSuggestionSelect(position: Int): Boolean {
                    return true
                }
            })

            searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    val intent = Intent(applicationContext, SearchResult::class.java)
                    intent.putExtra("Search", query)
                    startActivity(intent)
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Suggestions start at three characters. They match by case-insensitive
                    // prefix, and strArrData and strArrID are read as parallel arrays by index.
                    // Below three characters the previous cursor stays in place.
                    if (newText.length >= 3) {
                        val cursor = MatrixCursor(arrayOf(BaseColumns._ID, "Title"))
                        for (i in strArrData!!.indices) {
                            if (strArrData!![i]!!.toLowerCase().startsWith(newText.toLowerCase())) {
                                cursor.addRow(arrayOf(strArrID!![i], strArrData!![i]))
                            }
                        }

                        myAdapter!!.changeCursor(cursor)

                    }

                    // Returning false leaves the default SearchView handling in place.
                    return false
                }
            })


            // A SearchView keeps one suggestion listener, so this one replaces the listener set
            // above and is the one in effect.
            searchView!!.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
                override fun onSuggestionSelect(position: Int): Boolean {
                    return false
                }

                override fun onSuggestionClick(position: Int): Boolean {

                    // Columns follow the cursor built in onQueryTextChange: 0 is _ID (from
                    // strArrID) and 1 is Title (from strArrData).
                    val cursor = myAdapter!!.getItem(position) as Cursor
                    val txt = cursor.getString(0)
                    val txt1 = cursor.getString(1)
                    // The row is skipped only when both columns read "No Suggestions".
                    if (txt != "No Suggestions" || txt1 != "No Suggestions") {
                        val i = Intent(applicationContext, ProductViewSingle::class.java)
                        i.putExtra("id", txt)
                        i.putExtra("name", txt1)
                        startActivity(i)
                    }
                    return false
                }
            })
        }

        return true
    }






}
