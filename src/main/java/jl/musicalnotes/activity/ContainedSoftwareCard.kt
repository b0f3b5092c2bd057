/*
 * Shows the contained-software card. getText keeps the resource's styled spans, and the activity's
 * HyperlinkText receives them so that the links can be clicked.
 */
package jl.musicalnotes.activity

import androidx.compose.runtime.Composable
import jl.musicalnotes.R

/**
 * An about card whose text's links are clickable.
 */
@Suppress("FunctionName")
internal class ContainedSoftwareCard(
    private val activity: MainActivity,
) {
    @Composable
    fun Content() {
        TitledText(R.string.about_contained_software_title) {
            activity.HyperlinkText(activity.getText(R.string.about_contained_software_text))
        }
    }
}
