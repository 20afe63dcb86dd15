/*
 * Gives the app one asynchronous HTTP call and small helpers built on it. request opens the
 * connection on an AsyncTask worker thread. When pairs are given it posts them form-encoded. It
 * decodes the reply as a Bitmap when the URL ends in .jpg, otherwise as a JSONObject. Any
 * exception is logged and yields null, and onPostExecute then skips the callback, so the caller
 * never hears of a failed call. showImage, showProfile and the favorite calls differ only in URL,
 * form fields and how the result fills views.
 */
package com.obvevo.canadadatingsite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public class APIHelper {

    public interface Done {
        void done(Object result);
    }

    // GET, or POST of params (name, value, ...); done gets the JSON or .jpg picture on the main thread
    public static void request(final String url, final Done done, final String... params) {
        new AsyncTask<Void, Void, Object>() {
            protected Object doInBackground(Void... v) {
                try {
                    URLConnection connection = new URL(url).openConnection();
                    Uri.Builder form = new Uri.Builder();
                    // Pairs are read two at a time: ("token", "t", "username", "ann") becomes
                    // token=t&username=ann. An odd count makes params[i + 1] throw, which the
                    // catch below turns into a logged null.
                    for (int i = 0; i < params.length; i += 2) form.appendQueryParameter(params[i], params[i + 1]);
                    if (params.length > 0) {
                        // setDoOutput switches an HttpURLConnection to POST. The body has to be
                        // written before getInputStream, because reading the reply sends the
                        // request.
                        connection.setDoOutput(true);
                        connection.getOutputStream().write(form.build().getEncodedQuery().getBytes());
                    }
                    // A picture that can't be decoded gives a null Bitmap, so done is skipped. The
                    // \A delimiter makes Scanner return the whole stream as one token; an empty
                    // body throws there and is caught.
                    return url.endsWith(".jpg") ? BitmapFactory.decodeStream(connection.getInputStream())
                            : new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    Log.e("APIHelper", url, e);
                    return null;
                }
            }

            protected void onPostExecute(Object result) {
                if (result != null) done.done(result);
            }
        }.execute();
    }

    public static void showImage(String url, final ImageView imageView) {
        request(url, new Done() {
            public void done(Object bitmap) {
                // The url must end in .jpg, otherwise request hands back a JSONObject and this
                // cast fails.
                imageView.setImageBitmap((Bitmap) bitmap);
            }
        });
    }

    public static void showProfile(Context context, String username, ImageView imageView, final TextView usernameTextView, final TextView bioTextView, final TextView descriptionTextView) {
        // Profile text and picture are two separate requests, so either may arrive first, or
        // alone. optString puts an empty string for a missing field.
        request(SimpleConstants.SIMPLE_API_GET_PROFILE_INFO + username, new Done() {
            public void done(Object result) {
                JSONObject profile = (JSONObject) result;
                usernameTextView.setText(profile.optString("username"));
                bioTextView.setText(profile.optString("bio"));
                descriptionTextView.setText(profile.optString("description"));
            }
        });
        showImage(SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username + ".jpg", imageView);
    }

    public static void isFavorited(Context context, String token, String username, Button addButton, Button deleteButton) {
        favorite(SimpleConstants.SIMPLE_API_IS_FAVORITED, token, username, addButton, deleteButton);
    }

    public static void addToFavorites(Context context, String token, String username, Button addButton, Button deleteButton) {
        favorite(SimpleConstants.SIMPLE_API_FAVORITE_ADD, token, username, addButton, deleteButton);
    }

    public static void deleteFromFavorites(Context context, String token, String username, Button addButton, Button deleteButton) {
        favorite(SimpleConstants.SIMPLE_API_FAVORITE_DELETE, token, username, addButton, deleteButton);
    }

    static void favorite(String url, String token, String username, final Button addButton, final Button deleteButton) {
        request(url, new Done() {
            public void done(Object result) {
                // optBoolean gives false for a missing field, so such a reply shows the add button
                // and hides delete.
                boolean favorited = ((JSONObject) result).optBoolean("favorited");
                addButton.setVisibility(favorited ? View.GONE : View.VISIBLE);
                deleteButton.setVisibility(favorited ? View.VISIBLE : View.GONE);
            }
        }, "token", token, "username", username);
    }
}
