// Stand-in for the BI platform SDK's checked exception.
package com.crystaldecisions.sdk.exception;

public class SDKException extends Exception {

    public SDKException(String message) {
        super(message);
    }
}
