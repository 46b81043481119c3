// Stand-in for com.lzy.imagepicker.ui.ImageGridActivity (lzy ImagePicker library): a grid (built in code) of
// the jpg/jpeg/png files under external storage, newest first, optionally led by a "拍照" cell; or, started
// with EXTRAS_TAKE_PICKERS = true, the camera straight away. A tap picks that image (every screen picks one).
// With crop on, the image is cropped (centred) to outPutX x outPutY into a new file in the cache dir. Answers
// RESULT_CODE_ITEMS with an ArrayList<ImageItem> under EXTRA_RESULT_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds images by walking external storage recursively, where the library queries the media store,
 * and crops without showing a crop screen. So a tap on an image ends the activity at once with one
 * ImageItem. With EXTRAS_TAKE_PICKERS set, onCreate goes straight to the camera, and a cancelled
 * camera finishes the activity with no result set. In grid mode a cancelled camera leaves the grid
 * showing.
 */
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_CAMERA = 1001;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<File> images = new ArrayList<>();
    private boolean takeOnly;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takeOnly = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        if (takeOnly) {
            takePicture();
            return;
        }
        collect(Environment.getExternalStorageDirectory());
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextSize(18);
        root.addView(title);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        final int first = picker.isShowCamera() ? 1 : 0;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + first;
            }

            @Override
            public Object getItem(int position) {
                return position < first ? null : images.get(position - first);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView label = new TextView(ImageGridActivity.this);
                label.setSingleLine(true);
                label.setGravity(Gravity.CENTER);
                if (position < first) {
                    label.setText("拍照");
                    label.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    return label;
                }
                File file = images.get(position - first);
                LinearLayout cell = new LinearLayout(ImageGridActivity.this);
                cell.setOrientation(LinearLayout.VERTICAL);
                ImageView image = new ImageView(ImageGridActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new LinearLayout.LayoutParams(size, size));
                if (picker.getImageLoader() != null) {
                    picker.getImageLoader().displayImage(ImageGridActivity.this, file.getAbsolutePath(), image, size, size);
                }
                label.setText(file.getName());
                cell.addView(label);
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (position < first) {
                takePicture();
                return;
            }
            finishWith(crop(images.get(position - first).getAbsolutePath()));
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** The camera writes the photo to a new file (a file: Uri in MediaStore.EXTRA_OUTPUT). */
    private void takePicture() {
        photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && photo.exists()) {
            finishWith(crop(photo.getAbsolutePath()));
        } else if (takeOnly) {
            finish();
        }
    }

    private void finishWith(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }

    /** With crop on: the centred outPutX:outPutY part, scaled to that size, as a new JPEG. */
    private String crop(String path) {
        int width = picker.getOutPutX(), height = picker.getOutPutY();
        if (!picker.isCrop()) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return path;
        }
        // Worked case for a 4000x3000 photo and an 800x800 output. The sample size is min(5, 3) =
        // 3, which the decoder rounds down to 2, so the photo decodes at 2000x1500. scale =
        // max(0.4, 0.533) = 0.533, so w = h = 1500. The centred 1500x1500 square, starting at x =
        // 250, is then scaled down to 800x800.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int w = Math.min(source.getWidth(), Math.round(width / scale));
        int h = Math.min(source.getHeight(), Math.round(height / scale));
        Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        Bitmap out = Bitmap.createScaledBitmap(part, width, height, true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return path;
        }
        return file.getAbsolutePath();
    }
}
