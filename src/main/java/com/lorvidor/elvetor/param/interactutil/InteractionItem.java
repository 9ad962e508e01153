/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.lorvidor.elvetor.param.interactutil;

public class InteractionItem {
}
