/*
 * Requirement, such as a test case, user story or simple task, read from JSON. Kind and status are
 * stored as int codes and mapped to display labels by getKindString and getStatusString.
 * desiarialize reads each field by the key constants below and builds the object through the
 * all-fields constructor.
 */
package com.sysabex.sdk.model;

import com.sysabex.sdk.IListItem;
import com.sysabex.sdk.jsserialization.JsonSerializeHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class Requirement implements Serializable, IListItem {
	private static final long serialVersionUID = 1L;

	/**
	 * JSON key names read by desiarialize; REFERENCE is not among the keys it reads.
	 */
	public static final String RID = "rid";
	public static final String CODE = "code";
	public static final String KIND = "kind";
	public static final String NUMBER = "number";
	public static final String STATUS = "status";
	public static final String TITLE = "title";
	
	public static final String EXP_RESULT = "exp_result";
	public static final String DESCRIPTION = "description";
	public static final String ACTOR = "actor";
	public static final String ACTION = "action";
	public static final String PRIORITY = "priority";
	public static final String REFERENCE = "reference";
	
	/**
	 * Int codes for _kind, matched in getKindString.
	 */
	public static class Kind {
		public static final int TEST_CASE = 1;
		public static final int USER_STORY = 2;
		public static final int SIMPLETASK = 3;
	}
	
	/**
	 * Int codes for _status, matched in getStatusString; these are the same numbers
	 * RequirementStatus uses.
	 */
	public static class Status {
		public static final int PENDING = 0;
		public static final int IN_PROGRESS = 1;
		public static final int SUCCESS = 2;
		public static final int FAILED = 3;
	}
	
	/**
	 * Boxed, taken from "rid" as a Long.
	 */
	private Long _id;
	private int _kind;
	private int _number;
	private int _status;
	
	private String _code;
	private String _title;
	private String _description;
	private String _actor;
	private String _action;
	private String _expResult;
	private int _priority;

	/**
	 * Arguments follow the order that desiarialize passes them in.
	 */
	public Requirement(Long id, int kind, int number, int status,
			String code, String title, String description, String actor,
			String action, String expResult, int priority) {
		_id = id;
		_kind = kind;
		_number = number;
		_status = status;
		
		_code = code;
		_title = title;
		_description = description;
		_actor = actor;
		_action = action;
		_expResult = expResult;
		_priority = priority;

	}

	public String getDescription() {
		return _description;
	}

	public String getActor() {
		return _actor;
	}

	public String getAction() {
		return _action;
	}

	public String getExpResult() {
		return _expResult;
	}

	public Long getId() {
		return _id;
	}

	public int getKind() {
		return _kind;
	}

	public int getNumber() {
		return _number;
	}

	public int getStatus() {
		return _status;
	}

	public String getCode() {
		return _code;
	}
	
	public String getTitle() {
		return _title;
	}
	
	public int getPriority() {
		return _priority;
	}
	
	/**
	 * Maps the kind code to a label, for example 2 gives "User Story". A code outside 1 to 3 gives
	 * an empty string.
	 */
	public String getKindString() {
		// KIND 1/2/3
		// Test Case
		// User Story
		// Simple Task
		
		String kind = "";
		switch (_kind) {
			case Kind.TEST_CASE:
				kind = "Test Case";
				break;
			case Kind.USER_STORY:
				kind = "User Story";
				break;
			case Kind.SIMPLETASK:
				kind = "Simple Task";
				break;

			default:
				break;
		}
		
		return kind; 
	}
	
	/**
	 * Maps the status code to a label, for example 3 gives "Failed". A code outside 0 to 3 gives
	 * an empty string.
	 */
	public String getStatusString() {
		// STATUS 0/1/2/3
		// Pending
		// In Progress
		// Success
		// Failed
		
		String status = "";
		switch (_status) {
			case Status.PENDING:
				status = "Pending";
				break;
			case Status.IN_PROGRESS:
				status = "In Progress";
				break;
			case Status.SUCCESS:
				status = "Success";
				break;
			case Status.FAILED:
				status = "Failed";
				break;
	
			default:
				break;
		}
		
		return status;
	}
	
	/**
	 * Throws whatever the helper throws for bad input, without catching it. The priority key is
	 * read last, but passed as the final argument.
	 */
	public static Requirement desiarialize(JSONObject obj) throws Exception {
		Long rid = JsonSerializeHelper.getLong(obj, RID);
		int kind = JsonSerializeHelper.getInt(obj, KIND);
		int number = JsonSerializeHelper.getInt(obj, NUMBER);
		int status = JsonSerializeHelper.getInt(obj, STATUS);
		
		String code = JsonSerializeHelper.getString(obj, CODE);
		String title = JsonSerializeHelper.getString(obj, TITLE);
		String description = JsonSerializeHelper.getString(obj, DESCRIPTION);
		String actor = JsonSerializeHelper.getString(obj, ACTOR);
		String action = JsonSerializeHelper.getString(obj, ACTION);
		String expResult = JsonSerializeHelper.getString(obj, EXP_RESULT);
		int priority = JsonSerializeHelper.getInt(obj, PRIORITY);

		return new Requirement(rid, kind, number, status, code,
				title, description,
				actor, action, expResult, priority);
	}
}
