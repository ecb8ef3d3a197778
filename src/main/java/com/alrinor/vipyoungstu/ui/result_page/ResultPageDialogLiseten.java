/*
 * Callbacks that report the position of a clicked result-page item or wrong topic.
 */
package com.alrinor.vipyoungstu.ui.result_page;

public interface ResultPageDialogLiseten {
    void resultPageClick(int position);
    void itemWrongTopicClick(int position);
}
