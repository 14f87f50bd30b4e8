/*
 * Builds and shows an update prompt whose download button opens the given URL in a Custom Tab,
 * then returns the shown dialog.
 */
package cc.evvibex.app

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

fun MainActivity.showUpdateDialog(latestName: String, changelog: String, downloadUrl: String): androidx.appcompat.app.AlertDialog {
    // A blank changelog gets a default message, and literal backslash-n pairs become real line
    // breaks.
    val notes = if (changelog.isBlank()) "새로운 버전이 출시되었습니다." else changelog.replace("\\n", "\n")
    return androidx.appcompat.app.AlertDialog.Builder(this@showUpdateDialog)
        .setTitle("새 버전 v$latestName")
        .setMessage(notes)
        .setPositiveButton("다운로드") { _, _ ->
            val intent = CustomTabsIntent.Builder().build()
            intent.launchUrl(this@showUpdateDialog, Uri.parse(downloadUrl))
        }
        .setNegativeButton("나중에", null)
        .show()
}
