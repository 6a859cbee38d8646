package com.mivebex.sportswear1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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

    @Test
    public void listsEveryBookmarkAndOpensTheSearch() {
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, list(empty).getCount());

        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insert("https://www.nike.com/x", png(20, Color.RED));
        db.insert("https://m.facebook.com", png(30, Color.BLUE));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.lv_bookmarks);
        assertEquals(2, list(activity).getCount());
        String[] brands = {"nike", "facebook"};
        int[] sizes = {20, 30};
        for (int i = 0; i < 2; i++) {
            android.view.View row = list(activity).getView(i, null, listView);
            assertEquals(brands[i], ((TextView) row.findViewById(R.id.tv_brand)).getText().toString());
            ImageView picture = (ImageView) row.findViewById(R.id.iv_bookmark);
            assertEquals(sizes[i], ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        }

        activity.findViewById(R.id.btn_findLink).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindLinkActivity.class.getName(), started.getComponent().getClassName());
    }
}
