package novj.platform.vxkit.common.result;

/**
 * Outcome of a request: whether it succeeded, the response and the error.
 */
public class Result<T, E> {

    private boolean success;
    private T response;
    private E error;

    public Result(boolean success, T response, E error) {
        this.success = success;
        this.response = response;
        this.error = error;
    }

    /**
     * This form leaves error null. Neither constructor checks that success agrees with the
     * response or error.
     */
    public Result(boolean success, T response) {
        this(success, response, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public E getError() {
        return error;
    }

    public void setError(E error) {
        this.error = error;
    }
}
