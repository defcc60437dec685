/*
 * Groups JavaScript message payload types inside a V1Payloads subclass, most of them wrapping a
 * raw string. Each type keeps its message identifier in a companion constant, separate from the
 * payload data itself.
 */
package com.minotia.webview.dkjsbridge

import androidx.annotation.Keep
import com.jalvolia.mobilebase.contracts.JsMessagePayload
import com.jalvolia.mobilebase.contracts.V1Payloads

@Keep
class MinoTiaMessages : V1Payloads() {

    class ButtonRedirect: JsMessagePayload {
        /**
         * Publicly readable, but only this class can assign it, and it starts as null.
         */
        var mobileRedirectLink: String? = null
            private set
    }

    @Keep
    class UpdatePromotions(val rawValue: String): JsMessagePayload {

        companion object {
            const val name = "UPDATE_PROMOTIONS"
        }
    }

    @Keep
    class SetHeaderTitle(val rawValue: String): JsMessagePayload {

        companion object {
            const val name = "SET_HEADER_TITLE"
        }
    }

    @Keep
    class SetHeaderIcon(val rawValue: String): JsMessagePayload {

        companion object {
            const val name = "SET_HEADER_ICON"
        }
    }

    @Keep
    class DeepLink(val rawValue: String): JsMessagePayload {

        companion object {
            const val name = "DEEPLINK"
        }
    }

    @Keep
    class DismissWebview: JsMessagePayload {

        companion object {
            const val name = "DISMISS"
        }
    }

    @Keep
    class QuickDepositResponse(val rawValue: String): JsMessagePayload {

        /**
         * Unlike the other types, this one defines two outcome constants instead of a single name.
         */
        companion object {
            const val success = "QUICK_DEPOSIT_SUCCESSFUL"
            const val redirect = "REDIRECT_TO_SECURE_DEPOSIT"
        }
    }
}
