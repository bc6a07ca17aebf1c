/*
 * Closed set of load outcomes: only the nested Loading, Empty and Failure classes can extend it,
 * and Failure carries an int code.
 */
package app.state;

public abstract class Result {

    private Result(){}

    public static final class Loading extends Result {
    }

    public static final class Empty extends Result {
    }

    public static final class Failure extends Result {

        private int code;

        public Failure(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;

        }
    }

}
