/*
 * Bridges app broadcasts and one chat WebSocket. With no room it carries direct messages: the
 * receiver takes the recipient from the intent's "to", and incoming messages are stored in SQLite
 * under the sender and rebroadcast as MELON_MESSAGE_TO_CLIENT. With a room, the CAYIR actions are
 * used: every send goes to the room, and incoming messages are only rebroadcast. onStart must run
 * before a send can succeed.
 */
package com.obvevo.canadadatingsite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;

public class MelonClientWrapper {
    final Context mContext;
    final String mRoom;
    final SimpleSqliteHelper mSqliteHelper;
    WebSocketClient mClient;

    public MelonClientWrapper(Context context) {
        this(context, null);
    }

    MelonClientWrapper(Context context, String room) {
        mContext = context;
        mRoom = room;
        mSqliteHelper = new SimpleSqliteHelper(context);
        context.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                try {
                    // Before onStart, or while the socket is not open, send throws; the catch logs
                    // it and the message is lost. Example: with room R, an intent with to=bob and
                    // text=hi sends {"to":"R","text":"hi"}.
                    mClient.send(new JSONObject().put("to", mRoom == null ? intent.getStringExtra("to") : mRoom)
                            .put("text", intent.getStringExtra("text")).toString());
                } catch (Exception e) {
                    Log.e("MelonClientWrapper", "not sent", e);
                }
            }
        }, new IntentFilter(room == null ? SimpleConstants.MELON_MESSAGE_TO_SERVER : SimpleConstants.CAYIR_MESSAGE_TO_SERVER));
    }

    public void onStart() {
        // A client that is still connecting or open is kept, so repeated onStart calls open no
        // second socket. A closed client is replaced by a new one.
        if (mClient != null && mClient.isClosed() == false) return;

        String username = PreferenceManager.getDefaultSharedPreferences(mContext).getString("username", "");
        // For user "ann b" and no room this gives MELON_WS_URL + "?username=ann%20b". The room is
        // appended without encoding.
        mClient = new WebSocketClient(URI.create(SimpleConstants.MELON_WS_URL + "?username=" + Uri.encode(username)
                + (mRoom == null ? "" : "&room=" + mRoom))) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
                try {
                    JSONObject json = new JSONObject(message);
                    String from = json.getString("from");
                    String text = json.getString("text");
                    // Direct messages are filed with the sender as the conversation, which is the
                    // talkingTo value ConversationActivity queries.
                    if (mRoom == null) mSqliteHelper.insertMessage(from, text, from);
                    mContext.sendBroadcast(new Intent(mRoom == null ? SimpleConstants.MELON_MESSAGE_TO_CLIENT : SimpleConstants.CAYIR_MESSAGE_TO_CLIENT).putExtra("from", from).putExtra("text", text));
                } catch (Exception e) {
                    // A message that isn't JSON, or lacks from or text, ends here and is logged
                    // with its raw text.
                    Log.e("MelonClientWrapper", message, e);
                }
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception e) {
                Log.e("MelonClientWrapper", "chat socket", e);
            }
        };
        // connect() returns at once and opens the socket on its own thread, so the client is not
        // yet open when onStart returns.
        mClient.connect();
    }
}
