package com.branevan.trafficlibrary.core.http.exception;

/**
 * The server answered, but its answer could not be read as the expected reply.
 */
public class ServerException extends Exception {

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
