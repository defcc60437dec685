/*
 * Draws the location primer screen. A full-screen box painted with the primary background holds an
 * empty-state view with a title, body and pin icon, plus a full-width outlined button pinned to
 * the bottom. The button's label comes from ComposableSingletonsLocationPrimerScreen, and its only
 * action hands control back to the caller.
 */
package com.jalvolia.minotia.bootstrapping.ui

import androidx.compose.foundation.BorderStroke as borderStroke
import androidx.compose.ui.res.stringResource
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import com.minotia.ui.emptystateview.EmptyStateView
import androidx.compose.foundation.shape.RoundedCornerShape as roundedShape

/**
 * Keeps no state of its own; each click calls onContinueClicked, so the caller decides what
 * follows the primer.
 */
@Composable
fun LocationPrimerScreen(onContinueClicked: () -> Unit) {
    // Both children are stacked in this one box rather than placed in a column, so the button is
    // drawn over the lower part of the empty-state area.
    BoxWithConstraints(
        modifier = Modifier
            .background(color = AppColors.primaryBackground, shape = RectangleShape)
            .fillMaxSize(),
    ) {
        // Because this box fills the whole parent, its TopStart content alignment puts the
        // empty-state view at the top-left of the screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .align(alignment = Alignment.Center),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false,
        ) {
            EmptyStateView(
                titleText = stringResource(2131886483),
                bodyText = stringResource(2131886481),
                iconId = 2131231086,
                imageDescription = "Location Primer Pin Icon",
            )
        }

        // The border has a width but a transparent colour, so only the rounded buttonBackground
        // fill is visible.
        OutlinedButton(
            onClick = { onContinueClicked() },
            modifier = Modifier
                .padding(
                    start = Dimens.screenHorizontalPadding,
                    end = Dimens.screenHorizontalPadding,
                    bottom = Dimens.screenBottomPadding,
                )
                .fillMaxWidth()
                .height(Dimens.buttonHeight)
                .align(
                    alignment = Alignment.BottomCenter,
                ),
            shape = roundedShape(Dimens.buttonCornerRadius),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = AppColors.buttonBackground,
            ),
            border = borderStroke(Dimens.buttonBorderWidth, Color.Transparent),
            content = ComposableSingletonsLocationPrimerScreen.lambda_1,
        )
    }
}
