/*
 * Adapts the activity's handleInput to a function value, passing each NoteName through unchanged.
 */
package jl.musicalnotes.activity

import jl.musicalnotes.note.NoteName

private class HandleInputReference1(private val activity: TrainingActivity) : (NoteName) -> Unit {
    override fun invoke(name: NoteName) {
        activity.handleInput(name)
    }
}
