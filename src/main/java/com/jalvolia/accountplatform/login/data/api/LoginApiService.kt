package com.jalvolia.accountplatform.login.data.api

import com.jalvolia.accountplatform.login.data.api.contract.LoginCommandV4
import com.jalvolia.accountplatform.login.data.api.contract.LoginResponseV4
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit API service interface for login-related operations
 */
public interface LoginApiService {
    /**
     * Authenticates the user using v4 login flow and returns the response.
     *
     * @param operatorId The operator ID for the login
     * @param command The login command sent as the request body
     * @param sensorData The value sent in the X-acf-sensor-data header
     * @return LoginResponseV4 returned by the server
     */
    @POST("users/v4/providers/{operatorId}/logins")
    public suspend fun loginV4(
        @Path("operatorId") operatorId: String,
        @Body command: LoginCommandV4,
        @Header("X-acf-sensor-data") sensorData: String?,
    ): LoginResponseV4
}
