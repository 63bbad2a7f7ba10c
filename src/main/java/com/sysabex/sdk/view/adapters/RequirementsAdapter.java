/*
 * Lists requirements alongside placeholder entries that ask for more data. getView draws a
 * LoadingItem entry as a loading row and calls Listener.onLoadingItem once for that position. Any
 * other entry is cast to Requirement and shown with its title, code and priority. The list is the
 * caller's own. refresh clears the remembered position so a placeholder at the same index can fire
 * again.
 */
package com.sysabex.sdk.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysabex.sdk.IListItem;
import com.sysabex.sdk.LoadingItem;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.view.RequirementHelper;
import com.sysabex.sdk.view.RequirementItem;

import java.util.ArrayList;

public class RequirementsAdapter extends BaseAdapter {

    public static interface Listener {
        public void onLoadingItem();
    }

    private ArrayList<IListItem> _reqs;
    private Context _context;
    private Listener _listener;
    /**
     * Position of the placeholder that last fired the listener; -1 means none has fired since
     * creation or refresh.
     */
    private int _lastLoadingItem = -1;

    public RequirementsAdapter(Context context, ArrayList<IListItem> reqs, Listener listener) {
        _context = context;
        _reqs = reqs;
        _listener = listener;
    }

    @Override
    public int getCount() {
        return _reqs.size();
    }

    @Override
    public Object getItem(int i) {
        return _reqs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return _reqs.get(i) instanceof LoadingItem ? getLoadingView(i, view, viewGroup) : getRequirementView(i, view, viewGroup);
    }

    public void refresh() {
        _lastLoadingItem = -1;
    }

    private View getLoadingView(int i, View view, ViewGroup viewGroup) {
        // Rows are redrawn many times, so the index check stops a repeat request. A placeholder at
        // position 20 fires once and later draws at 20 only return a view.
        if (_lastLoadingItem == i) {
            return new com.sysabex.sdk.view.LoadingItem(_context);
        }
        _lastLoadingItem = i;
        if (_listener != null) {
            _listener.onLoadingItem();
        }
        return new com.sysabex.sdk.view.LoadingItem(_context);
    }

    private View getRequirementView(int i, View view, ViewGroup viewGroup) {
        RequirementItem item = null;
        // Recycled views of another kind, such as a loading row, are not reused; a new
        // RequirementItem is built instead.
        if (view != null && view instanceof RequirementItem) {
            item = (RequirementItem) view;
        } else {
            item = new RequirementItem(_context);
        }
        // Any entry that is not a LoadingItem must be a Requirement, or this cast throws.
        Requirement req = (Requirement) _reqs.get(i);
        item.setTitle(req.getTitle());
        item.setCode(req.getCode());
        item.setPriority(RequirementHelper.getPriorText(req.getPriority()), RequirementHelper.getPriorityColor(req.getPriority()));
        return item;
    }

    public void setListener(Listener _listener) {
        this._listener = _listener;
    }
}
