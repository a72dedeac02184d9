/*
 * Gson fills this holder from a reply with a code, a dossiers array of PrestationIndemnite entries
 * and an annees array of PrestationAnnee entries, matched by the annotated key names.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ma.neoxia.macnss.modeles.PrestationAnnee;
import ma.neoxia.macnss.modeles.PrestationIndemnite;

public class ResultPrestationIndemnites {
	@SerializedName("code")
	private String code;
	@SerializedName("dossiers")
	private List<PrestationIndemnite> dossiers;
	@SerializedName("annees")
	private List<PrestationAnnee> annees;

	/**
	 * Both lists start empty, so a reply missing either key still gives a non-null list.
	 */
	public ResultPrestationIndemnites() {
		this.dossiers = new ArrayList<PrestationIndemnite>();
		this.annees = new ArrayList<PrestationAnnee>();
	}

	public List<PrestationAnnee> getAnnees() {
		return annees;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<PrestationIndemnite> getDossiers() {
		return dossiers;
	}

	public void setAnnees(List<PrestationAnnee> annees) {
		this.annees = annees;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDossiers(List<PrestationIndemnite> dossiers) {
		this.dossiers = dossiers;
	}

}
