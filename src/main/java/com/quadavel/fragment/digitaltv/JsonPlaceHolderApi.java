/*
 * Declares the Retrofit calls for the household service: device deletion by id, a fixed household
 * lookup and two plain GET endpoints.
 */
package com.quadavel.fragment.digitaltv;

import com.quadavel.fragment.digitaltv.getdevicesclasses.DeviceDetailsResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface JsonPlaceHolderApi {
    @GET("deleteDevice")
    Call<DeleteResponse> getResponse();

    /**
     * Sends the device id as a deviceId query parameter on an HTTP DELETE.
     */
    @DELETE("household")
    Call<DeleteResponse> deleteDevice(
            @Query("deviceId") String deviceId);


    @GET("faultyDeleteDevice")
    Call<DeleteResponse> getError();

    /**
     * Country and channel are fixed in the query string.
     */
    @GET("household?cty=RO&chl=QUADAVEL")
    Call<DeviceDetailsResponse> getClient();


}
