/*
 * Shows a settings screen built from the option_pref preference resource, titled with the
 * preference string.
 */
package com.sellaren.mcal;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class OptionActivity extends PreferenceActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.option_pref);
		this.setTitle(R.string.preference);
	}
}
