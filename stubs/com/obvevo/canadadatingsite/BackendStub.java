/*
 * One handler serves every path. The form body supplies the token, which is looked up in members,
 * and the username. Picture and profile lookups need no token, sign-in needs a username, and the
 * other calls need a known token. A Map answer is sent as JSON, bytes are sent as they are, and no
 * answer gives an empty 404.
 */
package com.obvevo.canadadatingsite;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;

import org.json.JSONObject;

import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import javax.net.ssl.SSLContext;

// Stand-in for the backend API: HTTPS on loopback (key stubs/backend.p12), in memory; pictures NAME.jpg from a
// folder. Run alone: BackendStub [port] [picture folder]
public class BackendStub {
    static final Map<String, Map<String, String>> profiles = new HashMap<>();
    static final Map<String, String> members = new HashMap<>(); // token -> username
    static final Set<String> favorites = new HashSet<>(); // "member favourite"
    static final List<String> feedback = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8081, args.length > 1 ? args[1] : "stubs/pictures");
    }

    static void start(int port, String pictures) throws Exception {
        System.setProperty("javax.net.ssl.keyStore", "stubs/backend.p12");
        System.setProperty("javax.net.ssl.keyStorePassword", "password");
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = new File(path).getName();
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            String member = members.get(form.getOrDefault("token", ""));
            String username = form.getOrDefault("username", "");
            String favorite = member + " " + username;
            Object answer = null;
            if (path.contains("/images/profile/") && new File(pictures, name).isFile()) {
                answer = Files.readAllBytes(new File(pictures, name).toPath());
            } else if (path.contains("/get_profile_info/")) {
                answer = profiles.get(name);
            } else if (name.equals("melon_signin") && !username.isEmpty()) {
                String token = UUID.randomUUID().toString();
                members.put(token, username);
                profiles.putIfAbsent(username, new HashMap<>(Map.of("username", username)));
                answer = Map.of("token", token);
            } else if (member != null && name.equals("profile_update")) {
                profiles.get(member).put("bio", form.get("bio"));
                profiles.get(member).put("description", form.get("description"));
                answer = profiles.get(member);
            } else if (member != null && name.matches("favorite_add|favorite_delete|is_favorited")) {
                if (name.equals("favorite_add")) favorites.add(favorite);
                if (name.equals("favorite_delete")) favorites.remove(favorite);
                answer = Map.of("favorited", favorites.contains(favorite));
            } else if (member != null && name.equals("feedback_add")) {
                feedback.add(member + ": " + form.get("text"));
                System.out.println("feedback " + feedback);
                answer = Map.of("result", "ok");
            }
            byte[] body = answer instanceof Map ? new JSONObject((Map<?, ?>) answer).toString().getBytes(UTF_8) : (byte[]) answer;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) form.put(nameValue[0], URLDecoder.decode(nameValue[1], UTF_8));
        }
        return form;
    }
}
