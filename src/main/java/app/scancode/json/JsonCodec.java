/*
 * Serializes request models with fastjson's shared global SerializeConfig and exposes the shared
 * ParserConfig, so settings made on either apply across the app.
 */
package app.scancode.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

/** JSON encoding of the request models, with fastjson's global configurations. */
public final class JsonCodec {
    public static final ParserConfig parser = ParserConfig.getGlobalInstance();

    private JsonCodec() {
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object, SerializeConfig.globalInstance);
    }
}
