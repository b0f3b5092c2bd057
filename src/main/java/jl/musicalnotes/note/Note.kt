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
            val map = mutableMapOf<Note, Int>()
            val items = history.items.filter { allowed.contains(it.note.clef) }
            // With no history these averages are NaN, which converts to 0, so unseen notes weigh
            // 100.
            val averageOfInt = items.map { it.mistakes }.average()
            val averageOfLong = items.map { it.time }.average()
            allNotes.filter { allowed.contains(it.clef) }.forEach { note ->
                val noteItems = items.filter { it.note == note }
                val i = if (noteItems.isNotEmpty()) {
                    val averageOfInt1 = noteItems.map { it.mistakes }.average().coerceAtMost(3.0)
                    val averageOfLong1 = noteItems.map { it.time }.average().coerceAtMost(5000.0)
                    100 + (averageOfInt1 * 100).toInt() + (averageOfLong1 / 100).toInt()
                } else {
                    100 + (averageOfInt.coerceAtMost(3.0) * 100).toInt() + (averageOfLong.coerceAtMost(
                        5000.0
                    ) / 100).toInt()
                }
                map[note] =
                    i + (50 * (items.size - noteItems.size) / items.size.coerceAtLeast(1)).coerceAtLeast(
                        0
                    ).coerceAtMost(200)
            }
            // The three most recent notes get weight 0, so they are not asked again at once.
            items.takeLast(3).forEach { map[it.note] = 0 }
            // nextInt throws unless the sum is positive, so allowed must not be empty.
            val nextInt = random.nextInt(map.values.sum())
            var count = 0
            var note: Note? = null
            // This walks the cumulative weights; with weights 100 and 150 and nextInt 120, the
            // second note is picked.
            allNotes.forEach { n ->
                if ((map[n] ?: 0) > 0)
                    if (note == null) {
                        count += map[n] ?: 0
                        if (count > nextInt) note = n
                    }
            }
            return note!!
        }
    }
}
