/*
 * Plugs into Retrofit as a call adapter. For methods that return NetworkResultWithError, it wraps
 * each Call in a NetworkResultCall, which turns every outcome into a result delivered through
 * onResponse. On a network failure of a GET, an attempt counter that starts at 1 asks the
 * RetryMechanism for a delay, and each attempt uses a clone of the call. The field current tracks
 * the attempt in flight, so cancel reaches it.
 */
package com.jalvolia.networking.calladapter

import com.jalvolia.networking.helpers.RetryMechanism
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets service methods return [NetworkResultWithError] (and [NetworkResult]) instead of throwing.
 * A 2xx response becomes a Success with the decoded body, any other status an HttpError with the
 * error body decoded as the second type argument (null if it can't be), and an exception a
 * Failure. A GET that fails on the network (an IOException) is first retried as [retryMechanism]
 * says; other methods are never retried, since the server may already have acted on them.
 */
class NetworkResultCallAdapterFactory(
    private val retryMechanism: RetryMechanism = RetryMechanism.Disabled,
) : CallAdapter.Factory() {

    /**
     * Returning null hands the method to Retrofit's other adapter factories.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Suspend functions reach the factory as Call<declared return type>.
        if (getRawType(returnType) != Call::class.java) return null
        val resultType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(resultType) != NetworkResultWithError::class.java) return null
        val bodyType = getParameterUpperBound(0, resultType as ParameterizedType)
        val errorType = getParameterUpperBound(1, resultType)
        // Looked up once per service method from Retrofit's converters; Retrofit fails here when
        // no converter handles the error type.
        val errorConverter = retrofit.responseBodyConverter<Any?>(errorType, annotations)
        return NetworkResultCallAdapter(bodyType, errorConverter, retryMechanism)
    }

    private class NetworkResultCallAdapter(
        private val bodyType: Type,
        private val errorConverter: Converter<ResponseBody, Any?>,
        private val retryMechanism: RetryMechanism,
    ) : CallAdapter<Any?, Call<NetworkResultWithError<Any?, Any?>>> {
        /**
         * Retrofit decodes successful bodies into this type before adapt sees them.
         */
        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<Any?>): Call<NetworkResultWithError<Any?, Any?>> =
            NetworkResultCall(call, errorConverter, retryMechanism)
    }

    private class NetworkResultCall(
        private val delegate: Call<Any?>,
        private val errorConverter: Converter<ResponseBody, Any?>,
        private val retryMechanism: RetryMechanism,
    ) : Call<NetworkResultWithError<Any?, Any?>> {
        /**
         * Volatile because retries change it from the scheduler thread while cancel may come from
         * any thread.
         */
        @Volatile private var current: Call<Any?> = delegate

        override fun enqueue(callback: Callback<NetworkResultWithError<Any?, Any?>>) = enqueue(delegate, 1, callback)

        private fun enqueue(call: Call<Any?>, attempt: Int, callback: Callback<NetworkResultWithError<Any?, Any?>>) {
            current = call
            call.enqueue(object : Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    // HTTP errors arrive here too, wrapped as a successful Response, so the
                    // caller's onFailure is never called.
                    callback.onResponse(this@NetworkResultCall, Response.success(toResult(response)))
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    val delay = retryDelay(t, attempt)
                    if (delay == null) {
                        callback.onResponse(this@NetworkResultCall, Response.success(NetworkResultWithError.Failure(t)))
                    } else {
                        // A Retrofit Call runs only once, hence the clone; the next attempt number
                        // feeds the retry delay.
                        scheduler.schedule({ enqueue(call.clone(), attempt + 1, callback) }, delay, TimeUnit.MILLISECONDS)
                    }
                }
            })
        }

        /**
         * Blocks the calling thread and sleeps between attempts.
         */
        override fun execute(): Response<NetworkResultWithError<Any?, Any?>> {
            var attempt = 1
            var call = delegate
            while (true) {
                current = call
                try {
                    return Response.success(toResult(call.execute()))
                } catch (t: Throwable) {
                    // Any Throwable lands here, not only IOException; those that retryDelay
                    // refuses come back as a Failure.
                    val delay = retryDelay(t, attempt) ?: return Response.success(NetworkResultWithError.Failure(t))
                    Thread.sleep(delay)
                    call = call.clone()
                    attempt++
                }
            }
        }

        /**
         * Example: a GET that fails with an IOException on attempt 1 asks for delayBeforeRetry(1).
         * A delay of 500 sends a clone after 500 ms as attempt 2, while null returns a Failure.
         * Cancelled calls and non-GET methods never retry.
         */
        private fun retryDelay(t: Throwable, attempt: Int): Long? =
            if (t is IOException && !current.isCanceled && delegate.request().method == "GET") {
                retryMechanism.delayBeforeRetry(attempt)
            } else {
                null
            }

        private fun toResult(response: Response<Any?>): NetworkResultWithError<Any?, Any?> =
            if (response.isSuccessful) {
                // The body may be null, as on a 204.
                NetworkResultWithError.Success(response.body())
            } else {
                // use closes the body. A body the converter can't read becomes null, so a 404 with
                // unexpected JSON gives HttpError(null, 404).
                val errorBody = response.errorBody()?.let { body ->
                    runCatching { body.use { errorConverter.convert(it) } }.getOrNull()
                }
                NetworkResultWithError.HttpError(errorBody, response.code())
            }

        /**
         * The clone starts afresh at attempt 1 with its own delegate.
         */
        override fun clone(): Call<NetworkResultWithError<Any?, Any?>> =
            NetworkResultCall(delegate.clone(), errorConverter, retryMechanism)

        /**
         * Reflects only the first attempt's call.
         */
        override fun isExecuted(): Boolean = delegate.isExecuted

        /**
         * Targets the attempt in flight, not the first call.
         */
        override fun cancel() = current.cancel()

        override fun isCanceled(): Boolean = current.isCanceled

        /**
         * Clones share the request, so the first call's request holds for every attempt.
         */
        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }

    /**
     * One daemon thread in the companion serves the retries of every call from every factory.
     */
    private companion object {
        /** Runs delayed retries; its thread does not keep the process alive. */
        val scheduler = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "network-result-retry").apply { isDaemon = true }
        }
    }
}
