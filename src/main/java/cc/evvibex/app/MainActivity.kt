/*
 * Hosts the web app in a WebView wrapped in pull-to-refresh, with a tap-to-retry error overlay and
 * a bottom navigation bar. Page scripts reach native features through WebAppBridge, whose calls
 * arrive off the main thread and are posted to the UI thread before touching views. File choosing,
 * location and notification permissions use launchers registered with mode numbers. The companion
 * holds the handlers that complete and then clear the callbacks stored on the activity. An update
 * check and FCM token registration run on background threads and return to the UI with
 * runOnUiThread.
 */
package cc.evvibex.app

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.*
import android.view.MenuItem
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.*
import android.widget.*
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.coroutines.*
import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    lateinit var webView: WebView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var errorView: TextView
    private lateinit var bottomNav: BottomNavigationView
    /**
     * True until the first page finishes or its main frame fails; isStillLoading reads it.
     */
    private var stillLoading = true
    /**
     * Pending WebView callbacks are stored here, and each is cleared once answered so it is never
     * answered twice.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private var geolocationOrigin: String? = null
    private var geolocationCallback: GeolocationPermissions.Callback? = null
    private val filePicker = register(ActivityResultContracts.GetMultipleContents(), 2)
    private val notificationPermission = register(ActivityResultContracts.RequestPermission(), 4)
    private val locationPermissions = register(ActivityResultContracts.RequestMultiplePermissions(), 5)
    /**
     * Built on first use; its type is Any, hence the cast in googleSignIn.
     */
    private val credentialManager by lazy(CenteringSupplier(this, 5))

    @Suppress("UNCHECKED_CAST")
    private fun <I, O> register(contract: ActivityResultContract<I, O>, mode: Int) =
        registerForActivityResult(contract, MainActivityListener(this, mode) as ActivityResultCallback<O>)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate.
        installSplashScreen().setKeepOnScreenCondition(MainActivityListener(this, 0))
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        swipeRefresh = SwipeRefreshLayout(this).apply {
            addView(webView)
            setOnRefreshListener { webView.reload() }
        }
        errorView = TextView(this).apply {
            text = "페이지를 불러오지 못했습니다.\n탭하여 다시 시도"
            gravity = Gravity.CENTER
            setTextColor(getColor(R.color.white))
            setBackgroundColor(getColor(R.color.background))
            visibility = View.GONE
            setOnClickListener(MenuClickListener(this, this@MainActivity, 0))
        }
        bottomNav = BottomNavigationView(this).apply {
            inflateMenu(R.menu.bottom_nav_menu)
            setOnNavigationItemSelectedListener(MainActivityListener(this@MainActivity, 0))
            // A menu item's own click listener runs before the navigation selection, and returning
            // true there keeps these two items from being selected.
            for (id in intArrayOf(R.id.nav_centering, R.id.nav_menu)) {
                menu.findItem(id).setOnMenuItemClickListener(MainActivityListener(this@MainActivity, 1)::onNavigationItemSelected)
            }
        }
        val content = FrameLayout(this).apply {
            addView(swipeRefresh)
            addView(errorView)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(content, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(bottomNav)
        })
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(WebAppBridge(this), "AndroidBridge")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                stillLoading = false
                swipeRefresh.isRefreshing = false
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only failures of the main document show the overlay; failed images or scripts do
                // not. A later success does not hide it again, but onRetryClick does.
                if (request.isForMainFrame) {
                    stillLoading = false
                    errorView.visibility = View.VISIBLE
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams
            ): Boolean {
                // A chooser still pending is answered with null first, because WebView waits for
                // every chooser callback to be answered.
                fileCallback?.onReceiveValue(null)
                fileCallback = callback
                filePicker.launch(params.acceptTypes.firstOrNull { it.isNotEmpty() } ?: "*/*")
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                // Origin and callback are kept until onLocationPermissionResult answers them.
                geolocationOrigin = origin
                geolocationCallback = callback
                locationPermissions.launch(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                )
            }
        }
        // An url extra opens that page instead of home; onNewIntent does the same for an activity
        // that is already running.
        webView.loadUrl(intent.getStringExtra("url") ?: HOME)
        checkForUpdate()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    /**
     * Runs on its own thread because readText blocks on the network. A missing or non-integer
     * versionCode means no dialog. Missing name and changelog become empty, and a missing download
     * link falls back to HOME.
     */
    private fun checkForUpdate() = thread {
        try {
            val json = URL("$HOME/api/app/version").readText()
            val latest = extractJsonValue(json, "versionCode")?.toIntOrNull() ?: return@thread
            if (latest > BuildConfig.VERSION_CODE) {
                runOnUiThread {
                    showUpdateDialog(
                        extractJsonValue(json, "versionName") ?: "",
                        extractJsonValue(json, "changelog") ?: "",
                        extractJsonValue(json, "downloadUrl") ?: HOME
                    )
                }
            }
        } catch (e: Exception) {
            // No server, no update offered.
        }
    }

    /** The value of a key in a flat JSON object, as a string, or null. */
    fun extractJsonValue(json: String, key: String): String? = try {
        // getString turns numbers into text, so {"versionCode": 42} gives "42". isNull is true for
        // both a missing key and JSON null, and malformed JSON gives null.
        JSONObject(json).run { if (isNull(key)) null else getString(key) }
    } catch (e: JSONException) {
        null
    }

    private fun openCentering() = startActivity(Intent(this, CenteringActivity::class.java))

    /**
     * The JavascriptInterface methods are called on a WebView background thread, so each posts its
     * work to the UI thread as a task.
     */
    class WebAppBridge(private val activity: MainActivity) {
        @JavascriptInterface
        fun setPullToRefresh(enabled: Boolean) = activity.runOnUiThread(WebAppBridgeFlagTask(activity, enabled, 0))

        @JavascriptInterface
        fun setFullscreen(enabled: Boolean) = activity.runOnUiThread(WebAppBridgeFlagTask(activity, enabled, 1))

        @JavascriptInterface
        fun enablePush() = activity.runOnUiThread(WebAppBridgeTask(activity, 0))

        @JavascriptInterface
        fun openCentering() = activity.runOnUiThread(WebAppBridgeTask(activity, 1))

        @JavascriptInterface
        fun googleSignIn() {
            // Runs on the main thread. getCredential suspends while the account chooser is up, and
            // only the token exchange moves to IO.
            MainScope().launch {
                try {
                    val option = GetGoogleIdOption.Builder()
                        .setServerClientId(activity.getString(R.string.default_web_client_id))
                        .setFilterByAuthorizedAccounts(false)
                        .build()
                    val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
                    val result = (activity.credentialManager as CredentialManager).getCredential(activity, request)
                    // The credential data is parsed as a Google ID token, and its raw token string
                    // is passed on.
                    val idToken = GoogleIdTokenCredential.createFrom(result.credential.data).idToken
                    withContext(Dispatchers.IO) { activity.authenticateWithGoogle(idToken) }
                } catch (e: GetCredentialException) {
                    // Cancelled or failed: the page stays as it is.
                }
            }
        }

        companion object {
            @JvmStatic
            fun applyPullToRefresh(activity: MainActivity, enabled: Boolean) {
                activity.swipeRefresh.isEnabled = enabled
            }

            @JvmStatic
            fun applyFullscreen(activity: MainActivity, fullscreen: Boolean) {
                // Fullscreen hides both the bottom bar and the system bars; turning it off shows
                // both again.
                activity.bottomNav.visibility = if (fullscreen) View.GONE else View.VISIBLE
                val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
                if (fullscreen) {
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                } else {
                    controller.show(WindowInsetsCompat.Type.systemBars())
                }
            }

            @JvmStatic
            fun enablePushOnUi(activity: MainActivity) {
                // The contract answers at once when the permission is already granted.
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    // Below API 33 notifications need no runtime permission, so this counts as
                    // granted.
                    onNotificationPermissionResult(activity, true)
                }
            }

            @JvmStatic
            fun openCenteringOnUi(activity: MainActivity) = activity.openCentering()
        }
    }

    companion object {
        const val HOME = "https://app.example"

        @JvmStatic
        fun isStillLoading(activity: MainActivity) = activity.stillLoading

        @JvmStatic
        fun handleBottomNavClick(activity: MainActivity, item: MenuItem): Boolean {
            // Returns true for known items, which lets the bar select them, and false otherwise.
            when (item.itemId) {
                R.id.nav_home -> activity.webView.loadUrl(HOME)
                R.id.nav_search -> activity.webView.loadUrl("$HOME/search")
                R.id.nav_centering -> activity.openCentering()
                // A menu path is appended to HOME, except the __centering__ marker, which opens
                // the centering screen.
                R.id.nav_menu -> MenuBottomSheet(activity) { path ->
                    if (path == "__centering__") activity.openCentering() else activity.webView.loadUrl(HOME + path)
                }.show()
                else -> return false
            }
            return true
        }

        /** Centering and menu open something and stay unselected: the click is consumed here. */
        @JvmStatic
        fun handleScopeNavItemClick(activity: MainActivity, item: MenuItem): Boolean {
            handleBottomNavClick(activity, item)
            return true
        }

        @JvmStatic
        fun onRetryClick(errorView: TextView, activity: MainActivity, view: View) {
            errorView.visibility = View.GONE
            activity.webView.reload()
        }

        @JvmStatic
        fun onFileChooserResult(activity: MainActivity, uris: List<*>) {
            // An empty pick, as on cancel, answers null; the callback is then cleared so the next
            // chooser does not answer it twice.
            activity.fileCallback?.onReceiveValue(if (uris.isEmpty()) null else uris.map { it as Uri }.toTypedArray())
            activity.fileCallback = null
        }

        @JvmStatic
        fun onLocationPermissionResult(activity: MainActivity, grants: Map<*, *>) {
            // Location is allowed when either permission is granted; false means WebView does not
            // retain the choice.
            activity.geolocationCallback?.invoke(activity.geolocationOrigin, grants.containsValue(true), false)
            activity.geolocationCallback = null
        }

        @JvmStatic
        fun onNotificationPermissionResult(activity: MainActivity, granted: Boolean) {
            if (granted) {
                FirebaseMessaging.getInstance().token.addOnSuccessListener(ResultCallback(1, MainActivityFunction(activity)))
            }
        }

        @JvmStatic
        fun forwardFcmResult(function: MainActivityFunction, result: Any?) {
            function.invoke(result)
        }

        @JvmStatic
        fun onFcmTokenReceived(activity: MainActivity, token: String): Any {
            // Cookies are read on the calling thread. Registration blocks, so it runs on a new
            // thread, after which the token is handed back to the UI thread.
            val cookies = CookieManager.getInstance().getCookie(HOME) ?: ""
            thread {
                registerFcmToken(cookies, token)
                activity.runOnUiThread(ActivityTask(activity, 4, token))
            }
            return Unit
        }

        @JvmStatic
        fun dispatchFcmTokenToWeb(activity: MainActivity, token: String) {
            // Must run on the UI thread; page scripts listen for an fcmToken event whose detail is
            // the token.
            activity.webView.evaluateJavascript(
                "window.dispatchEvent(new CustomEvent('fcmToken', {detail: '$token'}))", null
            )
        }

        @JvmStatic
        fun createCredentialManager(activity: MainActivity): Any = CredentialManager.create(activity)
    }
}
