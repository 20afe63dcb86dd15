/*
 * Shows another user's profile, named by the "username" intent extra, and offers actions on that
 * user. Loading the profile, checking the favorite state and adding or removing a favorite all go
 * through APIHelper. Each favorite call receives both favorite buttons so it can update them
 * itself. The session token is read from the "simple_token" default preference. The photo and
 * message buttons are wired only when a non-empty username arrives; the favorite, report and
 * initial favorite check run regardless and read the username field as it stands.
 */
package com.obvevo.canadadatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowProfileActivity extends ActionBarActivity {
    /**
     * Set only from the intent extra; click listeners read this field when tapped rather than
     * copying it.
     */
    String username;
    private SharedPreferences mSharedPreferences;
    Button addToFavoritesButton;
    Button deleteFromFavoritesButton;
    Button reportUserButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        ImageView imageView = (ImageView)findViewById(R.id.imageView);
        TextView usernameTextView = (TextView)findViewById(R.id.textViewUsername);
        TextView bioTextView = (TextView)findViewById(R.id.textViewBio);
        TextView descriptionTextView = (TextView)findViewById(R.id.textViewDescription);

        final Button bigPictureButton = (Button)findViewById(R.id.buttonBigPicture);
        Button sendMessageButton = (Button)findViewById(R.id.buttonSendMessage);
        addToFavoritesButton = (Button)findViewById(R.id.buttonAddToFavorites);
        deleteFromFavoritesButton = (Button)findViewById(R.id.buttonDeleteFromFavorites);
        reportUserButton = (Button)findViewById(R.id.buttonReportUser);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        Bundle extras = getIntent().getExtras();

        // With no extras, username stays null, the profile is not loaded and the photo and message
        // buttons get no listeners.
        if (extras != null) {
            username = extras.getString("username");
            if (TextUtils.isEmpty(username) == false) {
                APIHelper.showProfile(this, username, imageView, usernameTextView, bioTextView, descriptionTextView);
                ((AnalyticsApplication) getApplication()).sendAnalytics("/profile_show/" + username);

                bigPictureButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ShowProfileActivity.this, PhotoViewActivity.class);
                        intent.putExtra("image_url", SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username + ".jpg");
                        startActivity(intent);
                    }
                });

                sendMessageButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ShowProfileActivity.this, ConversationActivity.class);
                        intent.putExtra("talking_to", username);
                        startActivity(intent);
                    }
                });
            }
        }

        // Defaults to an empty string when no token is stored; the final local is captured by the
        // favorite listeners below.
        final String token = mSharedPreferences.getString("simple_token", "");

        // Starts the favorite check as soon as the screen is built, handing over both buttons so
        // the call can update them.
        APIHelper.isFavorited(this, token, username, addToFavoritesButton, deleteFromFavoritesButton);

        addToFavoritesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hiding the tapped button first stops a second tap from sending a duplicate add
                // while the request runs; the other button is left for APIHelper to update.
                addToFavoritesButton.setVisibility(View.GONE);
                APIHelper.addToFavorites(ShowProfileActivity.this, token, username, addToFavoritesButton, deleteFromFavoritesButton);
            }
        });

        deleteFromFavoritesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same guard as the add button: the remove button disappears at once so it cannot
                // be tapped twice.
                deleteFromFavoritesButton.setVisibility(View.GONE);

                APIHelper.deleteFromFavorites(ShowProfileActivity.this, token, username, addToFavoritesButton, deleteFromFavoritesButton);
            }
        });

        reportUserButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ShowProfileActivity.this, SendFeedbackActivity.class);
                // Reports reuse the feedback screen, passing the reported username in the "text"
                // extra.
                intent.putExtra("text", username);
                startActivity(intent);
            }
        });

    }
}
