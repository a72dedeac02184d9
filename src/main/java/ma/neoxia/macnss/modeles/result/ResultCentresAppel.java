/*
 * Gson decodes a reply's code and its tels array of CentreAppel entries into this holder through
 * the annotated field names.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ma.neoxia.macnss.modeles.CentreAppel;

public class ResultCentresAppel {
	@SerializedName("code")
	private String code;
	@SerializedName("tels")
	private List<CentreAppel> list;

	/**
	 * Empty by default, so a reply without tels yields an empty list.
	 */
	public ResultCentresAppel() {
		this.list = new ArrayList<CentreAppel>();
	}

	public String getCode() {
		return code;
	}

	public List<CentreAppel> getList() {
		return list;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setList(List<CentreAppel> list) {
		this.list = list;
	}

}
