package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Part of the server stand-in (StubServer), not the real service: writes the minimal one-page
 * PDF 1.4 (A4, Helvetica, WinAnsi) of a document or attestation: a title and lines of text.
 */
final class Pdf {

    private Pdf() {
    }

    static byte[] page(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT\n/F1 15 Tf\n50 780 Td\n(" + escape(title) + ") Tj\n/F1 10 Tf\n0 -30 Td\n");
        for (String line : lines) {
            for (int i = 0; i < Math.max(1, line.length()); i += 95) { // long lines are cut every 95 characters
                text.append('(').append(escape(line.substring(i, Math.min(line.length(), i + 95)))).append(") Tj\n0 -15 Td\n");
            }
        }
        String stream = text.append("ET").toString();
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length())); // one char per byte (ISO-8859-1)
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** PDF string escapes; characters outside Latin-1 (e.g. Arabic) become '?'. */
    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            b.append(c == '\\' || c == '(' || c == ')' ? "\\" + c : c < 32 || c > 255 ? "?" : String.valueOf(c));
        }
        return b.toString();
    }
}
