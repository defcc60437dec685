/*
 * Builds a Material bottom navigation bar and two kinds of item to place in it. BottomBar clips
 * the bar's top corners and, after its content is drawn, strokes an outline along the top edge.
 * The items passed to it run in its RowScope. BottomBarIcon shows an icon with a one-line label,
 * which can be overridden. BottomBarIconWithIndicators adds either a drawable indicator at the
 * icon's bottom end or a numeric badge at its top end.
 */
package com.jalvolia.libraries.arenacomponentcompose

import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Fonts as AppFonts
import com.minotia.ui.theme.Dimens as EnvironmentDependencies
import android.graphics.RectF
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * The items lambda becomes the bar's content, so BottomBarIcon and BottomBarIconWithIndicators
 * calls go inside it.
 */
@Composable
fun BottomBar(
    items: @Composable RowScope.() -> Unit
) {

    val density = LocalDensity.current
    // Dimensions are turned into pixels during composition because the draw lambda below works in
    // pixels and captures these values.
    val radiusPx = with(density) { EnvironmentDependencies.bottomBarCornerRadius.toPx() }
    val strokePx = with(density) { EnvironmentDependencies.bottomBarStrokeWidth.toPx() }

    // The clip comes before drawWithCache in the chain, so the outline drawn there is clipped to
    // the rounded top as well.
    BottomNavigation(
        modifier = Modifier
            .fillMaxWidth()
            .height(EnvironmentDependencies.bottomBarHeight)
            .clip(
                RoundedCornerShape(
                    EnvironmentDependencies.topCornerRadius,
                    EnvironmentDependencies.topCornerRadius,
                    EnvironmentDependencies.dimensionNone,
                    EnvironmentDependencies.dimensionNone
                )
            )
            .drawWithCache {
                // Overlaying after drawContent keeps the outline on top of the item content rather
                // than beneath it.
                onDrawWithContent {
                    drawContent()
                    val path = Path()
                    // The path's top points all sit at y = 0, so the stroke is centred on the top
                    // edge. The half of its width above that edge falls outside the clip.
                    val lineY = 0f

                    // The arc's bounding square has side radiusPx, so the corner it traces has
                    // radius radiusPx / 2. For radiusPx = 32, the arc runs from (0, 16) to (16,
                    // 0).
                    val topLeftArcBounds = RectF(
                        0f,
                        lineY,
                        radiusPx,
                        lineY + radiusPx
                    )
                    // Passing true starts a new contour at the arc's start point, at 180°, and
                    // sweeps 90° clockwise up to the top of the oval.
                    path.asAndroidPath().arcTo(
                        topLeftArcBounds,
                        180f,
                        90f,
                        true
                    )
                    // The straight edge ends where the right arc begins. For radiusPx = 32 it
                    // stops at width − 16, matching the left arc's end at x = 16.
                    path.lineTo(
                        size.width - radiusPx / 2,
                        lineY
                    )
                    val topRightArcBounds = RectF(
                        size.width - radiusPx,
                        lineY,
                        size.width,
                        lineY + radiusPx
                    )
                    // The sweep starts at 270°, the top of the right square, and runs 90° down to
                    // (width, radiusPx / 2), closing the rounded top outline.
                    path.asAndroidPath().arcTo(
                        topRightArcBounds,
                        270f,
                        90f,
                        true
                    )

                    // The 1f is the alpha, so the outline colour is drawn fully opaque.
                    drawPath(
                        path,
                        AppColors.outline,
                        1f,
                        Stroke(strokePx)
                    )
                }
            },
        backgroundColor = AppColors.background,
        elevation = EnvironmentDependencies.dimensionNone,
        content = items
    )
}

/**
 * When overrideLabel is non-null it is shown as is, and the labelText resource is not looked up.
 * Otherwise the resource string is used. The label is limited to a single line.
 */
@Composable
fun RowScope.BottomBarIcon(
    icon: Int,
    labelText: Int,
    contentDescription: Int,
    selected: Boolean,
    onClick: () -> Unit,
    overrideLabel: String? = null
) {
    // Colours follow the selected flag: selectedContentColor when true, unselectedContentColor
    // otherwise.
    BottomNavigationItem(
        selected = selected,
        onClick = onClick,
        icon = {
            Icon(
                painter = painterResource(icon),
                contentDescription = stringResource(contentDescription),
                modifier = Modifier.align(Alignment.CenterVertically)
            )
        },
        modifier = Modifier
            .background(Color.Transparent, RectangleShape)
            .height(EnvironmentDependencies.bottomBarItemHeight)
            .align(Alignment.CenterVertically),
        label = {
            val label = overrideLabel ?: stringResource(labelText)
            Text(
                text = label,
                fontSize = EnvironmentDependencies.labelFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.labelFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = EnvironmentDependencies.labelLineHeight,
                maxLines = 1
            )
        },
        selectedContentColor = AppColors.selectedContent,
        unselectedContentColor = AppColors.unselectedContent
    )
}

/**
 * A null showBottomIndicator counts as false. The bottom indicator wins whenever it is enabled and
 * has an icon. If it is enabled but bottomIndicatorIcon is null, the badge branch is still tried.
 */
@Composable
fun RowScope.BottomBarIconWithIndicators(
    icon: Int,
    bottomIndicatorIcon: Int?,
    labelText: Int,
    contentDescription: Int,
    selected: Boolean,
    showBottomIndicator: Boolean?, // For the drawable icon indicator
    topIndicatorValue: Int?, // Numeric badge, shown only when the bottom indicator is not
    onClick: () -> Unit
) {
    BottomNavigationItem(
        selected = selected,
        onClick = onClick,
        icon = {
            Box(modifier = Modifier.width(EnvironmentDependencies.iconContainerWidth)) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = stringResource(contentDescription),
                    modifier = Modifier
                        .width(EnvironmentDependencies.iconWidth)
                        .align(Alignment.Center)
                )

                // Show bottom-end indicator only when enabled and icon exists
                if (showBottomIndicator == true && bottomIndicatorIcon != null) {
                    Box(
                        modifier = Modifier
                            .size(EnvironmentDependencies.indicatorSize)
                            .height(EnvironmentDependencies.indicatorHeight)
                            .align(Alignment.BottomEnd)
                    ) {
                        // Color.Unspecified skips tinting, so the indicator drawable keeps its own
                        // colours instead of taking the selected or unselected content colour.
                        Icon(
                            painter = painterResource(bottomIndicatorIcon),
                            contentDescription = "",
                            modifier = Modifier
                                .size(EnvironmentDependencies.indicatorSize)
                                .height(EnvironmentDependencies.indicatorHeight),
                            tint = Color.Unspecified,
                        )
                    }
                }
                // Only show topIndicatorValue when bottom indicator is not shown
                else if (topIndicatorValue != null && topIndicatorValue > 0) {
                    // Values above 99 are capped as text: 150 shows "99+" and 7 shows "7". Zero,
                    // negative or null values show no badge.
                    Text(
                        text = if (topIndicatorValue > 99) "99+" else topIndicatorValue.toString(),
                        modifier = Modifier
                            .border(EnvironmentDependencies.badgeBorderWidth, AppColors.background, CircleShape)
                            .padding(EnvironmentDependencies.badgePadding)
                            .size(EnvironmentDependencies.indicatorSize)
                            .height(EnvironmentDependencies.indicatorSize)
                            .background(
                                Brush.horizontalGradient(
                                    listOf(AppColors.badgeGradientStart, AppColors.badgeGradientEnd)
                                ),
                                CircleShape
                            )
                            .align(Alignment.TopEnd),
                        color = AppColors.background,
                        fontSize = EnvironmentDependencies.badgeFontSize,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        },
        modifier = Modifier
            .background(Color.Transparent, RectangleShape)
            .height(EnvironmentDependencies.bottomBarItemHeight)
            .align(Alignment.CenterVertically),
        label = {
            Text(
                text = stringResource(labelText),
                fontSize = EnvironmentDependencies.labelFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.labelFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = EnvironmentDependencies.labelLineHeight,
                maxLines = 1
            )
        },
        selectedContentColor = AppColors.selectedContent,
        unselectedContentColor = AppColors.unselectedContent
    )
}
