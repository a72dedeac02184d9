/*
 * Gson fills this holder from a reply with the keys assure, code, conjoints and enfants; conjoints
 * and enfants both decode into CompositionFamiliale entries and differ only in which list holds
 * them.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ma.neoxia.macnss.modeles.Assure;
import ma.neoxia.macnss.modeles.CompositionFamiliale;

public class ResultCompositionFamiliale {
	@SerializedName("assure")
	Assure assure;
	@SerializedName("code")
	private String code;
	@SerializedName("conjoints")
	private List<CompositionFamiliale> conjoints;
	@SerializedName("enfants")
	private List<CompositionFamiliale> enfants;

	/**
	 * The two lists start empty, so a reply missing either key still gives lists that can be
	 * iterated.
	 */
	public ResultCompositionFamiliale() {
		this.conjoints = new ArrayList<CompositionFamiliale>();
		this.enfants = new ArrayList<CompositionFamiliale>();
	}

	public Assure getAssure() {
		return assure;
	}

	public String getCode() {
		return code;
	}

	public List<CompositionFamiliale> getConjoints() {
		return conjoints;
	}

	public List<CompositionFamiliale> getEnfants() {
		return enfants;
	}

	public void setAssure(Assure assure) {
		this.assure = assure;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setConjoints(List<CompositionFamiliale> conjoints) {
		this.conjoints = conjoints;
	}

	public void setEnfants(List<CompositionFamiliale> enfants) {
		this.enfants = enfants;
	}

}
