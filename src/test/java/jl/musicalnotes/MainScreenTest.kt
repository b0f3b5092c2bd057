/*
 * Launches MainActivity under Robolectric and drives its Compose screen through the semantics
 * tree. It checks the screen's texts and layout, that clef rows flip and persist, and that the
 * slider stores rounds across recreation. It also checks what the start button sends to
 * TrainingActivity, the dialog shown when no clef is set, the about links and the French clef
 * labels. FreshInstall runs before the compose rule launches the activity, so each test starts
 * from fresh preferences.
 */
package jl.musicalnotes

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.LinkAnnotation
import jl.musicalnotes.activity.MainActivity
import jl.musicalnotes.activity.TrainingActivity
import jl.musicalnotes.note.Clef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import software.pelterel.musiknoten.BuildConfig

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Order 0 clears the cached SettingsStorage before the activity, launched by the order 1 rule,
     * creates its own.
     */
    @get:Rule(order = 0)
    val freshInstall = FreshInstall()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * This is a getter rather than a field because compose.activity exists only once the rule has
     * launched it, which happens after construction.
     */
    private val storage get() = SettingsStorage.getInstance(compose.activity)

    /**
     * Gives the top edge in root coordinates, used to compare the vertical order of rows.
     */
    private fun top(text: String) = compose.onNodeWithText(text).getUnclippedBoundsInRoot().top

    @Test
    fun startShowsMainScreen() {
        for (text in listOf("Musical notes", "F clef", "G clef", "C clef", "Rounds", "Start"))
            compose.onNodeWithText(text).assertExists()
        // The Scaffold's padding puts the cards below the top bar, not beneath it.
        assertTrue(top("Clefs") > compose.onNodeWithText("Musical notes").getUnclippedBoundsInRoot().bottom)
    }

    @Test
    fun clefRowsFlipAndStoreClefs() {
        // Rows follow Clef.list order, and with fresh preferences only G is on.
        assertTrue(top("F clef") < top("G clef") && top("G clef") < top("C clef"))
        compose.onNodeWithText("F clef").assertIsOff()
        compose.onNodeWithText("G clef").assertIsOn()
        compose.onNodeWithText("C clef").assertIsOff()

        compose.onNodeWithText("F clef").performClick()
        compose.onNodeWithText("G clef").performClick()
        compose.onNodeWithText("F clef").assertIsOn()
        compose.onNodeWithText("G clef").assertIsOff()
        // A new SettingsStorage over the same config preferences shows that the change reached
        // storage and not just the screen: F on and G off leaves {f}.
        val preferences = compose.activity.getSharedPreferences("config", 0)
        assertEquals(setOf(Clef.f), SettingsStorage(preferences).enabledClefs)
    }

    @Test
    fun roundsCardStoresRounds() {
        compose.onNodeWithText("5").assertExists()
        // The slider is the only node with SetProgress, and 12f rounds to 12 rounds.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(12f) }
        assertEquals(12, storage.rounds)
        // Recreation re-reads storage.rounds into the slider's remembered state, so 12 must still
        // show.
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("12").assertExists()
    }

    @Test
    fun startButtonLaunchesTraining() {
        // The high score goes into the button label, so the button can be found by its Highscore:
        // 120 text.
        storage.highScore = 120
        storage.rounds = 7
        // C joins the default G, so the intent must carry {g, c}. Robolectric records the started
        // activity instead of running it.
        compose.onNodeWithText("C clef").performClick()
        compose.onNodeWithText("Highscore: 120", substring = true).performClick()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(TrainingActivity::class.java.name, intent.component!!.className)
        assertEquals(setOf(Clef.g, Clef.c), (intent.getSerializableExtra("types") as List<*>).toSet())
        assertEquals(7, intent.getIntExtra("rounds", 0))
    }

    @Test
    fun noClefShowsDialog() {
        // Unchecking G, the only default clef, leaves an empty set, so Start opens the dialog and
        // starts nothing.
        compose.onNodeWithText("G clef").performClick()
        compose.onNodeWithText("Start", substring = true).performClick()
        assertNull(shadowOf(compose.activity).nextStartedActivity)
        compose.onNodeWithText("You have to select at least one clef").assertExists()
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("You have to select at least one clef").assertDoesNotExist()
    }

    @Test
    fun aboutCardsShowLinks() {
        for (title in listOf("About", "Contained software", "Licences"))
            compose.onNodeWithText(title).assertExists()
        // The node found by its Built with text holds one annotated string, and its URL links are
        // compared in order.
        val text = compose.onNodeWithText("Built with", substring = true).fetchSemanticsNode()
            .config[SemanticsProperties.Text].single()
        val links = text.getLinkAnnotations(0, text.length).map { (it.item as LinkAnnotation.Url).url }
        assertEquals(listOf("https://kotlinlang.org/", "https://developer.android.com/jetpack/compose"), links)
        compose.onNodeWithText("Version ${BuildConfig.VERSION_NAME}").assertExists()
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    fun clefLabelsFollowCountry() {
        for (text in listOf("Fa clef", "Sol clef", "Do clef"))
            compose.onNodeWithText(text).assertExists()
    }
}
