/*
 * Gson decodes a reply's code, its categories array into FaqCategorie entries and its faqs array
 * into Faq entries; the two lists are filled separately and nothing here links a Faq to its
 * category.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ma.neoxia.macnss.modeles.Faq;
import ma.neoxia.macnss.modeles.FaqCategorie;

public class ResultFaq {
	@SerializedName("code")
	private String code;
	@SerializedName("categories")
	private List<FaqCategorie> listCategorie;
	@SerializedName("faqs")
	private List<Faq> listFaq;

	/**
	 * Both lists start empty, so absent keys leave empty lists rather than null.
	 */
	public ResultFaq() {
		this.listCategorie = new ArrayList<FaqCategorie>();
		this.listFaq = new ArrayList<Faq>();
	}

	public String getCode() {
		return code;
	}

	public List<FaqCategorie> getListCategorie() {
		return listCategorie;
	}

	public List<Faq> getListFaq() {
		return listFaq;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setListCategorie(List<FaqCategorie> listCategorie) {
		this.listCategorie = listCategorie;
	}

	public void setListFaq(List<Faq> listFaq) {
		this.listFaq = listFaq;
	}

}
