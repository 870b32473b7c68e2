// Stand-in for the flask colour picker library's OnColorSelectedListener: told the picked colour.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
