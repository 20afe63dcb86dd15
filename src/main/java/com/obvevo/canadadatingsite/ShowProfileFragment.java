/*
 * Shows the signed-in user's own profile, taking the username from the "username" default
 * preference. onCreateView wires the views, loads the profile once when the name is non-empty and
 * sends an analytics event. onResume loads it again each time the fragment resumes, so after
 * returning from ProfileUpdateActivity the shown data is fetched anew. The username field is
 * shared by both methods and the photo button.
 */
package com.obvevo.canadadatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowProfileFragment extends Fragment {

    private SharedPreferences mSharedPreferences;

    ImageView imageView;
    TextView usernameTextView;
    TextView bioTextView;
    TextView descriptionTextView;

    Button bigPictureButton;

    Button addToFavoritesButton;
    Button updateButton;

    View view;
    /**
     * Read once in onCreateView; onResume and the photo button use this value and do not re-read
     * preferences.
     */
    String username;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_show_profile, container, false);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        imageView = (ImageView)view.findViewById(R.id.imageView);
        usernameTextView = (TextView)view.findViewById(R.id.textViewUsername);
        bioTextView = (TextView)view.findViewById(R.id.textViewBio);
        descriptionTextView = (TextView)view.findViewById(R.id.textViewDescription);

        bigPictureButton = (Button)view.findViewById(R.id.buttonBigPicture);
        updateButton = (Button)view.findViewById(R.id.buttonUpdate);

        // Empty string when no username has been stored.
        username = mSharedPreferences.getString("username", "");
        if (TextUtils.isEmpty(username) == false) {
            APIHelper.showProfile(getActivity(), username, imageView, usernameTextView, bioTextView, descriptionTextView);
        }

        ((AnalyticsApplication) getActivity().getApplication()).sendAnalytics("/profile_show/me/" + username);

        bigPictureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                intent.putExtra("image_url", SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username + ".jpg");
                startActivity(intent);
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileUpdateActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // On first display this runs right after onCreateView, so the profile is requested again
        // there; later it refreshes the screen on every return.
        APIHelper.showProfile(getActivity(), username, imageView, usernameTextView, bioTextView, descriptionTextView);
    }
}
