/*
 * The same seven notes and shared handler as the two-per-row grid, laid out as two rows of four.
 */
package jl.musicalnotes.activity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import jl.musicalnotes.note.NoteName

// Note keys in two rows of four; the last slot gets no note.
internal class NoteInputViewSecondContent(
  private val onClick: (NoteName) -> Unit,
  private val disabledNotes: Set<NoteName>
) {
  /**
   * The seven notes plus one null call fill eight slots, so both rows hold four Note calls; run
   * adds the rows to the caller's column.
   */
  @Composable
  fun invoke(rowBuilderRoot: ColumnScope) = rowBuilderRoot.run {
    MyRow {
      Note(onClick, disabledNotes, NoteName.c)
      Note(onClick, disabledNotes, NoteName.d)
      Note(onClick, disabledNotes, NoteName.e)
      Note(onClick, disabledNotes, NoteName.f)
    }
    MyRow {
      Note(onClick, disabledNotes, NoteName.g)
      Note(onClick, disabledNotes, NoteName.a)
      Note(onClick, disabledNotes, NoteName.b)
      Note(onClick, disabledNotes, null)
    }
  }
}
