/*
 * Shows a paged list of requirements for one status, with a "no tests" message laid over it when
 * the list is empty. A LoadingItem at the end of the list stands for the next page. When the
 * adapter reports that item through onLoadingItem, the listener is asked to load the page numbered
 * by _page, which then advances. updateAdapterData swaps the LoadingItem for the loaded rows, and
 * refresh starts over from page 0.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.sdk.IListItem;
import com.sysabex.sdk.LoadingItem;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.model.RequirementStatus;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.adapters.RequirementsAdapter;
import com.sysabex.sdk.view.value.StringProvider;

import java.util.ArrayList;
import java.util.List;

public class RequirementListControl extends FrameLayout implements
		RequirementsAdapter.Listener {

	public static interface IRequirementListListener {
		public void onScrollToEnd(RequirementListControl view, int pageToLoad,
				RequirementStatus status);
	}

	private ListView _listView;
	private TextView _msgTxt;

	/**
	 * The status is passed back to the listener with each page request so it knows which list to
	 * fill.
	 */
	private RequirementStatus _status;
	private IRequirementListListener _listener;
	private IItemClickListener _clickListener;

	private ArrayList<IListItem> _requirements;
	private RequirementsAdapter _adapter;

	/**
	 * The number of the next page to request; onLoadingItem hands it out and then increments it.
	 */
	private int _page = 0;

	public RequirementListControl(Context context) {
		this(context, null, null, null);
	}

	public RequirementListControl(Context context, RequirementStatus status,
			IRequirementListListener listener, IItemClickListener clickListener) {
		super(context);
		_status = status;
		_listener = listener;
		_clickListener = clickListener;
		init();
	}

	/**
	 * Clears the rows and leaves one LoadingItem, so the adapter can request page 0 again. The
	 * message is hidden while that load is pending.
	 */
	public void refresh() {
		_page = 0;
		_requirements.clear();
		_requirements.add(new LoadingItem());

		_adapter.refresh();
		_adapter.notifyDataSetChanged();

		_msgTxt.setVisibility(View.GONE);
	}

	/**
	 * Any trailing LoadingItem is removed first, then the new rows are appended. A new LoadingItem
	 * is added only when the page is full. For example, with 20 per page, 20 rows add another
	 * loader, while 13 rows end the list. A null reqs list just removes the loader.
	 */
	public void updateAdapterData(List<Requirement> reqs, int itemsPerPage) {
		int lastIndex = _requirements.size() - 1;
		if (lastIndex >= 0
				&& _requirements.get(lastIndex) instanceof LoadingItem) {
			_requirements.remove(lastIndex);
		}
		if (reqs != null) {
			_requirements.addAll(reqs);
			if (reqs.size() == itemsPerPage) {
				_requirements.add(new LoadingItem());
			}
		}

		_adapter.notifyDataSetChanged();

		// The message shows only when nothing is left, for example after a first page with no
		// rows.
		if (_requirements == null || _requirements.size() == 0) {
			_msgTxt.setVisibility(View.VISIBLE);
		} else {
			_msgTxt.setVisibility(View.GONE);
		}
	}

	private void init() {
		_requirements = new ArrayList<IListItem>();
		_adapter = new RequirementsAdapter(getContext(), _requirements, this);

		_listView = new ListView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		_listView.setLayoutParams(params);
		_listView.setFadingEdgeLength(0);
		_listView.setAdapter(_adapter);
		// The divider drawable below is drawn 2px tall between rows.
		_listView.setDivider(_divider);
		_listView.setDividerHeight(2);
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on the LoadingItem row are ignored; only real items reach the click
				// listener.
				IListItem item = _requirements.get(position);
				if (item instanceof LoadingItem) {
					return;
				}
				if (_clickListener != null) {
					_clickListener.onItemClick(item);
				}
			}
		});
		addView(_listView);

		_msgTxt = new TextView(getContext());
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		_msgTxt.setLayoutParams(params);
		_msgTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		_msgTxt.setVisibility(View.GONE);
		_msgTxt.setText(StringProvider.noTests());
		_msgTxt.setTextColor(Color.rgb(141, 141, 141));
		_msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		_msgTxt.setPadding(0, dpiToPixel(10), 0, 0);
		// The message is added after the list, so it is drawn over it in the frame; its grey
		// background matches the divider color.
		_msgTxt.setBackgroundColor(Color.rgb(235, 235, 235));
		addView(_msgTxt);
	}

	private int dpiToPixel(int dpi) {
		return UIConverter.dpiToPixel(dpi, getContext());
	}

	private Drawable _divider = new Drawable() {

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public int getOpacity() {
			// Reported as opaque because draw fills its bounds with a solid color.
			return PixelFormat.OPAQUE;
		}

		@Override
		public void draw(Canvas canvas) {
			// drawColor fills the whole clip, so the clip is narrowed to the bounds first.
			canvas.save();
			canvas.clipRect(getBounds());
			canvas.drawColor(Color.rgb(235, 235, 235));
			canvas.restore();
		}
	};

	@Override
	public void onLoadingItem() {
		try {
			if (_listener == null) {
				return;
			}
			Log.i("PAGE!!!!!!!!!!!!!", _page + "");
			// Post-increment sends the current page and then advances it: the first call after
			// refresh asks for 0 and the next asks for 1. Any exception thrown by the listener is
			// caught here and only printed.
			_listener.onScrollToEnd(this, _page++, _status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
