/*
 * Small list helpers for an adapter-style list of maps. One places a new item at the front and
 * removes an old one, and the others pad a list up to nine entries with placeholder maps. The
 * padding helpers differ in whether they change the caller's list and which key the placeholder
 * carries.
 */
package com.talvitix.gysc.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUtils {
    // Puts data at the front and drops the element that was at the given position.
    public static <T> List<T> getPBList(List list, T data, int position) {
        List<T> arr = new ArrayList<>();
        // When position is 0 the input list is returned untouched and data is not added. Otherwise
        // a new list is built with data first, which shifts the old element at position to
        // position + 1. For example, [a,b,c] with data x and position 2 gives [x,a,b,c] and then
        // [x,a,b]. The caller's list is not changed, and a position at or past the list size
        // throws IndexOutOfBoundsException.
        if (position != 0) {
            arr.add(data);
            for (int i = 0; i < list.size(); i++) {
                arr.add((T) list.get(i));
            }
            arr.remove(position + 1);
            list = arr;
        }
        return list;
    }

    public static List<Map<String, Object>> getDate(List<Map<String, Object>> list) {

        // Adds placeholders to the caller's list in place, so a list of 6 gains 3 maps. Lists of 9
        // or more are left alone.
        if (list.size() < 9) {
            for (int i = list.size(); i < 9; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("dev_name", "view");
                list.add(map);
            }
        }
        return list;
    }

    public static List<Map<String, Object>> getDate1(List<Map<String, Object>> list) {
        // Returns only the placeholders, in a new list of size 9 minus the input size. The list is
        // empty when the input already has 9 or more, and the input itself is not changed.
        List<Map<String, Object>> newlist = new ArrayList<>();

        if (list.size() < 9) {
            for (int i = list.size(); i < 9; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("dev_name", "view");
                newlist.add(map);
            }
        }
        return newlist;
    }

    public static List<Map<String, Object>> getDateId(List<Map<String, Object>> list) {

        if (list.size() < 9) {
            for (int i = list.size(); i < 9; i++) {
                Map<String, Object> map = new HashMap<>();
                // Same in-place padding as getDate, but each placeholder carries id "1" instead of
                // dev_name.
                map.put("id", "1");
                list.add(map);
            }
        }
        return list;
    }
}
