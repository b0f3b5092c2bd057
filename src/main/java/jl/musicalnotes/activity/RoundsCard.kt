/*
 * Lets the user set the number of rounds per run. A remembered integer, seeded from storage,
 * drives both the number shown and the slider, and each slider move updates it and writes it
 * straight to storage.
 */
package jl.musicalnotes.activity

import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import jl.musicalnotes.R
import jl.musicalnotes.SettingsStorage
import kotlin.math.roundToInt

/**
 * The rounds card: a slider from 1 to 20 that shows and stores the number of rounds.
 */
@Suppress("FunctionName")
internal class RoundsCard(
    private val storage: SettingsStorage,
) {
    @Composable
    fun Content() {
        var rounds by remember { mutableIntStateOf(storage.rounds) }
        TitledText(R.string.pref_rounds_title) {
            Text(rounds.toString())
            // With 18 steps between 1 and 20 the slider stops only on the 20 whole numbers, and
            // roundToInt absorbs float error, so 11.999 still stores 12.
            Slider(
                value = rounds.toFloat(),
                onValueChange = {
                    rounds = it.roundToInt()
                    storage.rounds = rounds
                },
                valueRange = 1f..20f,
                steps = 18,
            )
        }
    }
}
