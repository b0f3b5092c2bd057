package jl.musicalnotes.activity

import android.app.Activity
import android.widget.Toast

import jl.musicalnotes.R

/**
 * Extension of the [android.app.Activity] class:
 * now the first time you press back, a Toast tells you 'press again to exit',
 * the second time you press back (if it isn't later than
 * [TwiceBackActivity.timeDiff] milliseconds), the Activity is destroyed (closed).
 */
abstract class TwiceBackActivity : Activity()
{
    /**
     * The timestamp of the last [android.app.Activity.onBackPressed].
     */
    private var lastBack: Long = 0

    override fun onBackPressed()
    {
        val currentTime = System.currentTimeMillis()

        // lastBack starts at 0, so the first press always shows the Toast. Example: presses at
        // 1000 and 3000 ms close the Activity, but presses at 1000 and 3600 ms only toast.
        if (currentTime - lastBack < timeDiff)
        {
            super.onBackPressed()
        }
        else
        {
            Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_SHORT).show()
        }

        // Set on every press, so a late second press starts a new window instead of closing.
        lastBack = currentTime
    }

    companion object
    {
        /**
         * The time difference. If the user hits back twice and if the
         * difference between the two timestamps is less than [timeDiff] ms,
         * the Activity will be closed. Else, the second press will be considered
         * as the first press and it will just show a Toast.
         */
        private const val timeDiff = 2500L
    }
}
