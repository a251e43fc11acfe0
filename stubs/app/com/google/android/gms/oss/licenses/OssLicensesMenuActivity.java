/*
 * Stand-in for play-services-oss-licenses' OssLicensesMenuActivity: a screen titled by the "title"
 * extra that lists the libraries named in the app's raw resource third_party_license_metadata,
 * one per line.
 */
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        ListView listView = new ListView(this);
        // The rows have no click handler, and each metadata line is shown whole. The library's
        // menu shows only the name after each line's offset and length, and it opens that
        // library's license on a tap.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, readLibraries()));
        setContentView(listView);
    }

    private List<String> readLibraries() {
        int id = getResources().getIdentifier("third_party_license_metadata", "raw", getPackageName());
        List<String> libraries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(id), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isBlank()) {
                    libraries.add(line.trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return libraries;
    }
}
