package jp.co.melvabex.glay.exception;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The one error type that reaches the presenters for every failed REST call: an HTTP status
 * outside 2xx (the body is kept for getErrorBodyAs), a network failure, or anything unexpected.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        /** The server answered with a status outside 2xx. */
        HTTP,
        /** The request could not reach the server or its answer could not be read. */
        NETWORK,
        /** Any other failure, such as a body that does not convert. */
        UNEXPECTED
    }

    private final String url;
    private final Response response;
    private final Kind kind;
    private final Retrofit retrofit;

    RetrofitException(String message, String url, Response response, Kind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
    }

    /** The request URL; null unless the kind is HTTP. */
    public String getUrl() {
        return url;
    }

    public Kind getKind() {
        return kind;
    }

    /**
     * Converts the error body with the Retrofit converters. Returns null when there is no response
     * or no body.
     */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (response == null || response.errorBody() == null) {
            return null;
        }
        Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(response.errorBody());
    }

    /**
     * Reads the error body straight with Gson, without the Retrofit converters. Returns null when
     * there is no response or no body.
     */
    public <T> T getErrorBodyUsingGsonAs(Class<T> type) throws IOException {
        if (response == null || response.errorBody() == null) {
            return null;
        }
        try {
            return new Gson().fromJson(response.errorBody().charStream(), type);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }
}
