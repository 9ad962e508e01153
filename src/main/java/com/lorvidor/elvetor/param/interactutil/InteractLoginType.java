/*
 * Fixed set of three interaction kinds, with no fields or methods.
 */
package com.lorvidor.elvetor.param.interactutil;

public enum InteractLoginType {
    Favorite,Comment,Vote
}
