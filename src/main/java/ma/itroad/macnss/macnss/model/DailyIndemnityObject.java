/*
 * Declares a type with no fields or methods.
 */
package ma.itroad.macnss.macnss.model;

public class DailyIndemnityObject {
}
