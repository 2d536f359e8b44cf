package com.app.liguedesserviteurs.membres

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Crops a 35:45 (width:height) portrait around the face, sized so the face fills about 55% of
 * the height, or 75% of the width for wide faces. Returns null when the face box leaves no
 * area inside the bitmap or the adjusted crop still does not fit; the caller then keeps the
 * uncropped bitmap. Coordinates are in the pixel space of originalBitmap.
 * Shared by EditMemberFragment and ImageEnlargerDialogFragment; tag names the caller in the log.
 */
internal fun cropToPassportSize(originalBitmap: Bitmap, faceBoundingBox: Rect, tag: String): Bitmap? {

    // 1. Sanitize bounding box: ensure it's within bitmap bounds
    val sanitizedLeft = max(0, faceBoundingBox.left)
    val sanitizedTop = max(0, faceBoundingBox.top)
    val sanitizedRight = min(originalBitmap.width, faceBoundingBox.right)
    val sanitizedBottom = min(originalBitmap.height, faceBoundingBox.bottom)

    if (sanitizedRight <= sanitizedLeft || sanitizedBottom <= sanitizedTop) {
        Log.w(tag, "Face bounding box is zero or negative area after sanitizing.")
        return null // Cannot crop
    }
    val effectiveFaceBoundingBox = Rect(sanitizedLeft, sanitizedTop, sanitizedRight, sanitizedBottom)

    // 2. Define Passport Aspect Ratio (width / height) - 35mm x 45mm
    val passportRatio = 35f / 45f // Width / Height

    // 3. Define desired face prominence (as ratios of the final passport photo)
    val desiredFaceHeightRatioInPhoto = 0.55f // Face height relative to passport photo height
    val desiredFaceWidthRatioInPhoto = 0.75f  // Face width relative to passport photo width (a quick check)

    // Calculate ideal crop height based on desired face prominence
    var idealHeight = effectiveFaceBoundingBox.height() / desiredFaceHeightRatioInPhoto
    var idealWidth = idealHeight * passportRatio

    // If the resulting width is too narrow for the face, derive the size from the face width instead
    if (idealWidth * desiredFaceWidthRatioInPhoto < effectiveFaceBoundingBox.width()) {
        idealWidth = effectiveFaceBoundingBox.width() / desiredFaceWidthRatioInPhoto
        idealHeight = idealWidth / passportRatio
    }


    var cropWidth = idealWidth
    var cropHeight = idealHeight

    // 4. Position the crop box: horizontally centered on the face,
    // with the face center at 45% of the crop height
    val faceCenterX = effectiveFaceBoundingBox.exactCenterX()
    val faceCenterY = effectiveFaceBoundingBox.exactCenterY()

    // The face center sits 45% down the crop, which leaves more room below it than above. A
    // face box at (200,150)-(300,270) has its center at (250,210), giving cropTop = 210 -
    // 218.2 * 0.45 ≈ 111.8 and cropLeft = 250 - 84.85 ≈ 165.2.
    var cropTop = faceCenterY - (cropHeight * 0.45f)
    var cropLeft = faceCenterX - (cropWidth / 2f)

    // Ensure crop box doesn't start outside original bitmap bounds
    cropLeft = max(0f, cropLeft)
    cropTop = max(0f, cropTop)

    // If the crop exceeds the right edge, reduce its size keeping the aspect ratio
    if (cropLeft + cropWidth > originalBitmap.width) {
        cropWidth = originalBitmap.width - cropLeft
        cropHeight = cropWidth / passportRatio
    }

    // If the crop exceeds the bottom edge, reduce its size and re-center horizontally
    if (cropTop + cropHeight > originalBitmap.height) {
        cropHeight = originalBitmap.height - cropTop
        cropWidth = cropHeight * passportRatio
        cropLeft = max(0f, faceCenterX - (cropWidth / 2f))
        if (cropLeft + cropWidth > originalBitmap.width) {
            cropWidth = originalBitmap.width - cropLeft
            cropHeight = cropWidth / passportRatio
        }
    }

    // toInt truncates toward zero, so each value rounds down. For the example above the crop
    // is x=165, y=111, w=169, h=218.
    val finalCropX = cropLeft.toInt()
    val finalCropY = cropTop.toInt()
    val finalCropWidth = cropWidth.toInt()
    val finalCropHeight = cropHeight.toInt()

    // Final check for valid dimensions
    if (finalCropWidth <= 0 || finalCropHeight <= 0 || finalCropX + finalCropWidth > originalBitmap.width || finalCropY + finalCropHeight > originalBitmap.height) {
        Log.w(tag, "Invalid crop dimensions after adjustments. Cannot crop. " +
                "W:$finalCropWidth H:$finalCropHeight X:$finalCropX Y:$finalCropY " +
                "MaxW:${originalBitmap.width} MaxH:${originalBitmap.height}")
        return null
    }

    return try {
        Bitmap.createBitmap(originalBitmap, finalCropX, finalCropY, finalCropWidth, finalCropHeight)
    } catch (e: Exception) {
        Log.e(tag, "Error cropping bitmap: ${e.message}", e)
        null
    }
}

/**
 * Scales down with a single ratio so the aspect ratio is kept, and never scales up. For
 * example, 4000x3000 with limits 1024x1024 gives ratioX 0.256 and ratioY ≈ 0.341; the smaller
 * ratio wins, so the result is 1024x768.
 * Shared by EditMemberFragment and ImageEnlargerDialogFragment, before their face detection.
 */
internal fun downsizeBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
    if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) {
        return bitmap // Already smaller or equal
    }
    val ratioX = maxWidth.toFloat() / bitmap.width
    val ratioY = maxHeight.toFloat() / bitmap.height
    val ratio = min(ratioX, ratioY)

    val finalWidth = (bitmap.width * ratio).roundToInt()
    val finalHeight = (bitmap.height * ratio).roundToInt()
    return Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true)
}
