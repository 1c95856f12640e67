/*
 * Signs a charge request: it reads a JSON body as a map, computes an MD5 signature over it with
 * the "signType" key excluded, and replies with a JSON object holding that value under "sign".
 * When the body decodes to null, or reading or signing throws, "sign" is set to null instead. The
 * response therefore keeps the same one-key shape on every path. GET is handled exactly like POST.
 */
package com.demo;

import cn.uc.g.sdk.cp.protocol.CpRequestHelper;
import cn.uc.g.sdk.cp.util.JacksonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.codehaus.jackson.type.TypeReference;

/**
 * 计费签名服务
 *
 */
public class PayChargeSignService extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	
    public static Logger logger = Logger.getLogger(PayChargeSignService.class);
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		// Created before the try so that the success, null and exception paths can all put a
		// "sign" entry into it.
		Map<String, Object> resp = new HashMap<String, Object>();
		BufferedReader in = null;
		String paramJsonStr = null;
		
		try{
			in = new BufferedReader(new InputStreamReader(request.getInputStream(), "utf-8"));
			StringBuilder stringBuilder = new StringBuilder();
			String ln;
			while ((ln = in.readLine()) != null) {
				stringBuilder.append(ln).append("\r\n");
			}
			paramJsonStr = stringBuilder.toString();
			logger.debug(new StringBuilder("[接收到的参数]").append(paramJsonStr).toString());
			
			Map<String, Object> data = JacksonUtil.decode(paramJsonStr, new TypeReference<Map<String, Object>>(){});
			if(null != data){
				List<String> notInList = new ArrayList<String>();
				// signType is the only key named for exclusion from the signature input.
				notInList.add("signType");
				String sign = CpRequestHelper.createMD5SignWithoutNotInKey(data, notInList);
				logger.debug(new StringBuilder("[签名计算结果]").append(sign).toString());
				resp.put("sign", sign);
			}else{
				logger.debug("接口返回异常");
				resp.put("sign", null);
			}
		}catch(Exception e){
			logger.error(new StringBuilder("接收支付签名参数失败").append(e.getMessage()).toString(), e);
			resp.put("sign", null);
		}finally{
			try{
				if(null != in){
					in.close();
				}
				in = null;
			}catch(Exception e){
				
			}
		}
		
		String message = null;
		try{
			// If encoding throws, message stays null and println writes the text "null" as the
			// body.
			message = JacksonUtil.encode(resp);
		}catch(Exception e){
			logger.error(new StringBuilder("将对象转换为字符串的消息失败").append(e.getMessage()).toString(), e);
		}
		out.println(message);
	}
	
}
