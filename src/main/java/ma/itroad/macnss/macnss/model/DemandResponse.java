/*
 * Read-only record of one request, filled by deserialization.
 */
package ma.itroad.macnss.macnss.model;

/**
 * One request of the insured person. dateDepot is yyyy-MM-dd.
 */
public class DemandResponse {

    private String reference;
    /**
     * Kept as text. Sorting or comparing it needs parsing with the stated pattern.
     */
    private String dateDepot;
    private StatusDemand status;
    private TypeDemand type;

    public String getReference() {
        return reference;
    }

    public String getDateDepot() {
        return dateDepot;
    }

    public StatusDemand getStatus() {
        return status;
    }

    public TypeDemand getType() {
        return type;
    }
}
