/*
 * Activity with no behavior of its own beyond the platform defaults.
 */
package com.obvavio.tordanix;

import android.app.Activity;

public class EditSkinActivity extends Activity {
}
