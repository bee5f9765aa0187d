/*
 * Receives a deep-link intent, takes the last path segment of its URI and opens ProductViewSingle
 * with that segment passed as the extra name.
 */
package com.synelia.synelia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.synelia.synelia.Activities.ProductViewSingle;

public class Show_detail extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);
        redirect();
    }
    private void redirect()
    {
        String action, id;
        Intent intent = getIntent();
        action = intent.getAction();
        Uri getdata = intent.getData();
        // Without a data URI nothing is started, and this screen keeps showing its own layout.
        if (getdata != null) {
            // The last path segment of the deep link names the product to show
            id = getdata.getLastPathSegment();
            Intent it = new Intent(this, ProductViewSingle.class);
            it.putExtra("name", id);
            startActivity(it);
        }
    }

}
