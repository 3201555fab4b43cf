/*
 * Stand-in for the mini-app platform's meta service: GET /meta?appid=..&key=..&iv=.. answers
 * {"error": 0, "data": meta} with the app's meta from stubs/data/meta.json, its fields extra,
 * ttcode, ttblackcode, domains and md5 encrypted (AES/CBC/PKCS5Padding, Base64) under the
 * request's key and IV (Base64). An app id that the file lacks gets a 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class MetaHandler implements HttpHandler {

    private static final String[] ENCRYPTED = {"extra", "ttcode", "ttblackcode", "domains", "md5"};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                params.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(StubServer.data("meta.json").toPath()),
                    StandardCharsets.UTF_8)).optJSONObject(String.valueOf(params.get("appid")));
            if (data == null) {
                StubServer.send(exchange, 404, new byte[0]);
                return;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(params.get("key")), "AES"),
                    new IvParameterSpec(Base64.getDecoder().decode(params.get("iv"))));
            for (String field : ENCRYPTED) {
                if (data.has(field)) {
                    byte[] plain = data.getString(field).getBytes(StandardCharsets.UTF_8);
                    data.put(field, Base64.getEncoder().encodeToString(cipher.doFinal(plain)));
                }
            }
            byte[] body = new JSONObject().put("error", 0).put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            StubServer.send(exchange, 200, body);
        } catch (JSONException | GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
