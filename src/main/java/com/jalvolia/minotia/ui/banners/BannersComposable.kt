/*
 * Draws a padded column with one banner for each outage entry that has a native message, 16dp
 * apart. Each entry's mode picks the banner type.
 */
package com.jalvolia.minotia.ui.banners

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.minotia.api.staticfiles.CxOutageData
import com.minotia.ui.banners.CxBanner
import com.minotia.ui.banners.CxMessageType

@Composable
fun BannersComposable(cxOutageData: List<CxOutageData>) {

    // Padding is set on the start, top and end only, so the last banner has no bottom inset.
    Column(
        modifier = Modifier
            .padding(PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {

        for (item in cxOutageData) {

            // Keying by mode keeps each entry's composition tied to its mode when the list order
            // changes.
            key(item.mode) {

                // A mode that is missing from CxMessageType.map falls back to WARNING.
                val cxMessageType =
                    CxMessageType.map.getOrDefault(
                        item.mode,
                        CxMessageType.WARNING
                    )

                // An entry whose nativeMessage is null draws no banner.
                item.nativeMessage?.let {
                    CxBanner(
                        type = cxMessageType,
                        text = it,
                    )
                }
            }

        }
    }
}
