/*
 * Shows each stored bookmark as a row with a brand label taken from its URL's host and its saved
 * image, and offers per-row actions that keep the SQLite table and the in-memory list in step.
 * getView builds the row: tapping the image opens the URL in WebViewActivity, and tapping the
 * actions icon opens a dialog that leads to a delete confirmation, a URL edit form, or
 * EditImageActivity. Delete and URL edits write through DBHelper first, then change bookmarkList
 * and call notifyDataSetChanged so the list redraws from the shared data. The constructor keeps a
 * reference to the caller's list, not a copy, so the caller sees these removals and URL changes.
 */
package com.mivebex.sportswear1;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Row positions index directly into this list, so any change made to it elsewhere needs
     * notifyDataSetChanged before the list view asks for rows again.
     */
    private List<BookmarkModel> bookmarkList;
    ImageView editbookmarkImage;





    public BookmarkAdapter(Context context, List<BookmarkModel> bookmarkList) {
        this.context = context;
        this.bookmarkList = bookmarkList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bookmarkList.size();
    }

    @Override
    public Object getItem(int i) {
        return bookmarkList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The list position doubles as the row id, so ids shift when a bookmark is removed; the
        // database id is kept in BookmarkModel instead.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final Typeface type = Typeface.createFromAsset(context.getAssets(), "tahoma.ttf");
        // A fresh row is inflated on every call and replaces the passed-in view, so the listeners
        // below always belong to this call's position.
        view = layoutInflater.inflate(R.layout.row_bookmark,null);

        final ImageView imageView = (ImageView)view.findViewById(R.id.iv_bookmark);

        final ImageView actionsImage = (ImageView)view.findViewById(R.id.iv_actions);

        // This fallback label stays only when the stored URL is not valid URI syntax. getHostName
        // can still return null for a scheme-less URL such as nike.com, which has no host part.
        String brandHost = "No Name";
        try {
            brandHost = HostnameHelper.getHostName(bookmarkList.get(position).getUrl());

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        TextView brandName = (TextView) view.findViewById(R.id.tv_brand);
        brandName.setTypeface(type);
        brandName.setText(brandHost);
        // The stored blob is decoded straight to a Bitmap; rows saved by FindLinkActivity hold a
        // 100x100 PNG.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bookmarkList.get(position).getImage(), 0, bookmarkList.get(position).getImage().length));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The color has alpha 0, so this filter leaves the image looking unchanged while
                // replacing any earlier filter.
                imageView.setColorFilter(0x00FFFFFF);

                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("url",bookmarkList.get(position).getUrl());
                context.startActivity(intent);

            }
        });

        actionsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the action dialog for this row. It is captured as mainDialog so each
                // sub-action can close it once that action is done.
                final Dialog mainDialog = new Dialog(context);

                mainDialog.setContentView(R.layout.generic_event_layout);



                // This repeats the lookup used for the row label because this listener runs later
                // and reads the list at click time.
                String brandHost = "No Name";
                try {
                    brandHost = HostnameHelper.getHostName(bookmarkList.get(position).getUrl());

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                TextView eventText = (TextView) mainDialog.findViewById(R.id.tv_brand);
                eventText.setText(brandHost);

                ImageView imageDialog = (ImageView) mainDialog.findViewById(R.id.iv_d_b);
                imageDialog.setImageBitmap(BitmapFactory.decodeByteArray(bookmarkList.get(position).getImage(),0,bookmarkList.get(position).getImage().length));

                mainDialog.show();

                Button deleteBookmark = (Button) mainDialog.findViewById(R.id.btn_d_b);
                Button editBookmarkUrl = (Button) mainDialog.findViewById(R.id.btn_e_u_b);
                Button editBookmarkImage = (Button) mainDialog.findViewById(R.id.btn_e_i_b);

                deleteBookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This is a second confirmation dialog showing the bookmark's image and
                        // full URL; nothing is deleted until its yes button is pressed.
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.delete_bookmark);

                        ImageView imageView = (ImageView)dialog.findViewById(R.id.iv_d_b);
                        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bookmarkList.get(position).getImage(),0,bookmarkList.get(position).getImage().length));

                        TextView textView = (TextView)dialog.findViewById(R.id.tv_d_b);
                        textView.setText(bookmarkList.get(position).getUrl());

                        dialog.show();
                        Button buttonYes = (Button)dialog.findViewById(R.id.btn_d_b);

                        buttonYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The row is deleted by database id first, then removed from the
                                // list by position. The rebuild that notifyDataSetChanged triggers
                                // binds new listeners to the new positions. deleteBookmark closes
                                // the database itself, so no close is needed here.
                                DBHelper dbHelper = new DBHelper(context);
                                dbHelper.deleteBookmark(bookmarkList.get(position).getId());
                                bookmarkList.remove(position);
                                notifyDataSetChanged();
                                dialog.dismiss();
                                // Both dialogs close so the user lands back on the refreshed list.
                                mainDialog.dismiss();

                            }
                        });

                    }
                });

                editBookmarkUrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.edit_url);
                        dialog.show();
                        // The field is prefilled with the current URL so the user edits it rather
                        // than retyping it.
                        final EditText editbookmarkUrl = (EditText)dialog.findViewById(R.id.et_editBookMark);
                        editbookmarkUrl.setText(bookmarkList.get(position).getUrl());

                        Button findLink = (Button)dialog.findViewById(R.id.btn_CheckLinks);
                        findLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // This only opens the search screen; no result comes back to this
                                // dialog, which stays open behind it.
                                Intent intent = new Intent(context,FindLinkActivity.class);

                                context.startActivity(intent);
                            }
                        });

                        Button buttonYes = (Button)dialog.findViewById(R.id.btn_editBookmarLink);
                        buttonYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(isValidUrl(editbookmarkUrl.getText().toString())){

                                    DBHelper dbHelper = new DBHelper(context);
                                    // Only the URL changes; the existing image bytes are written
                                    // back as they are. The row is written first, then the same
                                    // text goes into the shared model, and notifyDataSetChanged
                                    // redraws the row with its new host label.
                                    dbHelper.updateBookmark(bookmarkList.get(position).getId(),editbookmarkUrl.getText().toString(),bookmarkList.get(position).getImage());
                                    dbHelper.close();
                                    bookmarkList.get(position).setUrl(editbookmarkUrl.getText().toString());
                                    notifyDataSetChanged();

                                    dialog.dismiss();
                                    mainDialog.dismiss();
                                }
                                else {
                                    Toast.makeText(dialog.getContext(),"Url isn't valid. Please try again.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });

                editBookmarkImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,EditImageActivity.class);
                        // If EditImageActivity is already in the task, the activities above it are
                        // closed instead of another copy being stacked on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The whole model travels as an extra, which needs BookmarkModel to be
                        // Parcelable or Serializable; this adapter's list is not changed here.
                        intent.putExtra("object",bookmarkList.get(position));
                        context.startActivity(intent);
                        mainDialog.dismiss();

                    }
                });
            }
        });
        return view;
    }// end of the method
    /**
     * Only request code 2 with RESULT_OK and a data URI loads the picked image into
     * editbookmarkImage. A failed load is only logged, and the view keeps its old image.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        int PICK_IMAGE_REQUEST = 2;

        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                editbookmarkImage.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), filePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    private byte[] bitmapToByte(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
    /**
     * The whole string must match Patterns.WEB_URL because matches() is used rather than find(),
     * so text with trailing spaces or extra words fails.
     */
    private boolean isValidUrl(String url) {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            return true;
        }
        else {
            return false;
        }
    }


}// end of the class
