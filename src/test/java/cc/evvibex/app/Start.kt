package cc.evvibex.app

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start command (README): launches the app in its host and prints what its first screen shows. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = Host.run { launchMain().get() }
        val nav = Host.run { activity.window.decorView.all(BottomNavigationView::class.java) }.single()
        println("Loaded: " + shadowOf(activity.webView).lastLoadedUrl)
        println("Bottom navigation: " + (0 until nav.menu.size()).map { nav.menu.getItem(it).title })
    }
}
