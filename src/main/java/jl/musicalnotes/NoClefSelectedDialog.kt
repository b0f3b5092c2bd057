/*
 * Shows a Material 3 alert saying at least one clef must be selected, with a single OK button.
 */
package jl.musicalnotes

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun NoClefSelectedDialog(onDismissRequest: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onDismissRequest) {
                Text("OK")
            }
        },
        title = {
            Text("Error")
        },
        text = {
            Text("You have to select at least one clef")
        }
    )
}
