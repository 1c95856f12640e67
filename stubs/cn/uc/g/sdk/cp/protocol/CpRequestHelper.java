// 九游 UC SDK 服务端 CpRequestHelper 的替身（stand-in）：MD5 签名
package cn.uc.g.sdk.cp.protocol;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CpRequestHelper {
	
	/**
	 * CP 的 apiKey，与 PayCallbackService 验签时传入的占位值相同
	 */
	private static final String API_KEY = "YOUR_API_KEY";
	
	/**
	 * 签名 = MD5(prefix + 按 key 排序的 key=value 拼接 + apiKey)，小写十六进制
	 */
	public static String createMD5Sign(Map<String, Object> data, String prefix, String apiKey) throws Exception {
		StringBuilder text = new StringBuilder(prefix);
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(data).entrySet()) {
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		text.append(apiKey);
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
	
	public static String createMD5SignWithoutNotInKey(Map<String, Object> data, List<String> notInList) throws Exception {
		Map<String, Object> signData = new HashMap<String, Object>(data);
		signData.keySet().removeAll(notInList);
		return createMD5Sign(signData, "", API_KEY);
	}
	
}
