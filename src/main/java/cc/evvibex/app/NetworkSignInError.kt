/*
 * Shows a JavaScript alert in the web view when sign-in throws.
 */
package cc.evvibex.app

fun MainActivity.showNetworkSignInError() {
    webView.evaluateJavascript("alert('네트워크 오류가 발생했습니다.')", null)
}
