/*
 * Static factory methods that each return a new StartControl, UsersControl or UserItem for the
 * given context.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.view.View;

public final class LayoutProvider
{
	public static View startView(Context context)
	{
		return new StartControl(context);
	}
	
	public static View usersView(Context context)
	{
		return new UsersControl(context);
	}
	
	public static View userItem(Context context)
	{
		return new UserItem(context);
	}
}
