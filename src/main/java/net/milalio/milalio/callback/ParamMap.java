package net.milalio.milalio.callback;

import java.util.HashMap;

/**
 * 参数Map, 可链式添加参数. 举例:
 * <pre>
     Map paramMap = new HashMap<String, String>();
     paramMap.put("key1","value1");
     paramMap.put("key2","value2");

     ParamMap paramMap = new ParamMap()
     .addParam("key1", "value1")
     .addParam("key2","value2");
 * </pre>
 *
 */

public class ParamMap extends HashMap<String,String> {
    /**
     * Returns this so calls can chain. A repeated key replaces the earlier value.
     */
    public ParamMap addParam(String key, String value) {
        put(key,value);
        return this;
    }
}
