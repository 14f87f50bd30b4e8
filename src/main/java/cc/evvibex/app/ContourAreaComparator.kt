/*
 * Orders contours by enclosed area, largest first, for sorting OpenCV contour lists.
 */
package cc.evvibex.app

import java.util.Comparator
import org.opencv.core.MatOfPoint
import org.opencv.imgproc.Imgproc

class ContourAreaComparator : Comparator<MatOfPoint> {
        override fun compare(first: MatOfPoint, second: MatOfPoint): Int {
            val secondArea = Imgproc.contourArea(second)
            val firstArea = Imgproc.contourArea(first)
            // Comparing second to first reverses the natural order.
            return secondArea.compareTo(firstArea) // contourArea returns Double
        }
    }
