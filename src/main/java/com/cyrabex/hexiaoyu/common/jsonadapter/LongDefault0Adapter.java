/*
 * Gson adapter for Long: JSON null, a blank string or the string null read as 0, numeric strings
 * are parsed, numbers are read directly, and null writes as JSON null.
 */
package com.cyrabex.hexiaoyu.common.jsonadapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 服务器返回 null 或空字符串时解析为 0
 */
public class LongDefault0Adapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0L;
        }
        if (in.peek() != JsonToken.STRING) {
            return in.nextLong();
        }
        // Trimmed first, so " 42 " reads as 42.
        String s = in.nextString().trim();
        if (s.length() == 0 || "null".equals(s)) {
            return 0L;
        }
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            // Non-integer or out-of-range strings, such as "1.5" or "9223372036854775808", become
            // a JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }
}
