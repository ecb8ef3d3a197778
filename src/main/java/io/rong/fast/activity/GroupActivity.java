/*
 * Activity whose onCreate only calls the superclass, with no content view or state.
 */
package io.rong.fast.activity;

import android.app.Activity;
import android.os.Bundle;

//群聊
public class GroupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
