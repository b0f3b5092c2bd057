/*
 * A Note is a clef plus a position into that clef's 15-entry Notes, and its name and image are
 * read from that position. The companion picks a random note from the allowed clefs. Each note's
 * weight comes from its mistakes, time and rarity in the history, so weaker and rarer notes come
 * up more often.
 */
package jl.musicalnotes.note

import jl.musicalnotes.history.History
import java.io.Serializable
import java.util.Random

data class Note(val clef: Clef, val pos: Int) : Serializable {
    private val notes: Notes
        get() = clef.notes

    val name: NoteName
        get() = notes.names[pos]

    val image: Int
        get() = notes.images[pos]

    companion object {
        private const val LOG_TAG = "Note"

        /**
         * Holds every clef and position in Clef.list order, which is f, g, then c: 3 × 15 = 45
         * notes.
         */
        private val allNotes: List<Note> =
            Clef.list.flatMap { clef -> clef.notes.names.indices.map {
                Note(
                    clef,
                    it
                )
            } }

        /**
         * Weight per allowed note is 100, plus up to 300 for average mistakes capped at 3, plus up
         * to 50 for average time capped at 5000, plus up to 50 the rarer it is in the history.
         */
        internal fun get(random: Random, allowed: List<Clef>, history: History): Note {
            val weights = mutableMapOf<Note, Int>()
            val items = history.items.filter { allowed.contains(it.note.clef) }
            // With no matching history, both averages are NaN. NaN is left unchanged by
            // coerceAtMost and becomes 0 through toInt, so each note then weighs 100.
            val averageMistakes = items.map { it.mistakes }.average()
            val averageTime = items.map { it.time }.average()
            allNotes.filter { allowed.contains(it.clef) }.forEach { note ->
                val noteItems = items.filter { it.note == note }
                val weight = if (noteItems.isNotEmpty()) {
                    val noteMistakes = noteItems.map { it.mistakes }.average().coerceAtMost(3.0)
                    val noteTime = noteItems.map { it.time }.average().coerceAtMost(5000.0)
                    100 + (noteMistakes * 100).toInt() + (noteTime / 100).toInt()
                } else {
                    100 + (averageMistakes.coerceAtMost(3.0) * 100).toInt() + (averageTime.coerceAtMost(
                        5000.0
                    ) / 100).toInt()
                }
                // The rarity bonus uses integer division. With 10 items, 2 of them for this note,
                // it is 50 × 8 / 10 = 40. If the note's mistakes average 1.5 and its time averages
                // 2500, the total is 100 + 150 + 25 + 40 = 315.
                weights[note] =
                    weight + (50 * (items.size - noteItems.size) / items.size.coerceAtLeast(1)).coerceAtLeast(
                        0
                    ).coerceAtMost(200)
            }
            // The notes of the last three answers get zero weight, so they are not asked again
            // right away.
            items.takeLast(3).forEach { weights[it.note] = 0 }
            // The draw falls in 0 until the sum. The sum must be positive, or nextInt throws.
            val nextInt = random.nextInt(weights.values.sum())
            var count = 0
            var note: Note? = null
            // This is a cumulative walk in allNotes order. Notes of clefs that are not allowed,
            // and zeroed notes, are skipped. With weights 100, 0, 200 and a draw of 150, the
            // running count reaches 300 at the third note, which is chosen.
            allNotes.forEach { n ->
                if ((weights[n] ?: 0) > 0)
                    if (note == null) {
                        count += weights[n] ?: 0
                        if (count > nextInt) note = n
                    }
            }
            return note!!
        }
    }
}
