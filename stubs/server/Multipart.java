/*
 * Part of the stand-in for the app's own server (see StubServer): reads a multipart/form-data body. A text part
 * becomes a parameter; a file part becomes a parameter holding its file name (and is listed, in order, in the
 * request's files), and its bytes are kept in FILES.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Multipart {

    /** The bytes of the file parts received, by file name. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private Multipart() {
    }

    static void parse(String contentType, byte[] body, Map<String, String> into, List<String> files) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                FILES.put(file, bytes);
                files.add(file);
                into.put(name, file);
            } else {
                into.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
