/*
 * Single-method callback receiving the DocumentResponse item whose download was clicked.
 */
package ma.itroad.macnss.macnss.util;

import ma.itroad.macnss.macnss.model.DocumentResponse;

public interface DownloadClickListener {
    void onClick(DocumentResponse item);
}
