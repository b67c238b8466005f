/*
 * Immutable network error made of a message and a code kept as text, so adapters turn numeric
 * codes into strings.
 */
package business.sdk.api;

public class AdError {
    private final String message;
    private final String code;

    public AdError(String message, String code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
