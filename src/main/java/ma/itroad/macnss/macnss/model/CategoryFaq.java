/*
 * Package-private holder of three private String fields with no accessors or constructor.
 */
package ma.itroad.macnss.macnss.model;

class CategoryFaq {

    private String ID;
    private String LABEL;
    private String DESCRIPTION;

}
