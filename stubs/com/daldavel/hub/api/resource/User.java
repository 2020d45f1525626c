// Stand-in for the outside Hub sign-in SDK: a user as passed on sign-out.
package com.daldavel.hub.api.resource;

public class User {
}
