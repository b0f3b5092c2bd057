/*
 * Wraps the activity's finish call as a plain no-argument callback.
 */
package jl.musicalnotes.activity

private class FinishReference(private val activity: TrainingActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
