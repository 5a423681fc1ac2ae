package com.pritaza.speedhelper.view;

public interface OnItemSelectedListener {

    /**
     * This method will be invoked when an item is selected.
     */
    void onItemSelected(int positon);
}
