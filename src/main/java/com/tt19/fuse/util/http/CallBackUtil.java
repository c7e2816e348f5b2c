package com.tt19.fuse.util.http;

public class CallBackUtil {

    /**
     * Answer of an HTTP request as text, delivered on the main thread.
     */
    public interface CallBackString {

        void onResponse(String response);

        /** code is the HTTP status, 408 when the request timed out, 0 when it got no answer. */
        void onFailure(int code, String errorMessage);
    }
}
