/*
 * Shows the image attachments as a horizontal strip, one screen wide per image, scrolled to the
 * path passed in the intent, and hands the user's choice back to the caller as a result intent.
 * onCreate builds the list control with edit and delete listeners. When the can_save_delete extra
 * is set, it also adds a save button and routes back presses through a confirmation. Edit
 * relaunches SysabexScreen as the image editor, and whatever result comes back returns the current
 * path with is_deleted false. The delete path removes the current file and returns it with
 * is_deleted true. Every handler looks up the path for the list's current index in _pathes.
 */
package com.sysabex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sysabex.sdk.Const;
import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.tools.AttachmentHelper;
import com.sysabex.sdk.tools.DeviceSize;
import com.sysabex.sdk.tools.ImageFileHelper;
import com.sysabex.sdk.view.AttachmentsListControl;
import com.sysabex.sdk.view.MessageDialogUtils;
import com.sysabex.sdk.view.adapters.AttachmentAdapter;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttachmentsActivityLogic extends ActivityLogic {

    private String _filePath;
    private AttachmentsListControl _attachmentList;
    private AttachmentAdapter _adapter;
    private List<String> _pathes;

    protected AttachmentsActivityLogic(SysabexScreen activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        _activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = _activity.getIntent();
        _filePath = intent.getStringExtra("com.sysabex.lib.path_key");
        _attachmentList = new AttachmentsListControl(_activity, _editListener, _deleteListener);

        _activity.setContentView(_attachmentList);

        intent = _activity.getIntent();
        boolean canSave = intent.getBooleanExtra("can_save_delete", false);

        if(canSave) {
            _attachmentList.getHeaderControl().setAlternativeLogoByButton(_saveListener, StringProvider.save());

            // The header's back button gets a different id and asks before leaving
            Button backBtn = findViewById(ID.TopBackBtn);
            backBtn.setId(ID.TopBackBtn2);
            backBtn.setOnClickListener(_backListener);
        }

        setAttachments();
    }

    private void setAttachments() {
        // Copies the helper's paths into a new list, so the sort and the removal of non-images
        // below change only this screen's list.
        _pathes = new ArrayList<String>(AttachmentHelper.getInstance(_activity).getFilePathes());
        Collections.sort(_pathes, AttachmentHelper.getPathComparator());

        // Walks backwards so that removing index i doesn't shift entries still to be checked; e.g.
        // in [a.jpg, b.txt, c.png], removing index 1 leaves index 0 unchecked-but-unmoved.
        for(int i = _pathes.size() - 1; i >= 0; i--) {
            String path = _pathes.get(i);

            if(!ImageFileHelper.isImage(path)) {
                _pathes.remove(i);
            }
        }

        _adapter = new AttachmentAdapter(_activity, _pathes, null);
        _attachmentList.setAttachmentAdapter(_adapter);
        _adapter.notifyDataSetChanged();
        // Sizing runs after the control refreshes: the strip is screen width times image count.
        // For example, 3 images on a 720-pixel-wide screen give 2160, and a start image at index 2
        // scrolls to 1440.
        _attachmentList.refreshView(new Runnable() {
            @Override
            public void run() {
                Point point = DeviceSize.get(_activity);
                int width = point.x * _pathes.size();
                _attachmentList.setWidth(width);

                int index = _pathes.indexOf(_filePath);

                _attachmentList.scrollTo(index * point.x);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        Intent intent = _activity.getIntent();
        boolean canSave = intent.getBooleanExtra("can_save_delete", false);

        if(canSave) {
            // Shows the keep-or-delete dialog instead of leaving, then returns false rather than
            // the base class's true.
            _backListener.onClick(null);

            return false;
        }

        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes this screen with the image that is shown when the result arrives, marked as not
        // deleted.
        int attachmentIndex = _attachmentList.getCurrentIndex();
        String path = _pathes.get(attachmentIndex);

        Intent intent = new Intent();
        intent.putExtra("com.sysabex.lib.path_key", path);
        intent.putExtra("com.sysabex.lib.is_deleted_key", false);

        _activity.setResult(Activity.RESULT_OK, intent);
        _activity.finish();
    }

    View.OnClickListener _deleteListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Empty title. The first callback deletes the shown attachment and finishes with
			// is_deleted true; the second does nothing, so the screen stays open.
			MessageDialogUtils.showAlertDialog(_activity, "", StringProvider.deleteAttachmentConfirmation(), new Runnable() {
				@Override
				public void run() {
                    int attachmentIndex = _attachmentList.getCurrentIndex();
                    String path = _pathes.get(attachmentIndex);

                    AttachmentHelper.getInstance(_activity).deleteAttachment(path);

                    Intent intent = new Intent();
                    intent.putExtra("com.sysabex.lib.path_key", path);
                    intent.putExtra("com.sysabex.lib.is_deleted_key", true);

                    _activity.setResult(Activity.RESULT_OK, intent);
                    _activity.finish();
				}
			}, new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	};

    View.OnClickListener _backListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The first callback leaves with an empty result and keeps the file; the second
            // deletes the shown attachment and reports it as deleted.
            MessageDialogUtils.showAlertDialog(_activity, "", StringProvider.backAttachmentConfirmation(), new Runnable() {
                @Override
                public void run() {
                    _activity.setResult(Activity.RESULT_OK, new Intent());
                    _activity.finish();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    int attachmentIndex = _attachmentList.getCurrentIndex();
                    String path = _pathes.get(attachmentIndex);

                    AttachmentHelper.getInstance(_activity).deleteAttachment(path);

                    Intent intent = new Intent();
                    intent.putExtra("com.sysabex.lib.path_key", path);
                    intent.putExtra("com.sysabex.lib.is_deleted_key", true);

                    _activity.setResult(Activity.RESULT_OK, intent);
                    _activity.finish();
                }
            });
        }
    };
	
	View.OnClickListener _saveListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
            // The empty result intent carries no path and no deletion flag.
            _activity.setResult(Activity.RESULT_OK, new Intent());
            _activity.finish();
		}
	};

    View.OnClickListener _editListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            int attachmentIndex = _attachmentList.getCurrentIndex();
            String path = _pathes.get(attachmentIndex);

            // Key EDIT_IMAGE makes the factory build EditImageOldActivityLogic for the new screen,
            // which reads the path from the same path_key extra.
            Intent intent = new Intent(_activity, SysabexScreen.class);
            intent.putExtra("com.sysabex.lib.path_key", path);
            intent.putExtra("activity_key", ActivityLogic.EDIT_IMAGE);

            // onActivityResult does not check the request code.
            startActivityForResult(intent, Const.REQUEST_EDIT_IMAGE);
        }
    };
}
