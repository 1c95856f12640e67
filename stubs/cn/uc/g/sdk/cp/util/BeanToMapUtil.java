// 九游 UC SDK 服务端 BeanToMapUtil 的替身（stand-in）：用 Jackson 的 convertValue 把 Map 转为 bean
package cn.uc.g.sdk.cp.util;

import java.util.Map;

public class BeanToMapUtil {
	
	public static <T> T convertMap(Class<T> type, Map<String, Object> map) {
		return JacksonUtil.mapper.convertValue(map, type);
	}
	
}
