/*
 * Runs the issue-posting screen. onCreate builds a SectionIssueControl and fills it from storage:
 * requirement, user icon, revision header, issue types and priorities, and saved screenshot paths
 * shown through an AttachmentAdapter. Summary, description and attachment edits happen in separate
 * SysabexScreen activities launched for a result, and onActivityResult writes their results back
 * into the control and the static Issue. The post button checks the issue, sends it from a
 * background thread through WebClient, and handles the reply on _handler. The static _issue keeps
 * the draft across instances until a successful post clears it.
 */
package com.sysabex.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysabex.sdk.ActivationMode;
import com.sysabex.sdk.Const;
import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.model.AttachmentPair;
import com.sysabex.sdk.model.IdValuePair;
import com.sysabex.sdk.model.Issue;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.model.Revision;
import com.sysabex.sdk.model.User;
import com.sysabex.sdk.tools.AttachmentHelper;
import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.INewAttachmentListener;
import com.sysabex.sdk.view.MessageDialogUtils;
import com.sysabex.sdk.view.OpenFileDialog;
import com.sysabex.sdk.view.SectionIssueControl;
import com.sysabex.sdk.view.Size;
import com.sysabex.sdk.view.adapters.AttachmentAdapter;
import com.sysabex.sdk.view.res.drawable.ImageProvider;
import com.sysabex.sdk.view.value.ID;
import com.sysabex.sdk.view.value.StringProvider;
import com.sysabex.sdk.webaccess.IWebListener;
import com.sysabex.sdk.webaccess.WebClient;
import com.sysabex.sdk.webaccess.parameters.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PostIssueActivityLogic extends ActivityLogic implements AttachmentAdapter.IListener, INewAttachmentListener{ 
	private SectionIssueControl _issueControl;
	
	/**
	 * Static, so every instance of this logic shares one draft for as long as the class stays
	 * loaded. onCreate creates it only when it is null, and a successful post calls clear() on it
	 * instead of replacing it.
	 */
	private static Issue _issue;
	/**
	 * Built from storage in setDetails. List positions match the spinner positions that the
	 * selection listeners receive, so the two must stay in the same order.
	 */
	private List<IdValuePair> _issueTypes;
	private List<IdValuePair> _issuePriorities;
	private AttachmentAdapter _adapter;
	
	protected PostIssueActivityLogic(SysabexScreen activity) {
		super(activity);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent intent = _activity.getIntent();
		// The listener fields are set by field initializers, which run in the constructor, so they
		// are already non-null when passed here.
		_issueControl = new SectionIssueControl(_activity, true, intent.getBooleanExtra("screenshot", false), this, _summaryClickListener, _descriptionClickListener);
		Requirement requirement = _storage.getRequirement();
		
		if(requirement != null){
			_issueControl.setRequirementSwitcher(requirement.getTitle());
		}
		
		_activity.setContentView(_issueControl);
		setUser(_storage.getUser());
		setRevisionData();
		
		// _issue must exist before setDetails reads its type, priority, summary and description,
		// and before any post. An existing draft is kept, so unsent text reappears.
		if(_issue == null) {
			_issue = new Issue();
		}

		_issueControl.setPostIssueBtnListener(_postBtnListener);
		setAttachments();
		setDetails();
		initUserBtn();

		
	}
	
	/**
	 * Converts the stored pairs and preselects the draft's values. For example, with types
	 * [(1,"Bug"),(2,"Task")] and a draft type id of 2, getPositionById returns 1; an id that is
	 * not in the list gives -1, which is passed on unchanged.
	 */
	private void setDetails(){		
		_issueTypes = convetSource(_storage.getIssueTypes());
		_issuePriorities = convetSource(_storage.getIssuePriorities());
		
		int pos = getPositionById(_issue.getIssueTypeId(), _issueTypes);
				
		_issueControl.initTypeSelector(_issueTypes, _typeListener, pos);
			
		pos = getPositionById(_issue.getPriority(), _issuePriorities);
		_issueControl.initSeveritySelector(_issuePriorities, _severityListener, pos);
		_issueControl.setDescription(_issue.getDescription());
		_issueControl.setSummary(_issue.getSummary());
	}	
	
	/**
	 * Sorts a copy of the helper's path list, so the helper's own list keeps its order. Tiles are
	 * square, 200 dp converted to pixels for this screen's density.
	 */
	private void setAttachments(){
		AttachmentHelper.getInstance(_activity).loadPathsOfSavedScreenShots();
		List<String> pathes = new ArrayList<String>(AttachmentHelper.getInstance(_activity).getFilePathes());
		Collections.sort(pathes, AttachmentHelper.getPathComparator());
		
		_adapter = new AttachmentAdapter(_activity, pathes, this);
		
		_adapter.setAddEditButtons(true);
		
		int size = UIConverter.dpiToPixel(200.0F, _activity);
		_adapter.setItemSize(new Size(size, size));
		
		_issueControl.setAttachmentAdapter(_adapter);
		_adapter.notifyDataSetChanged();
	}
	
	private void setUser(User user) {
		if(user != null){
			_issueControl.setUserIcon(user.getImageURL());
		}
	}
	
	
	/**
	 * Without a stored revision the header setters are skipped, and the control keeps whatever it
	 * shows by default.
	 */
	private void setRevisionData(){
		Revision rev = _storage.getRevision();
		if(rev == null)
			return;
			
		_issueControl.setOrganizationTitle(rev.getOrganizationName());
		_issueControl.setRevTitle(rev.getTitle());
		_issueControl.setRevCode(rev.getBuild());
		_issueControl.setRevDrawable(rev.getImg());
	}

	/**
	 * When the control has no user image view, no click handler is attached and the user screen
	 * cannot be opened from here.
	 */
	private void initUserBtn(){
		ImageView userView = findViewById(ID.UserImg);
		
		if(userView == null)
			return;
		
		userView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ActivityLogic.USER);
			}
		});
	}
	
	/**
	 * The SIGNED_IN check comes before the RESULT_OK check. It forwards the signed-in user id to
	 * this screen's caller, using 0 when the extra is missing, and finishes; data must be non-null
	 * in that case. Request codes are examined only for RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
		if(resultCode == Const.SIGNED_IN){
			Intent intent = new Intent();
			intent.putExtra("user_id_key", data.getLongExtra("user_id_key", 0L));
			_activity.setResult(Const.SIGNED_IN, intent);
			_activity.finish();
			
			return;
		}
		
		if(resultCode != Activity.RESULT_OK)
			return;
		_issueControl.refreshView();
		
		// 
		// Edited summary
		// 
		if(requestCode == Const.REQUEST_EDIT_SUMMARY){
			_issueControl.setSummary(data.getStringExtra("text_key"));
			// Reads the value back from the control, so the issue holds exactly what the control
			// stores rather than the raw extra.
			_issue.setSubject(_issueControl.getSummary());
		} else
		// 
		// Edited description
		// 
		if(requestCode == Const.REQUEST_EDIT_DESCRIPTION){
			_issueControl.setDescription(data.getStringExtra("text_key"));
			_issue.setDescription(_issueControl.getDescription());
		} else
		// 
		// Edited attachment
		// 
		if(requestCode == Const.REQUEST_EDIT_IMAGE){
			// When the attachment was kept, updateItem reloads its tile from the path so the edited
			// image replaces the old one; a deleted path is only removed from the adapter.
			_issueControl.showAttachments();
			String path = data.getStringExtra("com.sysabex.lib.path_key");
			Boolean isDeleted = data.getBooleanExtra("com.sysabex.lib.is_deleted_key", false);
			if (isDeleted) {
				_adapter.deleteItem(path);
				return;
			}
			_adapter.updateItem(path);
		}
	}
	
	//
	//  Summary Handler
	//
	private View.OnClickListener _summaryClickListener = new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
		    Intent intent = new Intent(_activity, SysabexScreen.class);
		    
		    intent.putExtra("activity_key", ActivityLogic.EDIT_TEXT);
		    intent.putExtra("iput_text_type_key", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		    intent.putExtra("text_key", _issueControl.getSummary());
		    intent.putExtra("hint_key", StringProvider.summary());
		    
			startActivityForResult(intent, Const.REQUEST_EDIT_SUMMARY);
		}
	};
	//
	//  Description Handler
	//
	private View.OnClickListener _descriptionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    Intent intent = new Intent(_activity, SysabexScreen.class);
		    
		    intent.putExtra("activity_key", ActivityLogic.EDIT_TEXT);
		    intent.putExtra("text_key", _issueControl.getDescription());
		    intent.putExtra("hint_key", StringProvider.description());

		    startActivityForResult(intent, Const.REQUEST_EDIT_DESCRIPTION);
		}
	};
	
	View.OnClickListener _postBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			
			// When the issue is not full, nothing is sent and showIssueWarning explains which
			// field is missing.
			if(!_issue.isFull()) {
				showIssueWarning();
			} else{
				final ProgressDialog progress = new ProgressDialog(_activity);
				
				progress.setMessage(StringProvider.sending());
				// Non-cancelable, so the user cannot edit or post again while a request is in
				// flight; it is dismissed when a response arrives or the post fails.
				progress.setCancelable(false);				
				progress.show();
				
				Thread thread = new Thread(){
					@Override
					public void run() {
						try {
							List<AttachmentPair> attachments = AttachmentHelper.getInstance(_activity).getAttachmentPairs();
							// Attachments and the requirement id are gathered on the worker thread
							// right before sending, so files added up to the tap are included. The
							// requirement id is set only when storage has a requirement and the
							// control reports hasRequirement.
							_issue.setAttachments(attachments);
							
							Requirement requirement = _storage.getRequirement();
							if(requirement != null && _issueControl.hasRequirement()) {
								_issue.setRequirementId(requirement.getId());
							}
							
							// A null stored user throws here, and the exception lands in the catch
							// below, which dismisses the dialog.
							WebClient.postIssue(_storage.getAccessToken(), _storage.getUser().getID(), 
									_issue, false, new IWebListener(){
								@Override
								public void onResponse(final Response response) {
									// Posting to _handler means progress.dismiss and parseResponse
									// run on the handler's thread, not on the thread that delivers
									// the response.
									_handler.post(new Runnable() {
										@Override
										public void run() {
											progress.dismiss();							
											parseResponse(response);
										}
									});	
								}
							});
						} catch (Exception e) {
							// An exception here never reaches onResponse, so the progress dialog
							// is dismissed here.
							e.printStackTrace();
							_handler.post(new Runnable() {
								@Override
								public void run() {
									progress.dismiss();
								}
							});
						} 		  
					}
				};		
				thread.start();
			}
		}		
	};
	
	/**
	 * A nonzero response code shows the lock screen and leaves the draft and attachments intact
	 * for another try. Zero confirms with a toast, clears the issue and the stored attachments,
	 * and finishes the screen.
	 */
	private void parseResponse(final Response resp){
		
		if(resp.getResponceCode() != 0) {			
			Sysabex.showLockScreen(resp.getErrorMessage(), resp.getUrlScheme());
		}else{
			Toast.makeText(_activity, StringProvider.issueSent(), Toast.LENGTH_LONG).show();
			_issue.clear();
			AttachmentHelper.getInstance(_activity).clearAttachments();
			_activity.finish();
		}
	}
	
	/**
	 * Chooses the warning from the two emptiness checks: both empty gives the combined message,
	 * only the summary empty gives the summary message, and every other case shows the description
	 * message.
	 */
	private void showIssueWarning(){
		boolean summary = _issue.isSummaryEmpty();
		boolean description = _issue.isDescriptionEmpty();
		String message;
		
		if(summary && description){
			message = StringProvider.warnSummaryDescription();
		}else if(summary){
			message = StringProvider.warnSummary();
		}else {
			message = StringProvider.warnDescription();
		}

		MessageDialogUtils.showAlertDialog(_activity, message, null);

	}
	
	/**
	 * source must not be null, because the for-each would throw. Each Pair keeps its order and
	 * becomes an IdValuePair with the same id and text.
	 */
	private List<IdValuePair> convetSource(List<Pair<Integer, String>> source) {
		List<IdValuePair> convertedSource = new ArrayList<IdValuePair>();
		
		for (Pair<Integer, String> pair : source) {
			convertedSource.add(new IdValuePair(pair.first, pair.second));
		}
		return convertedSource;
	}
	
	AdapterView.OnItemSelectedListener _typeListener = new AdapterView.OnItemSelectedListener() {

		// Ignores negative positions and null views. The view is cast to TextView, so the
		// spinner's item views must be TextViews. Selecting (2,"Task") shows the type label, ": "
		// and "Task" in gray, then stores 2 as the tracker.
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if(position < 0 || view == null)
				return;
			
			
	         String type = _issueTypes.get(position).second;
	         TextView txt =(TextView) view;
	         txt.setTextColor(Color.rgb(103,103,103));
	         txt.setText(StringProvider.type() + ": " + type);
	         _issue.setTracker(_issueTypes.get(position).first);
		}

		public void onNothingSelected(AdapterView<?> parent) {
	
		}
	};
	
	/**
	 * Mirrors the type listener, but writes the id into the issue's priority and labels the text
	 * with the severity prefix.
	 */
	AdapterView.OnItemSelectedListener _severityListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if(position < 0 || view == null)
				return;
			
	         String severity = _issuePriorities.get(position).second;
	         TextView txt =(TextView) view;
	         txt.setTextColor(Color.rgb(103,103,103));
	         txt.setText(StringProvider.severity() + ": " + severity);
	         _issue.setPriority(_issuePriorities.get(position).first);
		}

		public void onNothingSelected(AdapterView<?> parent) {
	
		}
	};
	
	/**
	 * Linear search that returns the index of the first entry whose id equals id. It returns -1
	 * for a null list or when nothing matches. A null id in an entry would throw on unboxing.
	 */
	private int getPositionById(int id, List<IdValuePair> values){
		if(values == null)
			return -1;
		
		for (int i = 0; i < values.size(); i++) {
			if(values.get(i).first.intValue() == id) return i;
		}
		
		return -1;
	}

	/**
	 * When a slot is free, this sets the static waiting flag and finishes with RESULT_OK, putting
	 * the screenshot extra on this screen's own intent. The shake hint appears only in Shake
	 * activation mode.
	 */
	@Override
	public void onNewScreenShot() {
		// The same attachment limit applies to screenshots and to picked files, and the warning
		// shows it.
		if (!AttachmentHelper.canAddScreenshot()) {
			MessageDialogUtils.showAlertDialog(_activity, StringProvider.attachmentNumberWarnMessage(AttachmentHelper.MaxAttachmentCount), null);
		} else {
			if (Sysabex.getActivationMode() == ActivationMode.Shake) {
				Toast.makeText(_activity, StringProvider.shakeToTakeScreenshot(), Toast.LENGTH_LONG).show();
			}
		    SysabexScreen.setIsWaitingForScreenshot(true);
		    _activity.setResult(Activity.RESULT_OK, _activity.getIntent().putExtra("com.sysabex.lib.screenshot_key", true));
			_activity.finish();
		}
	}

	/**
	 * The file dialog starts in the app's data directory. If the package lookup fails, path stays
	 * as the package name.
	 */
	@Override
	public void onSelectFile() {
		if (!AttachmentHelper.canAddScreenshot()) {
			MessageDialogUtils.showAlertDialog(_activity, StringProvider.attachmentNumberWarnMessage(AttachmentHelper.MaxAttachmentCount), null);
			return;
		}
		Bitmap dirIcon = ImageProvider.dialogDirectory(_activity);
		Bitmap fileIcon = ImageProvider.dialogFile(_activity);

		final Context context = _activity;

		PackageManager packageManager = _activity.getPackageManager();
		String path = _activity.getPackageName();
		try {
		    PackageInfo packageInfo = packageManager.getPackageInfo(path, 0);
		    path = packageInfo.applicationInfo.dataDir;
		} catch (PackageManager.NameNotFoundException e) {
		    
		}
		
		OpenFileDialog ofd = new OpenFileDialog(_activity, path, null, new OpenFileDialog.OnFileSelectedListener() {
			
			@Override
			public void onFileSelected(File file) {
				if(file == null) return;
				final File fileToOpen = file;
				// Converts bytes to megabytes. For example, 1,572,864 bytes gives 1.5, which is
				// over the 1 MB limit and rejected, while exactly 1,048,576 bytes gives 1.0 and is
				// accepted.
				double fileSize = file.length() / 1024.0 / 1024;
				int maxFileSize = 1;
				
				if (fileSize > maxFileSize) {
					MessageDialogUtils.showAlertDialog(_activity,
							StringProvider.sizeAttachmentWarning(maxFileSize, fileSize),
							new Runnable() {
								
								@Override
								public void run() {
									
								}
							});
					return;
				}
				
				// The listener must be set before addFile starts. On load, it removes itself on
				// _handler and only then adds the path to the adapter.
				AttachmentHelper.getInstance(context).setFileLoadListener(new AttachmentHelper.IFileLoadListener() {
					
					@Override
					public void onFileLoaded(Bitmap bitmap, final String path) {
						_handler.post(new Runnable() {

							@Override
							public void run() {
								AttachmentHelper.getInstance(context).setFileLoadListener(null);
								_adapter.addItem(path);
							}
						});
					}
				});
				
				// run() executes addFile on the calling thread, not on a new one, so the file load
				// blocks the dialog callback until it finishes. The load listener set above is
				// shared and cleared by the first load, so two picks' loads must not overlap.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						AttachmentHelper.getInstance(context).addFile(fileToOpen);
					}
				}).run();
			}
		}, dirIcon, fileIcon);
		ofd.show();
	}

	/**
	 * Opens the attachment screen for one path. The result returns through the REQUEST_EDIT_IMAGE
	 * branch of onActivityResult, which updates or removes the tile.
	 */
	@Override
	public void onEdit(String item, boolean canEditDelete) {
		Intent intent = new Intent(_activity, SysabexScreen.class);
		intent.putExtra("com.sysabex.lib.path_key", item);
		intent.putExtra("activity_key", ActivityLogic.ATTACHMENTS);
		intent.putExtra("can_save_delete", canEditDelete);
		startActivityForResult(intent, Const.REQUEST_EDIT_IMAGE);
	}

	/**
	 * Asks for confirmation first. Confirming deletes the file in the helper and then removes its
	 * tile; cancelling changes nothing.
	 */
	@Override
	public void onDelete(final String item) {
		MessageDialogUtils.showAlertDialog(_activity, 
				"", 
				StringProvider.deleteAttachmentConfirmation(), 
				new Runnable() {
					
					@Override
					public void run() {
						AttachmentHelper.getInstance(_activity).deleteAttachment(item);
						_adapter.deleteItem(item);

					}
				}, 
				new Runnable() {
					
					@Override
					public void run() {
					}
				});
	}
	
	/**
	 * The screenshot extras are consumed once: removing them makes later resumes only refresh the
	 * view. The editor opens only when the helper holds at least one path. When either extra is
	 * missing, the view is refreshed instead.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Intent intent = _activity.getIntent();
		String filePath = intent.getStringExtra("screenshot_path");
		if (intent.getBooleanExtra("screenshot", false) && (filePath != null)) {
			//
			//  clear the intent
			//
			intent.removeExtra("screenshot");
			intent.removeExtra("screenshot_path");
			if (AttachmentHelper.getInstance(_activity).getFilePathes().size() > 0) {
				//
				//  launch editor after new screenshot was taken
				//
				onEdit(filePath, true);
			}
		} else {
			_issueControl.refreshView();
		}
	}

}
