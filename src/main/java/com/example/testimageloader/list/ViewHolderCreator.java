/*
 * Defines a factory that supplies a new view holder for items of the given type.
 */
package com.example.testimageloader.list;

public interface ViewHolderCreator<ItemDataType> {
    public ViewHolderBase<ItemDataType> createViewHolder();
}
