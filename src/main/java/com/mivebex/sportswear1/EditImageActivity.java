/*
 * Lets the user replace a bookmark's picture. onCreate shows the stored bytes, and a tap on the
 * picture opens a chooser for an image. onActivityResult puts the chosen bitmap into the
 * ImageView. The save button scales whatever the view then shows to 100 by 100, stores it as PNG
 * under the same id and URL, and returns to MainActivity. Until save is pressed, the picked
 * picture lives only in the ImageView.
 */
package com.mivebex.sportswear1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Replaces the picture of the bookmark that comes in the extra "object", keeping its URL.
 */
public class EditImageActivity extends AppCompatActivity {
    /**
     * Checked in onActivityResult, so only this picker's result changes the picture.
     */
    private static final int PICK_IMAGE_REQUEST = 2;
    ImageView imageView;
    BookmarkModel bookmarkModel;
    DBHelper mydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        mydb = new DBHelper(this);
        bookmarkModel = (BookmarkModel) getIntent().getSerializableExtra("object");

        imageView = (ImageView) findViewById(R.id.iv_editImage);
        // Needs the extra to hold a BookmarkModel with non-null image bytes; passing the full
        // length decodes the whole array.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bookmarkModel.getImage(), 0, bookmarkModel.getImage().length));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });

        Button save = (Button) findViewById(R.id.btn_saveImage);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs the view to hold a BitmapDrawable, which holds for both the
                // decoded and the picked picture since each is set through setImageBitmap; a
                // 30-pixel picture comes out 100 by 100.
                Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap(), 100, 100, true);
                mydb.updateBookmark(bookmarkModel.getId(), bookmarkModel.getUrl(), bitmapToByte(bitmap));

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP clears any activities above an existing MainActivity, whose onResume
                // then reloads the list with the new picture.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the current picture in place.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                imageView.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), filePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
