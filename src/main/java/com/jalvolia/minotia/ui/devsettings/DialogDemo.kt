/*
 * Shows two centered demo buttons, each opening a MinoTiaDialog controlled by its own remembered
 * boolean flag. Tapping a button sets its flag to true, and recomposition then draws that dialog.
 * Its onDismiss callback, and buttonAction for the second dialog, set the flag back to false,
 * which removes the dialog. The flags are independent of each other.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.minotia.ui.dialogs.MinoTiaDialog

@Composable
fun DialogDemo() {
    // remember keeps each flag across recompositions. Without it, every recomposition would reset
    // the flag to false and the dialog would close at once.
    var showTextDialog by remember { mutableStateOf(false) }
    var showActionDialog by remember { mutableStateOf(false) }

    if (showTextDialog) {
        MinoTiaDialog(
            title = "Why Can’t I Withdraw?",
            details = "At least one of your contests is within 15 minutes of its start time or has reached an entry amount where withdrawal is no longer available.",
            onDismiss = { showTextDialog = false },
        )
    }

    if (showActionDialog) {
        // This variant adds buttonText and buttonAction. The action here only closes the dialog,
        // the same as dismissing it.
        MinoTiaDialog(
            title = "Withdraw All Entries?",
            details = "Withdrawing your entries will remove and refund all of the dollars you have entered for these picks.",
            onDismiss = { showActionDialog = false },
            buttonText = "Yes, Withdraw My Entries",
            buttonAction = { showActionDialog = false },
        )
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Button(
                onClick = { showTextDialog = true },
                content = {
                    Text(text = "Text Container Dialog")
                }
            )
            Button(
                onClick = { showActionDialog = true },
                content = {
                    Text(text = "Action Container Dialog")
                }
            )
        }
    }
}
