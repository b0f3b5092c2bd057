/*
 * Checks the rules under the screens with Robolectric. It covers how SettingsStorage decodes
 * stored clefs and history, and how note names follow the configured locales. It also checks that
 * History keeps its newest 50 items and survives serialisation, how Note.get weighs recent and
 * missed notes, and which images a Notes window takes.
 */
package jl.musicalnotes

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import androidx.test.core.app.ApplicationProvider
import jl.musicalnotes.history.History
import jl.musicalnotes.history.HistoryItem
import jl.musicalnotes.note.Clef
import jl.musicalnotes.note.Note
import jl.musicalnotes.note.NoteName
import jl.musicalnotes.note.NoteNameLocaleUtil
import jl.musicalnotes.note.Notes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.StringWriter
import java.util.Locale
import java.util.Random
import java.util.Scanner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Clears the rules preferences, then writes each entry: Booleans with putBoolean, and anything
     * else cast to String. commit writes synchronously, so the SettingsStorage built afterwards
     * reads them.
     */
    private fun storage(vararg entries: Pair<String, Any>): SettingsStorage {
        val preferences = context.getSharedPreferences("rules", Context.MODE_PRIVATE)
        val editor = preferences.edit().clear()
        for ((key, value) in entries)
            if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value as String)
        editor.commit()
        return SettingsStorage(preferences)
    }

    @Test
    fun storedClefs() {
        // With no stored key only G is on. clefF adds F to that default, and clefG false removes
        // the default.
        assertEquals(setOf(Clef.g), storage().enabledClefs)
        assertEquals(setOf(Clef.f, Clef.g), storage("clefF" to true).enabledClefs)
        assertEquals(setOf<Clef>(), storage("clefG" to false).enabledClefs)
        // A stored clefs string yields {c, g} here: x and 9 add nothing, and the clefF flag is not
        // applied.
        assertEquals(setOf(Clef.c, Clef.g), storage("clefs" to "3,x,9,1", "clefF" to true).enabledClefs)
        for (clef in Clef.list) assertEquals(clef, Clef.fromInt(Clef.toInt(clef)))
        // 0 and 4 decode to null rather than to a clef.
        assertNull(Clef.fromInt(0))
        assertNull(Clef.fromInt(4))
    }

    private fun name(note: NoteName, upperCase: Boolean, vararg locales: Locale): String {
        // Copies the current configuration and sets the locale list on it, so the formatter sees
        // only these locales through the derived context.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocales(LocaleList(*locales))
        return NoteNameLocaleUtil.format(note, upperCase, context.createConfigurationContext(configuration))
    }

    @Test
    fun noteNamesByCountry() {
        assertEquals("B", name(NoteName.b, true, Locale("nl", "NL")))
        assertEquals("H", name(NoteName.b, true, Locale.GERMANY))
        assertEquals("h", name(NoteName.b, false, Locale.GERMANY))
        assertEquals("Si", name(NoteName.b, false, Locale.FRANCE))
        assertEquals("ロ", name(NoteName.b, true, Locale.JAPAN))
        assertEquals("Ni", name(NoteName.b, true, Locale("hi", "IN")))
        assertEquals("b", name(NoteName.b, false, Locale.US))
        // the first country that the list names wins
        assertEquals("H", name(NoteName.b, true, Locale.US, Locale.GERMANY, Locale.FRANCE))
        assertEquals("B", name(NoteName.b, true, Locale.UK, Locale.GERMANY))
    }

    @Test
    fun historyStoresAndLimits() {
        // it % 3 cycles through the clefs, it % 15 through positions 0 to 14 and it % 4 through
        // the mistake counts, giving 51 items.
        val items = (0 until 51).map { HistoryItem(Note(Clef.list[it % 3], it % 15), it * 10L, it % 4) }
        val history = items.fold(History(listOf())) { history, item -> history.appendItem(item) }
        // Appending 51 items keeps the newest 50, so item 0 is dropped.
        assertEquals(items.drop(1), history.items)
        val writer = StringWriter()
        history.serialize(writer)
        assertEquals(history, History.parse(Scanner(writer.toString())))

        val settings = storage()
        settings.history = history
        assertEquals(history, settings.history)
        // Both malformed stored strings read back as an empty history.
        assertEquals(listOf<HistoryItem>(), storage("history" to "1 0 5 0 4 0 5 0 ").history.items)
        assertEquals(listOf<HistoryItem>(), storage("history" to "1 0 5 0 1 0 5").history.items)
    }

    @Test
    fun noteChoice() {
        val random = Random(7)
        repeat(200) { assertEquals(Clef.c, Note.get(random, listOf(Clef.c), History(listOf())).clef) }

        val recent = (0 until 3).map { HistoryItem(Note(Clef.g, it), 1000L, 0) }
        // With positions 0 to 2 just answered, none of the 200 draws picks them again.
        repeat(200) { assertTrue(Note.get(random, listOf(Clef.g), History(recent)).pos !in 0..2) }

        val missed = Note(Clef.g, 5)
        val known = Note(Clef.g, 6)
        val history = History(listOf(HistoryItem(missed, 1000L, 3), HistoryItem(known, 1000L, 0)) +
            (7 until 10).map { HistoryItem(Note(Clef.g, it), 1000L, 0) })
        val picks = (0 until 3000).map { Note.get(random, listOf(Clef.g), history) }
        // missed has 3 mistakes and known has none, so over 3000 draws missed must come up more
        // than 1.5 times as often as known.
        assertTrue(2 * picks.count { it == missed } > 3 * picks.count { it == known })
    }

    @Test
    fun notesTakeFifteenImagesFromStart() {
        // Start index 2 takes images 2 to 16. c at 7 and again at 14 shows that the names repeat
        // every seven, one octave.
        val notes = Notes.fromStartImageIndex(2)
        assertEquals(Notes.images.subList(2, 17), notes.images)
        assertEquals(15, notes.size)
        assertEquals(NoteName.c, notes.names[7])
        assertEquals(NoteName.c, notes.names[14])
    }
}
