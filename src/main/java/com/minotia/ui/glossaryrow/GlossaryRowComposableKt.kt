/*
 * Renders glossary list rows in Compose, each one a horizontal Row with leading content and a
 * title, followed by a full-width divider drawn as a thin coloured Spacer. The GlossaryTerm
 * overload builds its leading badge through GlossaryIcon. GlossaryIcon resolves colours with
 * TimeStatusColorMapper and looks up drawable lists with StatusIcons. The String overload takes
 * its icons, abbreviation, style and click handler straight from parameters, so callers without a
 * GlossaryTerm get the same row shape. No state is kept, and every value is read from the
 * arguments on each recomposition.
 */
package com.minotia.ui.glossaryrow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.minotia.model.GlossaryTerm
import com.minotia.ui.statuses.StatusIcons
import com.minotia.ui.util.TimeStatusColorMapper
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts

/**
 * The divider Spacer is emitted at top level after the Row, not inside it, so it is placed by
 * whatever layout the caller put this composable in.
 */
@Composable
fun GlossaryRowComposable(
    term: GlossaryTerm,
) {
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .defaultMinSize(minHeight = AppDimens.rowMinHeight)
            .fillMaxWidth(1f)
            .padding(top = AppDimens.rowVerticalPadding, bottom = AppDimens.rowVerticalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // GlossaryIcon may emit nothing, but the Spacer after it is always added, so a term
        // without a badge still has its title indented by itemSpacing.
        GlossaryIcon(term = term)
        Spacer(modifier = Modifier.width(AppDimens.itemSpacing))
        Text(
            text = term.title,
            style = TextStyle(
                fontFamily = AppFonts.TermsHeader,
                fontWeight = FontWeight.Normal,
                fontSize = AppDimens.titleTextSize,
                lineHeight = AppDimens.titleLineHeight,
                color = AppColors.textPrimary,

                ),
        )
    }
    Spacer(
        Modifier
            .height(AppDimens.dividerThickness)
            .background(color = AppColors.divider)
            .fillMaxWidth())
}

/**
 * Non-null textStyle replaces the default title style entirely rather than merging with it.
 */
@Composable
fun GlossaryRowComposable(
    text: String,
    drawableResId: List<Int>? = null,
    abbreviationText: String? = null,
    textStyle: TextStyle? = null,
    onClick: (() -> Unit)? = null,
) {
    // clickable is applied whether or not onClick is set; when it is null, a tap invokes nothing.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .defaultMinSize(minHeight = AppDimens.rowMinHeight)
            .fillMaxWidth(1f)
            .padding(top = AppDimens.rowVerticalPadding, bottom = AppDimens.rowVerticalPadding)
            .clickable { onClick?.invoke() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Gaps go only between icons, so a list of three resources lays out as icon, gap, icon,
        // gap, icon.
        drawableResId?.forEachIndexed { index, element ->
            if (index > 0) {
                Spacer(modifier = Modifier.width(AppDimens.itemSpacing))
            }
            Image(
                painter = painterResource(element),
                contentDescription = "${text} icon asset",
            )
        }
        // The abbreviation sits directly after the icons with no spacer in between, in a fixed
        // bold 12sp style that textStyle does not affect.
        if (abbreviationText != null) {
            Text(
                text = abbreviationText,
                style = TextStyle(
                    fontFamily = AppFonts.TermsHeader,
                    fontWeight = FontWeight.Bold,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    color = AppColors.textPrimary,
                ),
            )
        }
        // One trailing gap separates the leading content from the text. A non-null but empty
        // drawableResId list still adds this gap, so the text is indented with nothing before it.
        if ((drawableResId != null) || (abbreviationText != null)) {
            Spacer(modifier = Modifier.width(AppDimens.itemSpacing))
        }
        Text(
            text = text,
            style = textStyle ?: TextStyle(
                fontFamily = AppFonts.TermsHeader,
                fontWeight = FontWeight.Normal,
                fontSize = AppDimens.titleTextSize,
                lineHeight = AppDimens.titleLineHeight,
                color = AppColors.textPrimary,
            ),
        )
    }
    Spacer(
        Modifier
            .height(AppDimens.dividerThickness)
            .background(color = AppColors.divider)
            .fillMaxWidth())
}

/**
 * For each colour, the dark variant wins, then the regular one, then a fallback: Color.Unspecified
 * for the background and AppColors.badgeText for the font.
 */
@Composable
fun GlossaryIcon(
    term: GlossaryTerm
) {
    // Dark-theme colours take precedence over the regular ones.
    val backgroundColor = term.icon?.backgroundColorDark?.let { TimeStatusColorMapper.parseColor(it) }
        ?: term.icon?.backgroundColor?.let { TimeStatusColorMapper.parseColor(it) }
        ?: Color.Unspecified

    val fontColor = term.icon?.fontColorDark?.let { TimeStatusColorMapper.parseColor(it) }
        ?: term.icon?.fontColor?.let { TimeStatusColorMapper.parseColor(it) }
        ?: AppColors.badgeText

    val textValue = term.icon?.text

    // The badge is drawn only when there is text or a known set of status drawables.
    if (!textValue.isNullOrEmpty() || term.icon?.icon?.let { StatusIcons.drawablesFor(it) } != null) {
        // height(16.dp) comes before the wrap modifiers, so the badge stays 16dp tall and its
        // content is centred inside that height.
        Box(
            Modifier
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(2.dp)
                )
                .height(16.dp)
                .wrapContentHeight()
                .wrapContentWidth()
                .padding(),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This reads term.icon.text directly, so an empty string still emits a padded Text
                // when icons make the badge visible. Text is uppercased, kept to one line and
                // ellipsised when too wide.
                term.icon?.text?.let {
                    Text(
                        text = it.uppercase(),
                        modifier = Modifier.padding(horizontal = AppDimens.badgeHorizontalPadding),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            fontFamily = AppFonts.TermsHeader,
                            fontSize = AppDimens.badgeTextSize,
                            color = fontColor,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        ),
                    )
                }
                // drawablesFor is called again here, after the visibility check. Each drawable
                // gets its own Row, with a 4dp gap before every one but the first. No gap is added
                // between the text and the first icon beyond the text's own horizontal padding.
                term.icon?.icon?.let { iconKey ->
                    StatusIcons.drawablesFor(iconKey)?.forEachIndexed { index, drawableResId ->
                        Row(
                            Modifier
                                .wrapContentHeight(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            if (index > 0) {
                                Spacer(modifier = Modifier.width(4.dp))
                            }
                            Image(
                                painter = painterResource(drawableResId),
                                contentDescription = "Player Status icon"
                            )
                        }
                    }
                }
            }
        }
    }
}
