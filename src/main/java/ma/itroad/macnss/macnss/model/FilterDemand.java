/*
 * Wraps a list of FilterItem entries. The list reference is stored as given, so it may be null or
 * shared with the caller.
 */
package ma.itroad.macnss.macnss.model;

import java.util.List;

public class FilterDemand {
    private List<FilterItem> filters;

    public List<FilterItem> getFilters() {
        return filters;
    }

    public void setFilters(List<FilterItem> filters) {
        this.filters = filters;
    }

    public FilterDemand(List<FilterItem> filters) {
        this.filters = filters;
    }

    public FilterDemand() {
    }
}
