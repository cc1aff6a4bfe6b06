// Stand-in for the Mugen library's MugenCallbacks: what the endless-scroll helper asks the screen.
package com.mugen;

public interface MugenCallbacks {

    /** Called when the list is scrolled near its end, nothing is loading and more items exist. */
    void onLoadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
