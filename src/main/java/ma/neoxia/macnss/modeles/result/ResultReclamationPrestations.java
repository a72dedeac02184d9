/*
 * Gson decodes a reply's code and its prestations array into ReclamationPrestation entries held in
 * list.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ma.neoxia.macnss.modeles.ReclamationPrestation;

public class ResultReclamationPrestations {
	@SerializedName("code")
	private String code;
	@SerializedName("prestations")
	private List<ReclamationPrestation> list;

	/**
	 * The list starts empty, so a reply lacking the prestations key still yields a list that can
	 * be iterated.
	 */
	public ResultReclamationPrestations() {
		this.list = new ArrayList<ReclamationPrestation>();
	}

	public String getCode() {
		return code;
	}

	public List<ReclamationPrestation> getList() {
		return list;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setList(List<ReclamationPrestation> list) {
		this.list = list;
	}

}
