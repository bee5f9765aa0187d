/*
 * Posts one delayed task on a main-thread Handler. 1500 ms after onCreate it starts MainActivity
 * and finishes, so the splash is dropped from the back stack.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R

/**
 * Launcher: shows the logo, then opens the home screen.
 */
class SplashScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Handler().postDelayed({
            startActivity(Intent(this@SplashScreen, MainActivity::class.java))
            finish()
        }, 1500)
    }
}
