/*
 * Handles a tapped banner link. It first dispatches a home-screen BannerClickEvent to the
 * pick-experience store, then parses the tapped url and hands it to the link callback.
 */
package com.jalvolia.minotia.ui

import android.net.Uri
import androidx.compose.runtime.o1_2
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.tracking.BannerClickEvent
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.frc.BannerMessage

internal class BannerLinkClickHandler(
    private val viewModel: PickExperienceViewModel,
    private val availability: String,
    private val bannerMessage: BannerMessage,
    private val location: o1_2<String>,
    private val handleLinks: (Uri) -> Unit,
) : (String) -> Unit {
    override fun invoke(url: String) {
        try {
            viewModel.store.dispatch.invoke(
                BannerClickEvent(
                    EventScreen.HOME,
                    when (availability) {
                        "sb" -> "SB, No DFS or Pick6"
                        "dfs" -> "DFS, No SB or Pick6"
                        "banned" -> "No SB, DFS, or Pick6"
                        else -> null
                    },
                    bannerMessage.linkUrl,
                    location.value,
                )
            )
            handleLinks.invoke(Uri.parse(url))
        } catch (e: NullPointerException) {
            DkLog.e("PickExperienceComposable", "Failed to parse $url", e)
        }
    }
}
