/*
 * Builds the about cards' shared layout, a large-type title from a string resource above a body,
 * and the version card, whose body is the version resource text with the build's version name
 * filled in.
 */
package jl.musicalnotes.activity

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jl.musicalnotes.R
import software.pelterel.musiknoten.BuildConfig

/**
 * The version card.
 */
@Composable
internal fun AppVersion() {
    TitledText(R.string.version_title, stringResource(R.string.version_text, BuildConfig.VERSION_NAME))
}

/**
 * A card's title over its text.
 */
@Composable
internal fun TitledText(title: Int, text: String) = TitledText(title) { Text(text) }

/**
 * Both other card builders end here, and the 16.dp padding wraps the title and the body together.
 */
@Composable
internal fun TitledText(title: Int, text: @Composable () -> Unit) {
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(title), style = MaterialTheme.typography.titleLarge)
        text()
    }
}
