/*
 * Feeds a list widget with one view per attachment path. Paths that ImageFileHelper reports as
 * images get an image tile, and all other paths get a file row. Each tile's delete button, and the
 * edit button of image tiles, pass that tile's path string to the IListener given at construction.
 * The adapter works directly on the caller's list. addItem, deleteItem and notifyDataSetChanged
 * report changes only through an optional IAdapterDataChangedListener. Tile size starts at the
 * device size and setItemSize can replace it before views are built.
 */
package com.sysabex.sdk.view.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysabex.sdk.tools.DeviceSize;
import com.sysabex.sdk.tools.ImageFileHelper;
import com.sysabex.sdk.view.FileAttachmentItem;
import com.sysabex.sdk.view.ImageAttachmentItem;
import com.sysabex.sdk.view.Size;

import java.io.File;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter implements IAttachmentAdapter {

    /**
     * Both callbacks receive the path string of the tapped tile; image tiles call onEdit with
     * emptyItem set to false.
     */
    public interface IListener {
        public void onDelete(String item);
        public void onEdit(String item, boolean emptyItem);
    }

    /**
     * This is the caller's list reference, so adding or removing here also changes the list the
     * caller holds.
     */
    private List<String>                _items;
    private Context                     _ctx;
    private IListener                   _listener;
    private IAdapterDataChangedListener _dataChangedListener;
    /**
     * Passed to each new image tile, so a change affects only views built after it.
     */
    private boolean                     _needAddEditButtons = false;
    private Size                        _itemSize;

    public AttachmentAdapter(Context ctx, List<String> items, final IListener listener) {
        _items      = items;
        _ctx        = ctx;
        _listener   = listener;

        // The first tile size is the whole point from DeviceSize.get, so a point of 1080x1920
        // becomes Size(1080, 1920) until setItemSize replaces it.
        Point point = DeviceSize.get(_ctx);
        _itemSize   = new Size(point.x, point.y);
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    /**
     * Returns null for every position, so callers can reach the paths only through the list passed
     * in.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * After the usual refresh of attached views, the change is also forwarded to the data-changed
     * listener when one is set.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (_dataChangedListener != null) {
            _dataChangedListener.onDataChanged();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The tile type is chosen from the path alone. The recycled view argument is ignored, so
        // every call builds a new view.
        File file = new File(_items.get(i));
        if (ImageFileHelper.isImage(file)) {
            return getImageView(i);
        }
        else {
            return getFileView(i);
        }
    }

    /**
     * The final copy of the path lets both click listeners report the path this tile was built
     * for, even if the list changes later.
     */
    private View getImageView(int i) {
        final String item = _items.get(i);
        ImageAttachmentItem attachment = new ImageAttachmentItem(_ctx, _itemSize, _needAddEditButtons, item);
        attachment.setOnDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_listener != null) {
                    _listener.onDelete(item);
                }
            }
        });
        attachment.setOnEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_listener != null) {
                    _listener.onEdit(item, false);
                }
            }
        });
        return attachment;
    }

    /**
     * File rows only offer delete; no edit listener is wired here.
     */
    private View getFileView(int i) {
        final String item = _items.get(i);
        FileAttachmentItem attachment = new FileAttachmentItem(_ctx, item);
        attachment.setOnDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_listener != null) {
                    _listener.onDelete(item);
                }
            }
        });
        return attachment;
    }

    /**
     * Removes only the first entry equal to the path, ignoring case, so "/a/B.png" matches
     * "/A/b.PNG". An unknown path returns silently with no listener call. notifyDataSetChanged is
     * not called here, so onItemDeleted is the only signal.
     */
    public void deleteItem(String item){
        int index = -1;
        for (int i = 0; i < _items.size(); i++) {
            if (_items.get(i).equalsIgnoreCase(item)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        _items.remove(index);
        if (_dataChangedListener != null) {
            _dataChangedListener.onItemDeleted(item);
        }
    }

    /**
     * Inserts at index 0 so the newest path is listed first. Like deleteItem, it signals through
     * the listener and does not call notifyDataSetChanged.
     */
    public void addItem(String item) {
        _items.add(0, item);
        if (_dataChangedListener != null) {
            _dataChangedListener.onDataChanged();
        }
    }    

    /**
     * Changes no data; it only relays the path to onItemUpdated when a listener is set.
     */
    public void updateItem(String item) {
        if (_dataChangedListener != null) {
            _dataChangedListener.onItemUpdated(item);
        }            
    }    

    public void setItemSize(Size itemSize) {
        _itemSize = itemSize;
    }

    public void setAddEditButtons(boolean val) {
        _needAddEditButtons = val;
    }

    @Override
    public void setDataChangedListener(IAdapterDataChangedListener listener) {
        _dataChangedListener = listener;
    }
}
