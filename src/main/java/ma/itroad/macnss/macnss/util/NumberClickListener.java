package ma.itroad.macnss.macnss.util;

/**
 * Receives a phone number or an email address tapped on an agency card.
 */
public interface NumberClickListener {
    void onClick(String contact);
}
