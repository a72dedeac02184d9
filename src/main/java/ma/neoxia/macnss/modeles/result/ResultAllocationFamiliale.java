/*
 * Gson fills this holder from a reply with a code, a dossiers array of PrestationAllocation
 * entries and an annees array of PrestationAnnee entries, matched by the annotated key names.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ma.neoxia.macnss.modeles.PrestationAllocation;
import ma.neoxia.macnss.modeles.PrestationAnnee;

public class ResultAllocationFamiliale {
	@SerializedName("code")
	private String code;
	@SerializedName("dossiers")
	private List<PrestationAllocation> dossiers;
	@SerializedName("annees")
	private List<PrestationAnnee> annees;

	/**
	 * Both lists start empty, so a reply missing either key still gives a non-null list to
	 * iterate.
	 */
	public ResultAllocationFamiliale() {
		this.dossiers = new ArrayList<PrestationAllocation>();
		this.annees = new ArrayList<PrestationAnnee>();
	}

	public List<PrestationAnnee> getAnnees() {
		return annees;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Returns the held list itself, so changes made by a caller show up in this object.
	 */
	public List<PrestationAllocation> getDossiers() {
		return dossiers;
	}

	public void setAnnees(List<PrestationAnnee> annees) {
		this.annees = annees;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDossiers(List<PrestationAllocation> dossiers) {
		this.dossiers = dossiers;
	}

}
