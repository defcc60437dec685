/*
 * Lists profile, financial center and responsible gaming actions as constants, each carrying a
 * fixed string through the str property of the aliased TrackingAction interface. Callers pass a
 * constant wherever that interface is expected, and the property yields the declared string, not
 * the constant's name.
 */
package com.minotia.profile.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction as TrackingEventAction

/**
 * The str constructor parameter overrides the interface property as a val, so each constant's
 * value is set at declaration and cannot change at runtime.
 */
enum class ProfileEventAction(override val str: String) : TrackingEventAction {
    LOAD_PROFILE("load_profile"),
    LOAD_FINANCIAL_CENTER("load_financial_center"),
    LOAD_RESPONSIBLE_GAMING("load_responsible_gaming"),
    CLICK_RETURN_FROM_PROFILE("click_return_from_profile"),
    /**
     * The string differs from the constant name here, so searching the code for either one alone
     * will not find the other.
     */
    CLICK_TOTAL_PLAYABLE_FUNDS("click_playable_funds_details"),
    CLICK_BONUS_PICKS("click_bonus_picks_details"),
    CLICK_REDEEM("click_redeem_rewards"),
    CLICK_WITHDRAW("click_withdraw"),
    CLICK_DEPOSIT("click_deposit"),
    CLICK_GAMEPLAY_SETTINGS("click_gameplay"),
    CLICK_PERSONAL_INFORMATION("click_personal_information"),
    CLICK_SECURITY("click_security"),
    /**
     * The string uses a shortened form, and renaming the constant leaves this value unchanged.
     */
    CLICK_NOTIFICATION_PREFERENCES("click_notif_preferences"),
    CLICK_FINANCIAL_CENTER("click_financial_center"),
    CLICK_RETURN_FROM_FINANCIAL_CENTER("click_return_from_financial_center"),
    CLICK_BALANCE_DETAILS("click_balance_details"),
    CLICK_TRANSACTION_AND_ACTIVITY("click_transaction_and_activity"),
    CLICK_DOWNLOAD_TAX_DOCUMENTS("click_download_tax_documents"),
    CLICK_DOCUMENT_UPLOAD("click_document_upload"),
    CLICK_RESPONSIBLE_GAMING("click_responsible_gaming"),
    CLICK_MY_STAT_SHEET("click_my_stat_sheet"),
    CLICK_LINKED_ACCOUNTS("click_linked_accounts"),
    CLICK_RETURN_FROM_RESPONSIBLE_GAMING("click_return_from_responsible_gaming"),
    CLICK_GENERAL_INFORMATION("click_general_information"),
    CLICK_PLAYER_LIMITS("click_player_limits"),
    CLICK_COOL_OFF("click_cool_off"),
    CLICK_SELF_EXCLUSION("click_self_exclusion"),
    CLICK_HOW_TO_PLAY("click_how_to_play"),
    CLICK_RULES_AND_SCORING("click_rules_and_scoring"),
    CLICK_AVERAGE_RESULTS("click_average_results"),
    CLICK_HELP_CENTER("click_help_center"),
    CLICK_PRIVACY_POLICY("click_privacy_policy"),
    CLICK_TERMS_OF_USE("click_terms_of_use"),
    CLICK_LOGOUT("click_logout"),
    CLICK_GLOSSARY_AND_TUTORIAL("click_glossary_and_tutorial")
}
