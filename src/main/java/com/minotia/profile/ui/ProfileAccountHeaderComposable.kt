/*
 * Draws a black profile header row with a back button, the user's avatar and the user's name. It
 * reads header data from the view model's environment profile data source, and each new emission
 * of that flow recomposes the avatar and name. Tapping back dispatches a tracking event through
 * the view model's store and then calls the caller's back callback. The icon button and the avatar
 * both use Dimensions.headerItemSize, so they match in size.
 */
package com.minotia.profile.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack as ArrowBackIosNew
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.profile.R
import com.minotia.profile.state.ProfileHeaderState
import com.minotia.profile.tracking.ProfileEventAction
import com.minotia.profile.viewmodel.ProfileViewModel
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Fonts as AppFonts
import com.minotia.ui.theme.Dimens as Dimensions
import com.jalvolia.minotia.tracking.common.EventData as TrackingEvent

@Composable
fun ProfileAccountHeaderComposable(
    viewModel: ProfileViewModel = hiltViewModel(),
    onBackPressed: () -> Unit
) {
    // The flow is collected only while the lifecycle is at least STARTED, and
    // ProfileHeaderState(0) is shown until the first emission arrives.
    val profileHeaderState by viewModel.environment.profileDataSource.profileState
        .collectAsStateWithLifecycle(initialValue = ProfileHeaderState(0))
    // The composition's context is needed to build the Coil image request below.
    val context = LocalContext.current

    // The black full-width Box is the bar background, and the Row inside it holds the three header
    // items.
    Box(modifier = Modifier.fillMaxWidth(1f).background(color = Color.Black)) {
        // The same headerSpacing is used for the vertical padding and the gaps between items, so
        // the bar's height is the tallest item plus twice that spacing.
        Row(
            modifier = Modifier
                .padding(top = Dimensions.headerSpacing, bottom = Dimensions.headerSpacing)
                .fillMaxWidth(1f)
                .align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.spacedBy(Dimensions.headerSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The tracking event is dispatched before onBackPressed, so it is recorded before the
            // caller reacts to the tap.
            IconButton(
                onClick = {
                    viewModel.store.dispatch(
                        TrackingEvent(
                            action = ProfileEventAction.CLICK_RETURN_FROM_PROFILE,
                            screen = EventScreen.PROFILE,
                            isTopNavButton = true
                        )
                    )
                    onBackPressed()
                },
                modifier = Modifier.size(Dimensions.headerItemSize)
            ) { Icon(
                imageVector = Icons.Filled.ArrowBackIosNew,
                contentDescription = "Info Button"
            ) }

            // The modifier order sets the layout: the background fills the whole headerItemSize
            // box, padding then shrinks the image area, and clip rounds only the inner image. This
            // leaves avatarBackground showing as a rounded frame of width avatarPadding. The
            // blank_avatar placeholder is shown while the URL loads.
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(context)
                        .data(profileHeaderState.avatarUrl)
                        .placeholder(R.drawable.blank_avatar)
                        .build()
                ),
                contentDescription = "User avatar",
                modifier = Modifier
                    .background(
                        color = AppColors.avatarBackground,
                        shape = RoundedCornerShape(Dimensions.avatarBackgroundRadius)
                    )
                    .size(Dimensions.headerItemSize)
                    .padding(all = Dimensions.avatarPadding)
                    .clip(RoundedCornerShape(Dimensions.avatarClipRadius))
            )
            // A null nameText is turned into an empty string, so the Text still takes its place in
            // the Row.
            Text(
                text = profileHeaderState.nameText ?: "",
                style = TextStyle(
                    color = Color.White,
                    fontSize = Dimensions.headerTextSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.headerFontFamily,
                    lineHeight = Dimensions.headerLineHeight
                )
            )
        }
    }
}
