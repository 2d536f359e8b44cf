package com.app.liguedesserviteurs.scanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class ScannerBoxOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {

    private val borderPaint = Paint().apply {
        color = Color.WHITE
        strokeWidth = 8f
        style = Paint.Style.STROKE
    }

    private val linePaint = Paint().apply {
        color = Color.RED
        strokeWidth = 4f
    }

    /**
     * Offset of the scan line from the box top, in pixels; it persists between draws so the sweep
     * continues.
     */
    private var linePosition = 0
    private var goingDown = true
    private var isOverlayVisible = true

    // Centered square whose side is 70% of the view's smaller dimension
    private fun getRect(): Rect {
        val mW = width
        val mH = height
        // For a 1000x600 view: boxSize = 420, left = 290, top = 90, so right = 710 and bottom =
        // 510.
        val boxSize = (min(mW, mH) * 0.7).toInt()
        val left = (mW - boxSize) / 2
        val top = (mH - boxSize) / 2
        val right = left + boxSize
        val bottom = top + boxSize
        return Rect(left, top, right, bottom)
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!isOverlayVisible) return

        val rect = getRect()
        canvas.drawRect(rect, borderPaint)

        // The offset is updated before the line is drawn. Direction flips once it exceeds the box
        // height or drops below zero.
        if (goingDown) {
            linePosition += 10
            if (linePosition > rect.height()) {
                goingDown = false
            }
        } else {
            linePosition -= 10
            if (linePosition < 0) {
                goingDown = true
            }
        }

        canvas.drawLine(
            rect.left.toFloat(),
            (rect.top + linePosition).toFloat(),
            rect.right.toFloat(),
            (rect.top + linePosition).toFloat(),
            linePaint
        )

        // Schedules the next frame; without this call the line would stay still after a single
        // draw.
        postInvalidateDelayed(16)
    }

    fun setOverlayVisibility(visible: Boolean) {
        isOverlayVisible = visible
        invalidate()
    }

    /**
     * Returns the line to the top edge moving downward, then redraws, restarting the frame loop if
     * the overlay is visible.
     */
    fun resetAnimation() {
        linePosition = 0
        goingDown = true
        invalidate()
    }

}
