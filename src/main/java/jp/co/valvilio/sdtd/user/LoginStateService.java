package jp.co.valvilio.sdtd.user;

/**
 * Keeps the last user id and whether that user is logged in.
 */
interface LoginStateService {

    String getUserId();

    void setUserId(String userId);

    boolean isLoggedIn();

    void setLoggedIn(boolean loggedIn);
}
