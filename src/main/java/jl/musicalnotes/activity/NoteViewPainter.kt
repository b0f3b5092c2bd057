package jl.musicalnotes.activity

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * Painter for a musical note consisting of a clef icon and a note icon.
 * @param clefPainter painter for the clef.
 * @param notePainter painter for the note.
 * @param colorFilter for the clef and the note.
 */
internal class NoteViewPainter(
    private val clefPainter: Painter,
    private val notePainter: Painter,
    private val colorFilter: ColorFilter
): Painter() {
    /**
     * The clef and note are laid side by side, so widths add and the taller one sets the height.
     */
    override val intrinsicSize: Size get() {
        val width = clefPainter.intrinsicSize.width + notePainter.intrinsicSize.width
        val height = clefPainter.intrinsicSize.height.coerceAtLeast(notePainter.intrinsicSize.height)
        return Size(width, height)
    }

    override fun DrawScope.onDraw() {
        val combinedSize = intrinsicSize
        // One uniform scale fits the pair into the draw area without distortion; e.g. combined
        // 200x100 drawn into 100x100 gives scale 0.5.
        val scale = (size.width / combinedSize.width).coerceAtMost(size.height / combinedSize.height)
        val clefWidth = clefPainter.intrinsicSize.width * scale

        with (clefPainter) {
            val clefSize = clefPainter.intrinsicSize
            val newSize = Size(clefSize.width * scale, clefSize.height * scale)
            draw(newSize, colorFilter = colorFilter)
        }

        with (notePainter) {
            val noteSize = notePainter.intrinsicSize
            val newSize = Size(noteSize.width * scale, noteSize.height * scale)
            // Shifts the note to start right after the scaled clef.
            drawContext.transform.translate(clefWidth, 0.0f)
            try {
                draw(newSize, colorFilter = colorFilter)
            } finally {
                // Undoes the shift even if drawing throws, so later drawing is not offset.
                drawContext.transform.translate(-clefWidth, -0.0f)
            }
        }
    }
}
