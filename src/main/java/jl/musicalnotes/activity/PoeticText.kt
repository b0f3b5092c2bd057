/*
 * Renders one string resource as padded plain text. MainCards places it in the last card of the
 * main screen's column.
 */
package jl.musicalnotes.activity

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jl.musicalnotes.R

/**
 * A short line under the cards.
 */
@Composable
internal fun PoeticText() {
    Text(stringResource(R.string.poetic_text), Modifier.padding(16.dp))
}
