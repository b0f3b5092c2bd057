/*
 * Runs a note-reading drill. The round count and the list of clefs arrive as intent extras. Each
 * round shows a random note drawn over its clef, and the player taps note-name buttons until the
 * right one is hit. All progress lives in one immutable State held in a MutableStateFlow: the
 * Compose UI collects it, and handleInput replaces it with updated copies. Each correct answer
 * appends a record to the SettingsStorage history, which also feeds the next note choice. After
 * the last round a score is compared with the stored high score, and a done screen offers to
 * finish or restart.
 */
package jl.musicalnotes.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.os.Vibrator
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import jl.musicalnotes.AppTheme
import jl.musicalnotes.R
import jl.musicalnotes.SettingsStorage
import jl.musicalnotes.history.HistoryItem
import jl.musicalnotes.note.Clef
import jl.musicalnotes.note.Note
import jl.musicalnotes.note.NoteName
import jl.musicalnotes.note.NoteNameLocaleUtil
import java.io.Serializable
import java.util.Random
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TrainingActivity : FragmentActivity() {
    /**
     * Lazy because the intent is only usable once the activity is created; the cast relies on
     * launch putting the list as an ArrayList.
     */
    private val types: List<Clef> by lazy { intent.getSerializableExtra(EXTRA_TYPES) as ArrayList<Clef> }
    /**
     * Defaults to 0 when the extra is missing, in which case counter 0 >= 0 and the done screen
     * shows at once with score 0.
     */
    private val rounds: Int by lazy { intent.getIntExtra(EXTRA_ROUNDS, 0) }
    /**
     * Single source of truth for the session; handleInput swaps it with compareAndSet, and
     * onSaveInstanceState persists it.
     */
    private val stateLive = MutableStateFlow(State())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start draws a first note, while a restored bundle resumes with the saved
        // counters, mistakes and timestamps.
        val initialState = if (savedInstanceState == null) {
            obtainStartState()
        } else {
            savedInstanceState.getSerializable(STATE) as State
        }
        stateLive.value = initialState
        enableEdgeToEdge()
        // Created once per onCreate, outside composition, so the back handler and the Scaffold
        // share the same host.
        val snackbarHostState = SnackbarHostState()
        setContent {
            val state by stateLive.collectAsState()
            val backPressed = remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            val backPressedMessage = stringResource(R.string.press_back_again)
            // The first back press is consumed to show the hint; once the snackbar is dismissed
            // the flag resets and the cycle restarts.
            BackHandler(enabled = !backPressed.value) {
                scope.launch {
                    // While the message is shown the handler is disabled, so a second back press leaves.
                    backPressed.value = true
                    snackbarHostState.showSnackbar(backPressedMessage)
                    backPressed.value = false
                }
            }
            AppTheme {
                Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { innerPadding ->
                    if (state.counter >= rounds) {
                        DoneScreen(
                            innerPadding,
                            state.score,
                            { finish() },
                            { stateLive.value = obtainStartState() }
                        )
                    } else {
                        TrainingScreen(innerPadding, state)
                    }
                }
            }
        }
    }

    @Composable
    internal fun DoneScreen(
        innerPadding: PaddingValues,
        score: Int,
        onDone: () -> Unit,
        onRetry: () -> Unit
    ) {
        // Score is passed both as the plural quantity and as the format argument, so the resource
        // picks the matching grammatical form.
        val formattedScore = resources.getQuantityString(R.plurals.points, score, score)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
        ) {
            Text(text = formattedScore, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                TextButton(onClick = onDone) { Text(text = stringResource(R.string.done)) }
                Button(onClick = onRetry) { Text(text = stringResource(R.string.retry)) }
            }
        }
    }

    @Composable
    internal fun TrainingScreen(innerPadding: PaddingValues, state: State) {
        val configuration = LocalConfiguration.current
        val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // This screen shows only while counter < rounds, so the fraction stays below 1, e.g. 3
            // of 10 rounds gives 0.3.
            LinearProgressIndicator(
                progress = { state.counter.toFloat() / rounds },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            )

            // In landscape the note takes the remaining width beside a button column of minimum
            // intrinsic width; in portrait the two stack vertically.
            if (isLandscape) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // visibleNote is null only in a default-constructed State; then no image is
                    // drawn.
                    state.visibleNote?.let { note -> NoteView(note, Modifier.weight(1f)) }
                    // Names already guessed wrong for this note are passed as selected, which
                    // disables their buttons.
                    NoteInputView(
                        selected = state.currentNoteMistakes,
                        onNoteClick = { name -> handleInput(name) },
                        modifier = Modifier
                            .width(IntrinsicSize.Min)
                            .fillMaxHeight(),
                    )
                }
            } else {
                state.visibleNote?.let { note -> NoteView(note, Modifier.fillMaxWidth()) }
                NoteInputView(
                    selected = state.currentNoteMistakes,
                    onNoteClick = { name -> handleInput(name) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                )
            }
        }
    }

    @Composable
    private fun NoteView(note: Note, modifier: Modifier = Modifier) {
        val clefPainter = painterResource(note.clef.imageId)
        val notePainter = painterResource(note.image)
        // In dark theme the black drawing is turned white.
        val noteColorFilter = if (isSystemInDarkTheme()) {
            ColorFilter.lighting(Color.Black, Color.White)
        } else {
            null
        }
        // Draws the clef first and the note on top into the same bounds, so both drawables are
        // laid over one shared frame; the sizing comes from the note drawable.
        val painter = object : Painter() {
            override val intrinsicSize: Size
                get() = notePainter.intrinsicSize

            override fun DrawScope.onDraw() {
                with(clefPainter) { draw(size, colorFilter = noteColorFilter) }
                with(notePainter) { draw(size, colorFilter = noteColorFilter) }
            }
        }
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier,
        )
    }

    @Composable
    private fun NoteInputView(
        selected: Set<NoteName>,
        onNoteClick: (NoteName) -> Unit,
        modifier: Modifier = Modifier
    ) {
        val configuration = LocalConfiguration.current
        // Landscape lays out two names per row, portrait four. A short last chunk yields nulls
        // from getOrNull, which become blank disabled buttons, so every row keeps equal column
        // widths.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            NoteInputViewMyColumn(modifier) {
                NoteName.values().toList().chunked(2).forEach { names ->
                    NoteInputViewMyRow {
                        for (index in 0 until 2) {
                            NoteInputViewNote(onNoteClick, selected, names.getOrNull(index))
                        }
                    }
                }
            }
        } else {
            NoteInputViewMyColumn(modifier) {
                NoteName.values().toList().chunked(4).forEach { names ->
                    NoteInputViewMyRow {
                        for (index in 0 until 4) {
                            NoteInputViewNote(onNoteClick, selected, names.getOrNull(index))
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun RowScope.NoteInputViewNote(
        onNoteClick: (NoteName) -> Unit,
        selected: Set<NoteName>,
        name: NoteName?
    ) {
        // Disabled both for blank padding slots and for names already tried wrong on the current
        // note.
        val enabled: Boolean = name != null && name !in selected
        Button(
            onClick = { if (name != null) onNoteClick(name) },
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            enabled = enabled,
        ) {
            if (name != null) {
                Text(text = NoteNameLocaleUtil.format(name, true, LocalContext.current))
            }
        }
    }

    @Composable
    private fun NoteInputViewMyColumn(
        modifier: Modifier,
        content: @Composable ColumnScope.() -> Unit
    ) {
        // The 16dp padding is applied after the caller's modifier, inside any size it sets.
        Column(
            modifier = modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) { content() }
    }

    @Composable
    private fun ColumnScope.NoteInputViewMyRow(content: @Composable RowScope.() -> Unit) {
        // Each row takes an equal weight of the column height, and its buttons fill that height.
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) { content() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Timestamps come from uptimeMillis, so elapsed times are measured against the same clock
        // after restore.
        outState.putSerializable(STATE, stateLive.value)
    }

    private fun obtainStartState(): State {
        // The same instant starts both the whole session timer and the first note's timer.
        val now = SystemClock.uptimeMillis()
        return State(
            visibleNote = Note.get(
                random,
                types,
                SettingsStorage.getInstance(this).history
            ),
            startTime = now,
            currentNoteStartTime = now,
        )
    }

    /**
     * Compare-and-set loop: it reads the current state, builds the next one, and retries if
     * another update replaced the state in between. A null visibleNote leaves the state unchanged.
     */
    internal fun handleInput(name: NoteName) {
        while (true) {
            val prevState = stateLive.value
            var newState = prevState
            val visibleNote = newState.visibleNote
            if (visibleNote != null) {
                // Correct answer: record it, then either advance to a new note or end the session.
                if (visibleNote.name == name) {
                    val now = SystemClock.uptimeMillis()
                    val settings = SettingsStorage.getInstance(this)
                    val history = settings.history
                        .appendItem(HistoryItem(visibleNote, now - newState.currentNoteStartTime, newState.currentNoteMistakes.size))
                    settings.history = history
                    // True on the last round; counter + 1 becomes rounds.
                    if (newState.counter + 1 >= rounds) {
                        // Elapsed time plus 2000 ms per mistake, in tenths of a second. For
                        // example, 30000 ms with 2 mistakes gives (30000 + 4000) / 100 = 340.
                        val resultScore = (SystemClock.uptimeMillis() - newState.startTime + (newState.mistakes * 2000)) / 100
                        // Each round is worth 50 tenths (5 s). With 10 rounds and the 340 above,
                        // the score is 500 - 340 = 160; a slower run is clamped to 0.
                        val score = max((rounds * 50 - resultScore).toInt(), 0)
                        // Strictly greater, so tying the high score neither stores it nor opens
                        // the notice.
                        if (score.toLong() > settings.highScore) {
                            settings.highScore = score.toLong()
                            startActivity(TextActivity.newInstance("NEW HIGHSCORE", this))
                        }
                        // visibleNote is kept, but with counter now equal to rounds the done
                        // screen is shown instead of it.
                        newState = newState.copy(
                            counter = newState.counter + 1,
                            score = score,
                        )
                    } else {
                        // The next note is drawn from the history that already includes the answer
                        // just recorded.
                        newState = newState.copy(
                            counter = newState.counter + 1,
                            visibleNote = Note.get(
                                random,
                                types,
                                settings.history
                            ),
                            currentNoteStartTime = now,
                            currentNoteMistakes = emptySet(),
                        )
                    }
                } else if (name !in newState.currentNoteMistakes) {
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // Stops any running vibration; the pattern is 0 ms delay, 100 ms on, 50 ms
                    // off, 100 ms on, and -1 means it plays once.
                    vibrator.cancel()
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(longArrayOf(0, 100, 50, 100), -1)
                    newState = newState.copy(
                        mistakes = newState.mistakes + 1,
                        currentNoteMistakes = newState.currentNoteMistakes + name
                    )
                }
            }
            // On failure the loop repeats with the newer state.
            if (stateLive.compareAndSet(prevState, newState)) {
                break
            }
        }
    }

    /**
     * Timestamps are uptimeMillis values. mistakes counts wrong taps over the whole session, while
     * currentNoteMistakes holds only the distinct wrong names for the shown note and is cleared on
     * each new note.
     */
    internal data class State(
        val counter: Int = 0,
        val visibleNote: Note? = null,
        val startTime: Long = 0L,
        val mistakes: Int = 0,
        val score: Int = 0,
        val currentNoteStartTime: Long = 0L,
        val currentNoteMistakes: Set<NoteName> = setOf(),
    ) : Serializable

    companion object {
        private const val EXTRA_ROUNDS = "rounds"
        private const val EXTRA_TYPES = "types"
        private const val STATE = "state"
        /**
         * One Random shared by every instance, used for each note draw.
         */
        val random = Random()

        /**
         * The clefs are copied into an ArrayList, the type the lazy types property casts back to.
         */
        fun launch(context: Context, types: List<Clef>, rounds: Int) {
            context.startActivity(Intent(context, TrainingActivity::class.java)
                .putExtra(EXTRA_TYPES, ArrayList(types))
                .putExtra(EXTRA_ROUNDS, rounds)
            )
        }
    }
}
