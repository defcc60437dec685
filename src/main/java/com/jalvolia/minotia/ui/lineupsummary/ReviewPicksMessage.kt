/*
 * Shows a right-aligned "Review Picks" header and, depending on the pick mode and whether the
 * player limit is hit, at most one secondary line below it. The two conditional lines can never
 * appear together, and in some cases neither appears.
 */
package com.jalvolia.minotia.ui.lineupsummary

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvolia.minotia.R
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import theme.PsxColors
import theme.PsxFonts

/**
 * Renders the summary from its three arguments alone and keeps no state. picksRemaining is read
 * only in EDIT_PICKS mode when the maximum is not reached.
 */
@Composable
fun ReviewPicksMessage(
    maxPlayersReached: Boolean,
    type: PickExperienceType,
    picksRemaining: Int
) {
    // Fills the full width so that the End alignment pushes every line to the right edge, with 4dp
    // between lines.
    Column(
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.End,
        modifier = Modifier.Companion.fillMaxWidth()
    ) {
        Text(
            text = "Review Picks",
            style = TextStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight(600),
                fontFamily = PsxFonts.fontFamily,
                textAlign = TextAlign.Right,
                lineHeight = 16.sp
            ),
            modifier = Modifier.Companion.align(Alignment.End)
        )
        // Applies to every mode except EDIT_PICKS. For example, maxPlayersReached = true with
        // EDIT_PICKS shows only the header.
        if (maxPlayersReached && type != PickExperienceType.EDIT_PICKS) {
            Text(
                text = "Max Reached",
                style = TextStyle(
                    color = PsxColors.secondaryText,
                    fontSize = 10.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = PsxFonts.fontFamily,
                    textAlign = TextAlign.Right,
                    lineHeight = 20.sp
                ),
                modifier = Modifier.Companion.align(Alignment.End)
            )
        }
        // This is the exact mirror of the check above. EDIT_PICKS with the maximum not reached
        // shows the remaining count instead of "Max Reached".
        if (type == PickExperienceType.EDIT_PICKS && !maxPlayersReached) {
            // picksRemaining is passed twice: as count, it picks the plural form, and as the
            // format argument, it fills that form's placeholder.
            Text(
                text = pluralStringResource(
                    id = R.plurals.editpicks_picks_remaining_lineup_summary,
                    count = picksRemaining,
                    picksRemaining
                ),
                style = TextStyle(
                    color = PsxColors.secondaryText,
                    fontSize = 10.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = PsxFonts.fontFamily,
                    textAlign = TextAlign.Right,
                    lineHeight = 20.sp
                ),
                modifier = Modifier.Companion.align(Alignment.End)
            )
        }
    }
}
