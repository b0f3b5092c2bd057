/*
 * Draws the main screen's Material 3 top app bar, titled with the app name. TopAppBar is
 * experimental in Material 3, hence the opt-in.
 */
package jl.musicalnotes.activity

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jl.musicalnotes.R

/**
 * The main screen's top bar with the app's name.
 */
@Suppress("FunctionName")
internal class MainTopBar {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content() {
        TopAppBar(title = { Text(stringResource(R.string.app_name)) })
    }
}
