/*
 * Each method forwards its arguments to PickExperienceService and turns the returned NetworkResult
 * into a PickExperienceResult through the private toResult extension. Callers then check success
 * and read the body, HTTP code or throwable from one object. The singleton holds only the service,
 * and every call is suspend.
 */
package com.jalvolia.minotia.pickexperience.repository

import com.jalvolia.minotia.pickexperience.network.services.PickExperienceService
import com.jalvolia.networking.calladapter.NetworkResult
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The lobby's back-end calls (pick groups, pickables, markets, entry details) over
 * [PickExperienceService]; each returns a [PickExperienceResult] instead of throwing.
 */
@Singleton
class PickExperienceRepository @Inject constructor(private val service: PickExperienceService) {

    /** The main pick groups and leagues; [pickGroupId] asks for that group instead of the main one. */
    suspend fun getMainPickGroupsAndSportLeagues(pickGroupId: Int?, isForeground: Boolean = false) =
        service.getMainPickGroupsAndSportLeagues(pickGroupId, null, isForeground).toResult()

    /**
     * The key is passed through unchanged; getPickGroupsBySportLeagueKey is the entry point for a
     * nullable key.
     */
    suspend fun getPickGroupsBySportLeague(sportLeagueKey: String) =
        service.getPickGroupsBySportLeague(sportLeagueKey).toResult()

    /**
     * A null key becomes the empty string first, so the service always receives a non-null key.
     */
    suspend fun getPickGroupsBySportLeagueKey(sportLeagueKey: String?) =
        getPickGroupsBySportLeague(sportLeagueKey.orEmpty())

    suspend fun getPickables(pickGroupId: Int) = service.getPickables(pickGroupId).toResult()

    suspend fun getPickableMarkets(pickGroupId: Int) = service.getPickableMarkets(pickGroupId).toResult()

    suspend fun getEntryDetails(pickGroupId: Int) = service.getEntryDetails(pickGroupId).toResult()
}

/**
 * The outcome of one call: the body of a success, the HTTP code of an error response, or the
 * throwable of a failed request. The callers read it in two vocabularies (`isSuccessful`/`body()`
 * and `isSuccess()`/`getOrNull()`).
 */
class PickExperienceResult<T>(
    private val body: T? = null,
    private val errorCode: Int? = null,
    private val failure: Throwable? = null,
) {
    /**
     * Success depends on the body alone. A result with no data counts as unsuccessful even when it
     * carries neither an error code nor a throwable.
     */
    val isSuccessful: Boolean get() = body != null

    /**
     * Returns the same value as isSuccessful. Both accessor families read the same three private
     * fields, so either can be used interchangeably.
     */
    fun isSuccess() = isSuccessful

    fun body(): T? = body

    fun getOrNull(): T? = body

    /** The HTTP code of an error response. */
    fun errorCode(): Int? = errorCode

    /**
     * Alias of errorCode().
     */
    fun getErrorOrNull(): Int? = errorCode

    /** The throwable of a request that failed. */
    fun error(): Throwable? = failure

    /**
     * Returns the same throwable as error() and getFailureOrNull().
     */
    fun failure(): Throwable? = failure

    fun getFailureOrNull(): Throwable? = failure
}

/**
 * All three fields are copied as NetworkResult reports them. Nothing here forces only one of them
 * to be set.
 */
private fun <T> NetworkResult<T>.toResult(): PickExperienceResult<T> =
    PickExperienceResult(body = data(), errorCode = errorCode(), failure = getException())
