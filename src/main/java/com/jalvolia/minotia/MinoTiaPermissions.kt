/*
 * Maps each permission to a claim key and a flag that defaults to true and is false for the last
 * three entries.
 */
package com.jalvolia.minotia

@Suppress("unused")
enum class MinoTiaPermissions(
    val claimKey: String,
    val allowing: Boolean = true,
) {
    ViewMinoTia("DKP-ViewPick6"),
    AllowMinoTiaEntry("DKP-AllowPick6Entry"),
    AllowFreeMinoTiaEntry("DKP-AllowFreePick6Entry"),
    AllowPaidMinoTiaEntry("DKP-AllowPaidPick6Entry"),
    AllowEmployeePlayPick6("DKP-AllowEmployeePick6Entry", false),
    DenyDeposit("DKP-DenyDeposit", false),
    DenyWithdrawal("DKP-DenyWithdrawal", false),
    ;

    /**
     * Drops a leading "DKP-" if present, so "DKP-DenyDeposit" becomes "DenyDeposit".
     */
    fun permNameNoPrefix() = claimKey.removePrefix("DKP-")
}
