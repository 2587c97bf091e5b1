// Stand-in for the Facebook SDK: the kind of permissions a login asks for.
package com.facebook.internal;

public enum LoginAuthorizationType {
    READ,
    PUBLISH
}
