// Stand-in for the union server's login check, at the manifest's jz_verify_url.
package com.elbeto.sdk.union.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionServer {

    // A non-empty channel token passes as union user "jz_" + the channel uid.
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/verify", exchange -> {
            JSONObject answer = new JSONObject();
            try {
                JSONObject params = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (params.optString("token").isEmpty()) {
                    answer.put("code", 1).put("msg", "token is empty");
                } else {
                    answer.put("code", 0).put("userid", "jz_" + params.getString("userid"))
                            .put("token", UUID.randomUUID().toString());
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
