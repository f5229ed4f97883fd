/* Stand-in for the maker's private common library com.me.commlib (not served): OnRefreshLoadMoreListener. */
package com.me.commlib.view.refresh.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
