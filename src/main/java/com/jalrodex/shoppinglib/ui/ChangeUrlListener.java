package com.jalrodex.shoppinglib.ui;

/**
 * Told by the web page whether it is showing the shop's main page, so that the host can change
 * its title bar.
 */
public interface ChangeUrlListener {
    void onUrlisMain();

    void onUrlnotMain();
}
