package jl.musicalnotes.history

import java.io.StringWriter
import java.util.Scanner

/**
 * Stores the last results of the user.
 * @param items items of history, [HistoryItem][HistoryItem].
 */
internal data class History(val items: List<HistoryItem>) {
    companion object {
        /**
         * Number of items to be stored.
         */
        private const val LIST_LENGTH_LIMIT = 50

        /**
         * Parses history from a string scanner.
         */
        fun parse(scanner: Scanner): History {
            val list = mutableListOf<HistoryItem>()
            // Reads until the input runs out. An incomplete trailing item makes HistoryItem.parse
            // throw.
            while (scanner.hasNext()) {
                list.add(HistoryItem.parse(scanner))
            }
            return History(list)
        }
    }

    /**
     * Serializes History into string serialization into [writer]. You can [parse] it later
     * to get the content of this History back.
     */
    fun serialize(writer: StringWriter) {
        // Items are written oldest first, so parse restores the same order.
        for (item in items) {
            item.serialize(writer)
        }
    }


    /**
     * Appends the [newItem] to this History.
     * If there will be more than [LIST_LENGTH_LIMIT] items, the most recent ones will be
     * preserved.
     */
    fun appendItem(newItem: HistoryItem): History {
        // Returns a new History and leaves this one unchanged. With 50 items stored, appending one
        // drops the oldest and keeps 50.
        return History((items + listOf(newItem)).takeLast(LIST_LENGTH_LIMIT))
    }
}
