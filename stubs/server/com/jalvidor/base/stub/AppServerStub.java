/* Stand-in for the app's server: on this machine, it stores uploaded images and posted scenes
 * (400, errorCode 10 and the blocked words found in a scene's text) and answers skill matrices. */
package com.jalvidor.base.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppServerStub {

    public static final File SAMPLE_DATA = new File("stubs/server/sample-data.json");
    public static final List<JsonObject> SCENES = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    /** Serves on localhost at the port, unless this JVM serves there already. */
    public static synchronized void start(int port, File data) throws IOException {
        if (server != null) {
            return;
        }
        JsonObject json = JsonParser.parseString(Files.readString(data.toPath())).getAsJsonObject();
        Path uploads = Files.createTempDirectory("uploads");
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/upload", exchange -> {
            Path file = Files.write(Files.createTempFile(uploads, "img", ".jpg"), exchange.getRequestBody().readAllBytes());
            answer(exchange, 200, "{\"filepath\":\"/uploads/" + file.getFileName() + "\"}");
        });
        server.createContext("/scenes/", exchange -> {
            JsonObject scene = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray found = new JsonArray();
            for (JsonElement word : json.getAsJsonArray("blockedWords")) {
                if (scene.get("content").getAsString().contains(word.getAsString())) {
                    found.add(word);
                }
            }
            if (found.size() > 0) {
                answer(exchange, 400, "{\"errorCode\":10,\"data\":" + found + "}");
                return;
            }
            synchronized (SCENES) {
                scene.addProperty("id", SCENES.size() + 1);
                SCENES.add(scene);
            }
            answer(exchange, 200, scene.toString());
        });
        server.createContext("/skillmatrix/", exchange -> {
            JsonElement matrix = json.getAsJsonObject("skillMatrices").get(exchange.getRequestURI().getPath().substring("/skillmatrix/".length()));
            answer(exchange, matrix == null ? 404 : 200, String.valueOf(matrix));
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
