/*
 * Writes the stepName and stepDescription texts inside the given layout from two string resource
 * ids; the layout must contain both view ids.
 */
package com.lanleria.android.imagecommon.graphics.panel;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lanleria.faceincard.R;

/**
 * Fills the step name and description of a screen's navigator panel.
 */
public class NavigatorPanelHelper {

	public static void setStepInformation(ViewGroup layout, int stepNameResId, int stepDescriptionResId) {
		((TextView) layout.findViewById(R.id.stepName)).setText(stepNameResId);
		((TextView) layout.findViewById(R.id.stepDescription)).setText(stepDescriptionResId);
	}
}
