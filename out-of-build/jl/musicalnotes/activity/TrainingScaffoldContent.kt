/*
 * Builds the training screen as a composable function object: a Material 3 Scaffold that shows
 * snackbars from the shared SnackbarHostState and wraps TrainingContent, which receives the
 * activity and its observed state.
 */
package jl.musicalnotes.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

private class TrainingScaffoldContent(private val snackbar: SnackbarHostState, private val activity: TrainingActivity, private val state: State<TrainingActivity.State>) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // With safeDrawing insets, innerPadding keeps the content clear of system bars and display
        // cutouts.
        Scaffold(
            snackbarHost = {
                SnackbarHost(hostState = snackbar)
            },
            contentWindowInsets = WindowInsets.safeDrawing,
        ) { innerPadding ->
            Box(Modifier.padding(innerPadding)) { TrainingContent(activity, state) }
        }
    }
}
