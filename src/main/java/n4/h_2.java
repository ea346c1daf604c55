/*
 * Carries either the message of a failed encoding or an UnsupportedEncodingException as its cause.
 */
package n4;

import java.io.UnsupportedEncodingException;

/**
 * Exception thrown when encoding fails.
 */
public final class h_2 extends Exception {

    public h_2() {}

    public h_2(String message) {
        super(message);
    }

    public h_2(UnsupportedEncodingException cause) {
        super(cause);
    }

}
