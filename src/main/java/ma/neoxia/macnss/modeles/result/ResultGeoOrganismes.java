/*
 * Gson decodes a reply carrying code, count, lat, lng and a results array of GeoOrganisme entries
 * into this holder by the annotated key names.
 */
package ma.neoxia.macnss.modeles.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ma.neoxia.macnss.modeles.GeoOrganisme;

public class ResultGeoOrganismes {
	@SerializedName("code")
	private String code;
	@SerializedName("count")
	private int count;
	@SerializedName("lat")
	private String latitude;
	@SerializedName("lng")
	private String longitude;
	@SerializedName("results")
	private List<GeoOrganisme> list;

	public ResultGeoOrganismes() {
		this.list = new ArrayList<GeoOrganisme>();
	}

	public String getCode() {
		return code;
	}

	public int getCount() {
		return count;
	}

	public String getLatitude() {
		return latitude;
	}

	public List<GeoOrganisme> getList() {
		return list;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setList(List<GeoOrganisme> list) {
		this.list = list;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
