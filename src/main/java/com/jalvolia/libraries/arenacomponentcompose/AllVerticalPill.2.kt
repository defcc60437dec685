package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens as Dimensions

// Extracted Composable lambdas
internal val allVerticalPillLambda: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.dk_ic_leaguelogo_all_sports_24),
        contentDescription = "League Logo Image",
        modifier = Modifier.size(Dimensions.leagueLogoSize),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(Colors.leagueLogoTint)
    )
}
