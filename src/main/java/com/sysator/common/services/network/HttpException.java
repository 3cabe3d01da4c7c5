package com.sysator.common.services.network;

/**
 * The server answered, but with an error status. It is not an IOException, so callers can tell
 * a refusal apart from a server that could not be reached.
 */
public class HttpException extends RuntimeException {

    private final int status;

    public HttpException(int status, String body) {
        super("HTTP " + status + ": " + body);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
