/*
 * Shows a full-screen guide for turning on location access in system settings, with a button that
 * passes control to the caller through onOpenSettings. While the screen is in composition, an
 * OnResumeObserver built from onResume is attached to the current lifecycle, so the caller can
 * react when the user returns. The layout has a scrolling upper column and a bottom column pinned
 * below it. The upper column holds headings, the four step rows from SettingsSteps and a settings
 * card drawn by UsePreciseLocation. The bottom column holds the settings button and a footer.
 */
package com.jalvolia.minotia.bootstrapping.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalvolia.minotia.R
import com.jalvolia.minotia.ui.theme.NFLColors
import com.minotia.ui.theme.Dimens as Dimensions
import com.minotia.ui.theme.Colors as Palette
import com.minotia.ui.theme.Fonts.roboto
import com.minotia.ui.theme.Fonts.robotoCondensed
import com.minotia.ui.theme.Fonts.robotoCondensedLight

@Composable
fun LocationPermissionScreen(
    onOpenSettings: () -> Unit,
    onResume: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on lifecycleOwner, so if the owner changes, onDispose removes the
    // observer from the old lifecycle before a new one is added. A new onResume lambda passed on
    // recomposition is not picked up unless the owner also changes, because the effect restarts
    // only on that key.
    DisposableEffect(lifecycleOwner) {
        val observer = OnResumeObserver (onResume)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // padding comes after background, so the background colour also fills the XXXL top and bottom
    // insets.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(NFLColors.Primary400, RectangleShape)
            .padding(top = Dimensions.XXXL, bottom = Dimensions.XXXL)
    ) {
        // weight(1f) gives this scrolling column only the height left after the unweighted bottom
        // column is measured. That keeps the button and footer fixed on screen while everything
        // above them scrolls.
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {

            // This heading style is repeated for the disclaimer heading further down. lineHeight
            // equals the font size, so lines are set tightly.
            Text(stringResource(id = R.string.sixquik_sixquik_location_permission_heading),
                modifier = Modifier.padding(start = Dimensions.L),
                style = TextStyle(
                    color = NFLColors.WhiteBlue,
                    fontSize = Dimensions.TextXL,
                    fontWeight = FontWeight.Bold,
                    fontFamily = robotoCondensed,
                    lineHeight = Dimensions.TextXL
                )
            )

            Text(stringResource(id = R.string.sixquik_sixquik_location_permission_title),
                modifier = Modifier.padding(start = Dimensions.L, top = Dimensions.XXS, end = Dimensions.L),
                style = TextStyle(
                    color = NFLColors.TextSecondary,
                    fontSize = Dimensions.TextS,
                    fontWeight = FontWeight.Light,
                    fontFamily = roboto,
                    lineHeight = Dimensions.TextL
                )
            )

            // The extra bottom padding M separates the description from the darker step block that
            // follows.
            Text(stringResource(id = R.string.sixquik_sixquik_location_permission_description),
                modifier = Modifier.padding(
                    start = Dimensions.L,
                    top = Dimensions.L,
                    end = Dimensions.L,
                    bottom = Dimensions.M
                ),
                style = TextStyle(
                    color = NFLColors.TextSecondary,
                    fontSize = Dimensions.TextS,
                    fontWeight = FontWeight.Medium,
                    fontFamily = roboto,
                    lineHeight = Dimensions.TextL
                )
            )

            // SettingsSteps has no horizontal padding of its own, so its darker background runs
            // edge to edge while each row insets its own content.
            SettingsSteps()

            Text(stringResource(id = R.string.sixquik_sixquik_location_permission_PPA_disclaimer),
                modifier = Modifier.padding(start = Dimensions.L, top = Dimensions.XXL),
                style = TextStyle(
                    color = NFLColors.WhiteBlue,
                    fontSize = Dimensions.TextXL,
                    fontWeight = FontWeight.Bold,
                    fontFamily = robotoCondensed,
                    lineHeight = Dimensions.TextXL
                )
            )

            Text(stringResource(id = R.string.sixquik_sixquik_location_permission_PPA_description),
                modifier = Modifier.padding(start = Dimensions.L, top = Dimensions.XXS, end = Dimensions.L),
                style = TextStyle(
                    color = NFLColors.TextSecondary,
                    fontSize = Dimensions.TextS,
                    fontWeight = FontWeight.Light,
                    fontFamily = roboto,
                    lineHeight = Dimensions.TextL
                )
            )

            // The card is drawn on a fixed-height canvas, so it does not grow with its text.
            UsePreciseLocation()

            Text(stringResource(id = R.string.sixquik_sixquik_location_permission_confirm_PA),
                modifier = Modifier.padding(start = Dimensions.L, top = Dimensions.XXS, end = Dimensions.L),
                style = TextStyle(
                    color = NFLColors.TextSecondary,
                    fontSize = Dimensions.TextXS,
                    fontWeight = FontWeight.Light,
                    fontFamily = roboto,
                    lineHeight = Dimensions.TextM
                )
            )
        }

        // This column has no weight, so it is measured at its natural height before the scrolling
        // column takes the rest.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {

            // Padding is applied after fillMaxWidth and height, so the visible button is 2×L
            // narrower than the screen and keeps the full XXXXL height.
            Button(
                onClick = onOpenSettings,
                colors = ButtonDefaults.buttonColors(NFLColors.WhiteBlue),
                shape = RoundedCornerShape(Dimensions.XXS),
                contentPadding = PaddingValues(Dimensions.S),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dimensions.XXXXL)
                    .padding(start = Dimensions.L, end = Dimensions.L),
            ) {
                // The label uses the screen background colour to contrast with the WhiteBlue
                // button fill.
                Text(
                    text = stringResource(id = R.string.sixquik_sixquik_location_permission_open_PP),
                    fontSize = Dimensions.TextM,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                    color = NFLColors.Primary400,
                    fontFamily = robotoCondensedLight
                )
            }

            Text(stringResource(id = R.string.sixquik_sixquik_location_permission_footer),
                modifier = Modifier.padding(start = Dimensions.XL, top = Dimensions.M, end = Dimensions.XL),
                style = TextStyle(
                    color = NFLColors.WhiteBlue,
                    fontSize = Dimensions.TextXS,
                    fontWeight = FontWeight.Light,
                    fontFamily = roboto,
                    textAlign = TextAlign.Center,
                    lineHeight = Dimensions.TextXL
                )
            )
        }
    }
}

/**
 * The modifier parameter goes to the Icon only, not the Row. The row is always full width with L
 * insets, and callers size the icon through this modifier.
 */
@Composable
fun SettingsStepRow(
    iconPainter: Painter,
    text: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Dimensions.L, end = Dimensions.L),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = iconPainter,
            contentDescription = "Settings Row Icon",
            modifier = modifier,
            tint = NFLColors.WhiteBlue,
        )
        Text(
            text,
            style = TextStyle(
                color = NFLColors.WhiteBlue,
                fontSize = Dimensions.TextS,
                fontWeight = FontWeight.Light,
                fontFamily = roboto,
                lineHeight = Dimensions.TextL
            )
        )
    }
}

/**
 * spacedBy(L) puts gaps between all children, including the two spacers. Each edge of the block
 * therefore gets XXXS plus L of space before the first or after the last row.
 */
@Composable
fun SettingsSteps() {
    Column(
        modifier = Modifier
            .background(NFLColors.Primary500, RectangleShape)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Dimensions.L)
    ) {
        Spacer(modifier = Modifier.height(Dimensions.XXXS))

        // The icon box is fixed at XXXL, and the end padding is taken from inside it. A larger
        // padding shrinks the drawn glyph and widens the gap to the text, which is why the rows
        // use XS, XXS and S.
        SettingsStepRow(
            iconPainter = painterResource(R.drawable.ic_location_off),
            text = stringResource(id = R.string.sixquik_sixquik_location_permission_first_step),
            modifier = Modifier
                .size(Dimensions.XXXL)
                .padding(end = Dimensions.XS)
        )

        SettingsStepRow(
            iconPainter = painterResource(R.drawable.ic_tap),
            text = stringResource(id = R.string.sixquik_sixquik_location_permission_second_step),
            modifier = Modifier
                .size(Dimensions.XXXL)
                .padding(end = Dimensions.XXS)
        )

        SettingsStepRow(
            iconPainter = painterResource(R.drawable.ic_toggle_off),
            text = stringResource(id = R.string.sixquik_sixquik_location_permission_third_step),
            modifier = Modifier
                .size(Dimensions.XXXL)
                .padding(end = Dimensions.S)
        )
        // The third and fourth rows share S padding, so the off and on toggle icons are drawn at
        // the same size.
        SettingsStepRow(
            iconPainter = painterResource(R.drawable.ic_toggle_on),
            text = stringResource(id = R.string.sixquik_sixquik_location_permission_fourth_step),
            modifier = Modifier
                .size(Dimensions.XXXL)
                .padding(end = Dimensions.S)
        )

        Spacer(
            modifier = Modifier.height(Dimensions.XXXS)
        )
    }
}

/**
 * Draws a mock settings card on a canvas using fixed dp positions, with measured text placed
 * inside it.
 */
@Composable
fun UsePreciseLocation() {
    val firstHeader = stringResource(id = R.string.sixquik_sixquik_location_first_header)
    val firstBody = stringResource(id = R.string.sixquik_sixquik_location_first_body)
    val headerStyle = TextStyle(
        color = NFLColors.TextPrimary,
        fontSize = Dimensions.TextL,
        fontWeight = FontWeight.ExtraLight,
        fontFamily = robotoCondensedLight
    )
    val bodyStyle = TextStyle(
        color = NFLColors.Accent500,
        fontSize = Dimensions.TextXS,
        fontFamily = robotoCondensedLight
    )

    // measure runs on every recomposition with default constraints, so both texts are laid out
    // without a width limit and do not wrap to the card.
    val textWrapper = rememberTextMeasurer()
    val firstMei = textWrapper.measure(firstHeader, headerStyle)
    val secondMei = textWrapper.measure(firstBody, bodyStyle)
    // The card, text and toggle positions below are fixed dp offsets. Only the outline's vertical
    // position depends on this height.
    val canvasHeight = Dimensions.XXXXXL

    // Draws a settings card with the header, the description and a toggle switch
    Canvas(
        modifier = Modifier.fillMaxWidth().height(canvasHeight),
    ) {
        val width = size.width
        // The card spans the full canvas width, from y = 24dp down to 106dp.
        val cardHeight = 82.dp.toPx()
        val cardTop = 24.dp.toPx()
        drawRect(
            color = Palette.Primary800,
            topLeft = Offset(0f, cardTop),
            size = Size(width, cardHeight),
        )

        val textStart = 32.dp.toPx()
        // The header starts 11dp into the card, at 35dp. The body starts 2dp below the header's
        // measured height, so a taller header pushes the body down.
        val headerTop = 11.dp.toPx() + cardTop
        drawText(
            firstMei,
            topLeft = Offset(textStart, headerTop),
        )

        val bodyTop = headerTop + firstMei.size.height
        drawText(
            secondMei,
            topLeft = Offset(textStart, 2.dp.toPx() + bodyTop),
        )

        val toggleWidth = 53.dp.toPx()
        val toggleHeight = 27.dp.toPx()
        // The toggle's right edge sits 32dp from the canvas edge, mirroring textStart on the left.
        val toggleLeft = width - 32.dp.toPx() - toggleWidth
        // cardCenterY is relative to the card, so cardTop is added back when drawing. The track
        // therefore runs from 41 − 13.5 + 24 = 51.5dp to 78.5dp, centred on the card's middle at
        // 65dp.
        val cardCenterY = cardHeight / 2
        val thumbRadius = 10.dp.toPx()
        drawRoundRect(
            color = NFLColors.Accent500,
            topLeft = Offset(toggleLeft, cardCenterY - toggleHeight / 2 + cardTop),
            size = Size(toggleWidth, toggleHeight),
            cornerRadius = CornerRadius(16.dp.toPx(), 16.dp.toPx())
        )

        // The thumb's x is toggleLeft + 53 − 20 + 7 = toggleLeft + 40dp, which leaves it 3dp from
        // the track's right end. Its y is 5 + 41 − 5 + 24 = 65dp, the card's centre, so the switch
        // is drawn in its right-hand position.
        drawCircle(
            color = NFLColors.TextPrimary,
            radius = thumbRadius,
            center = Offset(
                7.dp.toPx() + (toggleLeft + toggleWidth - thumbRadius * 2),
                5.dp.toPx() + (cardCenterY - thumbRadius / 2 + cardTop)
            )
        )

        // The outline's width follows the measured body text plus 40dp, not the card width. Its
        // height is 82 + 20 = 102dp.
        val outlineWidth = 8.dp.toPx() + (textStart + secondMei.size.width)
        val outlineHeight = 20.dp.toPx() + cardHeight
        // outlineTop centres the 102dp outline in the canvas, and the draw call moves it 5dp
        // lower. Its left edge is at 1.5px, not dp, and it is drawn as a 1dp stroke.
        val outlineTop = canvasHeight.toPx() / 2 - outlineHeight / 2
        drawRect(
            color = Palette.Primary900,
            topLeft = Offset(1.5f, 5.dp.toPx() + outlineTop),
            size = Size(outlineWidth, outlineHeight),
            style = Stroke(width = 1.dp.toPx())
        )
    }
}
