/* Stand-in for the maker's private common library com.me.commlib (not served): RefreshHeader. */
package com.me.commlib.view.refresh.api;

/**
 * The pull-down header, passed to OnMultiPurposeListener callbacks.
 */
public interface RefreshHeader {
}
