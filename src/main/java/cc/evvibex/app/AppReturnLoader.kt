/*
 * Loads the web app's return page in the web view, passing both tokens URL-encoded as query
 * parameters.
 */
package cc.evvibex.app

import android.net.Uri

fun MainActivity.loadAppReturnUrl(accessToken: String, refreshToken: String) {
    val url = "https://app.example/auth/app-return" +
        "?access_token=${Uri.encode(accessToken)}" +
        "&refresh_token=${Uri.encode(refreshToken)}"
    webView.loadUrl(url)
}
