/*
 * Shows a modal dialog pinned to the bottom of the screen that lists selections which cannot be
 * picked. It has a header row with a close icon, a subheader, a grid of cards marked unavailable,
 * and a full-width button. Both text lines use plural resources keyed on the number of entries.
 * The caller supplies two callbacks: init runs once when the sheet enters composition, and
 * dismissDialog is invoked from the back press or outside tap, the close icon and the bottom
 * button.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.jalvolia.libraries.arenacomponentcompose.VerticalGrid
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.ui.pickslip.PickSlipSelectionSummaryPickableCard
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.minotia.ui.theme.Colors as UiColors
import com.minotia.ui.theme.Dimens as UiConstants
import com.minotia.ui.theme.Fonts as UiFonts

/**
 * The unpickables list drives the header count, the subheader count and the cards. An empty list
 * resolves both plurals with a count of 0 and leaves the grid empty. targetValueChangeUrlById is
 * passed unchanged to every card.
 */
@Composable
fun PickUnavailableBottomSheet(
    dismissDialog: () -> Unit = {},
    init: () -> Unit = {},
    unpickables: List<PickSelectionState>,
    targetValueChangeUrlById: Map<String, String>
) {
    // With Unit as the key, the effect starts once per entry into composition and is not restarted
    // by recomposition. If the sheet leaves composition and is shown again, init runs again.
    LaunchedEffect(key1 = Unit) {
        init()
    }

    // Turning off the platform default width lets the content span the full screen width instead
    // of the standard dialog width. onDismissRequest fires for the back press and outside taps
    // under the default dismiss settings of DialogProperties.
    Dialog(
        onDismissRequest = { dismissDialog() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Anchor the dialog window to the bottom of the screen
        (LocalView.current.parent as DialogWindowProvider).window.setGravity(Gravity.BOTTOM)
        Box {
            // The top corners use the border radius constant and the bottom corners use a separate
            // bottom radius, so the upper and lower edges of the sheet can be rounded differently.
            Column(
                Modifier
                    .background(
                        color = UiColors.SURFACE,
                        shape = RoundedCornerShape(
                            topStart = UiConstants.BOTTOM_SHEET_BORDER_RADIUS,
                            topEnd = UiConstants.BOTTOM_SHEET_BORDER_RADIUS,
                            bottomEnd = UiConstants.BOTTOM_SHEET_BOTTOM_RADIUS,
                            bottomStart = UiConstants.BOTTOM_SHEET_BOTTOM_RADIUS
                        )
                    )
            ) {
                // HEADER
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The header plural is chosen only by the count and gets no format arguments,
                    // so no number is substituted into it. Its vertical padding reuses the border
                    // radius constant rather than a spacing value.
                    Text(
                        text = pluralStringResource(
                            id = R.plurals.pick_unavailable_header,
                            count = unpickables.size,
                        ),
                        modifier = Modifier.padding(
                            horizontal = UiConstants.SPACE_MD,
                            vertical = UiConstants.BOTTOM_SHEET_BORDER_RADIUS
                        ),
                        color = UiColors.PRIMARY,
                        fontSize = UiConstants.FONT_SIZE_HEADER,
                        fontWeight = UiConstants.FONT_WEIGHT_HEADER,
                        textAlign = TextAlign.Left
                    )
                    // The close icon triggers the same dismissDialog callback as the bottom button
                    // and the outside tap, so the caller cannot tell these three apart.
                    IconButton(onClick = { dismissDialog() }) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Close"
                        )
                    }
                }
                // The subheader after this divider passes the size twice. The first value selects
                // the plural form and the second fills the format argument, so three entries pick
                // the form for 3 and insert the number 3.
                Divider(modifier = Modifier.fillMaxWidth(), color = UiColors.DIVIDER)
                //SUBHEADER
                Text(
                    text = pluralStringResource(
                        R.plurals.pick_unavailable_subheader,
                        unpickables.size,
                        unpickables.size
                    ),
                    style = TextStyle(
                        color = UiColors.PRIMARY,
                        fontSize = UiConstants.FONT_SIZE_SUBHEADER,
                        fontWeight = UiConstants.FONT_WEIGHT_SUBHEADER,
                        fontFamily = UiFonts.FONT_FAMILY,
                        lineHeight = UiConstants.LINE_HEIGHT_20
                    ),
                    modifier = Modifier.padding(all = UiConstants.SPACE_MD)
                )
                // The grid is centred in the column, clipped to small rounded corners and then
                // padded horizontally. The two integer arguments are passed straight to
                // VerticalGrid.
                VerticalGrid(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .clip(RoundedCornerShape(UiConstants.SPACE_SM))
                        .padding(horizontal = UiConstants.SPACE_MD),
                    2,
                    12
                ) {
                    // One card is created per entry, in list order. Each lambda captures that
                    // entry and reads its pickableId and the displayName of its
                    // firstPickableEntity. isUnavailable is true for every card.
                    unpickables.forEach {
                        PickSlipSelectionSummaryPickableCard(
                            pickable = it,
                            pickableId = { it.pickable.pickableId },
                            pickableName = { it.pickable.firstPickableEntity.displayName },
                            targetValueChangeUrlById = targetValueChangeUrlById,
                            isUnavailable = true,
                        )
                    }
                }
                // The button only dismisses the sheet and offers no other action. Its shape uses
                // the large spacing constant as the corner radius.
                Button(
                    onClick = { dismissDialog() },
                    modifier = Modifier
                        .padding(all = UiConstants.SPACE_MD)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(UiConstants.SPACE_LG),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = UiColors.PRIMARY
                    ),
                    contentPadding = PaddingValues(
                        start = UiConstants.BUTTON_PADDING_HORIZONTAL,
                        top = UiConstants.BUTTON_PADDING_VERTICAL,
                        end = UiConstants.BUTTON_PADDING_HORIZONTAL,
                        bottom = UiConstants.BUTTON_PADDING_VERTICAL
                    )
                ) {
                    // The label merges a bold weight into the theme's body2 style, so it keeps the
                    // other body2 attributes.
                    Text(
                        text = stringResource(id = R.string.unavailable_text),
                        style = MaterialTheme.typography.body2.merge(fontWeight = FontWeight.Bold)
                    )
                }
            }
        }
    }
}
