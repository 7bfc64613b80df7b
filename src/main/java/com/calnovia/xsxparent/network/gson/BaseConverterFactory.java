package com.calnovia.xsxparent.network.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson response converter for the app's backends. A reply whose top-level "code" is present and is
 * not 200 is turned into an {@link ApiException} before the typed parse, so an error reply whose
 * "data" has another shape still reaches BaseObserver.onError(code, msg) with the server's msg.
 * Replies without a numeric "code" (third-party services) are parsed as they are.
 */
public class BaseConverterFactory extends Converter.Factory {

    public static final int CODE_SUCCESS = 200;

    private final Gson gson;

    public static BaseConverterFactory create() {
        return new BaseConverterFactory(new Gson());
    }

    private BaseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new BaseResponseBodyConverter<>(adapter);
    }

    /**
     * Reads the whole body as a JSON tree, checks the status code, then maps the tree to the
     * declared type.
     */
    static final class BaseResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final TypeAdapter<T> adapter;

        BaseResponseBodyConverter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                JsonElement tree = JsonParser.parseString(value.string());
                if (tree.isJsonObject()) {
                    JsonObject object = tree.getAsJsonObject();
                    Integer code = readCode(object);
                    if (code != null && code != CODE_SUCCESS) {
                        throw new ApiException(code, readMsg(object));
                    }
                }
                return adapter.fromJsonTree(tree);
            } finally {
                value.close();
            }
        }
    }

    /**
     * The "code" member as an int, from a number or a numeric string; null when absent or not a
     * number.
     */
    static Integer readCode(JsonObject object) {
        JsonElement element = object.get("code");
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        try {
            if (primitive.isNumber()) {
                return primitive.getAsInt();
            }
            if (primitive.isString()) {
                return Integer.parseInt(primitive.getAsString().trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    static String readMsg(JsonObject object) {
        JsonElement element = object.get("msg");
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * A reply the server answered with a non-success code. It travels the error path of the call,
     * where BaseObserver hands code and msg to onError(int, String).
     */
    public static class ApiException extends IOException {
        private final int code;
        private final String msg;

        public ApiException(int code, String msg) {
            super("code=" + code + " msg=" + msg);
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
