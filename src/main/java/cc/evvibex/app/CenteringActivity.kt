/*
 * Runs a card centering screen. A camera capture or a gallery pick yields a Bitmap, and OpenCV
 * finds four corners that the user adjusts in a CornerAdjustView. Those corners warp the card flat
 * to CARD_WIDTH by CARD_HEIGHT, and an InnerBorderAdjustView then places four inner border lines,
 * either by hand or from column and row edge sums. The lines give left/right and top/bottom margin
 * ratios, and the result screen can be drawn into a Bitmap and saved. Every step's screen goes
 * through show(), which replaces all of root's children, so only one step is visible at a time.
 * Buttons and activity results are wired to listener objects built with mode numbers.
 */
package cc.evvibex.app

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.*
import android.net.Uri
import android.os.*
import android.provider.MediaStore
import android.view.*
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.CookieManager
import android.widget.*
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.*
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.*
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors
import kotlin.math.*
import kotlinx.coroutines.*
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.*
import org.opencv.core.Point
import org.opencv.imgproc.Imgproc

class CenteringActivity : AppCompatActivity() {
    private lateinit var root: FrameLayout
    private lateinit var previewView: PreviewView
    private var imageCapture: ImageCapture? = null
    private var resultView: View? = null
    /**
     * Single background thread handed to takePicture, so capture callbacks run off the main
     * thread; it is shut down in onDestroy.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()

    /**
     * Launchers are created as property initializers, during construction, because
     * registerForActivityResult must be called before the activity is started; each passes its own
     * mode number to ResultCallback.
     */
    private val cameraPermission = register(ActivityResultContracts.RequestPermission(), 0)
    private val galleryPicker = register(ActivityResultContracts.GetContent(), 1)

    /**
     * The unchecked cast lets one ResultCallback type serve contracts whose outputs differ,
     * Boolean for the permission and Uri? for the picker.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <I, O> register(contract: ActivityResultContract<I, O>, mode: Int) =
        registerForActivityResult(contract, ResultCallback(mode, this) as ActivityResultCallback<O>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads OpenCV's native code, which every later Mat, Utils and Imgproc call needs.
        OpenCVLoader.initDebug()
        root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        setContentView(root)
        startCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera use cases are bound to this activity's lifecycle, so only the executor needs
        // stopping here.
        cameraExecutor.shutdown()
    }

    /**
     * Builds a screen whose content fills all the height left above a row of equal-width buttons
     * (width 0, weight 1 each). It is then swapped in as root's only child. The returned screen
     * lets showResult keep a handle for saveResultScreenshot.
     */
    private fun show(content: View, vararg buttons: Pair<String, View.OnClickListener>): View {
        val row = LinearLayout(this)
        for ((label, listener) in buttons) {
            row.addView(Button(this).apply {
                text = label
                setOnClickListener(listener)
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        val screen = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(content, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(row)
        }
        root.removeAllViews()
        root.addView(screen)
        return screen
    }

    /**
     * Shows the preview and its three buttons at once. It then either asks for the camera
     * permission, whose answer comes back through cameraPermission, or waits for the camera
     * provider. The provider listener runs on the main executor, so binding happens on the main
     * thread.
     */
    private fun startCamera(): Any {
        previewView = PreviewView(this)
        show(previewView, "갤러리" to ClickDispatcher(1, this), "촬영" to ClickDispatcher(0, this), "닫기" to ClickDispatcher(2, this))
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraPermission.launch(Manifest.permission.CAMERA)
        } else {
            val future = ProcessCameraProvider.getInstance(this)
            future.addListener(ActivityTask(future, 0, this), ContextCompat.getMainExecutor(this))
        }
        return Unit
    }

    /**
     * The captured still arrives as one plane of compressed bytes, which are decoded whole; the
     * result is null when decoding fails. rotationDegrees is how far the image must turn to be
     * upright. For example, 90 turns a 4000x3000 frame into a filtered 3000x4000 copy.
     */
    fun imageProxyToBitmap(image: ImageProxy): Bitmap? {
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        val degrees = image.imageInfo.rotationDegrees
        if (degrees == 0) return bitmap
        val upright = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, upright, true)
    }

    fun saveBitmapToGallery(bitmap: Bitmap, label: String) {
        // The millisecond time keeps names distinct between saves: label 결과 at time t gives
        // Evvibex_결과_t.jpg.
        val name = "Evvibex_${label}_${System.currentTimeMillis()}.jpg"
        try {
            // From API 29 the image goes through MediaStore into Pictures/Evvibex without a
            // storage permission. A null Uri or null stream throws at !! and lands in the catch
            // below.
            if (Build.VERSION.SDK_INT >= 29) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Evvibex")
                }
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                // Each outcome is handed to the main thread as an ActivityTask with its own mode:
                // 1 for MediaStore, 2 for a file, 3 for any exception. runOnUiThread lets this
                // method be called from any thread.
                runOnUiThread(ActivityTask(this, name, 1))
            } else {
                // Older versions write to the app's own external pictures directory, which needs
                // no permission.
                val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                runOnUiThread(ActivityTask(this, file, 2))
            }
        } catch (e: Exception) {
            runOnUiThread(ActivityTask(this, e, 3))
        }
    }

    /**
     * Shows the bitmap under a 6 px green line that slides from the top to root's height over
     * SCAN_MILLIS. CenteringRunnable is posted with the same delay, so it runs about when the line
     * reaches the bottom.
     */
    fun showScanningAnimation(bitmap: Bitmap) {
        val line = View(this).apply { setBackgroundColor(Color.GREEN) }
        show(FrameLayout(this).apply {
            addView(ImageView(context).apply { setImageBitmap(bitmap) })
            addView(line, FrameLayout.LayoutParams(MATCH_PARENT, 6))
        })
        line.animate().translationY(root.height.toFloat()).setDuration(SCAN_MILLIS).start()
        root.postDelayed(CenteringRunnable(bitmap, this), SCAN_MILLIS)
    }

    /**
     * corners must be ordered top left, top right, bottom right, bottom left to match flat. The
     * perspective transform then maps each one to the same corner of the card, removing tilt and
     * perspective. For example, corners (100,80), (399,80), (399,499), (100,499) stretch the card
     * about 2.1 times, to 630x880.
     */
    fun processWithCorners(bitmap: Bitmap, corners: Array<Point>) {
        val source = Mat()
        Utils.bitmapToMat(bitmap, source)
        val size = Size(CARD_WIDTH.toDouble(), CARD_HEIGHT.toDouble())
        val flat = arrayOf(Point(0.0, 0.0), Point(size.width, 0.0), Point(size.width, size.height), Point(0.0, size.height))
        val warped = Mat()
        Imgproc.warpPerspective(source, warped, Imgproc.getPerspectiveTransform(MatOfPoint2f(*corners), MatOfPoint2f(*flat)), size)
        // matToBitmap needs a Bitmap of the Mat's exact size; this holds because both use
        // CARD_WIDTH by CARD_HEIGHT.
        val card = Bitmap.createBitmap(CARD_WIDTH, CARD_HEIGHT, Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(warped, card)
        val view = InnerBorderAdjustView(this, card)
        // Both buttons act on the same card and the same InnerBorderAdjustView, so auto-detect
        // moves the lines that confirm later reads.
        show(view, "자동 감지" to CenteringClickListener(this, card, view, 0), "확인" to CenteringClickListener(card, this, view))
    }

    private fun showResult(leftPercent: Float, topPercent: Float) {
        val ratios = TextView(this).apply {
            // Each percentage is one side's share of the two opposing margins, so each pair sums
            // to 100; leftPercent 60 prints 60.0 : 40.0.
            text = "좌우 %.1f : %.1f\n상하 %.1f : %.1f".format(leftPercent, 100 - leftPercent, topPercent, 100 - topPercent)
            setTextColor(Color.WHITE)
            textSize = 22f
            gravity = Gravity.CENTER
        }
        // resultView is kept so saveResultScreenshot can draw exactly this screen.
        resultView = show(
            ratios,
            "다시 촬영" to ClickDispatcher(3, CenteringSupplier(this, 0)),
            "갤러리" to ClickDispatcher(3, CenteringSupplier(this, 1)),
            "닫기" to ClickDispatcher(3, CenteringSupplier(this, 2)),
            "저장" to View.OnClickListener { CenteringTask(this, 0).run() }
        )
    }

    /** A View that draws a Bitmap scaled to fit and hands touches on in Bitmap coordinates. */
    abstract class AdjustView(context: Context, val bitmap: Bitmap) : View(context) {
        protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.GREEN
            strokeWidth = 3f
        }
        /**
         * Fits the whole bitmap in the view without distortion. A 1080x1500 view and a 630x880
         * bitmap give min(1.714, 1.705) = 1.705. Before layout the width is 0, and scale falls
         * back to 1 so onTouchEvent never divides by zero.
         */
        private val scale get() = if (width == 0) 1f else min(width / bitmap.width.toFloat(), height / bitmap.height.toFloat())

        override fun onDraw(canvas: Canvas) {
            canvas.save()
            // Scaling the canvas lets subclasses draw their marks in bitmap coordinates; the image
            // sits at the top left, not centered.
            canvas.scale(scale, scale)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            drawMarks(canvas)
            canvas.restore()
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Touches are mapped back into bitmap coordinates and clamped to its edges, so marks
            // can never be dragged off the image.
            val x = (event.x / scale).coerceIn(0f, bitmap.width.toFloat())
            val y = (event.y / scale).coerceIn(0f, bitmap.height.toFloat())
            // Only ACTION_DOWN chooses a mark; the later MOVE and UP events keep moving that same
            // mark.
            drag(x, y, event.action == MotionEvent.ACTION_DOWN)
            invalidate()
            // Returning true for ACTION_DOWN is what makes the view receive the rest of the
            // gesture.
            return true
        }

        abstract fun drawMarks(canvas: Canvas)

        abstract fun drag(x: Float, y: Float, start: Boolean)
    }

    /** The card's corners in Bitmap coordinates, clockwise from top left. */
    class CornerAdjustView(context: Context, bitmap: Bitmap, val corners: List<PointF>) : AdjustView(context, bitmap) {
        /**
         * Starts at the first corner, so corners must not be empty; the value is replaced on each
         * ACTION_DOWN.
         */
        private var dragged = corners[0]

        override fun drawMarks(canvas: Canvas) {
            for (i in corners.indices) {
                val a = corners[i]
                // Wrapping the index closes the outline: with four corners, the last edge runs
                // from corner 3 back to corner 0.
                val b = corners[(i + 1) % corners.size]
                canvas.drawLine(a.x, a.y, b.x, b.y, paint)
                canvas.drawCircle(a.x, a.y, 10f, paint)
            }
        }

        override fun drag(x: Float, y: Float, start: Boolean) {
            // On touch down, the corner nearest the finger by straight-line distance is chosen.
            if (start) dragged = corners.minBy { hypot(it.x - x, it.y - y) }
            // set mutates the PointF inside corners, so whoever holds that list sees the moved
            // corner without any callback.
            dragged.set(x, y)
        }
    }

    /** The inner border lines in Bitmap coordinates: left, top, right, bottom. */
    class InnerBorderAdjustView(context: Context, bitmap: Bitmap) : AdjustView(context, bitmap) {
        /**
         * Lines start 5% in from each side: on a 630x880 card that is x 31.5 and 598.5, y 44 and
         * 836. Even indices hold x values and odd ones y values, which drag and drawMarks rely on.
         */
        val lines = floatArrayOf(bitmap.width * 0.05f, bitmap.height * 0.05f, bitmap.width * 0.95f, bitmap.height * 0.95f)
        private var dragged = 0

        override fun drawMarks(canvas: Canvas) {
            val w = bitmap.width.toFloat()
            val h = bitmap.height.toFloat()
            canvas.drawLine(lines[0], 0f, lines[0], h, paint)
            canvas.drawLine(0f, lines[1], w, lines[1], paint)
            canvas.drawLine(lines[2], 0f, lines[2], h, paint)
            canvas.drawLine(0f, lines[3], w, lines[3], paint)
        }

        override fun drag(x: Float, y: Float, start: Boolean) {
            // On touch down, the nearest line is chosen by comparing the vertical lines (0, 2)
            // with x and the horizontal ones (1, 3) with y.
            if (start) dragged = lines.indices.minBy { abs(lines[it] - if (it % 2 == 0) x else y) }
            lines[dragged] = if (dragged % 2 == 0) x else y
        }
    }

    companion object {
        /**
         * Size in pixels of the warped card; processWithCorners sizes both its Mat and its Bitmap
         * from these constants.
         */
        const val CARD_WIDTH = 630
        const val CARD_HEIGHT = 880
        const val SCAN_MILLIS = 1200L

        @JvmStatic
        fun onCameraPermissionResult(activity: CenteringActivity, granted: Boolean) {
            if (granted) {
                // After the grant, startCamera runs again and now takes its provider branch.
                activity.startCamera()
            } else {
                Toast.makeText(activity, "카메라 권한이 필요합니다", Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        fun bindCameraUseCases(future: ListenableFuture<*>, activity: CenteringActivity) {
            // The listener runs only after the future completes, so get() returns at once.
            val provider = future.get() as ProcessCameraProvider
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(activity.previewView.surfaceProvider)
            val capture = ImageCapture.Builder().build()
            // Unbinding first lets startCamera run again after a retake without leaving earlier
            // use cases bound.
            provider.unbindAll()
            provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
            // Until this point imageCapture is null, and onCaptureClicked does nothing.
            activity.imageCapture = capture
        }

        @JvmStatic
        fun onCaptureClicked(activity: CenteringActivity, view: View) {
            // The capture callback runs on cameraExecutor, not on the main thread.
            activity.imageCapture?.takePicture(activity.cameraExecutor, CapturePhotoCallback(activity))
        }

        @JvmStatic
        fun onGalleryClicked(activity: CenteringActivity, view: View) {
            runButtonAction(CenteringSupplier(activity, 4), view)
        }

        @JvmStatic
        fun onCloseClicked(activity: CenteringActivity, view: View) = activity.finish()

        @JvmStatic
        fun runButtonAction(action: () -> Any?, view: View) {
            action()
        }

        @JvmStatic
        fun launchGalleryPicker(activity: CenteringActivity): Any = activity.galleryPicker.launch("image/*")

        @JvmStatic
        fun onImagePicked(activity: CenteringActivity, uri: Uri?) {
            // GetContent gives null when the picker is cancelled; a file that will not decode also
            // ends here quietly.
            if (uri == null) return
            val bitmap = activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
            detectCardAndShow(bitmap, activity)
        }

        @JvmStatic
        fun showSavedToast(activity: CenteringActivity, name: String) =
            Toast.makeText(activity, "갤러리에 저장했습니다: $name", Toast.LENGTH_SHORT).show()

        @JvmStatic
        fun showSavedFileToast(activity: CenteringActivity, file: File) =
            Toast.makeText(activity, "저장했습니다: ${file.path}", Toast.LENGTH_SHORT).show()

        @JvmStatic
        fun showSaveError(activity: CenteringActivity, error: Exception) =
            Toast.makeText(activity, "저장 실패: ${error.message}", Toast.LENGTH_SHORT).show()

        /** Finds the largest four-cornered contour, or takes the whole image, and shows its corners to adjust. */
        @JvmStatic
        fun detectCardAndShow(bitmap: Bitmap, activity: CenteringActivity) {
            val w = bitmap.width.toFloat()
            val h = bitmap.height.toFloat()
            // The whole image is the fallback outline, used when no contour simplifies to four
            // points.
            var corners = listOf(PointF(0f, 0f), PointF(w, 0f), PointF(w, h), PointF(0f, h))
            val edges = Mat()
            Utils.bitmapToMat(bitmap, edges)
            // Builds the edge map: grayscale, a 5x5 blur to drop noise, Canny with thresholds 50
            // and 150, then dilation with the default 3x3 kernel to close small gaps in the
            // outline.
            Imgproc.cvtColor(edges, edges, Imgproc.COLOR_RGBA2GRAY)
            Imgproc.GaussianBlur(edges, edges, Size(5.0, 5.0), 0.0)
            Imgproc.Canny(edges, edges, 50.0, 150.0)
            Imgproc.dilate(edges, edges, Mat())
            val contours = ArrayList<MatOfPoint>()
            // Only outermost contours are kept, so an outline nested inside the card is not
            // returned separately.
            Imgproc.findContours(edges, contours, Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)
            // Contours are tried in ContourAreaComparator's order, and the first one that
            // simplifies to four points wins.
            contours.sortWith(ContourAreaComparator())
            for (contour in contours) {
                val curve = MatOfPoint2f(*contour.toArray())
                val approx = MatOfPoint2f()
                // The tolerance is 2% of the closed perimeter, so a card with slightly rounded
                // corners still collapses to four points.
                Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true)
                if (approx.total() == 4L) {
                    val p = approx.toArray()
                    // Orders the points top left (smallest x+y), top right (largest x−y), bottom
                    // right (largest x+y) and bottom left (smallest x−y), as processWithCorners
                    // needs. For (100,80), (399,80), (399,499), (100,499) the sums are 180 and
                    // 898, and the differences 319 and −399.
                    corners = listOf(p.minBy { it.x + it.y }, p.maxBy { it.x - it.y }, p.maxBy { it.x + it.y }, p.minBy { it.x - it.y })
                        .map { PointF(it.x.toFloat(), it.y.toFloat()) }
                    break
                }
            }
            val view = CornerAdjustView(activity, bitmap, corners)
            activity.show(view, "다시 촬영" to ClickDispatcher(3, CenteringSupplier(activity, 3)), "분석" to CenteringClickListener(activity, bitmap, view, 2))
        }

        @JvmStatic
        fun onCornerAnalyzeClicked(activity: CenteringActivity, bitmap: Bitmap, cornerView: CornerAdjustView, view: View) {
            // Cookies are read on the calling thread, with an empty string when there are none.
            // The usage check and analysis then run on the IO dispatcher.
            val cookies = CookieManager.getInstance().getCookie(MainActivity.HOME) ?: ""
            MainScope().launch(Dispatchers.IO) { checkCenteringUsageAndAnalyze(activity, cookies, cornerView, bitmap) }
        }

        /** Puts each inner border line on the strongest edge between 2% and 30% in from its side. */
        @JvmStatic
        fun runAutoDetect(view: InnerBorderAdjustView, bitmap: Bitmap, activity: CenteringActivity, clicked: View) {
            val edges = Mat()
            Utils.bitmapToMat(bitmap, edges)
            Imgproc.cvtColor(edges, edges, Imgproc.COLOR_RGBA2GRAY)
            Imgproc.Canny(edges, edges, 50.0, 150.0)
            val columns = Mat()
            val rows = Mat()
            // Reducing along dimension 0 gives one row of column sums, and along dimension 1 one
            // column of row sums. Using 32-bit integers keeps sums of 255s from overflowing: 880
            // rows give at most 224400.
            Core.reduce(edges, columns, 0, Core.REDUCE_SUM, CvType.CV_32S)
            Core.reduce(edges, rows, 1, Core.REDUCE_SUM, CvType.CV_32S)
            val x = IntArray(bitmap.width).also { columns.get(0, 0, it) }
            val y = IntArray(bitmap.height).also { rows.get(0, 0, it) }
            // Search bands are fractions of the length: on a width of 630, 0.02 to 0.3 scans
            // columns 12 to 188, and 0.7 to 0.98 scans columns 441 to 616. maxBy returns the first
            // index with the highest sum.
            fun strongest(sums: IntArray, from: Double, to: Double) =
                ((sums.size * from).toInt() until (sums.size * to).toInt()).maxBy { sums[it] }.toFloat()
            val found = floatArrayOf(strongest(x, 0.02, 0.3), strongest(y, 0.02, 0.3), strongest(x, 0.7, 0.98), strongest(y, 0.7, 0.98))
            // Writes straight into the view's lines, in left, top, right, bottom order, then
            // redraws.
            found.copyInto(view.lines)
            view.invalidate()
        }

        @JvmStatic
        fun confirmInnerBorders(view: InnerBorderAdjustView, bitmap: Bitmap, activity: CenteringActivity, clicked: View) {
            val (left, top, right, bottom) = view.lines
            // Margins are measured from each outer edge. A 630-wide card with lines at 63 and 588
            // gives left 63 and right 42, so 100·63/105 = 60.
            val rightBorder = bitmap.width - right
            val bottomBorder = bitmap.height - bottom
            activity.showResult(100 * left / (left + rightBorder), 100 * top / (top + bottomBorder))
        }

        @JvmStatic
        fun restartCameraFromResult(activity: CenteringActivity) = activity.startCamera()

        @JvmStatic
        fun openGalleryFromResult(activity: CenteringActivity) = launchGalleryPicker(activity)

        @JvmStatic
        fun finishActivity(activity: CenteringActivity): Any = activity.finish()

        @JvmStatic
        fun restartCapture(activity: CenteringActivity) = activity.startCamera()

        @JvmStatic
        fun captureResultLater(activity: CenteringActivity) {
            // Posting to root's queue runs the task later on the main thread instead of inside the
            // current click.
            activity.root.post(CenteringTask(activity, 1))
        }

        @JvmStatic
        fun saveResultScreenshot(activity: CenteringActivity) {
            val view = activity.resultView ?: return
            // createBitmap rejects zero sizes, so a view not yet laid out still yields a 1x1
            // bitmap.
            val shot = Bitmap.createBitmap(maxOf(1, view.width), maxOf(1, view.height), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(shot))
            activity.saveBitmapToGallery(shot, "결과")
        }
    }
}
