/*
 * Checks how NetworkResultCallAdapterFactory turns Retrofit suspend calls into NetworkResult and
 * NetworkResultWithError values, using a real Retrofit and OkHttp stack. The only interceptor is
 * Answers, which scripts each response or IOException, so no request leaves the process. Each test
 * builds a fresh Service through service(), which wires Gson conversion and the factory with a
 * chosen RetryMechanism. The tests then assert on the result's accessors and on how many requests
 * the interceptor saw. The retry tests depend on the factory's rule that a GET is retried after an
 * IOException and a POST is not.
 */
package com.jalvolia.networking.calladapter

import com.jalvolia.networking.helpers.RetryMechanism
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST

class NetworkResultCallAdapterFactoryTest {

    /**
     * Because every parameter has a default, these data classes get a no-argument constructor for
     * Gson to use when decoding. Equality is by value, so assertEquals compares the decoded
     * fields.
     */
    data class Body(val name: String = "")
    data class ErrorBody(val errorCode: String = "")

    /**
     * Both endpoints share the relative path thing and differ only in HTTP method and result type,
     * which is what the retry test compares.
     */
    interface Service {
        @GET("thing")
        suspend fun get(): NetworkResultWithError<Body, ErrorBody>

        @POST("thing")
        suspend fun post(): NetworkResult<Body>
    }

    /** Answers each request with the next of [answers]: a (status, JSON) pair or an IOException. */
    private class Answers(vararg answers: Any) : Interceptor {
        /**
         * Entries are consumed front to back, one per request. A request past the last entry makes
         * removeFirst throw NoSuchElementException.
         */
        val queue = ArrayDeque(answers.toList())
        /**
         * Counts every intercept call, including those that end in a thrown IOException, so tests
         * can count retries.
         */
        var requests = 0

        override fun intercept(chain: Interceptor.Chain): Response {
            requests++
            val answer = queue.removeFirst()
            // An IOException thrown here reaches the call as a network failure, the path the
            // adapter maps to a failure result.
            if (answer is IOException) throw answer
            val (code, json) = answer as Pair<*, *>
            // There is no chain.proceed, so the base URL is never contacted. The request is
            // attached because OkHttp's Response.Builder refuses to build without one.
            return Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(code as Int).message("status $code")
                .body((json as String).toResponseBody("application/json".toMediaType())).build()
        }
    }

    private fun service(answers: Answers, retry: RetryMechanism = RetryMechanism.Disabled): Service =
        Retrofit.Builder().baseUrl("http://backend.invalid/")
            .client(OkHttpClient.Builder().addInterceptor(answers).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(NetworkResultCallAdapterFactory(retry))
            .build().create(Service::class.java)

    @Test
    fun successCarriesTheDecodedBody() = runBlocking {
        val result = service(Answers(200 to """{"name":"picks"}""")).get()

        assertTrue(result.isSuccess())
        assertEquals(Body("picks"), result.data())
        assertNull(result.getError())
    }

    @Test
    fun httpErrorCarriesTheDecodedErrorBodyAndStatus() = runBlocking {
        val result = service(Answers(409 to """{"errorCode":"TUR-089"}""")).get()

        // apiError pairs the decoded error body with the HTTP status, here ErrorBody with 409.
        assertEquals(ErrorBody("TUR-089") to 409, result.apiError())
        assertEquals(409, result.errorCode())
        assertNull(result.data())
    }

    @Test
    fun networkFailureBecomesAFailureResult() = runBlocking {
        val failure = IOException("connection refused")
        val result = service(Answers(failure)).get()

        assertEquals(failure.message, result.networkError()?.message)
        // A network failure is neither a success nor an API error: getError stays null while
        // networkError holds the IOException.
        assertTrue(!result.isSuccess() && result.getError() == null)
    }

    @Test
    fun getIsRetriedAfterNetworkFailuresButPostIsNot() = runBlocking {
        val getAnswers = Answers(IOException("reset"), IOException("reset"), 200 to """{"name":"third"}""")
        // With Immediate there is one try plus two retries, which makes 3 requests, and the third
        // request gets the 200.
        val get = service(getAnswers, RetryMechanism.Immediate).get()
        assertEquals(Body("third"), get.data())
        assertEquals(3, getAnswers.requests)

        val postAnswers = Answers(IOException("reset"), 200 to "{}")
        // The POST stops at its first IOException without retrying, so the second answer is never
        // used.
        val post = service(postAnswers, RetryMechanism.Immediate).post()
        assertTrue(post.exception() is IOException)
        assertEquals(1, postAnswers.requests)
    }

    @Test
    fun retryRuleGivesUpAfterTwoRetries() = runBlocking {
        // There are four answers but only three requests, because no retry follows the third
        // IOException. The 200 stays unused, and the result carries the last exception, "3".
        val answers = Answers(IOException("1"), IOException("2"), IOException("3"), 200 to "{}")
        val result = service(answers, RetryMechanism.Immediate).get()

        assertEquals("3", result.getException()?.message)
        assertEquals(3, answers.requests)
    }
}
