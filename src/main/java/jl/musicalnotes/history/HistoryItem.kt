package jl.musicalnotes.history

import java.io.StringWriter
import java.util.Scanner

import jl.musicalnotes.note.Clef
import jl.musicalnotes.note.Note

/**
 * Stores the result of user training
 * @param note that was allowed in training.
 * @param time time when the note was generated.
 * @param mistakes number of mistakes since first attempt to note.
 */
internal data class HistoryItem(
    val note: Note,
    val time: Long,
    val mistakes: Int,
) {
    companion object {
        /**
         * reads the [HistoryItem] from the string scanner.
         * @throws [IllegalArgumentException] if provided data do not refer to a valid note.
         */
        fun parse(scanner: Scanner): HistoryItem {
            // Fields are read in the order serialize writes them. A missing or non-numeric token
            // makes the Scanner throw.
            val clefCode = scanner.nextInt()
            val pos = scanner.nextInt()
            val time = scanner.nextLong()
            val mistakes = scanner.nextInt()
            // A clef code that fromInt does not recognise is rejected rather than defaulted.
            val clef = Clef.fromInt(clefCode) ?: throw IllegalArgumentException()
            val note = Note(clef, pos)
            return HistoryItem(note, time, mistakes)
        }
    }

    /**
     * Serializes the [HistoryItem] into string serialization into [writer].
     * You can [parse] it later to get the [HistoryItem] item back.
     */
    fun serialize(writer: StringWriter) {
        // Every field, including the last, ends with a space, so items written one after another
        // stay separated.
        writer.append(Clef.toInt(note.clef).toString())
            .append(' ')
            .append(note.pos.toString())
            .append(' ')
            .append(time.toString())
            .append(' ')
            .append(mistakes.toString())
            .append(' ')
    }
}
