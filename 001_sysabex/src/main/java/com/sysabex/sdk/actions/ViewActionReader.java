package com.sysabex.sdk.actions;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sysabex.sdk.utility.ActivityTracker;

/**
 * Base class for readers of a touched view. It names the element as tag:simple class name, and the
 * id as the view's resource entry name, falling back to the tag plus mItemNumber. Subclasses set
 * mElementTag in their constructors.
 */
public abstract class ViewActionReader<T extends View> extends BaseActionReader{
    protected T mView;
    protected int mItemNumber;

    public ViewActionReader(T view){
        mView = view;
    }

    public void setItemNumber(int itemNumber) {
        mItemNumber = itemNumber;
    }

    @Override
    protected String getTrackInfoElement() {
        // For example, an EditText under the "edit_text" tag gives "edit_text:EditText".
        return mElementTag + ":" + mView.getClass().getSimpleName();
    }

    @Override
    protected String getTrackInfoId() {
        String result = getResourceName();
        // A view without a resolvable id makes getResourceName return an empty string. With tag
        // "check_box" and item number 2, the id becomes "check_box2".
        if(TextUtils.isEmpty(result)){
            result = mElementTag + mItemNumber;
        }
        return result;
    }

    @Override
    protected void trackAction(String action) {
        Log.i("SYSABEX", action);
        // Each tracked action is logged and then handed to the shared ActivityTracker instance.
        ActivityTracker.getInstance().track(action);
    }

    protected String getResourceName(){
        String name = "";
        try{
            name = mView.getResources().getResourceEntryName(mView.getId());
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return name;
    }
}
