// Stand-in for the LoganSquare converter for Retrofit (com.github.aurae.retrofit2:converter-logansquare, not served here): JSON bodies through LoganSquare.
package com.github.aurae.retrofit2;

import com.bluelinelabs.logansquare.LoganSquare;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class LoganSquareConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    public static LoganSquareConverterFactory create() {
        return new LoganSquareConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only plain class types get a converter here, and other types return null so Retrofit
        // asks the next factory; the published converter also parses List and Map responses.
        if (!(type instanceof Class)) return null;
        final Class<?> cls = (Class<?>) type;
        return body -> {
            try {
                return LoganSquare.parse(body.byteStream(), cls);
            } finally {
                body.close();
            }
        };
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A list of JSON objects (List<E>, E a class) goes out as a JSON array.
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == List.class
                && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class) {
            final Class element = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
            return (Object value) -> RequestBody.create(JSON, LoganSquare.serialize((List) value, element));
        }
        if (!(type instanceof Class)) return null;
        return (Object value) -> RequestBody.create(JSON, LoganSquare.serialize(value));
    }
}
