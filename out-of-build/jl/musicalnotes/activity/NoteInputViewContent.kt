/*
 * Arranges the natural notes c through b in scale order as rows of note keys in a caller's column,
 * all sharing one click handler and one disabled set.
 */
package jl.musicalnotes.activity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import jl.musicalnotes.note.NoteName

// Note keys in four rows of two; the last slot gets no note.
internal class NoteInputViewContent(
  private val onClick: (NoteName) -> Unit,
  private val disabledNotes: Set<NoteName>,
) {
  /**
   * Runs inside the caller's ColumnScope, so each MyRow becomes a child of that column; the null
   * call gives the fourth row the same two Note calls as the others.
   */
  @Composable
  fun invoke(rowBuilderRoot: ColumnScope) = rowBuilderRoot.run {
    MyRow {
      Note(onClick, disabledNotes, NoteName.c)
      Note(onClick, disabledNotes, NoteName.d)
    }
    MyRow {
      Note(onClick, disabledNotes, NoteName.e)
      Note(onClick, disabledNotes, NoteName.f)
    }
    MyRow {
      Note(onClick, disabledNotes, NoteName.g)
      Note(onClick, disabledNotes, NoteName.a)
    }
    MyRow {
      Note(onClick, disabledNotes, NoteName.b)
      Note(onClick, disabledNotes, null)
    }
  }
}
