/*
 * Builds a vertical requirements screen with a header, a fixed-height slot for the active
 * requirement, a row of three tabs, a thin divider, and a frame that shows one of three
 * requirement lists. The constructor builds every view through init() and then selects the Pending
 * tab and shows its list. Clicking a tab clears all tab selections, selects the clicked one and
 * swaps the matching list into the frame. The frame holds one list at a time and _currentList
 * records which one, so refresh() always reloads the visible list. setActiveRequirement and
 * clearActiveRequirement replace whatever the top slot holds.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.common.utils.api.ApiHelper;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.model.RequirementStatus;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.res.drawable.BorderDrawable;
import com.sysabex.sdk.view.res.drawable.DrawableProvider;
import com.sysabex.sdk.view.value.Colors;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

public class RequirementsControl extends LinearLayout {
	
	/**
	 * Each tab stores one of these values as its tag, and setContent maps the value to a list. It
	 * is kept separate from RequirementStatus, which the lists themselves are built with.
	 */
	public enum RequirementType {
		Pending,
		Passed,
		Failed
	}
	
	private FrameLayout _tabHost;
	private RequirementListControl.IRequirementListListener _typeListener;
	private RequirementListControl _pendingList;
	private RequirementListControl _passedList;
	private RequirementListControl _failedList;
	/**
	 * Only setContent assigns this field. The constructor's call to setContent sets it before any
	 * caller can reach refresh().
	 */
	private RequirementListControl _currentList;
	private FrameLayout _requirementHolder;
	private IItemClickListener _itemListener;
	private Button _passedTab;
	private Button _failedTab;
	private Button _pendingTab;
	
	public RequirementsControl(Context context, 
			RequirementListControl.IRequirementListListener listener,
			IItemClickListener itemListener) {
		super(context);
		
		_itemListener = itemListener;
		_typeListener= listener;

		// init() must run first, because the next two lines use _pendingTab, _tabHost and the
		// lists that it creates.
		init();
		
		_pendingTab.setSelected(true);
		setContent(RequirementType.Pending);
	}

	private void init() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.rgb(235, 235, 235));
		setLayoutParams(params);
		// The order of these addView calls fixes the order of the rows from top to bottom.
		// initLists comes last because it attaches nothing; setContent adds a list later.
		addHeader();
		initRequirementHolder();
		addTabs();
		addTabHost();
		initLists();
	}
	
	private void initLists() {
		_pendingList = createListView(RequirementStatus.Pending);
		_passedList = createListView(RequirementStatus.Passed);
		_failedList = createListView(RequirementStatus.Failed);
	}
	
	private RequirementListControl createListView(RequirementStatus status) {
		// All three lists share the same list listener and item-click listener, so callbacks reach
		// the same handlers whichever tab is shown.
		final RequirementListControl list = new RequirementListControl(getContext(), status, _typeListener, _itemListener);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		list.setLayoutParams(params);
		list.setBackgroundColor(Color.WHITE);
		
		return list;
	}
	
	private void addTabs() {
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(HORIZONTAL);
		layout.setBackgroundColor(Colors.backgroundColor());
		int padding = dpiToPixel(18);
		int bottomPadding = dpiToPixel(10);
		layout.setPadding(padding, 0, padding, bottomPadding);
		
		_pendingTab = getTab(StringProvider.pending(),
				RequirementType.Pending);
		layout.addView(_pendingTab);
		
		_passedTab = getTab(StringProvider.passed(),
				RequirementType.Passed);
		layout.addView(_passedTab);
		
		_failedTab = getTab(StringProvider.failed(),
				RequirementType.Failed);
		layout.addView(_failedTab);
		
		addView(layout);
	}
	
	private Button getTab(String text, RequirementType type) {
		Button tab = new Button(getContext());
		// The tag carries the tab's type, which _tabListener casts back and passes to setContent.
		tab.setTag(type);
		tab.setText(text);
		tab.setSelected(false);
		
		// A width of MATCH_PARENT with weight 1 makes the three tabs share the row equally.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpiToPixel(30));
		params.weight = 1.0f;
		int margin = dpiToPixel(2);
		params.setMargins(margin, 0, margin, 0);
		tab.setLayoutParams(params);
		
		ApiHelper.getInstance().setBackgroundDrawable(tab, DrawableProvider.getIssueTab());
		tab.setGravity(Gravity.CENTER);
		
		tab.setOnClickListener(_tabListener);
		tab.setTextColor(Color.WHITE);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		tab.setPadding(0, 0, 0, 0);
		tab.setTypeface(null, Typeface.BOLD);
		
		return tab;
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * init() reaches getTab and attaches it to each tab.
	 */
	private OnClickListener _tabListener = new OnClickListener() {

		@Override
		public void onClick(View tab) {
			// Clearing all three tabs first leaves exactly one tab selected after the click.
			unselectTabs();
			tab.setSelected(true);
			
			setContent((RequirementType)tab.getTag());
		}
		
	};
	
	private void unselectTabs() {
		_pendingTab.setSelected(false);
		_failedTab.setSelected(false);
		_passedTab.setSelected(false);
	}

	private void initRequirementHolder() {
		_requirementHolder = new FrameLayout(getContext());
		// The slot has a fixed height of 125dp, so swapping its content never shifts the tabs or
		// lists below it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpiToPixel(125));
		_requirementHolder.setLayoutParams(params);
		int padding = dpiToPixel(20);
		_requirementHolder.setBackgroundColor(Colors.backgroundColor());
		_requirementHolder.setPadding(padding, padding, padding, 0);
		
		addView(_requirementHolder);
	}
	
	public void setActiveRequirement(final Requirement requirement) {
		// Removing the old content first keeps at most one child in the holder, whether that child
		// is a header or the placeholder label.
		_requirementHolder.removeAllViews();
		
		RequirementHeader header = new RequirementHeader(getContext(), requirement);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(params);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check happens at click time, so a null item listener only makes the header
				// ignore clicks.
				if(_itemListener == null)
					return;
				_itemListener.onItemClick(requirement);
			}
		});
		
		_requirementHolder.addView(header);
	}
	
	public void clearActiveRequirement() {
		// The holder is cleared so the placeholder replaces any active requirement header.
		_requirementHolder.removeAllViews();
		
		TextView lbl = new TextView(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		lbl.setLayoutParams(params);
		lbl.setText(StringProvider.noInProgressTest());
		ApiHelper.getInstance().setBackgroundDrawable(lbl, new BorderDrawable(Color.rgb(254, 223, 195), Color.rgb(255, 245, 236), 1));
		lbl.setTextColor(Color.rgb(255, 125, 13));
		lbl.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = dpiToPixel(8);
		lbl.setPadding(0, padding, 0, padding);
		
		_requirementHolder.addView(lbl);
	}
	
	private void addHeader() {
		HeaderControl headerView = new HeaderControl(getContext());
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    headerView.setLayoutParams(params);
	    headerView.setId(ID.HeaderCntr);
	    addView(headerView);
	}
	
	public void setUserIcon(String userIconUrl) {
		// The lookup relies on the ID.HeaderCntr id that addHeader assigned. findViewById searches
		// only this view's own subtree.
		HeaderControl control = (HeaderControl) findViewById(ID.HeaderCntr);
		control.setUserIcon(userIconUrl);
	}
	
	private int dpiToPixel(int value) {
		return UIConverter.dpiToPixel(value, getContext());
	}

	public void refresh() {
		_currentList.refresh();
	} 
	
	private void setContent(RequirementType type) {
		// Only the chosen list stays attached. The other two lists survive as objects, so they are
		// not rebuilt on later tab switches.
		_tabHost.removeAllViews();
		
		switch (type) {
		case Pending: {
			_tabHost.addView(_pendingList);
			// Every call refreshes the list, including a click on the tab that is already showing.
			_pendingList.refresh();
			
			_currentList = _pendingList;
			break;
		}
		case Passed: {
			_tabHost.addView(_passedList);
			_passedList.refresh();
			
			_currentList = _passedList;
			break;
		}
		case Failed: {
			_tabHost.addView(_failedList);
			_failedList.refresh();
			
			_currentList = _failedList;
			break;
		}
		default:
			break;
	}
		
	}
	
	private void addTabHost() {
		// This 1dp-high white view acts as a divider line between the tabs and the list area.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpiToPixel(1));
		View line = new View(getContext());
		line.setLayoutParams(params);
		line.setBackgroundColor(Color.WHITE);
		addView(line);
		
		_tabHost = new FrameLayout(getContext());
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
		// A weight of 1 gives the frame all the height left after the header, the 125dp holder,
		// the tab row and the divider.
		params.weight = 1.0f;
		_tabHost.setLayoutParams(params);
		
		addView(_tabHost);
	}
}
