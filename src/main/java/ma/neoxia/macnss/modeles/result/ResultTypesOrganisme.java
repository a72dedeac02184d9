/*
 * Gson decodes a reply's code and its types_organismes array into GeoTypeOrganisme entries held in
 * list.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ma.neoxia.macnss.modeles.GeoTypeOrganisme;

public class ResultTypesOrganisme {
	@SerializedName("code")
	private String code;
	@SerializedName("types_organismes")
	private List<GeoTypeOrganisme> list;

	/**
	 * Empty by default, so a reply with no types_organismes key leaves an empty list rather than
	 * null.
	 */
	public ResultTypesOrganisme() {
		this.list = new ArrayList<GeoTypeOrganisme>();
	}

	public String getCode() {
		return code;
	}

	public List<GeoTypeOrganisme> getList() {
		return list;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setList(List<GeoTypeOrganisme> list) {
		this.list = list;
	}

}
