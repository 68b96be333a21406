/*
 * Replacement for XRefreshView's IHeaderCallBack (XRefreshView is served by no registry): what a
 * custom header of XRefreshView is told as the user pulls and the refresh runs.
 */
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();
}
