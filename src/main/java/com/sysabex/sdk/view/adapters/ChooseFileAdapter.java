/*
 * Shows a list of file choices, one FileItem per map. Each row's label and icon are looked up in
 * the map with the two keys given at construction. A null list is replaced by an empty one, so the
 * adapter then shows zero rows and getItem has nothing to return.
 */
package com.sysabex.sdk.view.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysabex.sdk.view.FileItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseFileAdapter extends BaseAdapter {
    private Context _context;
    /**
     * Each map must hold a String under _fileKey and a Bitmap or null under _imageKey; any other
     * type fails the casts in getView.
     */
    private List<Map<String, ?>> _items;
    private String _fileKey;
    private String _imageKey;

    public ChooseFileAdapter(Context context, List<Map<String, ?>> items, String imageFileKey, String fileKey) {
        _fileKey = fileKey;
        _imageKey = imageFileKey;
        _context = context;
        _items = items != null ? items : new ArrayList<Map<String, ?>>();
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public Object getItem(int i) {
        return _items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new FileItem is built on every call and the recycled view argument is not reused.
        FileItem fileItem = new FileItem(_context);
        Map<String, ?> item = _items.get(i);
        fileItem.setText((String) item.get(_fileKey));
        Bitmap icon = (Bitmap) item.get(_imageKey);
        fileItem.setIcon(icon);
        return fileItem;
    }
}
