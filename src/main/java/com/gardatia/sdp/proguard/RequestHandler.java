package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

public interface RequestHandler {

    // Records the class index once, when the interface is initialized.
    boolean initialized = initialize();

    /**
     * The true result exists only so that the call can serve as the initializer of the constant
     * named initialized.
     */
    static boolean initialize() {
        Covode.recordClassIndex(192614);
        return true;
    }

    void dispatch(HttpRequestParams request);


    void execute(HttpResponse delivery) throws Exception;

    /**
     * Handles the exception for the given response.
     *
     * @param e        The exception.
     * @param response The response.
     */
    ApiResult2 handleError(Exception e, ApiResult2 response);

}
