/*
 * Builds the settings screen from fragment_settings and wires three buttons, all inside
 * onCreateView. The logout button clears the default shared preferences, deletes the stored
 * profile.jpg, restarts MainActivity and sends an analytics event. The feedback button opens
 * SendFeedbackActivity, and the image button opens the messaging site's URL with any app that can
 * view it. The preferences handle and views are fetched once when the view is created, and the
 * click listeners use them later.
 */
package com.obvevo.canadadatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.File;

public class SettingsFragment extends Fragment {

    private SharedPreferences mSharedPreferences;
    View view;
    Button sendFeedbackButton;
    ImageButton openMelonChatButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        sendFeedbackButton = (Button)view.findViewById(R.id.buttonSendFeedback);
        openMelonChatButton = (ImageButton)view.findViewById(R.id.buttonOpenMelonChat);

        Button logoutbutton = (Button)view.findViewById(R.id.button);

        logoutbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // commit() writes synchronously, so the emptied preferences are on disk before
                // MainActivity starts and reads them; every key is removed, not only login ones.
                mSharedPreferences.edit().clear().commit();


                // The photo sits directly in the app's data directory; File.delete() returns false
                // instead of throwing when the file is absent, and the result is ignored.
                new File(getActivity().getApplicationInfo().dataDir + "/profile.jpg").delete();

                Intent intent = new Intent(getActivity(), MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP finishes the activities above
                // it, so Back does not return to the screens used before logout.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivity(intent);

                ((AnalyticsApplication) getActivity().getApplication()).sendAnalytics("/profile/logout");
            }
        });

        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SendFeedbackActivity.class);
                startActivity(intent);
            }
        });

        openMelonChatButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(SimpleConstants.MELON_URL));
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    // Reached mainly when no installed app can handle ACTION_VIEW for the URL
                    // (ActivityNotFoundException); the click is logged and otherwise ignored.
                    Log.d("notfound", "not found activity for", e);
                }
            }
        });

        return view;
    }
}
