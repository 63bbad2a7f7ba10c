package com.sysabex.sdk.model;

/**
 * One issue attachment as sent: the file name and its Base64 content.
 */
public class AttachmentPair {

	/**
	 * Both fields are final and set only in the constructor.
	 */
	private final String _name;

	private final String _content;

	public AttachmentPair(String name, String content) {
		_name = name;
		_content = content;
	}

	public String getName() {
		return _name;
	}

	public String getContent() {
		return _content;
	}
}
