/*
 * Gson maps a JSON reply's code and actualites keys onto the two fields through their annotations.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ma.neoxia.macnss.modeles.Actualite;

public class ResultActualites {
	@SerializedName("code")
	private String code;
	@SerializedName("actualites")
	private List<Actualite> list;

	/**
	 * The empty list stays in place when the reply has no actualites key, so iterating needs no
	 * null check then.
	 */
	public ResultActualites() {
		this.list = new ArrayList<Actualite>();
	}

	public String getCode() {
		return code;
	}

	public List<Actualite> getList() {
		return list;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setList(List<Actualite> list) {
		this.list = list;
	}

}
