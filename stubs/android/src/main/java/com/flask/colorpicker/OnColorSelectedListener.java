// Stand-in for the colorpicker library's selection callback.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
