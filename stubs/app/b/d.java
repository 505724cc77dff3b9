/*
 * Stand-in for the shrunk Retrofit's Callback (see b.m): a(l) gets an HTTP answer, a(Throwable) a failure
 * to get one. Both are called on the main thread.
 */
package b;

public interface d<T> {
    void a(l<T> response);

    void a(Throwable t);
}
