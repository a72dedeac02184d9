/*
 * Gson maps a reply's code, email and the n_actu, n_amo and n_ijm keys onto five String fields,
 * with no list among them.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

public class ResultParametres {
	@SerializedName("n_actu")
	private String actu;
	@SerializedName("n_amo")
	private String amo;
	@SerializedName("code")
	private String code;
	@SerializedName("email")
	private String email;
	@SerializedName("n_ijm")
	private String ijm;

	/**
	 * Nothing is initialised here, so every field is null until Gson or a setter assigns it.
	 */
	public ResultParametres() {

	}

	public String getActu() {
		return actu;
	}

	public String getAmo() {
		return amo;
	}

	public String getCode() {
		return code;
	}

	public String getEmail() {
		return email;
	}

	public String getIjm() {
		return ijm;
	}

	public void setActu(String actu) {
		this.actu = actu;
	}

	public void setAmo(String amo) {
		this.amo = amo;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIjm(String ijm) {
		this.ijm = ijm;
	}

}
