/*
 * Gives mosaic items their own class while reusing every field and accessor of ModelImpl
 * unchanged.
 */
package com.tormelix.yhtool.ugcsource.model;

public class MosaicModel extends ModelImpl {
}
