package com.example.testimageloader.list;

/**
 * ViewHolderCreator 创建的列表行持有者的基类型
 */
public abstract class ViewHolderBase<ItemDataType> {
}
