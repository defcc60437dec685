/*
 * Lists soft logout reasons as singleton objects, each identified by a fixed title string, and
 * from turns a title back into its object. Because every reason is one shared instance, its
 * mutable explanation is shared by everything holding that reason.
 */
package com.jalvolia.accountplatform.logout.domain.model

public sealed class SoftLogoutReason(public val title: String) {

    public companion object {
        // Maps a reason title to its object, or null when the title is unknown.
        public fun from(title: String): SoftLogoutReason? {
            // Matching is exact and case-sensitive, so "signout" or " SignOut" returns null. A new
            // reason object needs its own branch here, or from never returns it.
            return when (title) {
                PlayTimeLimitReached.title -> PlayTimeLimitReached
                LogoutAfterDeposit.title -> LogoutAfterDeposit
                SignOut.title -> SignOut
                EnvironmentChanged.title -> EnvironmentChanged
                NewHardClose.title -> NewHardClose
                Inactivity.title -> Inactivity
                NoVID.title -> NoVID
                Other.title -> Other
                Restricted.title -> Restricted
                LostPlayspan.title -> LostPlayspan
                FixPermissionFlowNoContinue.title -> FixPermissionFlowNoContinue
                DifferentDeviceLogin.title -> DifferentDeviceLogin
                ForceLogin.title -> ForceLogin
                else -> null
            }
        }
    }

    /**
     * Starts empty and is separate from the title. Setting it on an object such as SignOut changes
     * what every reference to SignOut reads afterwards, including the one returned by from.
     */
    public var explanation: String = ""

    public object PlayTimeLimitReached : SoftLogoutReason("PlayTimeLimitReached")

    public object LogoutAfterDeposit : SoftLogoutReason("LogoutAfterDeposit")

    public object SignOut : SoftLogoutReason("SignOut")

    public object EnvironmentChanged : SoftLogoutReason("EnvironmentChanged")

    public object NewHardClose : SoftLogoutReason("NewHardClose")

    public object Inactivity : SoftLogoutReason("Inactivity")

    public object NoVID : SoftLogoutReason("NoVID")

    public object Other : SoftLogoutReason("Other")

    public object Restricted : SoftLogoutReason("Restricted")

    public object LostPlayspan : SoftLogoutReason("LostPlayspan")

    public object FixPermissionFlowNoContinue : SoftLogoutReason("FixPermissionFlowNoContinue")

    public object DifferentDeviceLogin : SoftLogoutReason("DifferentDeviceLogin")

    public object ForceLogin : SoftLogoutReason("ForceLogin")
}
