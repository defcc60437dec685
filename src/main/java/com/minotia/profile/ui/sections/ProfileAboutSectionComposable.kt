/*
 * Renders a profile "about" section: a heading, a gap, then a rounded card holding a vertical list
 * of navigation rows, each of which invokes one of the caller's callbacks. Thin full-width spacers
 * painted with backgroundColor sit between the rows, so they show as dividers against the card's
 * borderColor. The function holds no state, and a callback runs only when its row is clicked. The
 * heading, gap and card are emitted directly with no wrapping layout, so the caller's parent
 * layout decides how they are arranged.
 */
package com.minotia.profile.ui.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.minotia.profile.ui.rows.ProfileRow
import com.minotia.ui.theme.Colors as DefaultPromoDetailRepository
import com.minotia.ui.theme.Dimens as EnvironmentDependencies
import com.minotia.ui.theme.Fonts as MyPicksState

/**
 * Takes six required row callbacks and one optional one. Each row's onClick wraps its callback in
 * a new lambda, so every tap calls the current parameter.
 */
@Composable
fun ProfileAboutSectionComposable(
    howToPlayClick: () -> Unit,
    rulesAndScoringClick: () -> Unit,
    averageResultsClick: () -> Unit,
    helpCenterClick: () -> Unit,
    privacyPolicyClick: () -> Unit,
    tosClick: () -> Unit,
    responsibleGamingClick: (() -> Unit)? = null
) {

    // The heading text comes from a string resource. It uses the same horizontal padding as the
    // card below, so its left edge lines up with the card.
    Text(
        stringResource(2131886109),
        modifier = Modifier.padding(horizontal = EnvironmentDependencies.horizontalPadding),
        style = TextStyle(color = Color.White, fontSize = EnvironmentDependencies.fontSize, fontWeight = FontWeight.Medium, fontFamily = MyPicksState.fontFamily, lineHeight = EnvironmentDependencies.letterSpacing)
    )


    // Only this spacer's height separates the heading from the card, because nothing here arranges
    // the items.
    Spacer(modifier = Modifier.height(EnvironmentDependencies.spacerHeight))


    // The outer Box insets the card horizontally and paints borderColor with corners rounded by
    // EnvironmentDependencies.borderWidth. wrapContentHeight lets the card grow to fit its rows:
    // seven rows when a responsible gaming handler is passed, six when it is not.
    Box(modifier = Modifier.padding(horizontal = EnvironmentDependencies.horizontalPadding)
        .background(DefaultPromoDetailRepository.borderColor, RoundedCornerShape(EnvironmentDependencies.borderWidth))
        .wrapContentHeight()
    ) {
        // The Column repeats the same background and shape, so its rounded corners match the Box.
        // It stacks the rows from top to bottom.
        Column(modifier = Modifier
            .background(DefaultPromoDetailRepository.borderColor, RoundedCornerShape(EnvironmentDependencies.borderWidth))
            .wrapContentHeight()
        ) {
            // Each row gets its own leading icon resource and a fixed English title. Every row
            // shares the same trailing icon resource.
            ProfileRow(
                icon = 2131231068,
                title = "How to Play",
                rightIcon = 2131231019,
                onClick = { howToPlayClick() }
            )

            // This divider is itemHeight tall and spans the full width with square corners.
            // Dividers appear only between rows, never before the first row or after the last.
            Spacer(
                modifier = Modifier.height(
                    EnvironmentDependencies.itemHeight
                )
                    .background(
                        color = DefaultPromoDetailRepository.backgroundColor,
                        shape = RectangleShape
                    )
                    .fillMaxWidth()
            )

            ProfileRow(
                icon = 2131231137,
                title = "Rules & Scoring",
                rightIcon = 2131231019,
                onClick = { rulesAndScoringClick() }
            )

            Spacer(
                modifier = Modifier.height(
                    EnvironmentDependencies.itemHeight
                )
                    .background(
                        color = DefaultPromoDetailRepository.backgroundColor,
                        shape = RectangleShape
                    )
                    .fillMaxWidth()
            )

            ProfileRow(
                icon = 2131231003,
                title = "Average Results",
                rightIcon = 2131231019,
                onClick = { averageResultsClick() }
            )

            Spacer(
                modifier = Modifier.height(
                    EnvironmentDependencies.itemHeight
                )
                    .background(
                        color = DefaultPromoDetailRepository.backgroundColor,
                        shape = RectangleShape
                    )
                    .fillMaxWidth()
            )

            ProfileRow(
                icon = 2131231066,
                title = "Help Center",
                rightIcon = 2131231019,
                onClick = { helpCenterClick() }
            )

            Spacer(
                modifier = Modifier.height(
                    EnvironmentDependencies.itemHeight
                )
                    .background(
                        color = DefaultPromoDetailRepository.backgroundColor,
                        shape = RectangleShape
                    )
                    .fillMaxWidth()
            )

            ProfileRow(
                icon = 2131231126,
                title = "Privacy Policy",
                rightIcon = 2131231019,
                onClick = { privacyPolicyClick() }
            )

            Spacer(
                modifier = Modifier.height(
                    EnvironmentDependencies.itemHeight
                )
                    .background(
                        color = DefaultPromoDetailRepository.backgroundColor,
                        shape = RectangleShape
                    )
                    .fillMaxWidth()
            )

            ProfileRow(
                icon = 2131231167,
                title = "Terms of Use",
                rightIcon = 2131231019,
                onClick = { tosClick() }
            )

            // The responsible gaming row is only shown when a handler is supplied
            if (responsibleGamingClick != null) {
                // The divider sits inside the conditional so that Terms of Use stays the last row,
                // with no trailing divider, when no handler is given.
                Spacer(
                    modifier = Modifier.height(
                        EnvironmentDependencies.itemHeight
                    )
                        .background(
                            color = DefaultPromoDetailRepository.backgroundColor,
                            shape = RectangleShape
                        )
                        .fillMaxWidth()
                )

                // responsibleGamingClick is a read-only parameter, so Kotlin smart-casts it to
                // non-null inside the if. That lets the lambda call it directly without a null
                // check.
                ProfileRow(
                    icon = 2131231132,
                    title = "Responsible Gaming",
                    rightIcon = 2131231019,
                    onClick = { responsibleGamingClick() }
                )
            }
        }

    }
}
