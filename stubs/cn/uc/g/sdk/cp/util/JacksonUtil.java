// 九游 UC SDK 服务端 JacksonUtil 的替身（stand-in）：交给 Jackson 的 ObjectMapper 处理
package cn.uc.g.sdk.cp.util;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JacksonUtil {
	
	static final ObjectMapper mapper = new ObjectMapper();
	
	public static <T> T decode(String json, TypeReference<T> type) throws Exception {
		return mapper.readValue(json, type);
	}
	
	public static String encode(Object obj) throws Exception {
		return mapper.writeValueAsString(obj);
	}
	
}
