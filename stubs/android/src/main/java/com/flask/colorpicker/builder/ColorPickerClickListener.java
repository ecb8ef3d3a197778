// Stand-in for the colorpicker library's confirm callback.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
