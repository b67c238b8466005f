package app.ad.scene;

/**
 * Immutable failure from ConfigRequest.fetch: the HTTP status for a non-2xx answer, or -1 for
 * network and JSON failures.
 */
public class ConfigError {
    private final int code;
    private final String message;

    public ConfigError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
