/*
 * Draws a column of outage banners, one per entry in the list, inset 16dp at the start, top and
 * end, with 16dp between banners. Each entry's mode selects a message type from the mapping table,
 * falling back to WARNING when the mode is not in it.
 */
package com.jalvolia.minotia.pickexperience.ui.banners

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
    Column(
        modifier = Modifier
            .padding(
                PaddingValues(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                ),
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        with(cxOutageData) {
            forEach {
                // Keying by mode ties each banner's composition state to its mode rather than its
                // list position, so reordering the list does not mix up banners.
                key(it.mode) {
                    val type = CxMessageType.map.getOrDefault(it.mode, CxMessageType.WARNING)
                    // An entry with a null native message emits nothing, and spacedBy only adds
                    // gaps between emitted children, so skipped entries leave no extra space.
                    it.nativeMessage?.let { message -> CxBanner(type, message) }
                }
            }
        }
    }
}
