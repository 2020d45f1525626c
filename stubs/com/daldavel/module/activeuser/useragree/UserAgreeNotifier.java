// Stand-in for the outside agreement and version-check module: receives the agreement result.
package com.daldavel.module.activeuser.useragree;

public interface UserAgreeNotifier {
    void onUserAgreeResult(int resultCode);
}
