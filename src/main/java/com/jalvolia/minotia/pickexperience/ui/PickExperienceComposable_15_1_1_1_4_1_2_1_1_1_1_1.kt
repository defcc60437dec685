/*
 * Banner link handler that, on each tap, dispatches a PickExperienceBannerEvent for the HOME
 * screen. It then parses the tapped URL into a Uri and passes it to handleLinks.
 */
package com.jalvolia.minotia.pickexperience.ui

import android.net.Uri
import androidx.compose.runtime.M0_2
import com.jalvolia.libraries.logging.DkLog
import com.minotia.model.frc.BannerMessage
import com.jalvolia.minotia.pickexperience.tracking.PickExperienceBannerEvent
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.tracking.common.EventScreen

internal class PickExperienceComposable_15_1_1_1_4_1_2_1_1_1_1_1(
    private val location: M0_2<String>,
    private val bannerMessage: BannerMessage,
    private val viewModel: PickExperienceViewModel,
    private val availability: String,
    private val handleLinks: (Uri) -> Unit
) : (String) -> Unit {
            override fun invoke(url: String) {
                try {
                    // The event's url is bannerMessage.linkUrl, not the tapped url argument.
                    // dataTileId is the location read at tap time.
                    viewModel.store.dispatcher(
                        PickExperienceBannerEvent(
                            eventScreen = EventScreen.HOME,
                            eventSubArea = when (availability) {
                                "dfs" -> "DFS, No SB or Pick6"
                                "sb" -> "SB, No DFS or Pick6"
                                "banned" -> "No SB, DFS, or Pick6"
                                else -> null
                            },
                            url = bannerMessage.linkUrl,
                            dataTileId = location.value
                        )
                    )
                    // Tracking is dispatched before parsing, so the event is already sent if the
                    // link then fails to open.
                    val uri = Uri.parse(url)
                    handleLinks(uri)
                } catch (e: NullPointerException) {
                    // Only NullPointerException is caught. The tap is then logged with its url,
                    // and handleLinks is not called.
                    DkLog.e("PickExperienceComposable", "Failed to parse $url", e)
                }
            }
        }
