/*
 * Shows a text banner that drops down the screen with a bouncing motion, then fades in a "DONE"
 * label. The text arrives as an Intent extra, and onCreate reads it before composing the screen.
 * One boolean state flips to true on first composition and drives two float animations. The first
 * is a linear progress value that is fed through the shared BounceInterpolator to set both
 * positions. The second is a delayed alpha for the label.
 */
package jl.musicalnotes.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.BounceInterpolator
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import jl.musicalnotes.AppTheme
import kotlinx.coroutines.delay

class TextActivity: FragmentActivity() {

    /**
     * Both elements use this one interpolator on the same progress value, so the label and the
     * banner bounce in step.
     */
    val bounce = BounceInterpolator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra shows an empty banner.
        val text = intent.getStringExtra(EXTRA_TEXT) ?: ""
        enableEdgeToEdge()
        setContent {
            // It starts false so both animations have 0 as their starting point; the effect below
            // sets it once, which starts both transitions.
            val state = remember { mutableStateOf(false) }
            LaunchedEffect(true) {
                state.value = true
                delay(3000)
            }

            // Runs from 0 to 1 over 2000 ms; because the easing is linear, the whole bounce shape
            // comes from the interpolator applied at draw time.
            val jumpProgress = animateFloatAsState(
                targetValue = if (state.value) 1.0f else 0.0f,
                animationSpec = tween(durationMillis = 2000, easing = LinearEasing),
                label = "jump"
            )

            // Waits 3000 ms, past the end of the 2000 ms drop, then fades in over 1000 ms, so the
            // label is fully visible about 4 s after the screen opens.
            val doneVisibility by animateFloatAsState(
                targetValue = if (state.value) 1.0f else 0.0f,
                animationSpec = tween(durationMillis = 1000, delayMillis = 3000),
                label = "appear"
            )

            val screenHeight = LocalConfiguration.current.screenHeightDp

            AppTheme {
                Scaffold {
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .padding(it)) {

                        Text("DONE",
                            fontSize = 48.sp,
                            modifier = Modifier.alpha(doneVisibility).graphicsLayer {
                                // Offsets the label down by up to 32 dp; once progress reaches 1
                                // the interpolator returns 1, so the label already rests 32 dp
                                // below center when it starts to appear.
                                translationY = bounce.getInterpolation(jumpProgress.value) * 32.dp.toPx()
                            }.align(Alignment.Center)
                        )

                        Column(
                            modifier = Modifier
                                .fillMaxHeight(0.2f)
                                .fillMaxWidth(0.8f)
                                .graphicsLayer {
                                    // At full progress the offset is twice the screenHeightDp
                                    // number, used as pixels; with 800 that is 2 × 800 = 1600 px
                                    // below its top-center start.
                                    translationY =
                                        2f * screenHeight * bounce.getInterpolation(jumpProgress.value)
                                }
                                .align(Alignment.TopCenter),
                            verticalArrangement = Arrangement.Center
                        ){
                            // The Column takes 80% of the width and 20% of the height, and this
                            // Text fills it with a fixed solid background and centers the text
                            // inside.
                            Text(
                                text,
                                fontSize = 24.sp,
                                modifier = Modifier.fillMaxSize().background(Color(0xFF, 0xA3, 0x00)).wrapContentSize(Alignment.Center),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }

            }
        }
    }

    companion object {
        private const val EXTRA_TEXT = "text"
        /**
         * Builds the launch Intent; onCreate reads the text back under this same key.
         */
        fun newInstance(text: String,
                        context: Context) = Intent(context, TextActivity::class.java).putExtra(EXTRA_TEXT, text)
    }
}
