/*
 * Defines three clefs. Each pairs an identifying note name and a drawable with a 15-note range
 * whose images start at its own offset into the shared note-image list. The companion converts
 * clefs to and from the codes 1 to 3.
 */
package jl.musicalnotes.note

import jl.musicalnotes.R

enum class Clef(val identifyingNote: NoteName, val notes: Notes, val imageId: Int) {
    g(
        NoteName.g,
        Notes.fromStartImageIndex(2),
        R.drawable.violin
    ),
    f(
        NoteName.f,
        Notes.fromStartImageIndex(0),
        R.drawable.bass
    ),
    c(
        NoteName.c,
        Notes.fromStartImageIndex(1),
        R.drawable.alto
    );

    companion object {
        val list = listOf(f, g, c)
        fun toInt(clef: Clef): Int {
            return when (clef) {
                g -> 1
                f -> 2
                c -> 3
            }
        }

        /**
         * This reverses toInt, so fromInt(toInt(x)) == x. Any index outside 1..3 gives null.
         */
        fun fromInt(index: Int): Clef? {
            return when (index) {
                1 -> g
                2 -> f
                3 -> c
                else -> null
            }
        }
    }
}
