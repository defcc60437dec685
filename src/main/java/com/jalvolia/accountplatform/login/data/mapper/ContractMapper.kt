/*
 * Converts between the login API contract types and the domain model in both directions. Outgoing,
 * a domain Challenge becomes a ChallengeCommand for requests. Incoming, a LoginResponseV4 becomes
 * a BiometricResult, and toResult calls the smaller mappers for its challenges, redirect and
 * status. Optional parts that are null stay null, except the challenge list, which becomes empty.
 */
package com.jalvolia.accountplatform.login.data.mapper

import com.jalvolia.accountplatform.login.data.api.contract.ChallengeCommand
import com.jalvolia.accountplatform.login.data.api.contract.ChallengeCommand.Type
import com.jalvolia.accountplatform.login.data.api.contract.ChallengeResponse
import com.jalvolia.accountplatform.login.data.api.contract.ChallengeResponse.ChallengeTypeResponse
import com.jalvolia.accountplatform.login.data.api.contract.DomainRedirectResponse
import com.jalvolia.accountplatform.login.data.api.contract.LoginResponseV4
import com.jalvolia.accountplatform.login.data.api.contract.ResponseStatus
import com.jalvolia.accountplatform.login.domain.model.BiometricResult
import com.jalvolia.accountplatform.login.domain.model.Challenge
import com.jalvolia.accountplatform.login.domain.model.ChallengeType
import com.jalvolia.accountplatform.login.domain.model.DomainRedirect
import com.jalvolia.accountplatform.login.domain.model.LoginErrorCode
import com.jalvolia.accountplatform.login.domain.model.LoginStatus

/**
 * A null challengeType stays null in the command, and difficulty is passed through unchanged.
 */
internal fun Challenge.toCommand(): ChallengeCommand =
    ChallengeCommand(difficulty, challengeType?.toChallengeCommandType())

/**
 * This expression-bodied when has no else branch, so any new ChallengeType constant has to be
 * mapped here before the code compiles.
 */
internal fun ChallengeType.toChallengeCommandType(): ChallengeCommand.Type =
    when (this) {
        ChallengeType.UNKNOWN -> Type.Unknown
        ChallengeType.RECAPTCHA -> Type.Recaptcha
        ChallengeType.RECAPTCHAV3 -> Type.RecaptchaV3
        ChallengeType.HASH_CASH_SHA256 -> Type.HashCashSha256
    }

/**
 * Mirrors toChallengeCommandType one to one for values coming back from the API.
 */
internal fun ChallengeResponse.ChallengeTypeResponse.toChallengeType(): ChallengeType =
    when (this) {
        ChallengeTypeResponse.Unknown -> ChallengeType.UNKNOWN
        ChallengeTypeResponse.Recaptcha -> ChallengeType.RECAPTCHA
        ChallengeTypeResponse.RecaptchaV3 -> ChallengeType.RECAPTCHAV3
        ChallengeTypeResponse.HashCashSha256 -> ChallengeType.HASH_CASH_SHA256
    }

internal fun ChallengeResponse.toChallenge(): Challenge =
    Challenge(challengeType?.toChallengeType(), difficulty)

internal fun DomainRedirectResponse.toDomainRedirect(): DomainRedirect =
    DomainRedirect(redirectLoginToken, loginDomain)

/**
 * Only errorCode is translated, by looking it up through LoginErrorCode.find; message, stackTrace,
 * errors and meta are copied as they are.
 */
internal fun ResponseStatus.toStatus(): LoginStatus =
    LoginStatus(
        LoginErrorCode.find(errorCode),
        message,
        stackTrace,
        errors,
        meta
    )

/**
 * A null possibleChallenges becomes an empty list, so callers never see a null list, while a
 * missing domainRedirect or responseStatus stays null.
 */
internal fun LoginResponseV4.toResult(): BiometricResult =
    BiometricResult(
        possibleChallenges?.map { it.toChallenge() }.orEmpty(),
        strongAuthToken,
        strongAuthInitializationKey,
        domainRedirect?.toDomainRedirect(),
        responseStatus?.toStatus()
    )
