/*
 * Gson fills this holder from a reply with a code, a dossiers array of PrestationAllocation
 * entries and an annees array of PrestationAnnee entries; its fields match those of
 * ResultAllocationFamiliale key for key.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ma.neoxia.macnss.modeles.PrestationAllocation;
import ma.neoxia.macnss.modeles.PrestationAnnee;

public class ResultPrestationAllocations {
	@SerializedName("code")
	private String code;
	@SerializedName("dossiers")
	private List<PrestationAllocation> dossiers;
	@SerializedName("annees")
	private List<PrestationAnnee> annees;

	/**
	 * Both lists start empty, so missing keys leave iterable, non-null lists.
	 */
	public ResultPrestationAllocations() {
		this.dossiers = new ArrayList<PrestationAllocation>();
		this.annees = new ArrayList<PrestationAnnee>();
	}

	public List<PrestationAnnee> getAnnees() {
		return annees;
	}

	public String getCode() {
		return code;
	}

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
