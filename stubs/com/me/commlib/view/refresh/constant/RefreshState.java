/* Stand-in for the maker's private common library com.me.commlib (not served): RefreshState. */
package com.me.commlib.view.refresh.constant;

/**
 * What a refresh layout is doing.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    Refreshing,
    Loading
}
