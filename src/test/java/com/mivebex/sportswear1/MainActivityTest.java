/*
 * Exercises MainActivity's bookmark list and the dialogs and screens reached from a row: opening
 * the page, showing and deleting a bookmark, editing its URL and replacing its picture. Bookmarks
 * are inserted through DBHelper before the activity is built, so its onResume reads them. Each
 * bookmark carries a solid square PNG of its own size, so any shown picture can be told apart by
 * its width. The static helpers are shared with FindLinkActivityTest and HostnameHelperTest.
 */
package com.mivebex.sportswear1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Builds a size-by-size bitmap filled with one color and returns it PNG-encoded; for example,
     * png(20, Color.RED) decodes back to width 20.
     */
    static byte[] png(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    static ListAdapter list(MainActivity activity) {
        return ((ListView) activity.findViewById(R.id.lv_bookmarks)).getAdapter();
    }

    static View row(MainActivity activity, int position) {
        // Asks the adapter for a new row view with nothing to recycle, so each call binds the row
        // afresh from the adapter's data.
        return list(activity).getView(position, null, (ListView) activity.findViewById(R.id.lv_bookmarks));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Needs the ImageView to hold a BitmapDrawable; the width tells which test picture is shown.
     */
    static int pictureWidth(View view, int id) {
        return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    private MainActivity withTwoBookmarks() {
        db.insert("https://www.nike.com/x", png(20, Color.RED));
        db.insert("https://m.facebook.com", png(30, Color.BLUE));
        // The inserts come first because the list is read in onResume, which setup() runs; nike is
        // 20 pixels wide and facebook 30.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the row's actions icon and returns the actions dialog. */
    private Dialog actions(MainActivity activity, int position) {
        row(activity, position).findViewById(R.id.iv_actions).performClick();
        // Takes the latest dialog shown, so it must be read right after the tap.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsEveryBookmarkAndOpensTheSearch() {
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty database must give an empty list, not an error.
        assertEquals(0, list(empty).getCount());

        MainActivity activity = withTwoBookmarks();
        assertEquals(2, list(activity).getCount());
        assertEquals("nike", text(row(activity, 0), R.id.tv_brand));
        assertEquals(20, pictureWidth(row(activity, 0), R.id.iv_bookmark));
        assertEquals("facebook", text(row(activity, 1), R.id.tv_brand));
        assertEquals(30, pictureWidth(row(activity, 1), R.id.iv_bookmark));

        activity.findViewById(R.id.btn_findLink).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindLinkActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void rowPictureOpensTheBookmarkedPage() {
        MainActivity activity = withTwoBookmarks();
        // Tapping a row's picture starts WebViewActivity with the row's URL in the extra "url",
        // which that activity loads.
        row(activity, 1).findViewById(R.id.iv_bookmark).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://m.facebook.com", intent.getStringExtra("url"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.wv_bookmark);
        assertEquals("https://m.facebook.com", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void actionsShowTheBookmarkAndDeleteRemovesIt() {
        MainActivity activity = withTwoBookmarks();
        Dialog actions = actions(activity, 0);
        // android.R.id.content is the dialog's content root, searched for the same view ids a row
        // uses.
        assertEquals("nike", text(actions.findViewById(android.R.id.content), R.id.tv_brand));
        assertEquals(20, pictureWidth(actions.findViewById(android.R.id.content), R.id.iv_d_b));

        // Delete opens a second dialog to confirm, showing the full URL and the picture; its
        // confirm button reuses the id btn_d_b.
        actions.findViewById(R.id.btn_d_b).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("https://www.nike.com/x", text(confirm.findViewById(android.R.id.content), R.id.tv_d_b));
        assertEquals(20, pictureWidth(confirm.findViewById(android.R.id.content), R.id.iv_d_b));
        confirm.findViewById(R.id.btn_d_b).performClick();

        // Confirming must close both dialogs, remove the row from the database and refresh the
        // list without restarting the activity.
        assertFalse(confirm.isShowing());
        assertFalse(actions.isShowing());
        List<BookmarkModel> stored = db.getAllBookmarks();
        assertEquals(1, stored.size());
        assertEquals("https://m.facebook.com", stored.get(0).getUrl());
        assertEquals(1, list(activity).getCount());
        assertEquals("facebook", text(row(activity, 0), R.id.tv_brand));
    }

    @Test
    public void editUrlKeepsThePictureAndRejectsInvalidUrls() {
        MainActivity activity = withTwoBookmarks();
        byte[] picture = db.getAllBookmarks().get(0).getImage();
        Dialog actions = actions(activity, 0);
        actions.findViewById(R.id.btn_e_u_b).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText url = (EditText) edit.findViewById(R.id.et_editBookMark);
        assertEquals("https://www.nike.com/x", url.getText().toString());

        edit.findViewById(R.id.btn_CheckLinks).performClick();
        // The check-links button starts FindLinkActivity while the edit dialog is open.
        assertEquals(FindLinkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        url.setText("not a url");
        // An invalid URL is refused with a toast, and the dialog stays open with the stored URL
        // unchanged.
        edit.findViewById(R.id.btn_editBookmarLink).performClick();
        assertEquals("Url isn't valid. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        assertEquals("https://www.nike.com/x", db.getAllBookmarks().get(0).getUrl());

        url.setText("https://www.adidas.com");
        edit.findViewById(R.id.btn_editBookmarLink).performClick();
        assertFalse(edit.isShowing());
        assertFalse(actions.isShowing());
        BookmarkModel stored = db.getAllBookmarks().get(0);
        assertEquals("https://www.adidas.com", stored.getUrl());
        // The picture must come back byte for byte equal, so only the URL was rewritten; the row's
        // brand follows the new host.
        assertArrayEquals(picture, stored.getImage());
        assertEquals("adidas", text(row(activity, 0), R.id.tv_brand));
    }

    @Test
    public void editPictureStoresANewPictureForTheSameUrl() {
        MainActivity activity = withTwoBookmarks();
        // Row 1 is the 30-pixel facebook bookmark; its edit-picture button starts
        // EditImageActivity, which is built here from that intent.
        actions(activity, 1).findViewById(R.id.btn_e_i_b).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        ImageView picture = (ImageView) edit.findViewById(R.id.iv_editImage);
        Bitmap old = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(30, old.getWidth());

        picture.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        // Request code 2, where FindLinkActivity's picker uses 1.
        assertEquals(2, chooser.requestCode);
        assertEquals("Select Picture", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri uri = Uri.parse("content://media/external/images/2");
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotSame(old, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        // Saving keeps the URL and scales the picture, so the rebuilt list shows it 100 pixels
        // wide instead of 30.
        edit.findViewById(R.id.btn_saveImage).performClick();
        BookmarkModel stored = db.getAllBookmarks().get(1);
        assertEquals("https://m.facebook.com", stored.getUrl());
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(100, pictureWidth(row(main, 1), R.id.iv_bookmark));
    }
}
