// Stands in for the runtime class com.brivavia.dorado.security.UserNotLoggedInException, whose name the studio's service client compares with a reply's errType.
package com.brivavia.dorado.security;

public class UserNotLoggedInException extends Exception {
}
