/*
 * Reads the file at Constants.orgFilePath line by line into Configuration objects and shows them
 * in a vertical RecyclerView through ConfigurationAdapter, which also receives this activity as
 * its context. The add handler starts AddConfigurationActivity, and the line chosen in the list
 * travels there through the adapter rather than through the intent.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.ConfigurationAdapter;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.models.Configuration;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists every line of the picked configuration file. The selected line reaches
 * AddConfigurationActivity through ConfigurationAdapter.currentLine.
 */
public class ListConfigurationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_configuration);

        ArrayList<Configuration> configurations = new ArrayList<>();
        // try-with-resources closes the reader even when a read fails.
        try (BufferedReader br = new BufferedReader(new FileReader(Constants.orgFilePath))) {
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                // readLine drops the line terminator, and an empty line still becomes its own
                // entry, so list positions match file lines.
                configurations.add(new Configuration(line));
            }
        } catch (IOException e) {
            // A missing or unreadable file is only logged. The list then holds the lines read
            // before the failure, possibly none, and the screen still opens.
            e.printStackTrace();
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ConfigurationAdapter(this, configurations));
    }

    public void onAddConfiguration(View view) {
        // No extras go on the intent, and this activity is not finished, so Back returns to the
        // list.
        startActivity(new Intent(this, AddConfigurationActivity.class));
    }
}
