/*
 * Chooses the screen logic for a SysabexScreen instance from the int activity_key extra in its
 * launch intent, with one case per key constant in ActivityLogic.
 */
package com.sysabex.sdk.activity;

import android.content.Intent;

import com.sysabex.sdk.SysabexScreen;

public final class ActivityLogicFactory {
	
	private ActivityLogicFactory() {}
	
	public static ActivityLogic getLogic(SysabexScreen activity) {
		
		Intent intent = activity.getIntent();
		// A missing extra reads as -1, which matches no case.
		int activityKey = intent.getIntExtra("activity_key", -1);
		
		switch (activityKey) {
			case ActivityLogic.START:
				return new StartActivityLogic(activity);
			 
			case ActivityLogic.USER:
				return new UserActivityLogic(activity);
				
			case ActivityLogic.POST_ISSUE:
				return new PostIssueActivityLogic(activity);
			
			case ActivityLogic.EDIT_IMAGE:
				// EDIT_IMAGE is served by EditImageOldActivityLogic, not EditImageActivityLogic.
				return new EditImageOldActivityLogic(activity);
				
			case ActivityLogic.REQUIREMENT:
				return new RequirementActivityLogic(activity);
				
			case ActivityLogic.REQUIREMENTS:
				return new RequirementsActivityLogic(activity);
				
			case ActivityLogic.LOCK:
				return new LockActivityLogic(activity);
				
			case ActivityLogic.SPLASH_SCREEN:
				return new SplashActivityLogic(activity);
				
			case ActivityLogic.INNER_LOCK:
				return new InnerLockActivityLogic(activity);

            case ActivityLogic.ATTACHMENTS:
                return new AttachmentsActivityLogic(activity);

            case ActivityLogic.EDIT_TEXT:
                return new EditTextActivityLogic(activity);
			
			default:
				// An unknown or missing key gives null, so the caller receives no logic for that
				// screen.
				return null;
				
		}
	}
}
