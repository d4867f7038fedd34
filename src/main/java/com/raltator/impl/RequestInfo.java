/*
 * Maps each request kind to the operationType string sent to the server.
 */
package com.raltator.impl;

public enum RequestInfo {

	MIN_VERSION("sdkMinVersion"); // 查询安全支付最低版本

	private String operationType;

	private RequestInfo(String operationType) {
		this.operationType = operationType;
	}

	public String getOperationType() {
		return operationType;
	}
}
