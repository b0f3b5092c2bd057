/*
 * Naming conventions a NoteName can be rendered in.
 */
package jl.musicalnotes.note

enum class NoteNameLocale {
    English, German, Dutch, NeoLatin, Japanese, IndianHindustani
}
