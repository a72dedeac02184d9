package ma.itroad.macnss.macnss.model;

import java.util.List;

/**
 * Answer of the geo catalog endpoint.
 */
public class AgencyResponse {

    private List<Agency> offices;

    public List<Agency> getOffices() {
        return offices;
    }
}
