/*
 * Single-method callback receiving the ContentDetails list of a clicked card.
 */
package ma.itroad.macnss.macnss.util;

import java.util.List;

import ma.itroad.macnss.macnss.model.ContentDetails;

public interface CardItemClickListener {
    void onClick(List<ContentDetails> details);
}
