/*
 * Argument-less single-method callback; the caller must carry any context itself.
 */
package ma.itroad.macnss.macnss.util;

public interface FamilyClickListener {
    void onClick();
}
