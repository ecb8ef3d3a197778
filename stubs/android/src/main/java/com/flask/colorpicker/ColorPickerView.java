// Stand-in for the colorpicker library's ColorPickerView (only its wheel types are used).
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
