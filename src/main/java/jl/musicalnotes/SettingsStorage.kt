/*
 * Persists the app's settings in a private SharedPreferences file named "config": rounds, enabled
 * clefs, high score and a serialized History. getInstance hands out one shared instance. Enabled
 * clefs and high score are loaded once at construction into StateFlows, so observers see every
 * change made through the setters. Writes go to preferences with apply, which commits in the
 * background. History is not cached and is re-parsed from preferences on each read.
 */
package jl.musicalnotes

import android.content.Context
import android.content.SharedPreferences
import jl.musicalnotes.history.History
import jl.musicalnotes.note.Clef
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.StringReader
import java.io.StringWriter
import java.util.Scanner

class SettingsStorage(private val sharedPreferences: SharedPreferences) {
    companion object {
        private const val LOG_TAG = "SettingsStorage"
        private const val KEY_ROUNDS = "rounds"
        private const val KEY_LEGACY_CLEF_F = "clefF"
        private const val KEY_LEGACY_CLEF_G = "clefG"
        private const val KEY_CLEFS = "clefs"
        private const val KEY_HIGH_SCORE = "highScore"
        private const val KEY_HISTORY = "history"

        private var instance: SettingsStorage? = null
        private val instanceLock = Any()
        fun getInstance(context: Context): SettingsStorage {
            // This fast path skips the lock once the instance exists; the check is repeated inside
            // synchronized so that two racing callers still create only one instance.
            instance?.let { return it }
            return synchronized(instanceLock) {
                instance ?: run {
                    // Uses the application context so the singleton does not keep a reference to
                    // the caller's context.
                    val sharedPreferences = context.applicationContext.getSharedPreferences("config", Context.MODE_PRIVATE)
                    SettingsStorage(sharedPreferences).also {
                        instance = it
                    }
                }
            }
        }
    }

    // rounds
    var rounds: Int
        get() {
            // Defaults to 5 rounds when nothing is stored.
            return sharedPreferences.getInt(KEY_ROUNDS, 5)
        }
        set(value) {
            sharedPreferences.edit().putInt(KEY_ROUNDS, value).apply()
        }

    // clefs
    private val enabledClefsMutable: MutableStateFlow<Set<Clef>> = run {
        // The clef key holds a comma-separated list of ints. Entries that are not ints, or for
        // which Clef.fromInt returns null, are dropped, so a blank stored string gives an empty
        // set.
        if (sharedPreferences.contains(KEY_CLEFS))
            MutableStateFlow(
                sharedPreferences.getString(KEY_CLEFS, "")!!
                    .split(',')
                    .mapNotNull { it.toIntOrNull() }
                    .mapNotNull { Clef.fromInt(it) }
                    .toSet())
        else
            MutableStateFlow((
                if (sharedPreferences.getBoolean(KEY_LEGACY_CLEF_F, false)
                   ) setOf(Clef.f) else setOf()
            ) + (
                if (sharedPreferences.getBoolean(KEY_LEGACY_CLEF_G, true)
                   ) setOf(Clef.g) else setOf()
            ))
    }
    val enabledClefsLive: StateFlow<Set<Clef>> = enabledClefsMutable

    var enabledClefs: Set<Clef>
        get() {
            return enabledClefsMutable.value
        }
        set(value) {
            sharedPreferences.edit().putString(
                KEY_CLEFS,
                value.map { Clef.toInt(it) }.joinToString(","))
                .apply()
            // The flow is updated after the preferences write is queued, so observers get the new
            // set right away.
            enabledClefsMutable.value = value
        }

    // High score
    private val highscoreMutable: MutableStateFlow<Long> = MutableStateFlow(sharedPreferences.getLong(KEY_HIGH_SCORE, 0L))
    val highscoreLive: StateFlow<Long> = highscoreMutable
    var highScore: Long
        get() {
            return highscoreMutable.value
        }
        set(value) {
            highscoreMutable.value = value
            sharedPreferences.edit().putLong(KEY_HIGH_SCORE, value).apply()
        }

    // History
    internal var history: History
        get() {
            // Any exception during reading or parsing falls back to an empty History instead of
            // propagating to the caller.
            return try {
                val historyStr = sharedPreferences.getString(KEY_HISTORY, "")!!
                Scanner(StringReader(historyStr)).use {
                    History.parse(it)
                }
            } catch (e: Exception) {
                History(listOf())
            }
        }
        set(value) {
            val writer = StringWriter()
            value.serialize(writer)
            // Stores the whole serialized text under one key, replacing the previous history.
            sharedPreferences.edit().putString(KEY_HISTORY, writer.buffer.toString()).apply()
        }
}
