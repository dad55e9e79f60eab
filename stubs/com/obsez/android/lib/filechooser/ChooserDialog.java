// Replacement for obsez's ChooserDialog: a dialog listing a folder's subfolders and the files whose
// names match the filter regex; tapping a folder (or "..") opens it, tapping a file hands its path
// to the chosen listener and closes the dialog.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ChooserDialog {

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private Context context;
    private Pattern filter;
    private boolean allowHidden;
    private File folder;
    private int titleRes, cancelRes;
    private Result result;
    private AlertDialog dialog;
    private ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<>();

    public ChooserDialog with(Context context) {
        this.context = context;
        return this;
    }

    /**
     * dirOnly is ignored in this stub, so folders can only be opened and a file must be picked. In
     * the library, dirOnly lists folders alone and lets one be chosen.
     */
    public ChooserDialog withFilterRegex(boolean dirOnly, boolean allowHidden, String regex) {
        this.allowHidden = allowHidden;
        filter = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        return this;
    }

    public ChooserDialog withStartFile(String path) {
        folder = path == null ? null : new File(path);
        if (folder != null && !folder.isDirectory()) folder = folder.getParentFile();
        return this;
    }

    /**
     * okRes is not used in this stub; the dialog gets only the cancel button.
     */
    public ChooserDialog withResources(int titleRes, int okRes, int cancelRes) {
        this.titleRes = titleRes;
        this.cancelRes = cancelRes;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog build() {
        if (folder == null || !folder.isDirectory()) folder = Environment.getExternalStorageDirectory();
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setAdapter(adapter, null)
                .setNegativeButton(cancelRes, null)
                .create();
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory()) {
                list(file);
            } else {
                dialog.dismiss();
                result.onChoosePath(file.getAbsolutePath(), file);
            }
        });
        list(folder);
        return this;
    }

    public ChooserDialog show() {
        dialog.show();
        return this;
    }

    private void list(File dir) {
        folder = dir;
        entries.clear();
        adapter.clear();
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] files = dir.listFiles();
        if (files == null) files = new File[0];
        Arrays.sort(files);
        for (File file : files) {
            if (!allowHidden && file.isHidden()) continue;
            if (file.isDirectory() || filter.matcher(file.getName()).matches()) {
                entries.add(file);
                adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        dialog.setTitle(context.getString(titleRes) + "\n" + dir.getAbsolutePath());
    }
}
