/*
 * Gates the app on sign-in. A saved non-empty simple_token goes straight to the main layout and
 * starts WSService. Otherwise the feedback layout is reused as a username form. Its button posts
 * to the sign-in endpoint, saves the username and token, and then shows the main layout.
 */
package com.obvevo.canadadatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (TextUtils.isEmpty(sharedPreferences.getString("simple_token", "")) == false) {
            showMain();
            return;
        }

        // The feedback layout's editText and buttonSend serve here as the username field and the
        // Sign in button.
        setContentView(R.layout.activity_send_feedback);
        final TextView usernameEditText = (TextView)findViewById(R.id.editText);
        usernameEditText.setHint("Username");
        ((TextView)findViewById(R.id.buttonSend)).setText("Sign in");

        findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String username = usernameEditText.getText().toString();
                // An empty username is not checked. If the call fails, done never runs and the
                // form stays up.
                APIHelper.request(SimpleConstants.SIMPLE_API_MELON_SIGNIN, new APIHelper.Done() {
                    public void done(Object result) {
                        // The username has to be saved before showMain, because MelonClientWrapper
                        // builds its socket URL from it. A reply without a token stores an empty
                        // one, which counts as signed out on the next launch.
                        sharedPreferences.edit().putString("username", username)
                                .putString("simple_token", ((JSONObject) result).optString("token")).commit();
                        showMain();
                    }
                }, "username", username);
            }
        });
    }

    void showMain() {
        setContentView(R.layout.activity_main);
        // Starting a service that is already running only delivers another start command to it.
        startService(new Intent(this, WSService.class));
    }
}
