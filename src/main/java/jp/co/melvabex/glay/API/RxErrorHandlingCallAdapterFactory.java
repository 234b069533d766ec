/*
 * The factory asks RxJava's own adapter factory for an adapter and, when it gets one, wraps it.
 * The wrapper keeps the delegate's response type and adds an onErrorResumeNext that turns each
 * error into a RetrofitException. Errors are sorted by type, in a fixed order, before conversion.
 */
package jp.co.melvabex.glay.API;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jp.co.melvabex.glay.exception.RetrofitException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps the RxJava call adapter so that every error an Observable emits is a RetrofitException.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * The delegate that does the real adaptation, created once per factory.
     */
    private final RxJavaCallAdapterFactory original = RxJavaCallAdapterFactory.create();

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> wrapped = original.get(returnType, annotations, retrofit);
        // A null from the delegate means it cannot adapt this return type, and passing null on
        // lets Retrofit try the next registered factory.
        return wrapped == null ? null : new RxCallAdapterWrapper<>(retrofit, wrapped);
    }

    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<R, ?> wrapped) {
            this.retrofit = retrofit;
            this.wrapped = wrapped;
        }

        @Override
        public Type responseType() {
            // Delegated so the converter decodes the body into the same type the unwrapped adapter
            // expects.
            return wrapped.responseType();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object adapt(Call<R> call) {
            Observable<Object> observable = (Observable<Object>) wrapped.adapt(call);
            return observable.onErrorResumeNext(new Func1<Throwable, Observable<Object>>() {
                @Override
                public Observable<Object> call(Throwable throwable) {
                    return Observable.error(asRetrofitException(throwable));
                }
            });
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            // Checked first, so an error already converted upstream passes through unchanged
            // rather than being wrapped again.
            if (throwable instanceof RetrofitException) {
                return (RetrofitException) throwable;
            }
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                // The URL comes from the raw request behind the failed response.
                return RetrofitException.httpError(httpException.response().raw().request().url().toString(),
                        httpException.response(), retrofit);
            }
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            // Any other throwable becomes an unexpected error.
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
