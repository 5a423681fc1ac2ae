// Stand-in for SlidingMenu's closed listener (the app imports it under the obfuscated name m).
package com.slidingmenu.lib;

public interface m {
    void onClosed();
}
