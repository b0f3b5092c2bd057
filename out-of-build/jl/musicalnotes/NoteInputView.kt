package jl.musicalnotes

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.Button
import android.widget.LinearLayout

import java.util.Vector

class NoteInputView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet)
{
    interface OnInputListener
    {
        /**
         * Method that is called when the user hits a button of [NoteInputView]
         *
         * @param note The String corresponding to the button that has been
         *             pressed.
         *
         * @return True if the input has been fetched, false otherwise.
         */
        fun onInputDone(note: String): Boolean
    }

    private val buttonList = Vector<Button>()
    var listener: OnInputListener? = null

    init
    {
        inflate(context, R.layout.view_note_input, this)

        // Keep reference to buttons for enabling/disabling them later
        val buttonID = intArrayOf(R.id.button, R.id.button2, R.id.button3, R.id.button4,
                                  R.id.button5, R.id.button6, R.id.button7)
        // The list order fixes each button's index, which saved state uses to put each enabled
        // flag back on the same button.
        for (i in 0..6)
            buttonList.add(findViewById<Button>(buttonID[i]))

        // If a button is hit and its input is not fetched, disable it so that
        // the user knows which button he hit. If the input is done, enable
        // all buttons again.
        for (button in buttonList)
        {
            button.setOnClickListener {
                // The listener gets the button label in lowercase, for example a label "C" arrives
                // as "c".
                val text = button.text.toString().lowercase()
                // Accepted input re-enables every button. A rejected press, or any press while no
                // listener is set, disables only that button, so wrong tries stay greyed out until
                // one is accepted.
                if (listener != null && listener!!.onInputDone(text))
                {
                    for (b in buttonList)
                    {
                        b.isEnabled = true
                    }
                }
                else // The button couldn't get an input
                {
                    it.isEnabled = false
                }
            }
        }
    }

    fun setOnInputListener(onInputListener: OnInputListener)
    {
        listener = onInputListener
    }

    override fun onSaveInstanceState(): Parcelable?
    {
        val superState = super.onSaveInstanceState()
        val ss = SavedState(superState)

        val map = SparseBooleanArray()
        // Keys are the button indices 0 to 6, so each key equals its position in the array.
        for (i in buttonList.indices)
            map.put(i, buttonList[i].isEnabled)

        ss.enableButton = map

        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable)
    {
        // A state this view did not create goes straight to the superclass and leaves the button
        // states as they are.
        if (state !is SavedState)
        {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)

        for (i in buttonList.indices)
            // valueAt reads by position, which matches the button index only because keys 0 to 6
            // were all stored. The state must hold one entry per button.
            buttonList[i].isEnabled = state.enableButton!!.valueAt(i)
    }

    class SavedState : BaseSavedState
    {
        /**
         * I use a [SparseBooleanArray] to save the "enabled" state of each
         * button. Check button at index i <=> array.get(i)
         */
        var enableButton : SparseBooleanArray? = null

        constructor(superState: Parcelable?) : super(superState) { }

        private constructor(parcel: Parcel) : super(parcel)
        {
            // Reads must follow the same order as writeToParcel: superclass data first, then the
            // array.
            enableButton = parcel.readSparseBooleanArray()
        }

        override fun writeToParcel(out: Parcel, flags: Int)
        {
            super.writeToParcel(out, flags)
            out.writeSparseBooleanArray(enableButton)
        }

        companion object
        {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState>
            {
                override fun createFromParcel(parcel: Parcel): SavedState
                {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?>
                {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
