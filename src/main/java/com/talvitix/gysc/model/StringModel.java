/*
 * An immutable id and name pair for one row of a selection dialog.
 */
package com.talvitix.gysc.model;

/**
 * 选择弹窗的一行：id 作为选中集合的键，name 为显示文字
 */
public class StringModel {
    private String id;
    private String name;

    public StringModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
