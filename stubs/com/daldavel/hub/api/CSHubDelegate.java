// Stand-in for the outside Hub sign-in SDK: what the app is told about sign-in and the dashboard.
package com.daldavel.hub.api;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;

public interface CSHubDelegate {
    void userLoggedIn(CurrentUser currentUser);

    void userLoggedOut(User cachedUserInformation);

    void onDashboardAppear();

    void onDashboardDisappear();
}
