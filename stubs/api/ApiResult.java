/*
 * Stand-in for the LINE SDK's API result (its internals, which the app's shared observers reach
 * under this name): the members that they call.
 */
package api;

public class ApiResult {
    private final String errorData;

    public ApiResult(String errorData) {
        this.errorData = errorData;
    }

    /** What went wrong, handed back as the screen's result. */
    public String errorData() {
        return errorData;
    }
}
