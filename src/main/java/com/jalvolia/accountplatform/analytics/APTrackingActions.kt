/*
 * Lists the actions reported under the Action key of tracker events; each title is the string
 * sent, not the enum name, so renaming a constant leaves reported data unchanged.
 */
package com.jalvolia.accountplatform.analytics

public enum class APTrackingActions(val title: String) {
    ATTEMPT_BIOMETRIC_LOGIN("AttemptBiometricLogin"),
    GET_JURISDICTIONAL_COMPLIANCE("GetJurisdictionalCompliance"),
    GET_BOT_MANAGER("GetBotManagerCoordinator"),
    HANDLE_HTTP_ERROR("HandleHttpError"),
    LOGIN_RESULT_HANDLER("LoginResultHandler"),
    GENERATE_CONFIGURATION("GenerateConfigurationFromIntent"),
    ON_CREATE("OnCreate"),
    LOGIN_LOADED("LoginLoaded"),
    REGISTRATION_LOADED("RegistrationLoaded"),
    AUTH_LOADED("AuthLoaded")
}
