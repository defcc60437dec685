/*
 * Gives every request the same three HTTP headers and ignores the builder and request arguments.
 * Only the User-Agent value varies, and it comes from app and device info.
 */
package com.jalvolia.marketingplatformsdk.core.api

import com.jalvolia.networking.Header
import com.jalvolia.networking.Request
import com.jalvolia.networking.RequestBuilder
import config.AppInfo
import config.DeviceInfo

internal class HeadersLambda(
    private val appInfo: AppInfo,
    private val deviceInfo: DeviceInfo,
) : (RequestBuilder, Request) -> List<Header> {
    /**
     * A new list is built on each call. For example, readableVersion "5.2", model "Pixel 7" and
     * osVersion "14" give "psxandroid/5.2 (Android; Pixel 7; Android 14)".
     */
    override fun invoke(
        builder: RequestBuilder,
        request: Request,
    ): List<Header> = listOf(
        Header(
            key = "User-Agent",
            value =
            "psxandroid/${appInfo.readableVersion} " +
                "(Android; ${deviceInfo.model}; Android ${deviceInfo.osVersion})",
        ),
        Header(
            key = "Content-Type",
            value = "application/json;charset=utf-8",
        ),
        Header(
            key = "Accept",
            value = "application/json",
        ),
    )
}
