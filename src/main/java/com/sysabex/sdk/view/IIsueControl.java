/*
 * Contract for a screen that builds an issue report: it fills type and severity selectors, sets
 * text fields, organization and revision labels, the user icon and attachments, switches between
 * description and details, and wires the post button.
 */
package com.sysabex.sdk.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.sysabex.sdk.model.IdValuePair;
import com.sysabex.sdk.view.adapters.IAttachmentAdapter;

import java.util.List;

public interface IIsueControl {
	/**
	 * selectedPos is the position in data to select initially.
	 */
	void initTypeSelector(List<IdValuePair> data, AdapterView.OnItemSelectedListener listener, int selectedPos );
	void initSeveritySelector(List<IdValuePair> data, AdapterView.OnItemSelectedListener listener, int selectedPos);
		
	boolean hasRequirement();
	
	void setDescription(String str);
	void setSummary(String str);
	
	void setOrganizationTitle(String str);
	
	void setRevTitle(String strRevTitle);
	void setRevCode(String strRevCode);
	void setRevDrawable(Drawable drw);
	void setUserIcon(String iconPath);
	
	void selectDescription();
	void selectDetails();
	
	void setRequirementSwitcher(String str);
	
	void setAttachmentAdapter(IAttachmentAdapter adapter);
	void setCurrentAttachment(int index);
	void setPostIssueBtnListener(View.OnClickListener l);
	
	void refreshView();
}
