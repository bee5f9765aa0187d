/*
 * Runs the app once to show what it looks like, asserting nothing. The splash screen's delay is
 * passed by moving the looper's clock two seconds. `MainActivity` is then built from the intent
 * the splash screen started, and the run waits until the server's products fill the home grid. The
 * window is laid out at 1080×1920, its visible texts are printed depth first, and it is drawn into
 * a bitmap of the same size. Native graphics mode makes that draw produce real pixels.
 */
package com.synelia.synelia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.synelia.synelia.Activities.SplashScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The README's start command (not part of the test suite: its name matches no test pattern):
 * starts the replacement shop server, launches the launcher under Robolectric, follows it to the
 * screen it opens, prints that screen's texts and writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("Shop server: " + ShopTestSupport.startServer())
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // This advances the paused looper's clock two seconds, so the splash screen's delayed
        // start of the next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        println("Launcher opened: " + next.component!!.className)
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        ShopTestSupport.waitFor("the home screen's products") {
            (home.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0) > 0
        }
        val root = home.window.decorView
        // The decor view is measured and laid out to exactly the bitmap's size, so the drawing
        // fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // Idling lets any work posted during layout run before the texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        println("Texts on the screen:")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    private fun printTexts(view: View) {
        // A hidden view is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
