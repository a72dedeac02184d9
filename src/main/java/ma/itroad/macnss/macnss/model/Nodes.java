/*
 * Holds an array of Feed entries. The accessors expose it under the name node, through getNode and
 * setNode.
 */
package ma.itroad.macnss.macnss.model;

public class Nodes {

    private Feed[] feed;

    public Feed[] getNode() {
        return feed;
    }

    public void setNode(Feed[] node) {
        this.feed = node;
    }

    /**
     * Joining the array into the string prints its type and identity hash, not the Feed entries it
     * holds.
     */
    @Override
    public String toString() {
        return "ClassPojo [node = " + feed + "]";
    }

}
