/*
 * Gson decodes a reply's code and its params object into a map of string keys to string values.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ResultParams {
	@SerializedName("code")
	private String code;
	@SerializedName("params")
	private Map<String, String> params;

	public ResultParams() {
		// A HashMap gives no defined key order, and it stays empty when the reply has no params
		// key.
		this.params = new HashMap<String, String>();
	}

	public String getCode() {
		return code;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

}
