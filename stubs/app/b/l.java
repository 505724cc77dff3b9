/*
 * Stand-in for the shrunk Retrofit's Response (see b.m): a.c() tells whether the HTTP status was a success,
 * b_4 is the converted body (null when it was not).
 */
package b;

public final class l<T> {
    public final Status a;
    public final T b_4;

    l(retrofit2.Response<T> response) {
        a = new Status(response.isSuccessful());
        b_4 = response.body();
    }

    public static final class Status {
        private final boolean successful;

        Status(boolean successful) {
            this.successful = successful;
        }

        public boolean c() {
            return successful;
        }
    }
}
