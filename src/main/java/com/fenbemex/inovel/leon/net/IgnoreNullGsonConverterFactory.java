/*
 * Supplies Retrofit with Gson converters in which JSON arrays bound to List-typed targets are
 * parsed one element at a time. A malformed item is logged and dropped instead of failing the
 * whole response. create() registers ListTypeAdapter, and the response converter then reads each
 * body as a character stream through the adapter for the target type. The request converter writes
 * values as UTF-8 JSON into an in-memory buffer that becomes the request body.
 */
package com.fenbemex.inovel.leon.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.logging.util.LogUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * gson 带泛型List自定义json转化解析
 * 当类型转化异常,会导致转化整个的数据列表,顾出现异常时,过滤异常的数据项,保留其他项
 */

public class IgnoreNullGsonConverterFactory extends Converter.Factory {

    private Gson gson;

    public static IgnoreNullGsonConverterFactory create() {
        final GsonBuilder builder = new GsonBuilder();
        // Gson matches this deserializer by raw type, so a field declared as List<Foo> uses it but
        // one declared as ArrayList<Foo> does not.
        builder.registerTypeAdapter(List.class, new ListTypeAdapter());
        // With pretty printing on, gson.newJsonWriter indents its output, so request bodies are
        // sent with newlines and indentation.
        return create(builder.setPrettyPrinting().create());
    }


    public static IgnoreNullGsonConverterFactory create(Gson gson) {
        return new IgnoreNullGsonConverterFactory(gson);
    }

    public IgnoreNullGsonConverterFactory(Gson gson) {
        // The factory fails fast here rather than on the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is fetched from Gson inside convert on every response, not once here.
        return new IgnoreNullGsonResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        //noinspection unchecked
        return new IgnoreNullGsonRequestBodyConverter<>(gson, (TypeAdapter) adapter);
    }

    private static final class IgnoreNullGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

        private final Gson gson;
        private final Type type;

        IgnoreNullGsonResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // The finally block closes the body whether parsing succeeds or throws, which
                // releases the underlying connection stream.
                return (T) gson.getAdapter(TypeToken.get(type)).fromJson(value.charStream());
            } finally {
                value.close();
            }
        }
    }

    private static class ListTypeAdapter implements JsonDeserializer<List> {

        @SuppressWarnings("ConstantConditions")
        @Override
        public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            List list = null;
            if (json.isJsonArray()) {
                JsonArray jsonArray = json.getAsJsonArray();
                // Takes the first type argument of the target type, for example Foo for List<Foo>.
                // Each element is deserialized as that type.
                Type elementType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
                list = new ArrayList();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement jsonElement = jsonArray.get(i);
                    // Each element is caught on its own, so an array of [valid, broken, valid]
                    // yields a two-item list plus one error log.
                    try {
                        list.add(context.deserialize(jsonElement, elementType));
                    } catch (Exception e) {
                        LogUtil.logError(e.getMessage() + " Type:" + elementType, new Object[0]);
                    }
                }
            } else {
                // A JSON object, string or number where an array was expected becomes an immutable
                // empty list instead of an error.
                list = Collections.emptyList();
            }
            return list;
        }
    }

    private static final class IgnoreNullGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        IgnoreNullGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            // Closing jsonWriter flushes the OutputStreamWriter into the okio Buffer. Without that
            // close, characters still held in the writer would be missing from the bytes read out.
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

}
