package com.pritaza.speedhelper.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter<T> {

    /**
     * 返回Wheel选择器的记录数
     */
    int getItemsCount();

    /**
     * 返回一条wheel选定容器的一条记录
     * @param index 索引指定
     */
    T getItem(int index);

    /**
     * 返回某个值的索引
     */
    int indexOf(T o);
}
