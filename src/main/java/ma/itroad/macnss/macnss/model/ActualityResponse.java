/*
 * Container for a list of Actuality entities, stored in the field actualites and passed through
 * unchanged by its getter and setter.
 */
package ma.itroad.macnss.macnss.model;

import java.util.List;

import ma.itroad.macnss.macnss.data.room.model.Actuality;

public class ActualityResponse {

    private List<Actuality> actualites;

    public List<Actuality> getActualites() {
        return actualites;
    }

    public void setActualites(List<Actuality> actualites) {
        this.actualites = actualites;
    }
}
