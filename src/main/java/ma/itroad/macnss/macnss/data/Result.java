package ma.itroad.macnss.macnss.data;

import ma.itroad.macnss.macnss.model.CodeResponse;

/**
 * Outcome of a web service call: Success holds the body, Error the HTTP status. A call that got no
 * response at all is reported as null, not as a Result.
 */
public class Result<T> {

    private Result() {
    }

    public static final class Success<T> extends Result {
        private T data;

        public Success(T data) {
            this.data = data;
        }

        public T getData() {
            return this.data;
        }
    }

    public static final class Error extends Result {
        private CodeResponse error;

        public Error(CodeResponse error) {
            this.error = error;
        }
    }
}
