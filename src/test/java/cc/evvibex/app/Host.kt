package cc.evvibex.app

import android.content.*
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import java.net.BindException
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowServiceManager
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

    /**
     * Launches MainActivity; the splash stays until the first page finishes. The host has no system
     * credential service, so Credential Manager takes the provider that the manifest names.
     */
    fun launchMain(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): ActivityController<MainActivity> {
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).create()
        val activity = controller.get()
        assertTrue(MainActivity.isStillLoading(activity))
        shadowOf(activity.webView).webViewClient.onPageFinished(activity.webView, activity.webView.url)
        return controller.start().resume().visible()
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        throw AssertionError("Timed out")
    }

    fun settle() {
        Thread.sleep(500)
        waitUntil { true }
    }

    fun <T : View> View.all(type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(type) } else emptyList()

    fun View.click(label: String) = all(Button::class.java).first { it.text == label }.performClick()
}
