/*
 * The backend's REST API (Retrofit 1): the first-install report, answered synchronously, and the
 * news list, answered through a Callback on the main thread.
 */
package us.ixbebex.bystanders.rule.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import us.ixbebex.bystanders.rule.api.model.rest.GetNewsResponse;

public interface BystanderApiV2 {

    @FormUrlEncoded
    @POST("/install")
    Response firstTimeInstall(@Field("apiKeyHash") String apiKeyHash, @Field("appId") String appId,
                              @Field("platform") String platform, @Field("version") String version);

    @GET("/news")
    void getNewsList(@Query("apiKeyHash") String apiKeyHash, @Query("appId") String appId,
                     Callback<GetNewsResponse> callback);
}
