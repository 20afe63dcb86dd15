/*
 * The handshake query is parsed with BackendStub.form and attached to the connection; a joined
 * room replaces the username as its address. Messages that fail are printed, not relayed.
 */
package com.obvevo.canadadatingsite;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.Map;

// Stand-in for the chat server: a connection joins as ?username=NAME[&room=ROOM]; a message
// {"to", "text"} goes, with "from" added, to each connection joined as that member or room. Run alone: ChatSocketStub [port]
public class ChatSocketStub extends WebSocketServer {
    ChatSocketStub(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public static void main(String[] args) {
        new ChatSocketStub(args.length > 0 ? Integer.parseInt(args[0]) : 8082).start();
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        connection.setAttachment(BackendStub.form(handshake.getResourceDescriptor().replaceFirst(".*\\?", "")));
    }

    @Override
    public void onMessage(WebSocket connection, String message) {
        try {
            Map<String, String> sender = connection.getAttachment();
            JSONObject json = new JSONObject(message).put("from", sender.get("username"));
            for (WebSocket other : getConnections()) {
                Map<String, String> joined = other.getAttachment();
                if (json.getString("to").equals(joined.getOrDefault("room", joined.get("username")))) other.send(json.toString());
            }
        } catch (Exception e) {
            System.out.println("not relayed: " + message);
        }
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket connection, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
