// Stand-in for SAP's tools library: the base of the SDK's unchecked exceptions.
package com.sap.tools.commons.exception;

public class NestedException extends RuntimeException {

    public NestedException(String message) {
        super(message);
    }

    public NestedException(String message, Throwable cause) {
        super(message, cause);
    }
}
