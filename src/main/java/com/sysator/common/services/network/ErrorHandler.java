package com.sysator.common.services.network;

/**
 * Decides what an answer with an error status does to a request. Subclasses may look at the
 * status first, for example to report a rate limit.
 */
public class ErrorHandler {

    /**
     * Called with the status of each answer that is not a success. True makes the request fail
     * with an {@link HttpException}; false passes the answer's body on as if it had succeeded.
     */
    public boolean onHttpError(int code) {
        return true;
    }
}
