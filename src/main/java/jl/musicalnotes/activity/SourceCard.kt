package jl.musicalnotes.activity

import androidx.compose.runtime.Composable
import jl.musicalnotes.R

/**
 * An about card whose text's links are clickable.
 */
@Suppress("FunctionName")
internal class SourceCard(
    private val activity: MainActivity,
) {
    @Composable
    fun Content() {
        TitledText(R.string.about_source_title) {
            activity.HyperlinkText(activity.getText(R.string.about_source_text))
        }
    }
}
