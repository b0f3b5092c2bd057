/*
 * Labels the start button with the launch text, centred above the stored high score.
 */
package jl.musicalnotes.activity

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import jl.musicalnotes.R
import jl.musicalnotes.SettingsStorage

/**
 * The start button's label with the current high score.
 */
@Suppress("FunctionName")
internal class StartButtonLabel(
    private val storage: SettingsStorage,
) {
    @Composable
    fun Content() {
        // Collecting highscoreLive recomposes the label whenever the stored score changes. For
        // example, 120 fills the format argument of current_highscore_text.
        val highScore by storage.highscoreLive.collectAsState()
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.btn_launch))
            Text(stringResource(R.string.current_highscore_text, highScore))
        }
    }
}
