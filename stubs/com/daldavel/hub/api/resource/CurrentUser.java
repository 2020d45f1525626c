// Stand-in for the outside Hub sign-in SDK: the signed-in user.
package com.daldavel.hub.api.resource;

public class CurrentUser {
    public String uid;
    public String did;
    public String sessionkey;
    public String nickname;
}
