/*
 * Maps a numeric requirement priority to a display color from a fixed table, and to a label looked
 * up in the priority list held by Storage. Values outside 0–3 fall back to an orange color, and a
 * missing list or unknown id gives an empty label.
 */
package com.sysabex.sdk.view;

import android.graphics.Color;
import android.util.Pair;

import com.sysabex.sdk.storage.Storage;

import java.util.List;

public class RequirementHelper {

	public static int getPriorityColor(int priority) {
		switch (priority) {
		case 0:
			return Color.rgb(34, 144, 195);

		case 1:
			return Color.rgb(102, 153, 52);

		case 2:
			return Color.rgb(254, 102, 52);

		case 3:
			return Color.rgb(255, 51, 0);

		default:
			return Color.rgb(255, 125, 13);
		}
	}

	public static String getPriorText(int priority) {
		// Entries are compared by their integer id; the first match wins if an id appears twice.
		List<Pair<Integer, String>> priorities = Storage.instance().getRequirementPriorities();
		if (priorities == null) {
			return "";
		}
		for (Pair<Integer, String> p : priorities) {
			if (p.first.intValue() == priority) {
				return p.second;
			}
		}
		return "";
	}
}
