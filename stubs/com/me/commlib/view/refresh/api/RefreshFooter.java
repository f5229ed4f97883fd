/* Stand-in for the maker's private common library com.me.commlib (not served): RefreshFooter. */
package com.me.commlib.view.refresh.api;

/**
 * The load-more footer, passed to OnMultiPurposeListener callbacks.
 */
public interface RefreshFooter {
}
