/*
 * Single-method callback receiving the clicked Attestation item, usable as lambda.
 */
package ma.itroad.macnss.macnss.util;

import ma.itroad.macnss.macnss.model.Attestation;

public interface DocumentClickListener {
    void onClick(Attestation attestation);
}
