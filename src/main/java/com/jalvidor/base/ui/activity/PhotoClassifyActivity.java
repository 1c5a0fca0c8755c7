/*
 * collectImages fills paths and labels in step, so one index names the same file in both lists and
 * in the list rows. DCIM is scanned before Pictures, so its images come first. Earlier choices
 * from the paths extra are pre-checked by exact path match. The result keeps list order, not the
 * order of that extra.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvidor.base.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists the DCIM and Pictures images; the title-bar item returns the checked as "image_urls". */
public class PhotoClassifyActivity extends TitlebarActivity {

    private final ArrayList<String> paths = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();

    public static void launch(Activity activity, ArrayList<String> paths, int requestCode, int max) {
        Intent intent = new Intent(activity, PhotoClassifyActivity.class);
        intent.putStringArrayListExtra("paths", paths);
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // Defaults to 9 when launch passed no max.
        int max = getIntent().getIntExtra("max", 9);
        List<String> checked = getIntent().getStringArrayListExtra("paths");
        ListView listView = new ListView(this);
        // With an id, the list can save and restore its checked rows when the activity is
        // recreated.
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < paths.size(); i++) {
            listView.setItemChecked(i, checked != null && checked.contains(paths.get(i)));
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The click has already toggled the row. If that pushes the count past max, the row is
            // unchecked again: with max 2, a third check is undone.
            if (listView.getCheckedItemCount() > max) {
                listView.setItemChecked(position, false);
            }
        });
        setContentView(listView);
        setTitle(R.string.choose_image);
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, R.string.done);
        setTitlebarClickListener(2, view -> {
            ArrayList<String> selected = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                if (listView.isItemChecked(i)) {
                    selected.add(paths.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("image_urls", selected));
            finish();
            return true;
        });
    }

    /** Adds the folder's images, and those of its subfolders, each labelled by its folder. */
    private void collectImages(File folder) {
        // Null for a missing or unreadable folder, which is then skipped.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // Sorted by path, so files keep a stable, name-ordered place in the list.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collectImages(file);
            } else if (file.getName().matches("(?i).*\\.(jpe?g|png)")) {
                paths.add(file.getPath());
                labels.add(folder.getName() + " / " + file.getName());
            }
        }
    }
}
