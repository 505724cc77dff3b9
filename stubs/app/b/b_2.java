/*
 * Stand-in for the shrunk Retrofit's Call (see b.m), the return type of ApiService's methods: a(d) enqueues
 * the request and hands its outcome to the callback on the main thread, as Retrofit does on Android.
 * Factory is the CallAdapter.Factory that lets the served Retrofit 2 return it.
 */
package b;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class b_2<T> {
    private final Call<T> call;

    b_2(Call<T> call) {
        this.call = call;
    }

    public void a(final d<T> callback) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                mainThread.post(() -> callback.a(new l<>(response)));
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                mainThread.post(() -> callback.a(t));
            }
        });
    }

    public static final class Factory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != b_2.class) {
                return null;
            }
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, b_2<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public b_2<Object> adapt(Call<Object> call) {
                    return new b_2<>(call);
                }
            };
        }
    }
}
