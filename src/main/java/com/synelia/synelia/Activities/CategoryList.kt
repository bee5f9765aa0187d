/*
 * Loads the category list from the API once in onCreate and shows it in a vertical RecyclerView.
 * The adapter is built around catList before the request starts. The callback therefore only
 * appends rows and calls notifyDataSetChanged. The progress bar is hidden on both a reply and a
 * failure, so the spinner never stays up after the call ends.
 */
package com.synelia.synelia.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.CatList
import com.synelia.synelia.CardView.CatListAdapter
import com.synelia.synelia.R
import com.synelia.synelia.Response.MenuData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shop by Category: every category; a tap opens its sub-categories or its products.
 */
class CategoryList : AppCompatActivity() {
    /**
     * The adapter holds this same list by reference. Rows are only ever appended here, never
     * replaced, and become visible after notifyDataSetChanged.
     */
    private var catList: MutableList<CatList> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_list)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Shop by Category"
        val recyclerView = findViewById<RecyclerView>(R.id.category_list)
        val adapter = CatListAdapter(this, catList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        ApiInterface.create().getCategory().enqueue(object : Callback<MenuData> {
            override fun onResponse(call: Call<MenuData>, response: Response<MenuData>) {
                findViewById<ProgressBar>(R.id.progressBarcat).visibility = View.GONE
                // Retrofit gives a null body for a non-2xx reply, so that case reaches the same
                // error toast as a body whose data field is null.
                val data = response.body()?.data
                if (data == null) {
                    Toast.makeText(this@CategoryList, "Something went wrong", Toast.LENGTH_SHORT).show()
                    return
                }
                for (cat in data) {
                    // Only name, cid and count are kept from each entry. A reply with an empty
                    // data array leaves the list empty without any toast.
                    catList.add(CatList(cat.name, cat.cid, cat.count))
                }
                // The list is refreshed once, after all rows are added, rather than once per item.
                adapter.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<MenuData>, t: Throwable) {
                findViewById<ProgressBar>(R.id.progressBarcat).visibility = View.GONE
                Toast.makeText(this@CategoryList, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
