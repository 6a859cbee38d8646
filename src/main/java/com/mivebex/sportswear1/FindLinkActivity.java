/*
 * Lets the user search the web in an embedded WebView, follow links, and save the page currently
 * shown as a bookmark with an image picked from the gallery. A search builds a Google query URL
 * and reveals the WebView and the save button. Touches and link loads in the WebView send Handler
 * messages that copy the current page URL into the url field, so the field follows the page.
 * Saving opens a dialog prefilled with that URL, validates it, scales the chosen image to 100x100,
 * stores both through DBHelper and returns to MainActivity. The imageView field links that dialog
 * to onActivityResult, which fills it with the picked picture.
 */
package com.mivebex.sportswear1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class FindLinkActivity extends AppCompatActivity implements View.OnTouchListener, Handler.Callback
{
    EditText bookmarkUrl;
    EditText url;
    String searchText;
    String pageUrl;
    ImageView imageView;
    Button saveUrl;
    WebView webview;
    /**
     * One helper serves the whole activity, and only the save dialog uses it.
     */
    DBHelper mydb;
    private WebViewClient client;
    List<BookmarkModel> bookmarkmodelList;
    BookmarkAdapter bookmarkAdapter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_link);
        url = (EditText) findViewById(R.id.et_url);
        saveUrl = (Button)findViewById(R.id.btn_s_b);
        mydb = new DBHelper(this);

        webview = (WebView) findViewById(R.id.wv_url);
        // The WebView stays hidden until a search is made; the save button is revealed at the same
        // moment.
        webview.setVisibility(View.INVISIBLE);
        webview.getSettings().setJavaScriptEnabled(true);
        // MyWebViewClient keeps link navigation inside this WebView instead of handing it to another
        // app.
        webview.setWebViewClient(new MyWebViewClient());

       ImageView search = (ImageView)findViewById(R.id.iv_s);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEmpty(url)){
                    // Uri.encode escapes spaces and reserved characters, so "nike shoes" becomes
                    // q=nike%20shoes.
                    searchText = url.getText().toString();
                    // used to search text using google
                    pageUrl = "https://google.com/search?q=" + Uri.encode(searchText);
                    webview.setVisibility(View.VISIBLE);
                    saveUrl.setVisibility(View.VISIBLE);
                    webview.loadUrl(pageUrl);


                } else{
                    Toast.makeText(getBaseContext(), "Please enter a url.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        saveUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(FindLinkActivity.this);
                dialog.setContentView(R.layout.activity_bookmark);
                dialog.show();

                // The URL is read from the page the WebView shows now and overwrites the search
                // field, so the dialog starts from the live page.
                pageUrl = webview.getUrl();
                url.setText(pageUrl);

                bookmarkUrl = (EditText)dialog.findViewById(R.id.et_addBookMark);
                bookmarkUrl.setText(url.getText().toString());

                // The view is kept in a field because onActivityResult, which runs after the
                // gallery returns, reaches this dialog's image only through it.
                imageView = (ImageView)dialog.findViewById(R.id.iv_bookmarkImage);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //opens gallery
                        Intent intent = new Intent();

                        //Sets the type :
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);

                        // Request code 1 must match the constant in onActivityResult, or the
                        // picked image is ignored.
                        final int PICK_IMAGE_REQUEST = 1;


                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
                    }
                });

                Button buttonYes = (Button)dialog.findViewById(R.id.btn_addToBookmark);
                buttonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {





                        if(isValidUrl(bookmarkUrl.getText().toString())){
                            if (isEmpty(bookmarkUrl)){
                                Toast.makeText(dialog.getContext(),"Please Add Website link. i.e. http://nike.com", Toast.LENGTH_SHORT).show();

                            }else {
                                // The bitmap the view holds is scaled to 100x100 with filtering,
                                // then bitmapToByte turns it into PNG bytes for the blob column.
                                // The cast needs the view's drawable to be a BitmapDrawable, which
                                // setImageBitmap in onActivityResult provides.
                                Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap(), 100, 100, true);
                                boolean isInserted = mydb.insert(bookmarkUrl.getText().toString(),bitmapToByte(bitmap));

                                if(isInserted){
                                    Toast.makeText(dialog.getContext(), "Link added to the bookmark.", Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(dialog.getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();


                                // This closes the activities above an existing MainActivity in the
                                // task instead of stacking a new one.
                                Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                        }
                        else {
                            Toast.makeText(dialog.getContext(),"Url isn't valid. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

        });

        webview.setOnTouchListener(this);
        // This replaces the MyWebViewClient set earlier, since a WebView holds one client.
        // Returning false lets the WebView load the link itself, while the posted message records
        // the URL.
        client = new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                handler.sendEmptyMessage(CLICK_ON_URL);
                return false;
            }
        };
        webview.setWebViewClient(client);

    }
    private boolean isEmpty(EditText editText){

        return editText.getText().toString().trim().length() == 0;
    }
    private boolean isValidUrl(String url) {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            return true;
        }
        else {
            return false;
        }
    }

    private byte[] bitmapToByte(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final int PICK_IMAGE_REQUEST = 1;

        // Only the gallery request with RESULT_OK and a data URI updates the dialog's image; a
        // cancelled pick leaves the image unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                imageView.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), filePath));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    public boolean onTouch(View view, MotionEvent event)
    {
        // Each press on the WebView records the URL now and again 500 ms later, catching a page
        // that changes after the tap. Returning false lets the WebView still handle the touch.
        if (view.getId() == R.id.wv_url && event.getAction() == MotionEvent.ACTION_DOWN) {
            // capture click action in your own listener
            pageUrl = webview.getUrl();
            url.setText(pageUrl);

            handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
        }


        return false;
    }
    /**
     * Touches send CLICK_ON_WEBVIEW and link loads through the client send CLICK_ON_URL.
     */
    private static final int CLICK_ON_WEBVIEW = 1;
    private static final int CLICK_ON_URL =2;
    /**
     * The handler delivers messages to this activity's handleMessage on the looper of the thread
     * that constructs the activity.
     */
    private final Handler handler = new Handler(this);

    // Getting the url being clicked
    public boolean handleMessage(Message msg)
    {
        // A link load cancels the pending delayed touch message, since this message already stores
        // the URL.
        if (msg.what == CLICK_ON_URL) {
            handler.removeMessages(CLICK_ON_WEBVIEW);
            // store this url for further use
            pageUrl = webview.getUrl();
            url.setText(pageUrl);


            return true;
        }
        if (msg.what == CLICK_ON_WEBVIEW) {
            pageUrl = webview.getUrl();
            url.setText(pageUrl);
            return true;
        }
        // Returning false leaves any other code to the Handler's own handleMessage.
        return false;
    }
    // Menu


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    // Handle action bar item clicks here.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.home:
                // The menu item with the app's R.id.home id behaves like the back button.
                super.onBackPressed();
                break;
            case R.id.search:
                // This starts a new FindLinkActivity on top of this one, with its WebView hidden
                // again.
                startActivity(new Intent(FindLinkActivity.this, FindLinkActivity.class));
                break;
            case R.id.share:
                // The link text from the app's string resources is shared as plain text through a
                // chooser.
                String sharedLink = getResources().getString(R.string.link);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share it !! ");
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharedLink);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
                break;

        }

        return true;
    }
}
