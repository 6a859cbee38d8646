/*
 * Drives FindLinkActivity the way a user reaches it, through MainActivity's find-link button, and
 * checks its search box, web view, save dialog, picture picker and menu. Each test types into
 * et_url on a new activity and taps iv_s to load a Google search. It then writes a bookmark
 * through the save dialog and reads the result back from DBHelper and from MainActivity's list.
 * Toasts, started intents and dialogs are read from Robolectric shadows.
 */
package com.mivebex.sportswear1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindLinkActivityTest {
    /**
     * The URL that the search text "nike shoes" must load: the words go into q, with the space
     * encoded as %20.
     */
    private static final String SEARCH = "https://google.com/search?q=nike%20shoes";

    /** Opens the search screen from MainActivity's button, as a user does. */
    private FindLinkActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_findLink).performClick();
        // The intent MainActivity started is reused, so FindLinkActivity gets the same component
        // and extras as in the app.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return (FindLinkActivity) Robolectric.buildActivity(FindLinkActivity.class, intent).setup().get();
    }

    private FindLinkActivity search(String text) {
        FindLinkActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_url)).setText(text);
        activity.findViewById(R.id.iv_s).performClick();
        return activity;
    }

    private Dialog saveDialog(FindLinkActivity activity) {
        activity.findViewById(R.id.btn_s_b).performClick();
        // Takes the latest dialog shown, so it must run right after the click.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchLoadsGoogleOrAsksForText() {
        FindLinkActivity activity = search("nike shoes");
        WebView webView = (WebView) activity.findViewById(R.id.wv_url);
        assertEquals(SEARCH, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_s_b).getVisibility());

        // Input of only spaces must be refused with a toast, load nothing and leave the save
        // button INVISIBLE.
        activity = search("   ");
        webView = (WebView) activity.findViewById(R.id.wv_url);
        assertEquals("Please enter a url.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_s_b).getVisibility());
    }

    @Test
    public void urlFieldFollowsTouchesAndLinkClicks() {
        FindLinkActivity activity = search("nike shoes");
        WebView webView = (WebView) activity.findViewById(R.id.wv_url);
        EditText url = (EditText) activity.findViewById(R.id.et_url);
        // One ACTION_DOWN at (5, 5), dispatched before each page change to stand for the user's
        // touch.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);

        webView.dispatchTouchEvent(down);
        // The touch by itself must not change the field.
        assertEquals(SEARCH, text(activity, R.id.et_url));
        webView.loadUrl("https://www.nike.com/");
        // Idling the main looper for 500 ms lets any delayed update of the field run before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("https://www.nike.com/", text(activity, R.id.et_url));

        webView.dispatchTouchEvent(down);
        webView.loadUrl("https://www.nike.com/shoes");
        // Calling the client's shouldOverrideUrlLoading, as a link click does, must also copy the
        // URL into the field.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.nike.com/shoes");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.nike.com/shoes", text(activity, R.id.et_url));
        // Text the user types afterwards must still be there 500 ms later, not overwritten by the
        // page URL.
        url.setText("typed");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("typed", text(activity, R.id.et_url));
    }

    @Test
    public void savesTheShownPageWithAPickedPicture() {
        FindLinkActivity activity = search("nike shoes");
        Dialog dialog = saveDialog(activity);
        // The dialog opens holding the page that was shown, here the search URL.
        assertEquals(SEARCH, ((EditText) dialog.findViewById(R.id.et_addBookMark)).getText().toString());

        ImageView picture = (ImageView) dialog.findViewById(R.id.iv_bookmarkImage);
        picture.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1, where EditImageActivity uses 2; the chooser wraps an ACTION_GET_CONTENT
        // for any image type.
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("Select Picture", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri uri = Uri.parse("content://media/external/images/1");
        Bitmap placeholder = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // Feeding back RESULT_OK with a content URI must replace the placeholder bitmap in the
        // dialog.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotSame(placeholder, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        dialog.findViewById(R.id.btn_addToBookmark).performClick();
        assertEquals("Link added to the bookmark.", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The flag is tested bitwise because other flags may also be set.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        List<BookmarkModel> stored = new DBHelper(activity).getAllBookmarks();
        assertEquals(1, stored.size());
        assertEquals(SEARCH, stored.get(0).getUrl());
        byte[] image = stored.get(0).getImage();
        // The stored bytes must start with the given four-byte header and decode to 100 by 100, so
        // the picked picture was scaled and encoded before the insert.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(image, 4));
        Bitmap saved = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // A MainActivity built from that intent shows the new row, and for this search URL the
        // brand is "google.com".
        assertEquals("google.com", MainActivityTest.text(MainActivityTest.row(main, 0), R.id.tv_brand));
    }

    @Test
    public void savesThePlaceholderAndReportsInvalidUrlsAndFailedInserts() {
        FindLinkActivity activity = search("nike");
        DBHelper db = new DBHelper(activity);

        // Saving without picking a picture stores the dialog's placeholder, which still comes out
        // 100 pixels wide.
        saveDialog(activity).findViewById(R.id.btn_addToBookmark).performClick();
        assertEquals("Link added to the bookmark.", ShadowToast.getTextOfLatestToast());
        byte[] placeholder = db.getAllBookmarks().get(0).getImage();
        assertEquals(100, BitmapFactory.decodeByteArray(placeholder, 0, placeholder.length).getWidth());

        Dialog dialog = saveDialog(activity);
        ((EditText) dialog.findViewById(R.id.et_addBookMark)).setText("not a url");
        dialog.findViewById(R.id.btn_addToBookmark).performClick();
        assertEquals("Url isn't valid. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAllBookmarks().size());

        // Dropping the table makes the next insert fail, and that failure must surface as the
        // "Something went wrong." toast.
        db.getWritableDatabase().execSQL("drop table bookmarks");
        dialog = saveDialog(activity);
        dialog.findViewById(R.id.btn_addToBookmark).performClick();
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuGoesBackSearchesAndShares() {
        FindLinkActivity activity = open();
        // The search item must start FindLinkActivity again, share must start a chooser around an
        // ACTION_SEND of the link string as plain text, and home must finish the activity.
        shadowOf(activity).clickMenuItem(R.id.search);
        assertEquals(FindLinkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.link), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.home);
        assertTrue(activity.isFinishing());
    }
}
