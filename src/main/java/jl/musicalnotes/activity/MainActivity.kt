/*
 * Hosts the app's Compose user interface: on creation the activity turns on edge-to-edge drawing
 * and shows MainScreen, which receives the shared SettingsStorage instance and the activity
 * itself. Two composables go with it. HyperlinkText turns the URLSpans of Android styled text into
 * underlined Compose link ranges, and ClefCheckbox draws a full-width checkbox row labelled with a
 * note name.
 */
package jl.musicalnotes.activity

import android.os.Bundle
import android.text.Spanned
import android.text.style.URLSpan

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity

import jl.musicalnotes.R
import jl.musicalnotes.SettingsStorage
import jl.musicalnotes.note.NoteName
import jl.musicalnotes.note.NoteNameLocaleUtil

class MainActivity : FragmentActivity() {

    /** Shows [text] with its [URLSpan]s as underlined, clickable links. */
    @Composable
    fun HyperlinkText(text: CharSequence) {
        val annotatedText =
            buildAnnotatedString {
                // The text goes in first, so the builder's length equals the text's length and
                // span offsets carry over unchanged.
                append(text)
                // Plain strings have no spans, so they render as plain text with no links.
                if (text is Spanned) {
                    text.getSpans(0, length, URLSpan::class.java).forEach {
                        val start = text.getSpanStart(it)
                        val end = text.getSpanEnd(it)
                        addStyle(
                            SpanStyle(textDecoration = TextDecoration.Underline),
                            start, end
                        )
                        // The underline only changes the look. The link annotation is what opens
                        // the span's URL when its range is tapped.
                        addLink(LinkAnnotation.Url(it.url), start, end)
                    }
                }
            }
        Text(text = annotatedText)
    }

    @Composable
    fun ClefCheckbox(
        name: NoteName,
        enabled: Boolean,
        onClick: (enabled: Boolean) -> Unit
    ) {
        // The whole row is the toggle target. It does not keep its own state: it reports !enabled
        // and shows whatever value the caller passes back in.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .toggleable(
                    value = enabled,
                    role = Role.Checkbox,
                    onValueChange = { onClick(!enabled) }
                )
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The whole row handles the toggle, so the checkbox itself takes no click handler.
            Checkbox(
                checked = enabled,
                onCheckedChange = null
            )
            // The label is the pref_clef_s string, filled with the note name as formatted for the
            // current context.
            Text(
                text = stringResource(
                    R.string.pref_clef_s,
                    NoteNameLocaleUtil.format(name, true, LocalContext.current)
                ),
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(start = 16.dp)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The settings are fetched once, before the content is set, and handed to MainScreen
        // together with this activity.
        val settings = SettingsStorage.getInstance(this)
        enableEdgeToEdge()
        setContent {
            MainScreen(settings, this).Content()
        }
    }
}
