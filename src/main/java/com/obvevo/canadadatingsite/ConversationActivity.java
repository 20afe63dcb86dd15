/*
 * Shows and sends the messages of one conversation kept in the local SQLite table. Sending stores
 * the own message first, then broadcasts MELON_MESSAGE_TO_SERVER for MelonClientWrapper to relay
 * over the socket. Incoming messages are stored by MelonClientWrapper, and its
 * MELON_MESSAGE_TO_CLIENT broadcast makes this screen query the table again. The receiver is
 * registered in onCreate and lives until onDestroy.
 */
package com.obvevo.canadadatingsite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class ConversationActivity extends ActionBarActivity {
    String talkingTo;
    SimpleSqliteHelper sqliteHelper;
    SimpleCursorAdapter adapter;

    /**
     * The intent's extras are ignored. Any incoming message, from anyone, triggers a fresh query,
     * which still shows only the rows for talkingTo.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            showMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        talkingTo = getIntent().getStringExtra("talking_to");
        sqliteHelper = new SimpleSqliteHelper(this);
        // Starts with no cursor; showMessages supplies it. Each row shows the sender in text1 and
        // the message text in text2.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[] {SimpleSqliteHelper.MESSAGE_FROM_USER, SimpleSqliteHelper.MESSAGE_TEXT},
                new int[] {android.R.id.text1, android.R.id.text2}, 0);
        ((ListView)findViewById(R.id.listView)).setAdapter(adapter);
        showMessages();
        registerReceiver(receiver, new IntentFilter(SimpleConstants.MELON_MESSAGE_TO_CLIENT));

        final TextView messageEditText = (TextView)findViewById(R.id.editText);
        findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = messageEditText.getText().toString();
                // Empty input is dropped without storing or sending anything.
                if (TextUtils.isEmpty(text)) return;

                // The row is stored with the own username as sender and talkingTo as the
                // conversation, and this happens before sending. So it appears even if the socket
                // send fails. With no saved username the sender is empty.
                sqliteHelper.insertMessage(PreferenceManager.getDefaultSharedPreferences(ConversationActivity.this).getString("username", ""), text, talkingTo);

                sendBroadcast(new Intent(SimpleConstants.MELON_MESSAGE_TO_SERVER).putExtra("to", talkingTo).putExtra("text", text));
                messageEditText.setText("");
                showMessages();
            }
        });
    }

    void showMessages() {
        // changeCursor closes the previous cursor. Rows are ordered by MESSAGE_ID, and the query
        // runs on the main thread.
        adapter.changeCursor(sqliteHelper.getReadableDatabase().query(SimpleSqliteHelper.TABLE_MESSAGES, null,
                SimpleSqliteHelper.MESSAGE_CONVERSATION_WITH + " = ?", new String[] {talkingTo}, null, null, SimpleSqliteHelper.MESSAGE_ID));
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops a destroyed activity from being called back and from leaking the
        // receiver.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
