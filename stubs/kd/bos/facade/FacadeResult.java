// Replaces the platform's result of a facade call: success, a code and the data to give back.
package kd.bos.facade;

import java.util.Map;

public class FacadeResult {
	private final boolean success;
	private final int code;
	private final Map<String, Object> returnData;

	public FacadeResult(boolean success, int code, Map<String, Object> returnData) {
		this.success = success;
		this.code = code;
		this.returnData = returnData;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getCode() {
		return code;
	}

	public Map<String, Object> getReturnData() {
		return returnData;
	}
}
