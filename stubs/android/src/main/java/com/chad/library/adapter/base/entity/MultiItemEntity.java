// Stand-in for BaseRecyclerViewAdapterHelper's multi-type row entity.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
