/*
 * Part of the stand-in for the app's real backend (see BackendServer): plain placeholder images,
 * plain pages in place of the H5 web pages (showing the path and parameters they were sent), and
 * the offline H5 package.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import server.BackendServer.Reply;
import server.State.Area;
import server.State.Screening;

final class Pages {
    private static final Pattern IMAGE_VIEW = Pattern.compile("imageView2/\\d+/w/(\\d+)/h/(\\d+)");

    private Pages() {
    }

    /**
     * A PNG of one colour picked from the path. The size is 240x160 unless the URL asks for one,
     * either as width=&height= or as the image service's ?imageView2/1/w/W/h/H/...
     */
    static Reply image(RecordedRequest r) throws Exception {
        int width = r.intParam("width", 240);
        int height = r.intParam("height", 160);
        for (String key : r.params.keySet()) {
            Matcher m = IMAGE_VIEW.matcher(key);
            if (m.find()) {
                width = Integer.parseInt(m.group(1));
                height = Integer.parseInt(m.group(2));
            }
        }
        width = Math.max(1, Math.min(1024, width));
        height = Math.max(1, Math.min(1024, height));
        float hue = (r.path.hashCode() & 0xffff) / 65536f;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.35f, 0.85f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /**
     * A plain page showing the path and the parameters. RSA values made with the public key
     * (mstring, encrypt) are shown decrypted as well. /h5/seat lists a screening's areas as links
     * carrying onlineId, showId and areaId, the way the seat-area page is read by the app.
     */
    static Reply webPage(BackendServer server, RecordedRequest r) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(escape(r.path))
                .append("</title></head>\n<body>\n<h1>").append(escape(r.path)).append("</h1>\n<table>\n");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            html.append("<tr><td>").append(escape(e.getKey())).append("</td><td>").append(escape(e.getValue()))
                    .append("</td></tr>\n");
        }
        html.append("</table>\n");
        for (String name : new String[] {"mstring", "encrypt"}) {
            String value = r.param(name);
            if (!value.isEmpty()) {
                try {
                    html.append("<p>").append(name).append(" decrypted: ")
                            .append(escape(server.rsaDecrypt(value))).append("</p>\n");
                } catch (Exception e) {
                    html.append("<p>").append(name).append(" is not RSA text of this server</p>\n");
                }
            }
        }
        if (r.path.startsWith("/h5/seat")) {
            Screening screening;
            synchronized (server.state()) {
                screening = server.state().screenings.get(r.param("showId"));
            }
            if (screening != null) {
                html.append("<ul>\n");
                for (Area area : screening.areas) {
                    String href = BackendServer.BASE_URL + "h5/seat?onlineId=" + screening.show.onlineId
                            + "&showId=" + screening.id + "&areaId=" + area.id + "&is_select_seat=" + area.pick;
                    html.append("<li><a href=\"").append(escape(href)).append("\">").append(escape(area.name))
                            .append("</a></li>\n");
                }
                html.append("</ul>\n");
            }
        }
        html.append("</body></html>\n");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The offline H5 home package: a zip holding index.html. */
    static Reply h5Package() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>index</title></head>\n"
                    + "<body><h1>offline home package</h1></body></html>\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Reply(200, "application/zip", out.toByteArray());
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }
}
