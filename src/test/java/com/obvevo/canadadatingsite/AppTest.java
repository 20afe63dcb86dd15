/*
 * Robolectric tests that run the activities and WSService against BackendStub over HTTPS on port
 * 18081 and ChatSocketStub on port 18082. Both servers are started once for the class. Replies
 * come on real background threads, so waitFor polls while running the main looper to let
 * onPostExecute and broadcast receivers fire. BackendStub's static maps are shared by all tests
 * and never cleared. signIn writes straight into them and into preferences, skipping the sign-in
 * screen.
 */
package com.obvevo.canadadatingsite;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.os.*;
import android.preference.*;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        // The picture folder is resolved against the working directory.
        BackendStub.start(18081, "stubs/pictures");
        new ChatSocketStub(18082).start();
    }

    static void signIn(String username) {
        BackendStub.members.put("token-" + username, username);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("username", username).putString("simple_token", "token-" + username).commit();
    }

    static void waitFor(BooleanSupplier done) {
        // Up to 250 rounds of 20 ms, about 5 seconds, and each round runs whatever the main looper
        // has queued. The final assert fails the test on timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(20000000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the intent the click started, or null, so the caller can build the next activity
        // from it.
        return shadowOf(activity).getNextStartedActivity();
    }

    static boolean shows(View view) {
        // True only once a decoded picture is set; an empty ImageView has no drawable.
        return view instanceof ImageView && ((ImageView) view).getDrawable() != null && ((ImageView) view).getDrawable().getIntrinsicWidth() > 0;
    }

    @Test
    public void signInProfileUpdatePictureAndLogout() throws Exception {
        var controller = buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((TextView) activity.findViewById(R.id.editText)).setText("ann");
        click(activity, R.id.buttonSend);
        // Signing in through the form is expected to bring up the main layout with ann's picture
        // and name.
        waitFor(() -> shows(activity.findViewById(R.id.imageView)) && text(activity, R.id.textViewUsername).equals("ann"));
        var prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("ann", BackendStub.members.get(prefs.getString("simple_token", "")));
        // showMain is expected to have started WSService.
        assertEquals(".WSService", shadowOf(activity).getNextStartedService().getComponent().getShortClassName());
        var photoView = buildActivity(PhotoViewActivity.class, click(activity, R.id.buttonBigPicture)).setup().get();
        waitFor(() -> shows(shadowOf(photoView).getContentView()));

        // The bio is changed only in BackendStub, so seeing it on the update screen proves it was
        // fetched.
        BackendStub.profiles.get("ann").put("bio", "skier");
        var update = buildActivity(ProfileUpdateActivity.class, click(activity, R.id.buttonUpdate)).setup().get();
        waitFor(() -> text(update, R.id.editTextBio).equals("skier"));
        ((TextView) update.findViewById(R.id.editTextDescription)).setText("likes snow");
        click(update, R.id.buttonSend);
        waitFor(update::isFinishing);
        // Pausing and resuming the main screen is expected to reload the profile and show the new
        // description.
        controller.pause().resume();
        waitFor(() -> text(activity, R.id.textViewDescription).equals("likes snow"));

        assertEquals(SimpleConstants.MELON_URL, click(activity, R.id.buttonOpenMelonChat).getDataString());
        // The file is created so that the logout check can prove it gets deleted.
        File picture = new File(activity.getApplicationInfo().dataDir, "profile.jpg");
        picture.createNewFile();
        // The logout button is expected to return to MainActivity with preferences emptied.
        assertEquals(".MainActivity", click(activity, R.id.button).getComponent().getShortClassName());
        assertTrue(prefs.getAll().isEmpty() && !picture.exists());
    }

    @Test
    public void anotherMemberFavoritedAndReported() {
        BackendStub.profiles.put("bob", Map.of("username", "bob"));
        signIn("ann");
        var activity = buildActivity(ShowProfileActivity.class, new Intent().putExtra("username", "bob")).setup().get();
        View add = activity.findViewById(R.id.buttonAddToFavorites);
        View delete = activity.findViewById(R.id.buttonDeleteFromFavorites);
        // is_favorited answers false first, so the add button shows before anything is clicked.
        waitFor(() -> add.isShown() && text(activity, R.id.textViewUsername).equals("bob"));
        add.performClick();
        // BackendStub keeps favourites as "member favourite", here "ann bob".
        waitFor(() -> delete.isShown() && BackendStub.favorites.contains("ann bob"));
        delete.performClick();
        waitFor(() -> add.isShown() && BackendStub.favorites.isEmpty());

        var report = buildActivity(SendFeedbackActivity.class, click(activity, R.id.buttonReportUser)).setup().get();
        click(report, R.id.buttonSend);
        waitFor(report::isFinishing);
        // The report screen opens prefilled with bob, so BackendStub records "ann: bob".
        assertEquals("[ann: bob]", BackendStub.feedback.toString());
        // Opened without a text extra, the form is empty, so send only shows the toast.
        click(buildActivity(SendFeedbackActivity.class).setup().get(), R.id.buttonSend);
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatAndStore() {
        signIn("ann");
        var service = Robolectric.buildService(WSService.class).create().startCommand(0, 0).get();
        MelonClientWrapper melon = ReflectionHelpers.getField(service, "mMelonClientWrapper");
        MelonClientWrapper cayir = ReflectionHelpers.getField(service, "mCayirClientWrapper");
        // Both sockets must be open before sending, since connect is asynchronous.
        waitFor(() -> melon.mClient.isOpen() && cayir.mClient.isOpen());

        var activity = buildActivity(ConversationActivity.class, new Intent().putExtra("talking_to", "ann")).setup().get();
        ((TextView) activity.findViewById(R.id.editText)).setText("hello me");
        // ann talks to herself. The first click stores one row, and the echo from the chat server
        // stores a second. The second click finds the field cleared and does nothing, which gives
        // a count of 2.
        click(activity, R.id.buttonSend);
        click(activity, R.id.buttonSend);
        waitFor(() -> ((ListView) activity.findViewById(R.id.listView)).getCount() == 2);

        // The room client is itself joined to the room, so it gets its own message back and
        // rebroadcasts it.
        service.sendBroadcast(new Intent(SimpleConstants.CAYIR_MESSAGE_TO_SERVER).putExtra("text", "hi room"));
        waitFor(() -> shadowOf(activity).getBroadcastIntents().stream().anyMatch(intent -> intent.getAction().equals(SimpleConstants.CAYIR_MESSAGE_TO_CLIENT)));

        var database = activity.sqliteHelper.getWritableDatabase();
        // onUpgrade is expected to leave the messages table empty.
        activity.sqliteHelper.onUpgrade(database, 1, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(database, SimpleSqliteHelper.TABLE_MESSAGES));
    }
}
