/*
 * Stand-in for the app's own shrunk copy of Retrofit, which no registry serves: the callers keep its short
 * names (b.m, b.b_2, b.d, b.l) and this folder hands them on to the served Retrofit 2.
 * b.m is the Retrofit instance: a(Class) creates a service.
 */
package b;

import retrofit2.Retrofit;

public final class m {
    private final Retrofit retrofit;

    public m(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T a(Class<T> service) {
        return retrofit.create(service);
    }
}
