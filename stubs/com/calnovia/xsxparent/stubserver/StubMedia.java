/*
 * Stand-in for the school servers (pictures and documents): draws question and answer pictures
 * from text, compares pictures, finds question regions in a photo and writes PDF files. Local
 * work only; the OCR/AI services of the real servers are not reproduced.
 */
package com.calnovia.xsxparent.stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class StubMedia {

    StubMedia() {
    }

    /**
     * A PNG of the text, wrapped to the width; handwriting=true draws it blue on a lined sheet
     * like a student's answer photo.
     */
    static byte[] renderText(String text, int width, boolean handwriting) {
        Font font = new Font(Font.SANS_SERIF, handwriting ? Font.ITALIC : Font.PLAIN, 30);
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D pg = probe.createGraphics();
        pg.setFont(font);
        FontMetrics fm = pg.getFontMetrics();
        List<String> lines = new ArrayList<>();
        for (String para : (text == null ? "" : text).split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && fm.stringWidth(next) > width - 60) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(next);
                }
            }
            lines.add(line.toString());
        }
        pg.dispose();
        int lineH = fm.getHeight() + 14;
        int height = lines.size() * lineH + 60;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(handwriting ? new Color(250, 250, 244) : Color.WHITE);
        g.fillRect(0, 0, width, height);
        if (handwriting) {
            g.setColor(new Color(200, 215, 235));
            for (int y = 30 + lineH; y < height; y += lineH) {
                g.drawLine(10, y, width - 10, y);
            }
        }
        g.setFont(font);
        g.setColor(handwriting ? new Color(20, 40, 150) : Color.BLACK);
        int y = 30 + fm.getAscent();
        for (String l : lines) {
            g.drawString(l, 30, y);
            y += lineH;
        }
        g.dispose();
        return png(img);
    }

    /**
     * Pictures stacked top to bottom with a blank band between them, e.g. a worksheet photo made
     * of several questions.
     */
    static BufferedImage stack(List<BufferedImage> parts, int gap) {
        int w = 1, h = gap;
        for (BufferedImage p : parts) {
            w = Math.max(w, p.getWidth());
            h += p.getHeight() + gap;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        int y = gap;
        for (BufferedImage p : parts) {
            g.drawImage(p, 0, y, null);
            y += p.getHeight() + gap;
        }
        g.dispose();
        return img;
    }

    static BufferedImage read(byte[] data) {
        if (data == null) return null;
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] png(BufferedImage img) {
        return write(img, "png");
    }

    static byte[] jpeg(BufferedImage img) {
        BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return write(rgb, "jpg");
    }

    static byte[] write(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Handwriting erased: pen strokes are told from print by their colour (print is black or grey),
     * so every clearly coloured pixel becomes paper white. Null if the data is no picture.
     */
    static byte[] eraseInk(byte[] data) {
        BufferedImage img = read(data);
        if (img == null) return null;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y), r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
                if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 60) img.setRGB(x, y, 0xFFFFFFFF);
            }
        }
        return jpeg(img);
    }

    /** Mime type from the first bytes: png, jpeg, gif, pdf, else octet-stream. */
    static String mimeOf(byte[] d) {
        if (d.length > 3 && d[0] == (byte) 0x89 && d[1] == 'P') return "image/png";
        if (d.length > 2 && d[0] == (byte) 0xFF && d[1] == (byte) 0xD8) return "image/jpeg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I') return "image/gif";
        if (d.length > 3 && d[0] == '%' && d[1] == 'P') return "application/pdf";
        return "application/octet-stream";
    }

    static String extOf(String mime) {
        switch (mime) {
            case "image/png": return "png";
            case "image/jpeg": return "jpg";
            case "image/gif": return "gif";
            case "application/pdf": return "pdf";
            default: return "bin";
        }
    }

    static int[] luminance(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] lum = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y);
                lum[y * w + x] = (((p >> 16) & 255) * 299 + ((p >> 8) & 255) * 587 + (p & 255) * 114) / 1000;
            }
        }
        return lum;
    }

    /** Ink threshold: pixels darker than 60% of the mean brightness count as writing. */
    static int threshold(int[] lum) {
        long sum = 0;
        for (int l : lum) sum += l;
        return (int) Math.max(40, (sum / Math.max(1, lum.length)) * 6 / 10);
    }

    /**
     * Question regions of a page photo as {left, top, right, bottom} in the picture's pixels:
     * text lines (runs of rows holding ink) grouped into one region while the blank gap to the
     * next line is under 1.2 median line heights. A blank picture gives none.
     */
    static List<int[]> cutRegions(BufferedImage img) {
        List<int[]> out = new ArrayList<>();
        if (img == null) return out;
        int w = img.getWidth(), h = img.getHeight();
        int[] lum = luminance(img);
        int t = threshold(lum);
        int minInk = Math.max(2, w / 300);
        boolean[] ink = new boolean[h];
        for (int y = 0; y < h; y++) {
            int n = 0;
            for (int x = 0; x < w; x++) if (lum[y * w + x] < t) n++;
            ink[y] = n >= minInk;
        }
        // Text lines: runs of inked rows (gaps under 3 px closed).
        List<int[]> lines = new ArrayList<>();
        for (int y = 0; y < h; y++) {
            if (!ink[y]) continue;
            int[] last = lines.isEmpty() ? null : lines.get(lines.size() - 1);
            if (last != null && y - last[1] <= 3) last[1] = y;
            else lines.add(new int[]{y, y});
        }
        if (lines.isEmpty()) return out;
        List<Integer> heights = new ArrayList<>();
        for (int[] l : lines) heights.add(l[1] - l[0] + 1);
        java.util.Collections.sort(heights);
        // Lines closer than 1.2 line heights belong to one question.
        int minGap = Math.max(10, heights.get(heights.size() / 2) * 6 / 5);
        int top = lines.get(0)[0], bottom = lines.get(0)[1];
        for (int[] l : lines) {
            if (l[0] - bottom > minGap) {
                addRegion(out, lum, w, h, t, top, bottom);
                top = l[0];
            }
            bottom = l[1];
        }
        addRegion(out, lum, w, h, t, top, bottom);
        return out;
    }

    static void addRegion(List<int[]> out, int[] lum, int w, int h, int t, int top, int bottom) {
        if (bottom - top + 1 < Math.max(6, h / 100)) return;
        int left = w, right = -1;
        for (int y = top; y <= bottom; y++) {
            for (int x = 0; x < w; x++) {
                if (lum[y * w + x] < t) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                }
            }
        }
        if (right < 0) return;
        int pad = 8;
        out.add(new int[]{Math.max(0, left - pad), Math.max(0, top - pad),
                Math.min(w - 1, right + pad), Math.min(h - 1, bottom + pad)});
    }

    /**
     * 64-bit difference hash of the inked part of the picture (9x8 grey grid, left brighter than
     * right = 1), so a crop and the page it came from hash alike. 0 for an unreadable picture.
     */
    static long hash(byte[] data) {
        BufferedImage img = read(data);
        if (img == null) return 0;
        int w = img.getWidth(), h = img.getHeight();
        int[] lum = luminance(img);
        int t = threshold(lum);
        int l = w, r = -1, tp = h, b = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (lum[y * w + x] < t) {
                    l = Math.min(l, x);
                    r = Math.max(r, x);
                    tp = Math.min(tp, y);
                    b = Math.max(b, y);
                }
            }
        }
        if (r < 0) {
            l = 0;
            tp = 0;
            r = w - 1;
            b = h - 1;
        }
        double[] cell = new double[72];
        int cw = r - l + 1, ch = b - tp + 1;
        for (int gy = 0; gy < 8; gy++) {
            for (int gx = 0; gx < 9; gx++) {
                int x0 = l + gx * cw / 9, x1 = Math.max(x0 + 1, l + (gx + 1) * cw / 9);
                int y0 = tp + gy * ch / 8, y1 = Math.max(y0 + 1, tp + (gy + 1) * ch / 8);
                long s = 0;
                int n = 0;
                for (int y = y0; y < y1 && y < h; y++) {
                    for (int x = x0; x < x1 && x < w; x++) {
                        s += lum[y * w + x];
                        n++;
                    }
                }
                cell[gy * 9 + gx] = n == 0 ? 255 : (double) s / n;
            }
        }
        long bits = 0;
        for (int gy = 0; gy < 8; gy++) {
            for (int gx = 0; gx < 8; gx++) {
                bits <<= 1;
                if (cell[gy * 9 + gx] > cell[gy * 9 + gx + 1]) bits |= 1;
            }
        }
        return bits;
    }

    /** Similarity of two hashes in percent: 100 for the same picture. */
    static double similarity(long a, long b) {
        return Math.round(1000.0 * (64 - Long.bitCount(a ^ b)) / 64) / 10.0;
    }

    /** One block of a PDF: an ASCII caption line and an optional picture under it. */
    static final class Block {
        final String caption;
        final BufferedImage image;

        Block(String caption, BufferedImage image) {
            this.caption = caption;
            this.image = image;
        }
    }

    /**
     * A4 PDF (PDF 1.4): the title, then each block's caption (Helvetica) and picture (JPEG),
     * scaled to the page width and moved to a new page when it does not fit.
     */
    static byte[] pdf(String title, List<Block> blocks) {
        List<byte[]> objs = new ArrayList<>();
        objs.add(null); // 1 catalog
        objs.add(null); // 2 pages
        objs.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")); // 3
        List<Integer> pageIds = new ArrayList<>();
        StringBuilder content = new StringBuilder();
        StringBuilder xobjs = new StringBuilder();
        float y = 842 - 50;
        content.append(text(40, y, 16, title));
        y -= 30;
        int imgNo = 0;
        for (Block bl : blocks) {
            float iw = 0, ih = 0;
            if (bl.image != null) {
                iw = Math.min(515, bl.image.getWidth() * 0.6f);
                ih = iw * bl.image.getHeight() / bl.image.getWidth();
                if (ih > 680) {
                    iw = iw * 680 / ih;
                    ih = 680;
                }
            }
            if (y - 18 - ih < 40) {
                pageIds.add(addPage(objs, content, xobjs));
                content = new StringBuilder();
                xobjs = new StringBuilder();
                y = 842 - 50;
            }
            content.append(text(40, y, 11, bl.caption));
            y -= 18;
            if (bl.image != null) {
                byte[] jpg = jpeg(bl.image);
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                writeAll(o, ascii("<< /Type /XObject /Subtype /Image /Width " + bl.image.getWidth() + " /Height "
                        + bl.image.getHeight() + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length "
                        + jpg.length + " >>\nstream\n"));
                writeAll(o, jpg);
                writeAll(o, ascii("\nendstream"));
                objs.add(o.toByteArray());
                String name = "Im" + (++imgNo);
                xobjs.append('/').append(name).append(' ').append(objs.size()).append(" 0 R ");
                y -= ih;
                content.append(String.format(java.util.Locale.US, "q %.2f 0 0 %.2f 40 %.2f cm /%s Do Q\n", iw, ih, y, name));
                y -= 16;
            }
        }
        pageIds.add(addPage(objs, content, xobjs));
        StringBuilder kids = new StringBuilder();
        for (int id : pageIds) kids.append(id).append(" 0 R ");
        objs.set(0, ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objs.set(1, ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pageIds.size() + " >>"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAll(out, ascii("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n"));
        int[] offsets = new int[objs.size()];
        for (int i = 0; i < objs.size(); i++) {
            offsets[i] = out.size();
            writeAll(out, ascii((i + 1) + " 0 obj\n"));
            writeAll(out, objs.get(i));
            writeAll(out, ascii("\nendobj\n"));
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) x.append(String.format("%010d 00000 n \n", off));
        x.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        writeAll(out, ascii(x.toString()));
        return out.toByteArray();
    }

    static int addPage(List<byte[]> objs, StringBuilder content, StringBuilder xobjs) {
        byte[] c = ascii(content.toString());
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        writeAll(o, ascii("<< /Length " + c.length + " >>\nstream\n"));
        writeAll(o, c);
        writeAll(o, ascii("\nendstream"));
        objs.add(o.toByteArray());
        int contentId = objs.size();
        objs.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> /XObject << "
                + xobjs + ">> >> /Contents " + contentId + " 0 R >>"));
        return objs.size();
    }

    /** A text line; characters outside printable ASCII become '?'. */
    static String text(float x, float y, int size, String s) {
        StringBuilder e = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') e.append('\\').append(c);
            else if (c < 32 || c > 126) e.append('?');
            else e.append(c);
        }
        return String.format(java.util.Locale.US, "BT /F1 %d Tf %.2f %.2f Td (%s) Tj ET\n", size, x, y, e);
    }

    static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    static void writeAll(ByteArrayOutputStream o, byte[] b) {
        o.write(b, 0, b.length);
    }
}
