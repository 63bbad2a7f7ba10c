package com.sysabex.sdk.actions;

import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Chooses a reader for a touched view by testing, in order: a list parent, CompoundButton, Button,
 * EditText, TextView, then a custom fallback. The order matters because CompoundButton extends
 * Button, and Button and EditText extend TextView, so the most specific test must come first. A
 * check box inside a list is therefore reported as a list item. A null view yields null.
 */
public class UTViewFactory {

    public static ViewActionReader getViewReader(View view){
        if(view == null){
            return null;
        }
        ViewParent parent = view.getParent();
        if(parent != null && parent instanceof AbsListView){
            return new ListViewItemReader(view);
        }
        if(view instanceof CompoundButton){
            return new CompoundButtonViewReader((CompoundButton)view);
        }
        if(view instanceof Button){
            return new ButtonViewReader((Button)view);
        }
        if(view instanceof EditText){
            return new EditTextViewReader((EditText)view);
        }
        if(view instanceof TextView){
            return new TextViewReader((TextView)view);
        }
        if(view.toString().startsWith("android.support.v7.internal.view.menu.ActionMenuItemView")){
        }
        return new CustomViewReader(view);
    }
}
