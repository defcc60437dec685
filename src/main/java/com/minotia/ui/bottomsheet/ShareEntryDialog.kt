/*
 * Shows a placed entry's lineup card in a dialog and shares the entry as plain text. The card
 * comes from LineupDisplayCard with its own share control turned off. The button builds the text
 * from the lineup's share info, the contest title and each pick, hands it to the system chooser,
 * then reports the action to the caller. Cancel, or any dismiss request of the dialog, runs
 * onDismiss.
 */
package com.minotia.ui.bottomsheet

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.ShareEntryDialogState
import com.minotia.ui.lineupcell.LineupDisplayCard
import com.minotia.ui.lineupcell.UserLineup
import com.minotia.ui.theme.Colors

/**
 * The share-entry dialog: the lineup's card and a share button that hands a summary of the entry
 * to the system's share sheet and reports the option taken ([onShareEntryOptionClick]); [onDismiss]
 * closes it. A preview shares nothing. [onShareEntryClick] is what opened it.
 */
@Composable
fun ShareEntryDialog(
    onShareEntryClick: () -> Unit,
    state: ShareEntryDialogState,
    lineup: UserLineup,
    onDismiss: () -> Unit,
    onShareEntryOptionClick: (String) -> Unit,
    contestTitle: String,
    contestSubtitle: String,
    startingDescription: String,
    startingThresholdSeconds: Int,
    isPreview: Boolean,
) {
    // Read here during composition because the click lambda cannot read a CompositionLocal; the
    // chooser is started from this context.
    val context = LocalContext.current
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.background(Colors.background).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Passing false for isSubmission and isShareEnabled keeps the card's own Share text
            // hidden, so the button below is the only share control; the card's share callback is
            // therefore empty.
            LineupDisplayCard(
                Modifier.fillMaxWidth(), lineup, false, false, isPreview, contestTitle, contestSubtitle, {},
                startingDescription, startingThresholdSeconds,
            )
            Button(
                onClick = {
                    if (!isPreview && !state.hasError) {
                        // Blank entries are dropped before joining, so an empty user name or
                        // multiplier text leaves no empty line; with two picks the text is name,
                        // title, multiplier, then one line per pick.
                        val text = (listOf(lineup.shareInfo.userName, contestTitle, lineup.shareInfo.multiplierText) +
                            lineup.model.picks.map { "${it.playerName} ${it.selectionName} ${it.targetValue} ${it.marketName}" })
                            .filter { it.isNotBlank() }.joinToString("\n")
                        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the context is
                        // not an activity.
                        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        // Reported as soon as the chooser opens, before any app is picked, and
                        // always with ACTION_SEND as the option.
                        onShareEntryOptionClick(Intent.ACTION_SEND)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Share entry") }
            TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text("Cancel") }
        }
    }
}
