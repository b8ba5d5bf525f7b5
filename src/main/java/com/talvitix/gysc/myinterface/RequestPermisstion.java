/*
 * Two callbacks, RequestOk and RequestNo, each receiving the request code it answers.
 */
package com.talvitix.gysc.myinterface;

public interface RequestPermisstion {
    void RequestOk(int requestCode);

    void RequestNo(int requestCode);
}
