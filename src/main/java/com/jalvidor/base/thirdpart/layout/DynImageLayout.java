/*
 * Keeps chosen images in a three-column grid and hands back their Uris for upload.
 */
package com.jalvidor.base.thirdpart.layout;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Shows each added image once, as a thumbnail, in the order added. */
public class DynImageLayout extends GridLayout {

    private static final int THUMBNAIL_DP = 96;

    /**
     * Insertion-ordered set: a path given twice makes one thumbnail, though two spellings of one
     * file make two Uris.
     */
    private final Set<Uri> images = new LinkedHashSet<>();

    public DynImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void addImage(String path) {
        Uri uri = Uri.fromFile(new File(path));
        if (images.add(uri)) {
            // This is 96 dp in pixels: at density 2.0 the thumbnail is 192 pixels square.
            int size = (int) (THUMBNAIL_DP * getResources().getDisplayMetrics().density);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setImageURI(uri);
            // The padding is in raw pixels, not dp.
            thumbnail.setPadding(4, 4, 4, 4);
            addView(thumbnail, size, size);
        }
    }

    public void addImages(List<String> paths) {
        for (String path : paths) {
            addImage(path);
        }
    }

    public Set<Uri> getSelectedImages() {
        // A copy, so callers can't change which images the layout holds.
        return new LinkedHashSet<>(images);
    }
}
