/*
 * Lists soft-logout reasons, each bound by @SerializedName to the JSON string Gson reads, such as
 * "forceLogin" for FORCE_LOGIN.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

enum class EnabledForSoftLogout: Serializable {
    @SerializedName("differentDeviceLogin")
    DIFFERENT_DEVICE_LOGIN,

    @SerializedName("environmentChanged")
    ENVIRONMENT_CHANGED,

    @SerializedName("fixPermissionFlowNoContinue")
    FIX_PERMISSION_FLOW_NO_CONTINUE,

    @SerializedName("forceLogin")
    FORCE_LOGIN,

    @SerializedName("gamingTaskRestart")
    GAMING_TASK_RESTART,

    @SerializedName("inactivity")
    INACTIVITY,

    @SerializedName("logoutAfterDeposit")
    LOGOUT_AFTER_DEPOSIT,

    @SerializedName("lostPlayspan")
    LOST_PLAYSPAN,

    @SerializedName("newHardClose")
    NEW_HARD_CLOSE,

    /**
     * Gson matches the string exactly, so the capitals in noVID must stay.
     */
    @SerializedName("noVID")
    NO_VID,

    @SerializedName("other")
    OTHER,

    @SerializedName("playTimeLimitReached")
    PLAY_TIME_LIMIT_REACHED,

    @SerializedName("restricted")
    RESTRICTED,

    @SerializedName("signout")
    SIGNOUT;

    companion object {
        /**
         * Java serialization writes enum constants by name and ignores any serialVersionUID
         * declared on an enum.
         */
        const val serialVersionUID: Long = 1L
    }
}
