/*
 * Callbacks to hide a top box, query request state, and report filter moves.
 */
package com.dorvidor.sinzartv.fragment;

public interface CategoryListViewLayoutManagerCallback {
	void hiddenTopBox();
	
	int getLastReqType();
	
	boolean showLoadMore();
	
	void getFilterMove(int nowPosition);
}
