package com.mivebex.sportswear1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

/**
 * Lists every saved bookmark and opens FindLinkActivity to find and save new ones.
 */
public class MainActivity extends AppCompatActivity {
    ListView listView;
    DBHelper mydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listView = (ListView) findViewById(R.id.lv_bookmarks);
        mydb = new DBHelper(this);

        Button findLink = (Button) findViewById(R.id.btn_findLink);
        findLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, FindLinkActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read anew each time the list comes back into view, so new and edited bookmarks show.
        listView.setAdapter(new BookmarkAdapter(this, mydb.getAllBookmarks()));
    }
}
