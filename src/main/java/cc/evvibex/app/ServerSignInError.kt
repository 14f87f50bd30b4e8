/*
 * Shows a web view alert when the sign-in server returns non-200.
 */
package cc.evvibex.app

fun MainActivity.showServerSignInError() {
    webView.evaluateJavascript("alert('서버 로그인에 실패했습니다.')", null)
}
