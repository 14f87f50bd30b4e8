/*
 * Shows a web view alert when a 200 response lacks a token.
 */
package cc.evvibex.app

fun MainActivity.showSignInProcessingError() {
    webView.evaluateJavascript("alert('로그인 응답 처리에 실패했습니다.')", null)
}
