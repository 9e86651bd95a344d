// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

/** Thrown by handlers to end a request with a non-200 protocol status (the HTTP status stays 200). */
public class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** The status of a payment that the balance does not cover (StatusCons: 余额不足). */
    public static final int BALANCE_SHORT = 30;

    public final int status;

    public ApiException(int status, String message) {
        super(message);
        this.status = status;
    }
}
