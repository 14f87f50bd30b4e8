package cc.evvibex.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import java.net.BindException
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppExampleServer

/** The app's host for the tests: the server stand-in, the launch and the main looper. */
object Host {
    init {
        try {
            AppExampleServer.start()
        } catch (e: BindException) {
            // Started by an earlier sandbox of this run.
        }
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** Launches MainActivity as Android does; the splash stays until the first page finishes. */
    fun launchMain(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).create()
        val activity = controller.get()
        assertTrue(MainActivity.isStillLoading(activity))
        shadowOf(activity.webView).webViewClient.onPageFinished(activity.webView, activity.webView.url)
        controller.start().resume().visible()
        return activity
    }

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    fun <T : View> View.all(type: Class<T>): List<T> =
        listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
            if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(type) } else emptyList()

    fun View.click(label: String) = all(Button::class.java).first { it.text == label }.performClick()
}
