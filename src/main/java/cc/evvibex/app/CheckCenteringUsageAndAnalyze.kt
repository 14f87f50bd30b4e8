/*
 * Asks the server whether another centering analysis is allowed, then either shows an upgrade
 * dialog or runs the analysis with the corners currently set in the corner view. The usage POST
 * carries the session cookies and blocks the calling thread, and only the UI steps are switched to
 * Main. Any exception during the check still leads to analysis.
 */
package cc.evvibex.app

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import cc.evvibex.app.CenteringActivity.CornerAdjustView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.opencv.core.Point
import java.net.HttpURLConnection
import java.net.URL

internal suspend fun checkCenteringUsageAndAnalyze(
        activity: CenteringActivity,
        cookies: String,
        cornerView: CornerAdjustView,
        bitmap: Bitmap
) {
    try {
        val url = URL("https://app.example/api/centering/usage")
        val conn = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            setRequestProperty("Cookie", cookies)
            connectTimeout = 5000
            readTimeout = 5000
        }

        // Reading responseCode sends the request, and the 5-second connect and read timeouts bound
        // the wait.
        val responseCode = conn.responseCode
        val response =
                if (responseCode in 200..299) {
                    conn.inputStream.bufferedReader().readText()
                } else {
                    // Error bodies are read as well, because the VIP check looks for a marker in
                    // the 403 body; a missing error stream becomes an empty string.
                    conn.errorStream?.bufferedReader()?.readText() ?: ""
                }
        conn.disconnect()

        // 403이면서 VIP 필요한 경우
        if (responseCode == 403 && response.contains("needVip")) {
            // UI 스레드에서 AlertDialog 표시
            withContext(Dispatchers.Main) {
                // Reached only for a 403 whose body contains needVip; every other status,
                // including other error codes, goes to the else branch and analysis runs.
                MaterialAlertDialogBuilder(activity)
                        .setTitle("무료 분석 횟수 초과")
                        .setMessage(
                                "일일 무료 분석 3회를 모두 사용했습니다.\nVIP 티켓을 구매하면 무제한으로 이용할 수 있어요!"
                        )
                        .setPositiveButton("VIP 알아보기") { _, _ ->
                            val intent =
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://app.example/vip")
                                    )
                            // Opens the purchase page in an external viewer; on this path the
                            // bitmap is not analyzed.
                            activity.startActivity(intent)
                        }
                        .setNegativeButton("닫기", null)
                        .show()
            }
        } else {
            // 사용 가능하면 분석 진행
            withContext(Dispatchers.Main) {
                // Corner view points become OpenCV Points with double coordinates, kept in the
                // view's order.
                val corners =
                        cornerView.corners.map { point ->
                            Point(point.x.toDouble(), point.y.toDouble())
                        }.toTypedArray()
                activity.processWithCorners(bitmap, corners)
            }
        }
    } catch (e: Exception) {
        // 예외 발생 시에도 분석 진행
        withContext(Dispatchers.Main) {
            val corners =
                    cornerView.corners.map { point -> Point(point.x.toDouble(), point.y.toDouble()) }
                            .toTypedArray()
            activity.processWithCorners(bitmap, corners)
        }
    }
}
