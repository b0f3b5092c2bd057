/*
 * A clef's note range is held as parallel name and image lists. Construction checks that they are
 * equal in length and non-empty.
 */
package jl.musicalnotes.note

import jl.musicalnotes.R

data class Notes(val names: List<NoteName>, val images: List<Int>) {
    init {
        check(names.size == images.size)
        check(names.isNotEmpty())
    }

    val size = names.size

    companion object {
        val images = listOf(
            R.drawable.n00,
            R.drawable.n01,
            R.drawable.n02,
            R.drawable.n03,
            R.drawable.n04,
            R.drawable.n05,
            R.drawable.n06,
            R.drawable.n07,
            R.drawable.n08,
            R.drawable.n09,
            R.drawable.n10,
            R.drawable.n11,
            R.drawable.n12,
            R.drawable.n13,
            R.drawable.n14,
            R.drawable.n15,
            R.drawable.n16,
            R.drawable.n17
        )

        /**
         * This builds c through b twice plus a final c, which is 15 names, matched with 15
         * consecutive images from the 18-entry list. Offsets 0 to 3 fit; for example, offset 2
         * takes n02 to n16.
         */
        fun fromStartImageIndex(imageIndex: Int): Notes {
            return Notes(
                NoteName.list + NoteName.list + NoteName.c,
                images.subList(imageIndex, imageIndex + 15)
            )
        }
    }
}
