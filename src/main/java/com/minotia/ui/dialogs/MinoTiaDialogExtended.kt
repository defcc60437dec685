/*
 * Builds a two-answer prompt on top of DialogBody. Its primary button always reads the log-in
 * string, and its secondary answer is a tappable text line below it. The caller gives the title,
 * the body, the secondary label and both callbacks. It also says whether a dismiss request should
 * count as the secondary answer. DefaultPromoDetailRepository and MyPicksState here are the
 * theme's Colors and Fonts under import aliases.
 */
package com.minotia.ui.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.minotia.R
import com.minotia.ui.theme.Colors as DefaultPromoDetailRepository
import com.minotia.ui.theme.Fonts as MyPicksState

/**
 * A [DialogBody] with two answers: the primary (log in) button and the secondary text button
 * [secondaryButtonCTA]. With [dismissOnClickOutside] false, outside taps and back presses leave it
 * open, so only the answers close it.
 */
@Composable
fun MinoTiaDialogExtended(
    title: String,
    body: String,
    primaryButtonOnClick: () -> Unit,
    secondaryButtonCTA: String,
    secondaryButtonClick: () -> Unit,
    dismissOnClickOutside: Boolean,
) {
    // A dismiss request runs secondaryButtonClick only when dismissOnClickOutside is true, so
    // leaving the dialog acts like the secondary answer; otherwise the request is ignored, and
    // with the close icon off the two answers are the only way out.
    DialogBody(
        title = title,
        details = body,
        showCloseIcon = false,
        onDismiss = { if (dismissOnClickOutside) secondaryButtonClick() },
        actions = {
            Spacer(modifier = Modifier.height(24.dp))
            Button(
                onClick = primaryButtonOnClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(DefaultPromoDetailRepository.LightGreen),
                contentPadding = PaddingValues(24.dp, 12.dp, 24.dp, 12.dp),
            ) {
                // The label is the log-in string whatever the title says: 16sp semibold on a 24sp
                // line, centred, on a LightGreen button.
                Text(
                    stringResource(R.string.header_log_in),
                    style = TextStyle(
                        fontFamily = MyPicksState.OpenSansRegular,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        color = DefaultPromoDetailRepository.ButtonTextColor,
                        textAlign = TextAlign.Center,
                    ),
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = secondaryButtonCTA,
                modifier = Modifier.clickable { secondaryButtonClick() },
                style = TextStyle(
                    fontFamily = MyPicksState.OpenSansRegular,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                    lineHeight = 16.sp,
                    color = DefaultPromoDetailRepository.TextPrimary,
                    textAlign = TextAlign.Center,
                ),
            )
        },
    )
}
