package com.synelia.synelia

import android.app.SearchManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.AsyncTask
import android.os.CountDownTimer
import android.os.Environment
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.synelia.synelia.Activities.ContactUs
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

import org.json.JSONArray
import org.json.JSONException

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, OnItemClick {

    private var dialog_login: AlertDialog? = null
    internal var session: SessionManagement? = null

    private var searchView: SearchView? = null
    private var countryval = ArrayList<String>()

    /**
     * Parallel arrays indexed together with strArrID.
     */
    private var strArrData: Array<String>? = null
    private var strArrID: Array<String>? = null
    var myCountDownTimer: MyCountDownTimer? = null


    // Handle Options Menu Selection
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id = item.itemId


        // The search item is consumed here so the framework takes no default action; the
        // SearchView handles input.
        return if (id == R.id.action_search) {
            true
        } else if (id == R.id.action_whishlist) {

            // dialog_login and session must be set before the menu is used; the !! calls throw
            // otherwise.
            if (session!!.isLoggedIn()) {

                val i = Intent(applicationContext, com.synelia.synelia.Activities.Favourite::class.java)
                startActivity(i)
            } else {

                dialog_login!!.show()
            }

            return true

        } else if (id == R.id.myaccount) {

            if (session!!.isLoggedIn()) {

                val intent = Intent(applicationContext, com.synelia.synelia.Activities.MyAccount::class.java)
                // Passed as a Serializable ArrayList extra, which the receiver must read back with
                // the same key.
                intent.putExtra("countryval", countryval)
                startActivity(intent)
            } else {

                dialog_login!!.show()
            }

            return true
        } else super.onOptionsItemSelected(item)

    }

    // Handle Navigation Drawer
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        val title = item.title

        // Dispatch matches the visible title text; renaming or translating a menu title makes it
        // fall through and only close the drawer.
        if (title == "Home") {

            val i = Intent(applicationContext, com.synelia.synelia.MainActivity::class.java)
            // CLEAR_TOP removes any activities stacked above an existing MainActivity in this
            // task.
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(i)

        } else if (title == "Shop by Category") {

            val intent = Intent(applicationContext, com.synelia.synelia.Activities.CategoryList::class.java)
            startActivity(intent)

        } else if (title == "My Account") {

            val intent = Intent(applicationContext, com.synelia.synelia.Activities.MyAccount::class.java)
            intent.putExtra("countryval", countryval)
            startActivity(intent)

        } else if (title == "Favourite") {

            val intent = Intent(applicationContext, com.synelia.synelia.Activities.Favourite::class.java)
            startActivity(intent)


        } else if (title == "Login") {

            dialog_login!!.show()

        } else if (title == "Logout") {

            session!!.logoutUser()

            val intent = Intent(applicationContext, com.synelia.synelia.Activities.SplashScreen::class.java)
            startActivity(intent)

        } else if (title == "Share App") {

            val packageName = packageName

            val shareapp = Intent(Intent.ACTION_SEND)
            shareapp.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareapp.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            shareapp.putExtra(Intent.EXTRA_TEXT, "Download Flaw Swing App: https://play.google.com/store/apps/details?id=$packageName")
            shareapp.type = "text/plain"
            startActivity(Intent.createChooser(shareapp, "Share"))

        } else if (title == "About Us") {

            val intent = Intent(applicationContext, com.synelia.synelia.Activities.AboutUs::class.java)
            startActivity(intent)


        } else if (title == "Contact Us") {


            val intent = Intent(applicationContext, ContactUs::class.java)
            startActivity(intent)
        }


        // Closes the drawer for every item, including unmatched titles.
        val drawer = findViewById(R.id.drawer_layout) as DrawerLayout
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    // Returns the saved file's path, or null when the directory can't be created
    private fun saveImage(myBitmap: Bitmap, counting: Int, fahrq: String): String? {
        val imageFileName = "JPEG_P$counting.jpg"
        val storageDir = File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString() + "/Flaw Swing/"
                        + fahrq)
        var success = true
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            // Same counting and fahrq give the same file name, e.g. "JPEG_P5.jpg", and overwrite
            // it.
            val imageFile = File(storageDir, imageFileName)
            val savedImagePath = imageFile.absolutePath
            try {
                val fOut = FileOutputStream(imageFile)
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The path is returned even when compression or writing threw, so a non-null result
            // doesn't prove the file exists.
            return savedImagePath
        }
        return null
    }

    override fun onNewIntent(intent: Intent) {

        if (Intent.ACTION_SEARCH == intent.action) {

            intent.getStringExtra(SearchManager.QUERY)

            if (searchView != null) {
                // Clearing focus after a submitted search dismisses the soft keyboard.
                searchView!!.clearFocus()
            }
        }
    }


    // Fetches the category list from the server
    private inner class AsyncFetch : AsyncTask<String, String, String>() {

        internal var url: URL? = null
        internal lateinit var conn: HttpURLConnection


        override fun onPreExecute() {
            super.onPreExecute()

        }

        override fun doInBackground(vararg params: String): String {

            try {
                // Generate URL object from Network URL.

                url = URL("https://store.example/mob_api/api/fetch-all-cate.php")

            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return e.toString()
            }

            try {

                // Setup HttpURLConnection class to send and receive data from Server
                conn = url!!.openConnection() as HttpURLConnection
                conn.readTimeout = READ_TIMEOUT
                conn.connectTimeout = CONNECTION_TIMEOUT
                conn.requestMethod = "GET"
                conn.doOutput = true
                conn.connect()

            } catch (e: IOException) {
                e.printStackTrace()
                return e.toString()
            }

            try {

                val response_code = conn.responseCode

                // Check whether status code returned from Server is success or not
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read Server Response as input stream
                    val input = conn.inputStream

                    // store inputStream data into a buffer
                    val reader = BufferedReader(InputStreamReader(input))
                    val result = StringBuilder()

                    var line: String?

                    while (true) {
                        // readLine strips line terminators, so the joined result has no newlines;
                        // this is fine for JSON.
                        line = reader.readLine()
                        if (line == null) break
                        result.append(line)
                    }

                    System.out.println(result.toString()) // result is your return value

                    return result.toString()

                } else {
                    return "Connection error"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return e.toString()
            } finally {
                // Runs on every return path after connect, including the non-200 branch.
                conn.disconnect()
            }


        }

        override fun onPostExecute(result: String) {

            //this method will be running on UI thread

            // Initialize ArrayLists
            val arrID = ArrayList<String>()
            val arrData = ArrayList<String>()

            // The background task returns error text on the same channel as the body; anything
            // other than a JSON array fails to parse and is dropped by the catch below.
            if (result != "no rows") {

                try {

                    val parentObject = JSONArray(result)

                    // Fetch data and store into ArrayList
                    val size = parentObject.length()

                    // Both lists are filled in one pass, so strArrData[i] and strArrID[i] describe
                    // the same entry. A missing "Title" or "fish_id" key throws and discards the
                    // whole list.
                    for (i in 0 until size) {
                        val finalObject = parentObject.getJSONObject(i)
                        // Fetch inner object values using getString() with corresponding key
                        arrData.add(finalObject.getString("Title"))
                        arrID.add(finalObject.getString("fish_id"))
                    }

                    /* ArrayList to String Array */
                    strArrData = arrData.toTypedArray()
                    strArrID = arrID.toTypedArray()

                } catch (je: JSONException) {

                }
            }
        }
    }

    //Code to Show Counter
    inner class MyCountDownTimer(startTime: Long, interval: Long) : CountDownTimer(startTime, interval) {

        override fun onTick(millisUntilFinished: Long) {

            // coun is decremented before display, so the first tick already shows one less than
            // its starting value.
            coun--

            val pop = mView_vari.findViewById(R.id.counter_pop) as TextView
            pop.text = coun.toString()

            if (coun == 1) {

                // Cancelling here stops further ticks, and CountDownTimer does not call onFinish
                // after cancel, so hiding the counter happens only in this branch.
                myCountDownTimer!!.cancel()

                val pop1 = mView_vari.findViewById(R.id.counter_pop) as TextView
                pop1.visibility = View.GONE
            }
        }

        override fun onFinish() {}
    }

    /**
     * Equal per-item offsets keep cells the same width. With spanCount 3 and spacing 12
     * (includeEdge), columns get left/right 12/4, 8/8 and 4/12: every gap is 12 and each cell
     * loses 16. Integer division can drop a pixel when spacing isn't a multiple of spanCount.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing; later rows are separated by the bottom
                // spacing of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges, the same numbers give 0/8, 4/4 and 8/0, so outer edges stay flush
                // while inner gaps stay 12.
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }


}
