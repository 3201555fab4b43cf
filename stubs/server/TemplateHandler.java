/*
 * Stand-in for the mini-app platform's template service, part of StubServer.
 * GET /template?groupId=ID&card=true|false answers the template's info: its version and meta from
 * stubs/data/templates/KIND/ID.json (KIND is cards or groups), the MD5 of KIND/ID.zip and the URL
 * of that zip on this server. GET /template/KIND/ID.zip answers the zip.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

final class TemplateHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/template")) {
            StubServer.sendFile(exchange, StubServer.data("templates" + path.substring("/template".length())));
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        String name = ("true".equals(query.get("card")) ? "cards/" : "groups/") + query.get("groupId");
        File info = StubServer.data("templates/" + name + ".json");
        File zip = StubServer.data("templates/" + name + ".zip");
        if (!info.isFile() || !zip.isFile()) {
            StubServer.send(exchange, 404, new byte[0]);
            return;
        }
        String json = Files.readString(info.toPath()).trim();
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/template/" + name + ".zip";
        json = json.substring(0, json.lastIndexOf('}')) + ",\"md5\":\"" + md5(Files.readAllBytes(zip.toPath()))
                + "\",\"downloadUrls\":[\"" + url + "\"]}";
        StubServer.send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
