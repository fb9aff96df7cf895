/*
 * An activity with no layout or behavior of its own, used as placeholder tab content.
 */
package com.solbemex.fleetpro.common.timecard;

import android.app.Activity;

public class EmptyActivity extends Activity {

}
