/*
 * Loads the signed-in user's profile into editable bio and description fields through
 * APIHelper.showProfile. On send it posts the token with both fields to the profile-update
 * endpoint. The screen finishes only once a reply arrives, so a failed update keeps it open with
 * the edits.
 */
package com.obvevo.canadadatingsite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ProfileUpdateActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final TextView bioEditText = (TextView)findViewById(R.id.editTextBio);
        final TextView descriptionEditText = (TextView)findViewById(R.id.editTextDescription);

        // The fields fill in when the reply comes, overwriting anything typed before then.
        APIHelper.showProfile(this, sharedPreferences.getString("username", ""), (ImageView)findViewById(R.id.imageView),
                (TextView)findViewById(R.id.textViewUsername), bioEditText, descriptionEditText);

        findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Field values are read at click time, so the posted text is whatever is shown
                // then.
                APIHelper.request(SimpleConstants.SIMPLE_API_PROFILE_UPDATE, new APIHelper.Done() {
                    public void done(Object result) {
                        finish();
                    }
                }, "token", sharedPreferences.getString("simple_token", ""),
                        "bio", bioEditText.getText().toString(), "description", descriptionEditText.getText().toString());
            }
        });
    }
}
