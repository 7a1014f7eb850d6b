/*
 * Empty marker interface; it declares no methods to implement.
 */
package com.games.gp.sdks;

public interface IUser {
}
