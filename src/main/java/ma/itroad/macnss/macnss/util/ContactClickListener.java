/*
 * Single-method callback receiving the Contact that was clicked, usable as lambda.
 */
package ma.itroad.macnss.macnss.util;

import ma.itroad.macnss.macnss.model.Contact;

public interface ContactClickListener {
    void onClick(Contact contact);
}
