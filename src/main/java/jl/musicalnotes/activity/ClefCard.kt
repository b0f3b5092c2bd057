package jl.musicalnotes.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jl.musicalnotes.R
import jl.musicalnotes.SettingsStorage
import jl.musicalnotes.note.Clef

/**
 * The clef card: one checkbox row per clef.
 */
@Suppress("FunctionName")
internal class ClefCard(
    private val activity: MainActivity,
    private val storage: SettingsStorage,
    private val enabledClefs: State<Set<Clef>>,
) {
    @Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.pref_type_title),
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 8.dp)
            )
            // There is one checkbox per entry of Clef.list, in that order.
            // Each is labelled by the clef's identifying note.
            Clef.list.forEach { clef ->
                // The onClick argument goes unused. Membership is re-read from
                // storage.enabledClefs at click time, so the stored set is
                // flipped even if the collected state has not caught up yet.
                activity.ClefCheckbox(
                    name = clef.identifyingNote,
                    enabled = enabledClefs.value.contains(clef),
                    onClick = {
                        if (storage.enabledClefs.contains(clef))
                            storage.enabledClefs -= clef
                        else storage.enabledClefs += clef
                    },
                )
            }
        }
    }
}
