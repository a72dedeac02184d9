/*
 * Gson fills this holder from a reply with a code, a dossiers array of PrestationPension entries
 * and an annees array of PrestationAnnee entries, matched by the annotated key names.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ma.neoxia.macnss.modeles.PrestationAnnee;
import ma.neoxia.macnss.modeles.PrestationPension;

public class ResultPrestationPensions {
	@SerializedName("code")
	private String code;
	@SerializedName("dossiers")
	private List<PrestationPension> dossiers;
	@SerializedName("annees")
	private List<PrestationAnnee> annees;

	/**
	 * Both lists start empty, so a reply missing either key still gives a non-null list.
	 */
	public ResultPrestationPensions() {
		this.dossiers = new ArrayList<PrestationPension>();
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
	public List<PrestationPension> getDossiers() {
		return dossiers;
	}

	public void setAnnees(List<PrestationAnnee> annees) {
		this.annees = annees;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDossiers(List<PrestationPension> dossiers) {
		this.dossiers = dossiers;
	}

}
