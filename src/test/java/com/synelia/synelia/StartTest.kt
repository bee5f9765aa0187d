/*
 * Checks the app's launch path. The manifest's launch intent names `SplashScreen`, and the splash
 * screen starts nothing at first. Two seconds of looper time later it has started `MainActivity`
 * and is finishing itself.
 */
package com.synelia.synelia

import android.os.Looper
import com.synelia.synelia.Activities.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    @Test
    fun launcherShowsTheLogoThenOpensTheHomeScreen() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(SplashScreen::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashScreen::class.java, launch).setup().get()
        // Nothing is started before the clock moves, so the home screen waits for the splash
        // delay.
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(true, splash.isFinishing)
    }
}
