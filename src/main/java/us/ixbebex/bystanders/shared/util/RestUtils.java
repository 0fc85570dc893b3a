package us.ixbebex.bystanders.shared.util;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

import retrofit.client.Response;

public class RestUtils {

    /**
     * Reads the status and message from the response's JSON body; a body that cannot be read
     * gives status 0.
     */
    public static FlipResponseMessage getResponseStatus(final Response response) {
        try {
            return new Gson().fromJson(new InputStreamReader(response.getBody().in(), "UTF-8"),
                FlipResponseMessage.class);
        } catch (IOException e) {
            e.printStackTrace();
            return new FlipResponseMessage();
        }
    }
}
