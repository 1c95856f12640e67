// 九游 UC SDK 服务端 PayCallback 的替身（stand-in）：支付回调通知的 data 部分
package cn.uc.g.sdk.cp.model;

public class PayCallback {
	
	private String orderId, gameId, accountId, creator, payWay, amount, callbackInfo, orderStatus, failedDesc, cpOrderId;
	
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getGameId() { return gameId; }
	public void setGameId(String gameId) { this.gameId = gameId; }
	public String getAccountId() { return accountId; }
	public void setAccountId(String accountId) { this.accountId = accountId; }
	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }
	public String getPayWay() { return payWay; }
	public void setPayWay(String payWay) { this.payWay = payWay; }
	public String getAmount() { return amount; }
	public void setAmount(String amount) { this.amount = amount; }
	public String getCallbackInfo() { return callbackInfo; }
	public void setCallbackInfo(String callbackInfo) { this.callbackInfo = callbackInfo; }
	public String getOrderStatus() { return orderStatus; }
	public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }
	public String getFailedDesc() { return failedDesc; }
	public void setFailedDesc(String failedDesc) { this.failedDesc = failedDesc; }
	public String getCpOrderId() { return cpOrderId; }
	public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
	
}
