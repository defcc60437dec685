/*
 * Builds the competition line under a player pick: a matchup or event label, a dot separator, an
 * optional lock icon and the start time. For sports that isMma2 accepts, the label is the event
 * name; otherwise it is the AnnotatedString returned by highlightTeamAbbreviation with a bold
 * primary style. A suspended, postponed or cancelled game adds the lock icon and may recolor the
 * time text from the status's own font color string.
 */
package com.jalvolia.minotia.ui.playerpickcell

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvolia.minotia.R
import com.minotia.model.GameStatusType
import com.minotia.model.PlayerStatPick
import com.minotia.model.SportLeagueType
import com.minotia.ui.shapes.DotShape
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import theme.Colors
import theme.Dimens
import theme.primary

@Composable
fun PlayerPickCompetitionInformationRow(
    playerPick: PlayerStatPick,
    sportId: Int
) {
    val competitionInformationRowText = if (SportLeagueType.isMma2(sportId)) {
        AnnotatedString(playerPick.fullPlayerDetail.nextCompetition.name)
    } else {
        highlightTeamAbbreviation(
            TextStyle(
                color = Colors.textPrimary,
                fontWeight = FontWeight.Bold
            ),
            playerPick
        )
    }

    // Starts as the secondary color and changes only for a locked game whose status has a font
    // color. It tints the lock icon and the time text, but not the label.
    var isLockedTextColor = Colors.textSecondary
    val fontWeight = FontWeight.Normal
    val fontSize = Dimens.textSizeSecondary
    val fontFamily = primary

    val gameStatus = playerPick.fullPlayerDetail.nextCompetition.gameStatus

    val isLocked = GameStatusType.isSuspendedPostponedOrCancelled(gameStatus)

    if (isLocked) {
        gameStatus?.gameStatusFontColor?.let {
            // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot parse.
            isLockedTextColor = Color(android.graphics.Color.parseColor(it))
        }
    }
    Row(
        modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is the only weighted child, so the label shrinks and ellipsizes first while the
        // dot, lock and time keep their full width.
        Text(
            modifier = Modifier.wrapContentWidth().weight(1f, false),
            text = competitionInformationRowText,
            color = Colors.textSecondary,
            fontSize = fontSize,
            fontFamily = fontFamily,
            fontWeight = fontWeight,
            letterSpacing = 0.64.sp,
            lineHeight = Dimens.textSizePrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        DotShape(
            Modifier.padding(horizontal = 4.dp),
            3,
            Colors.dotColor
        )

        // The lock icon and its trailing spacer appear together, only for locked games, so the
        // time sits right after the dot otherwise.
        if (isLocked) {
            Icon(
                painter = painterResource(id = R.drawable.ic_lock),
                tint = isLockedTextColor,
                contentDescription = "Lock",
                modifier = Modifier.size(Dimens.iconSize)
            )
            Spacer(modifier = Modifier.width(Dimens.smallSpacing))
        }

        val startTime = playerPick.fullPlayerDetail.nextCompetition.startTime
        // Both calendars use the device's default time zone, so "today" means the local calendar
        // day. Year and day of year are both compared, which keeps, say, January 5 of two
        // different years from matching.
        val gameCalendar = Calendar.getInstance()
        gameCalendar.time = startTime
        val today = Calendar.getInstance()
        // A 7:30 PM game on the current day shows "Today, 7:30 PM"; any other day shows the
        // weekday only, as "Sat, 7:30 PM", so games seven days apart look alike. Locale.US fixes
        // English day names and AM/PM.
        val gameTime =
            if (gameCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                gameCalendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            ) {
                "Today, ${SimpleDateFormat("h:mm a", Locale.US).format(startTime)}"
            } else {
                SimpleDateFormat(
                    "EEE, h:mm a",
                    Locale.US
                ).format(startTime)
            }
        // Only the time takes the lock color; the label above always stays textSecondary.
        Text(
            modifier = Modifier.wrapContentWidth(),
            text = gameTime,
            color = isLockedTextColor,
            fontSize = fontSize,
            fontFamily = fontFamily,
            fontWeight = fontWeight,
            letterSpacing = 0.64.sp,
            lineHeight = Dimens.textSizePrimary
        )
    }
}
