/*
 * Hosts the main screen scaffold, collecting the enabled clefs from settings as state and owning
 * the dialog flag that MainCards sets and this class clears on dismiss.
 */
package jl.musicalnotes.activity

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import jl.musicalnotes.NoClefSelectedDialog
import jl.musicalnotes.SettingsStorage

@Suppress("FunctionName")
internal class MainScaffold(
    private val settings: SettingsStorage,
    private val activity: MainActivity,
) {
    @Composable
    fun Content() {
        // remember keeps the flag across recompositions; it starts false, so no dialog shows until
        // the start button finds no clef selected.
        val noClefSelectedDialog = remember { mutableStateOf(false) }
        val enabledClefs = settings.enabledClefsLive.collectAsState()

        Scaffold(
            topBar = { MainTopBar().Content() },
            // Apply system bars insets to content
            content = { insets ->
                MainCards(
                    enabledClefs,
                    activity,
                    settings,
                    noClefSelectedDialog,
                ).Content(insets)
            },
        )

        // The dialog is composed beside the scaffold, outside its content slot, and shows only
        // while the flag is true.
        if (noClefSelectedDialog.value) {
            NoClefSelectedDialog(onDismissRequest = { noClefSelectedDialog.value = false })
        }
    }
}
