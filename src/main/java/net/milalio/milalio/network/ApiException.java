/*
 * Runtime exception carrying a server result code, with its message picked from that code.
 */
package net.milalio.milalio.network;

import net.milalio.milalio.api.StatusMessages;

public class ApiException extends RuntimeException {
    private int code;

    public ApiException(int resultCode, String message) {
        this(buildMessage(resultCode, message));
        this.code = resultCode;
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    private static String buildMessage(int code, String message) {
        // Code 999 keeps the server's own message; any other code is mapped through
        // StatusMessages.
        return code != 999 ? StatusMessages.getMessage(code) : message;
    }

    public int getCode() {
        return code;
    }
}
