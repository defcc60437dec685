/*
 * Shows the payout tracker sheet body as four pieces: a multiplier payout tag, a main paragraph, a
 * contest bonus tag and a secondary paragraph. Each paragraph is clickable text that looks for a
 * "link" annotation at the tapped offset and runs the one shared callback. No wrapping layout is
 * used, so the calling layout arranges the children.
 */
package com.minotia.ui.bottomsheet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import com.minotia.ui.tag.LineupCellTag
import com.minotia.ui.tag.LineupCellTagType
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

@Composable
fun PayoutTrackerBottomSheetContent(
    contentString: AnnotatedString = AnnotatedString(""),
    contentStringWithClickableText: AnnotatedString? = null,
    payoutTrackerSecondaryString: AnnotatedString? = null,
    onClickableTextLinkClicked: (() -> Unit)? = null,
) {
    // One side inset for every child; the last paragraph also uses it as its bottom padding.
    val horizontalPadding = Dimens.contentPadding

    LineupCellTag(
        modifier = Modifier.padding(
            start = horizontalPadding,
            end = horizontalPadding,
            bottom = Dimens.tagBottomPadding,
        ),
        lineupCellTagType = LineupCellTagType.MULTIPLIER_PAYOUT_DIALOG,
    )

    // The clickable string takes priority. Otherwise the plain string is shown, and it defaults to
    // empty. Taps on that fallback never fire, because the handler reads annotations only from
    // contentStringWithClickableText.
    val contentDisplayWithClickableText = contentStringWithClickableText ?: contentString

    ClickableText(
        text = contentDisplayWithClickableText,
        modifier =
        Modifier.padding(
            start = horizontalPadding,
            end = horizontalPadding,
            bottom = Dimens.paragraphSpacing,
        ),
        style =
        TextStyle(
            color = Colors.bodyText,
            fontSize = Dimens.bodyTextSize,
            fontFamily = Fonts.bodyFontFamily,
            lineHeight = Dimens.bodyLineHeight,
        ),
    ) { offset ->
        contentStringWithClickableText
            ?.getStringAnnotations(
                tag = "link",
                start = offset,
                end = offset,
            ).let { annotations ->
                if (annotations?.firstOrNull() != null) {
                    // Fires when a "link" annotation covers the tapped offset. For example, a link
                    // over 10..20 fires on a tap at 12 but not at 25. A null clickable string
                    // gives null annotations, so nothing happens.
                    onClickableTextLinkClicked?.invoke()
                }
            }
    }

    LineupCellTag(
        modifier = Modifier.padding(
            start = horizontalPadding,
            end = horizontalPadding,
            bottom = Dimens.tagBottomPadding,
        ),
        lineupCellTagType = LineupCellTagType.CONTEST_BONUS_DIALOG,
    )

    // A null secondary string becomes empty text, so its padding still takes space.
    val payoutTrackerSecondaryStringDisplay = payoutTrackerSecondaryString ?: AnnotatedString("")
    ClickableText(
        text = payoutTrackerSecondaryStringDisplay,
        modifier = Modifier.padding(
            start = horizontalPadding,
            end = horizontalPadding,
            bottom = horizontalPadding,
        ),
        style =
        TextStyle(
            color = Colors.bodyText,
            fontSize = Dimens.bodyTextSize,
            fontFamily = Fonts.bodyFontFamily,
            lineHeight = Dimens.bodyLineHeight,
        ),
    ) { offset ->
        payoutTrackerSecondaryString
            ?.getStringAnnotations(
                tag = "link",
                start = offset,
                end = offset,
            ).let { annotations ->
                if (annotations?.firstOrNull() != null) {
                    // Both paragraphs share this one callback, so the caller cannot tell which
                    // link was tapped.
                    onClickableTextLinkClicked?.invoke()
                }
            }
    }
}
