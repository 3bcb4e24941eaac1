package com.renn.rennsdk;

import org.json.JSONObject;

/**
 * Stand-in for the Renren SDK's answer to a request: the answer's JSON.
 */
public class RennResponse {
	private JSONObject mResponse;

	public RennResponse(JSONObject response) {
		mResponse = response;
	}
}
