/*
 * Receives a payment callback as a JSON body, recomputes an MD5 signature over its "data" object
 * and compares it with the body's "sign" field. When the signatures match, the data is mapped onto
 * a PayCallback and logged field by field. It is accepted only if its order status is "S", its
 * amount is one of the configured recharge points and its accountId equals the order's. The reply
 * is SUCCESS in that case and FAILURE otherwise, including when parsing or mapping throws; GET is
 * handled exactly like POST.
 */
package com.demo;

import cn.uc.g.sdk.cp.model.PayCallback;
import cn.uc.g.sdk.cp.protocol.CpRequestHelper;
import cn.uc.g.sdk.cp.util.BeanToMapUtil;
import cn.uc.g.sdk.cp.util.JacksonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.codehaus.jackson.type.TypeReference;

public class PayCallbackService extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	
    public static Logger logger = Logger.getLogger(PayCallbackService.class);
    
    /**
     * Amounts are matched as exact strings, so "66" is found but "66.00" is not. The set is filled
     * once by the static block and only read afterwards.
     */
    private static Set<String> promAmountSet = new HashSet<String>();
	
    /**
     * 根据各CP的业务实际情况维护充值点集合
     */
    static {
    	promAmountSet.add("66");
    	promAmountSet.add("88");
    }
    
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		BufferedReader in = null;
		String paramJsonStr = null;
		try{
			in = new BufferedReader(new InputStreamReader(request.getInputStream(), "utf-8"));
			StringBuilder stringBuilder = new StringBuilder();
			String ln;
			while ((ln = in.readLine()) != null) {
				// Each line is re-joined with "\r\n" so the logged body keeps its line breaks; the
				// JSON decoder treats them as whitespace.
				stringBuilder.append(ln).append("\r\n");
			}
			paramJsonStr = stringBuilder.toString();
			logger.debug(new StringBuilder("[接收到的参数]").append(paramJsonStr).toString());
			
			Map<String, Object> resp = JacksonUtil.decode(paramJsonStr, new TypeReference<Map<String, Object>>(){});
			// A null decode result skips signature checking, logs, and reaches the final FAILURE
			// after the finally block.
			if(null != resp){
				String respSign = (String)resp.get("sign");
				// If "data" is not a JSON object, this cast throws; the catch below logs it, and
				// the reply is FAILURE.
				Map<String, Object> data = (Map<String, Object>)resp.get("data");
				
				String sign = CpRequestHelper.createMD5Sign(data, "", "YOUR_API_KEY");
				
				logger.debug(new StringBuilder("[签名结果]").append(sign).toString());
				// The null checks keep equals from being called on a missing field, so an absent
				// sign counts as a mismatch.
				if(null != sign && null != respSign && respSign.equals(sign)){//接收到的数据对象表示没有被篡改
					PayCallback payModel = BeanToMapUtil.convertMap(PayCallback.class, data);
					logger.debug(new StringBuilder("[sign]").append(respSign).toString());
					logger.debug(new StringBuilder("[orderId]").append(payModel.getOrderId()).toString());
					logger.debug(new StringBuilder("[gameId]").append(payModel.getGameId()).toString());
					logger.debug(new StringBuilder("[accountId]").append(payModel.getAccountId()).toString());
					logger.debug(new StringBuilder("[creator]").append(payModel.getCreator()).toString());
					logger.debug(new StringBuilder("[payWay]").append(payModel.getPayWay()).toString());
					logger.debug(new StringBuilder("[amount]").append(payModel.getAmount()).toString());
					logger.debug(new StringBuilder("[callbackInfo]").append(payModel.getCallbackInfo()).toString());
					logger.debug(new StringBuilder("[orderStatus]").append(payModel.getOrderStatus()).toString());
					logger.debug(new StringBuilder("[failedDesc]").append(payModel.getFailedDesc()).toString());
					logger.debug(new StringBuilder("[cpOrderId]").append(payModel.getCpOrderId()).toString());
					
					//判断是否支付成功
					if("S".equals(payModel.getOrderStatus()) && promAmountSet.contains(payModel.getAmount())){
						String orderAccountId = "abcdefghijk";//订单中的accountId
						if(orderAccountId.equals(payModel.getAccountId())){
							//验证通过，返回成功
							out.println("SUCCESS");
							// Returning here skips the FAILURE lines below, so only one word is
							// written.
							return;
						}
					}
				}
				out.println("FAILURE");
				return;
			}else{
				logger.debug("接口返回异常");
			}
		}catch(Exception e){
			logger.error("接收支付回调通知的参数失败", e);
		}finally{
			try{
				if(null != in){
					in.close();
				}
				in = null;
			}catch(Exception e){
				
			}
		}
		// Reached only when the body decoded to null or an exception was caught.
		out.println("FAILURE");
	}
	
}
