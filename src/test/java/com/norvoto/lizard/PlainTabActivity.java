/*
 * Maps TabActivity onto Robolectric's activity shadow, with no added behaviour.
 */
package com.norvoto.lizard;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(TabActivity.class)
public class PlainTabActivity extends ShadowActivity {
}
