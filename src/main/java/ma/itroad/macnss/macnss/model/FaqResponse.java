package ma.itroad.macnss.macnss.model;

import java.util.List;

/**
 * Answer of the faqs catalog endpoint.
 */
public class FaqResponse {

    private List<Faq> faqs;
}
