package jl.musicalnotes.activity

import androidx.compose.runtime.Composable
import jl.musicalnotes.R

/**
 * An about card whose text's links are clickable.
 */
@Suppress("FunctionName")
internal class LicenseCard(
    private val activity: MainActivity,
) {
    @Composable
    fun Content() {
        TitledText(R.string.license_title) {
            activity.HyperlinkText(activity.getText(R.string.license_text))
        }
    }
}
