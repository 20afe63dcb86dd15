/*
 * Feedback form, optionally prefilled from the text extra. Empty text only raises a toast.
 * Otherwise the token and text are posted, and the toast and finish follow only when a reply
 * arrives, so a failed send leaves the form open.
 */
package com.obvevo.canadadatingsite;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class SendFeedbackActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);

        final TextView feedbackEditText = (TextView)findViewById(R.id.editText);
        // A missing extra passes null, which TextView shows as empty.
        feedbackEditText.setText(getIntent().getStringExtra("text"));

        findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = feedbackEditText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(SendFeedbackActivity.this, "Please write your feedback", Toast.LENGTH_SHORT).show();
                    return;
                }
                APIHelper.request(SimpleConstants.SIMPLE_API_FEEDBACK_ADD, new APIHelper.Done() {
                    public void done(Object result) {
                        Toast.makeText(SendFeedbackActivity.this, "Feedback sent", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, "token", PreferenceManager.getDefaultSharedPreferences(SendFeedbackActivity.this).getString("simple_token", ""), "text", text);
            }
        });
    }
}
