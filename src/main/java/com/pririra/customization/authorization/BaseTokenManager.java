/*
 * Contract for issuing a token for a user id, validating a token, and revoking a token together
 * with its user.
 */
package com.pririra.customization.authorization;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;

public interface BaseTokenManager {
    Map createToken(String userId);

    boolean checkToken(String token) throws ServletException, IOException;

    void deleteToken(String token, String uId);
}
