/*
 * Response from user authorization with a status, authorization and logout URLs, and a state
 * value.
 */
package com.quadavel.services.object;

public class UserAuthorizationResponse extends AbstractResponse {

    private String authorizationURL;
    /**
     * Own status field; the overridden accessors below use it in place of the parent's.
     */
    private String status;
    private String state;
    private String LogoutURL;

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthorizationURL() {
        return authorizationURL;
    }

    public void setAuthorizationURL(String authorizationURL) {
        this.authorizationURL = authorizationURL;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLogoutURL() {
        return LogoutURL;
    }

    /**
     * Writes the capitalised LogoutURL field directly.
     */
    public void setLogoutURL(String logoutURL) {
        LogoutURL = logoutURL;
    }

    /**
     * Prints status, authorizationURL and state, with state shown under the label error; LogoutURL
     * is left out.
     */
    @Override
    public String toString() {
        return "UserAuthorizationResponse{" +
                "status='" + status + '\'' +
                ", authorizationURL='" + authorizationURL + '\'' +
                ", error='" + state + '\'' +
                '}';
    }
}
