// Stand-in for the Umeng feedback SDK's push message: carries the push's custom field.
package com.umeng.fb.push;

public class FBMessage {

    public String custom;

    public FBMessage(String custom) {
        this.custom = custom;
    }
}
