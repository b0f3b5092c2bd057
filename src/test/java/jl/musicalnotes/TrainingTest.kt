/*
 * Runs TrainingActivity under Robolectric with only the G clef and taps its note-name buttons. The
 * activity's Random and the mirror here share seed 11, and each note is predicted by drawing from
 * the mirror with the history the activity uses, so the test knows the right answer. That holds
 * only while the mirror draws once for each note the activity draws, in the same order. The tests
 * cover layout, wrong answers, history, progress, scoring, retry, high scores, back presses and
 * recreation.
 */
package jl.musicalnotes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import jl.musicalnotes.activity.TextActivity
import jl.musicalnotes.activity.TrainingActivity
import jl.musicalnotes.note.Clef
import jl.musicalnotes.note.Note
import jl.musicalnotes.note.NoteName
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Random

@RunWith(RobolectricTestRunner::class)
class TrainingTest {
    @get:Rule(order = 0)
    val freshInstall = FreshInstall()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val storage get() = SettingsStorage.getInstance(context)
    private val clefs = listOf(Clef.g)
    /** Draws the same notes as the activity: both start from the same seed. */
    private val mirror = Random(11)
    private lateinit var note: Note
    private lateinit var scenario: ActivityScenario<TrainingActivity>

    /** Starts a run with the intent that TrainingActivity.launch builds. */
    private fun launch(rounds: Int) {
        // A plain activity to call launch from. Robolectric records the intent that launch starts
        // instead of running it, and the scenario is then launched with that intent.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TrainingActivity.launch(caller, clefs, rounds)
        // Seeded before the scenario starts the activity, so every draw the activity makes comes
        // from seed 11, like the mirror's.
        TrainingActivity.random.setSeed(11)
        scenario = ActivityScenario.launch(shadowOf(caller).nextStartedActivity)
        nextNote()
    }

    private fun nextNote() {
        // Uses the stored history, which by now includes every answered note, as the activity's
        // next draw does.
        note = Note.get(mirror, clefs, storage.history)
    }

    /**
     * Buttons are labelled with the enum name in upper case.
     */
    private fun button(name: NoteName) = compose.onNodeWithText(name.name.uppercase())

    private fun top(name: NoteName) = button(name).getUnclippedBoundsInRoot().top

    private fun wrongName() = NoteName.list.first { it != note.name }

    /** Answers the note shown, first with [mistakes] wrong names. */
    private fun answer(mistakes: Int = 0, last: Boolean = false) {
        // Wrong names are tapped in list order before the right one.
        NoteName.list.filter { it != note.name }.take(mistakes).forEach { button(it).performClick() }
        button(note.name).performClick()
        // After the last round no note follows, so the mirror must not draw.
        if (!last) nextNote()
    }

    /**
     * Gives the current value of the single progress bar, a fraction of the run.
     */
    private fun progress() = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        .fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current

    private fun finishing(): Boolean {
        var finishing = false
        scenario.onActivity { finishing = it.isFinishing }
        return finishing
    }

    /** The points that DoneScreen shows. */
    private fun points() = compose.onNodeWithText(" points", substring = true).fetchSemanticsNode()
        .config[SemanticsProperties.Text].single().text.substringBefore(' ').toInt()

    private fun started(): Intent? {
        var intent: Intent? = null
        scenario.onActivity { intent = shadowOf(it).nextStartedActivity }
        return intent
    }

    @Test
    fun answerNotes() {
        launch(rounds = 3)
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).assertCountEquals(8)
        // In portrait, c and f share a row and g lies below them.
        assertTrue(top(NoteName.c) == top(NoteName.f) && top(NoteName.f) < top(NoteName.g))
        assertEquals(0f, progress())

        val wrong = wrongName()
        // A wrong tap disables that button and vibrates with the pattern checked below.
        button(wrong).performClick()
        button(wrong).assertIsNotEnabled()
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        assertArrayEquals(longArrayOf(0, 100, 50, 100), shadowOf(vibrator).pattern)

        val answered = note
        answer()
        // A right answer re-enables every button and records one history item holding the one
        // mistake, and progress moves to 1 of 3.
        NoteName.list.forEach { button(it).assertIsEnabled() }
        val item = storage.history.items.single()
        assertEquals(answered to 1, item.note to item.mistakes)
        assertEquals(1f / 3, progress())
    }

    @Test
    @Config(qualifiers = "+land")
    fun twoNamesARowInLandscape() {
        launch(rounds = 3)
        // In landscape, c and d share a row and e lies below them.
        assertTrue(top(NoteName.c) == top(NoteName.d) && top(NoteName.d) < top(NoteName.e))
    }

    @Test
    fun finishAndRetry() {
        launch(rounds = 2)
        answer(mistakes = 1)
        answer(last = true)
        // rounds × 50 less 20 a mistake; Robolectric's clock moves a few ms a tap, and a tenth of a
        // second costs a point
        assertTrue(points() in 75..80)
        // Retry starts a new run, so a new note is predicted and progress returns to 0.
        compose.onNodeWithText("Retry").performClick()
        nextNote()
        assertEquals(0f, progress())
        answer()
        answer(last = true)
        // There are no mistakes this time, so the score is close to the 100 that 2 × 50 allows.
        assertTrue(points() in 95..100)
        // Done finishes the activity.
        compose.onNodeWithText("Done").performClick()
        assertTrue(finishing())
    }

    @Test
    fun newHighScore() {
        // two rounds give 100 points at the most
        storage.highScore = 100
        launch(rounds = 2)
        answer()
        answer(last = true)
        // A stored 100 equals the best two rounds can give, so it is not beaten: no activity
        // starts and the stored score stays.
        assertNull(started())
        assertEquals(100L, storage.highScore)

        // Lowered to 90, the next run's points beat it, so they are stored and TextActivity is
        // started announcing the new high score.
        storage.highScore = 90
        compose.onNodeWithText("Retry").performClick()
        nextNote()
        answer()
        answer(last = true)
        assertEquals(points().toLong(), storage.highScore)
        val text = started()!!
        assertEquals(TextActivity::class.java.name, text.component!!.className)
        ActivityScenario.launch<TextActivity>(text).use {
            compose.onNodeWithText("NEW HIGHSCORE").assertExists()
        }
    }

    @Test
    fun backTwiceLeaves() {
        launch(rounds = 3)
        // The first back press shows a prompt and keeps the activity, and the second finishes it.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Press back again to leave").assertExists()
        assertFalse(finishing())
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertTrue(finishing())
    }

    @Test
    fun recreationKeepsRun() {
        launch(rounds = 3)
        answer()
        val wrong = wrongName()
        button(wrong).performClick()
        // Recreation keeps the progress, the disabled wrong button and the current note, so the
        // mirror needs no new draw before the next answer.
        scenario.recreate()
        assertEquals(1f / 3, progress())
        button(wrong).assertIsNotEnabled()
        answer()
        assertEquals(2f / 3, progress())
    }
}
