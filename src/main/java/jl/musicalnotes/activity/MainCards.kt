/*
 * Builds the main screen body as a vertically scrolling column of full-width cards for clef
 * choice, round count, a start button and informational sections. The enabled clefs arrive as
 * read-only State from the caller. The start button either launches training with those clefs and
 * the stored round count, or sets the shared dialog flag that MainScaffold watches, so this class
 * only ever raises that flag and never clears it.
 */
package jl.musicalnotes.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jl.musicalnotes.SettingsStorage
import jl.musicalnotes.note.Clef

@Suppress("FunctionName")
internal class MainCards(
    private val enabledClefs: State<Set<Clef>>,
    private val activity: MainActivity,
    private val storage: SettingsStorage,
    private val noClefSelectedDialog: MutableState<Boolean>,
) {
    @Composable
    fun Content(insets: PaddingValues) {

        // Because the padding modifiers follow verticalScroll, the system-bar insets and the 8dp
        // margin apply inside the scrolled content, so they scroll together with the cards instead
        // of shrinking the visible viewport.
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(insets) // Add content padding
                .padding(8.dp), // Space out all cards
            verticalArrangement = Arrangement.spacedBy(8.dp), // Space out all cards
        ) {

            Card(Modifier.fillMaxWidth()) {
                ClefCard(
                    activity,
                    storage,
                    enabledClefs
                ).Content()
            }

            Card(Modifier.fillMaxWidth()) {
                RoundsCard(storage).Content()
            }

            // The clef set is read inside onClick, so it is the value at the moment of the tap; an
            // empty set opens the dialog instead of starting training, otherwise the set is turned
            // into a list and passed along with storage.rounds.
            Button(
                onClick = {
                    val clefs = enabledClefs.value
                    if (clefs.isEmpty()) {
                        showNoClefDialog(true)
                    } else TrainingActivity.launch(
                        activity,
                        clefs.toList(),
                        storage.rounds
                    )
                },
                Modifier.fillMaxWidth(),
                shape = CardDefaults.shape, // Same shape as card above
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.secondaryContainer,
                    contentColor = MaterialTheme.colorScheme.onSecondaryContainer
                )
            ) {
                StartButtonLabel(storage).Content()
            }

            Card(Modifier.fillMaxWidth()) {
                SourceCard(activity).Content()
            }

            Card(Modifier.fillMaxWidth()) {
                ContainedSoftwareCard(activity).Content()
            }

            Card(Modifier.fillMaxWidth()) {
                LicenseCard(activity).Content()
            }

            Card(Modifier.fillMaxWidth()) {
                AppVersion()
            }

            Card(Modifier.fillMaxWidth()) {
                PoeticText()
            }
        }
    }

    /**
     * Writes the flag shared with MainScaffold, which shows NoClefSelectedDialog while it is true
     * and sets it back to false when the dialog is dismissed.
     */
    private fun showNoClefDialog(value: Boolean) {
        noClefSelectedDialog.value = value
    }
}
