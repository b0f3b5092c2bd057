/*
 * The seven natural note letters; list orders them c to b.
 */
package jl.musicalnotes.note

@Suppress("EnumEntryName")
enum class NoteName {
    c, d, e, f, g, a, b;

    companion object {
        val list = listOf(c, d, e, f, g, a, b)
    }
}
