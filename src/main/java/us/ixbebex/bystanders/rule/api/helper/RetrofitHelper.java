/*
 * Builds the RestAdapter for BystanderApiV2 on the endpoint named by the system property
 * bystander.api_url (default: the backend stand-in on this machine); Gson converts the bodies.
 */
package us.ixbebex.bystanders.rule.api.helper;

import retrofit.RestAdapter;

public class RetrofitHelper {

    private static final String API_URL_PROPERTY = "bystander.api_url";
    private static final String DEFAULT_API_URL = "http://127.0.0.1:8080";

    public RestAdapter getRestAdapter() {
        return new RestAdapter.Builder()
            .setEndpoint(System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL))
            .build();
    }
}
