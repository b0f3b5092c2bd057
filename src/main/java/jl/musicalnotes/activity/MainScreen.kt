/*
 * Wraps the main scaffold in AppTheme, so every composable beneath it picks up the app's theme
 * styling.
 */
package jl.musicalnotes.activity

import androidx.compose.runtime.Composable
import jl.musicalnotes.AppTheme
import jl.musicalnotes.SettingsStorage

@Suppress("FunctionName")
internal class MainScreen(
    private val settings: SettingsStorage,
    private val activity: MainActivity,
) {
    @Composable
    fun Content() {
        AppTheme {
            MainScaffold(settings, activity).Content()
        }
    }
}
