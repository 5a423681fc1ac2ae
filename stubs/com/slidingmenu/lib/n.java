// Stand-in for SlidingMenu's open listener (the app imports it under the obfuscated name n).
package com.slidingmenu.lib;

public interface n {
    void onOpen();
}
