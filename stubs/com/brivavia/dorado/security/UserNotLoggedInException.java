// Stands in for the runtime class com.brivavia.dorado.security.UserNotLoggedInException, which the studio loads by name.
package com.brivavia.dorado.security;

public class UserNotLoggedInException extends Exception {
}
