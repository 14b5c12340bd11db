// Stand-in for PictureSelector 2.x (the served build needs androidx versions aapt v1 rejects): the album screen.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists, by name, the image files in getExternalFilesDir(Environment.DIRECTORY_PICTURES): a run
 * or a test puts the pictures to offer there. In SINGLE mode a tap returns that image; in
 * MULTIPLE mode rows are ticked (at most maxSelectNum) and 完成 returns them (at least
 * minSelectNum). 取消 or back returns nothing.
 */
public class PictureSelectorActivity extends Activity {
    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this app's own pictures folder is read, unlike PictureSelector, which loads the
        // device's images through Android's media store.
        File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        for (File file : files == null ? new File[0] : files) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type != null && type.startsWith("image/")) {
                images.add(file);
            }
        }
        Collections.sort(images);
        boolean single = getIntent().getIntExtra("selectionMode", PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
        int max = getIntent().getIntExtra("maxSelectNum", 9);
        int min = getIntent().getIntExtra("minSelectNum", 0);

        ListView list = new ListView(this);
        list.setChoiceMode(single ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<File>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getName());
                Drawable thumbnail = Drawable.createFromPath(getItem(position).getPath());
                if (thumbnail != null) {
                    thumbnail.setBounds(0, 0, 120, 120);
                }
                row.setCompoundDrawables(thumbnail, null, null, null);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (single) {
                finishWith(Collections.singletonList(images.get(position)));
            } else if (list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        TextView empty = new TextView(this);
        empty.setText("相册里还没有图片");
        list.setEmptyView(empty);

        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        Button done = new Button(this);
        done.setText("完成");
        done.setVisibility(single ? View.GONE : View.VISIBLE);
        done.setOnClickListener(v -> {
            List<File> picked = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < images.size(); i++) {
                if (checked.get(i)) {
                    picked.add(images.get(i));
                }
            }
            if (picked.size() < min) {
                Toast.makeText(this, "至少选择" + min + "张图片", Toast.LENGTH_SHORT).show();
            } else {
                finishWith(picked);
            }
        });
        LinearLayout bar = new LinearLayout(this);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    private void finishWith(List<File> picked) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (File file : picked) {
            result.add(new LocalMedia(file.getPath(), URLConnection.guessContentTypeFromName(file.getName()),
                    getIntent().getBooleanExtra("enableCrop", false), getIntent().getBooleanExtra("compress", false)));
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
        finish();
    }
}
