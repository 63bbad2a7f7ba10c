package com.sysabex.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.sdk.view.adapters.ChooseFileAdapter;
import com.sysabex.sdk.view.value.ID;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A dialog with no title that browses the device's folders in a ChooseFileDialogControl: folders
 * first, then files, each with its icon. A folder opens on tap, Back goes up one level, and a file
 * tap closes the dialog and reports the file.
 */
public class OpenFileDialog extends Dialog {

	public interface OnFileSelectedListener {
		void onFileSelected(File file);
	}

	private static final String KEY_NAME = "name";
	private static final String KEY_ICON = "icon";

	private String[] _extensions;
	private OnFileSelectedListener _listener;
	private Bitmap _dirIcon;
	private Bitmap _fileIcon;

	private File _currentDir;
	private List<File> _files = new ArrayList<File>();

	private TextView _pathTxt;
	private ListView _fileList;

	/**
	 * extensions such as "png" or ".txt" limit the files listed; null lists every file. Folders are
	 * always listed.
	 */
	public OpenFileDialog(Activity activity, String startPath, String[] extensions, OnFileSelectedListener listener, Bitmap dirIcon, Bitmap fileIcon) {
		super(activity);
		_extensions = extensions;
		_listener = listener;
		_dirIcon = dirIcon;
		_fileIcon = fileIcon;
		init();
		openDir(new File(startPath));
	}

	/**
	 * requestWindowFeature has to be called before setContentView.
	 */
	private void init() {
		ChooseFileDialogControl control = new ChooseFileDialogControl(getContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(control);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		_pathTxt = (TextView) control.findViewById(ID.FilePath);
		_fileList = (ListView) control.findViewById(ID.FileList);

		control.findViewById(ID.BackBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At the top of the file system Back closes the dialog.
				File parent = _currentDir.getParentFile();
				if (parent == null) {
					dismiss();
				} else {
					openDir(parent);
				}
			}
		});

		_fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = _files.get(position);
				if (file.isDirectory()) {
					openDir(file);
				} else {
					dismiss();
					if (_listener != null) {
						_listener.onFileSelected(file);
					}
				}
			}
		});
	}

	private void openDir(File dir) {
		_currentDir = dir;
		_pathTxt.setText(dir.getAbsolutePath());

		List<File> dirs = new ArrayList<File>();
		List<File> files = new ArrayList<File>();

		// listFiles gives null for a folder that cannot be read; it is shown empty.
		File[] children = dir.listFiles();
		if (children != null) {
			Arrays.sort(children, new Comparator<File>() {

				@Override
				public int compare(File a, File b) {
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});

			for (File child : children) {
				if (child.isDirectory()) {
					dirs.add(child);
				} else if (accept(child)) {
					files.add(child);
				}
			}
		}

		_files = new ArrayList<File>(dirs);
		_files.addAll(files);

		List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();
		for (File file : _files) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(KEY_NAME, file.getName());
			item.put(KEY_ICON, file.isDirectory() ? _dirIcon : _fileIcon);
			items.add(item);
		}

		_fileList.setAdapter(new ChooseFileAdapter(getContext(), items, KEY_ICON, KEY_NAME));
	}

	private boolean accept(File file) {
		if (_extensions == null) {
			return true;
		}

		String name = file.getName().toLowerCase();
		for (String extension : _extensions) {
			String suffix = extension.toLowerCase();
			if (!suffix.startsWith(".")) {
				suffix = "." + suffix;
			}
			if (name.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}
}
